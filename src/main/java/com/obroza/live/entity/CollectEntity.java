/*
 * Pairs a collect type code (Constants defines COLLECT_TYPE 0 to 2) with the collected item's id.
 */
package com.obroza.live.entity;

public class CollectEntity {

	private int CollectType;
	private int CollectId;
	public int getCollectType() {
		return CollectType;
	}
	public void setCollectType(int collectType) {
		CollectType = collectType;
	}
	public int getCollectId() {
		return CollectId;
	}
	public void setCollectId(int collectId) {
		CollectId = collectId;
	}
	
}
