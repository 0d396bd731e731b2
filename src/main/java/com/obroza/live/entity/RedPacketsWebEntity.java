/*
 * Mutable record of one picked red packet, with id, name, float amount and type, each written
 * through its setter; a field left unset stays 0 or null.
 */
package com.obroza.live.entity;

/**
 * The red packet picked on the red-packet web page.
 */
public class RedPacketsWebEntity {
	private int PackId;
	private String PackName;
	private float PackAmount;
	private int PackType;

	public int getPackId() {
		return PackId;
	}

	public void setPackId(int packId) {
		PackId = packId;
	}

	public String getPackName() {
		return PackName;
	}

	public void setPackName(String packName) {
		PackName = packName;
	}

	public float getPackAmount() {
		return PackAmount;
	}

	public void setPackAmount(float packAmount) {
		PackAmount = packAmount;
	}

	public void setPackType(int packType) {
		PackType = packType;
	}
}
