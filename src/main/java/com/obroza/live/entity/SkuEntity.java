/*
 * Holds one SKU group: its id, its name and a public SkuItems list. The list starts empty and has
 * no accessor, so callers read and fill the field directly.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

public class SkuEntity {
	private int SKUId;// id //组号
	private String SKUName;//组名
	public List<SkuItemEntity> SkuItems=new ArrayList<SkuItemEntity>();
	public int getSKUId() {
		return SKUId;
	}
	public void setSKUId(int sKUId) {
		SKUId = sKUId;
	}
	public String getSKUName() {
		return SKUName;
	}
	public void setSKUName(String sKUName) {
		SKUName = sKUName;
	}
	
	
}
