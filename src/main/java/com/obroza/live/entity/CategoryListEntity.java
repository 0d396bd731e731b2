/*
 * One class serves two shapes of reply item: a sub-category uses the C fields and a brand uses the
 * Brand fields. The fields of the other shape keep their defaults, 0 or null.
 */
package com.obroza.live.entity;

/**
 * A sub-category (CId, CName, Icon) or a brand (BrandId, BrandName, PicUrl) of the catalogue.
 */
public class CategoryListEntity {
	private int CId;// 子分类id
	private String CName;
	private String Icon;
	private int BrandId;// 品牌id
	private String BrandName;
	private String PicUrl;

	public int getCId() {
		return CId;
	}

	public String getCName() {
		return CName;
	}

	public String getIcon() {
		return Icon;
	}

	public int getBrandId() {
		return BrandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public String getPicUrl() {
		return PicUrl;
	}
}
