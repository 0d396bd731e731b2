/*
 * Represents one row of a bought-products list: name, icon URL, product id and price, plus HasTax
 * and HasPostage stored as ints rather than booleans.
 */
package com.obroza.live.entity;

public class BoughtProductListEntity {

	private String ProductName;
	private float Price;
	private String IconUrl;
	private int ProductId;
	/**
	 * HasTax and HasPostage have no range enforced here, so readers decide how to interpret any
	 * value other than zero.
	 */
	private int HasTax;
	private int HasPostage;
	
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public int getHasTax() {
		return HasTax;
	}
	public void setHasTax(int hasTax) {
		HasTax = hasTax;
	}
	public int getHasPostage() {
		return HasPostage;
	}
	public void setHasPostage(int hasPostage) {
		HasPostage = hasPostage;
	}
	
	
}
