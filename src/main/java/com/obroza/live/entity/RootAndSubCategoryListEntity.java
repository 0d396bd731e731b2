/*
 * Read-only root category with id, name, icon and its CategoryListEntity children. The child list
 * stays null when absent, so callers must check it before iterating.
 */
package com.obroza.live.entity;

import java.util.List;

/**
 * A root category with its sub-categories.
 */
public class RootAndSubCategoryListEntity {
	private int CId;
	private String CName;
	private String Icon;
	private List<CategoryListEntity> SubCategoryList;// 子分类

	public int getCId() {
		return CId;
	}

	public String getCName() {
		return CName;
	}

	public String getIcon() {
		return Icon;
	}

	public List<CategoryListEntity> getSubCategoryList() {
		return SubCategoryList;
	}
}
