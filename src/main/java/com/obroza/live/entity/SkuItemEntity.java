/*
 * Pairs a SKU item name with its integer id; the name stays null and the id 0 until set.
 */
package com.obroza.live.entity;

public class SkuItemEntity {
	private String SKUItemName;
	private int SKUItemId;
	public String getSKUItemName() {
		return SKUItemName;
	}
	public void setSKUItemName(String sKUItemName) {
		SKUItemName = sKUItemName;
	}
	public int getSKUItemId() {
		return SKUItemId;
	}
	public void setSKUItemId(int sKUItemId) {
		SKUItemId = sKUItemId;
	}
}
