/*
 * Read-only product id, picture URL and price; with no setters, fields stay 0 or null unless
 * filled reflectively.
 */
package com.obroza.live.entity;

/**
 * A product shown with a live.
 */
public class ProductListEntity {
	private int ProductId;
	private String PicUrl;
	private float Price;

	public int getProductId() {
		return ProductId;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public float getPrice() {
		return Price;
	}
}
