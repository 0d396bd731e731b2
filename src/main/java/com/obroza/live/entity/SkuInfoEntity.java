/*
 * Plain data holder for one product stock-keeping unit: price, cost price, stock count, discount
 * figures, a product SKU id and a string of SKU info, each reached through a getter and setter
 * that store or return the value with no checks and no derived values.
 */
package com.obroza.live.entity;

public class SkuInfoEntity {
	/**
	 * Money amounts are float, so values such as 0.1 are not stored exactly; any rounding is left
	 * to callers.
	 */
	private float Price;
	private float CostPrice;
	private int Stocks;
	private float Discount;
	/**
	 * Stored apart from Discount; no setter here computes one from the other, so callers set both.
	 */
	private float DiscountPice;
	private String SkuInfoList;
	private int ProductSKUId;
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public float getCostPrice() {
		return CostPrice;
	}
	public void setCostPrice(float costPrice) {
		CostPrice = costPrice;
	}
	public int getStocks() {
		return Stocks;
	}
	public void setStocks(int stocks) {
		Stocks = stocks;
	}
	public float getDiscount() {
		return Discount;
	}
	public void setDiscount(float discount) {
		Discount = discount;
	}
	public float getDiscountPice() {
		return DiscountPice;
	}
	public void setDiscountPice(float discountPice) {
		DiscountPice = discountPice;
	}
	public String getSkuInfoList() {
		return SkuInfoList;
	}
	public void setSkuInfoList(String skuInfoList) {
		SkuInfoList = skuInfoList;
	}
	public int getProductSKUId() {
		return ProductSKUId;
	}
	public void setProductSKUId(int productSKUId) {
		ProductSKUId = productSKUId;
	}
	
}
