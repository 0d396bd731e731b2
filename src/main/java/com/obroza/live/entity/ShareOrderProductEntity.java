/*
 * Holds the product summary shown inside a shared order: name, country, provider, price, icon and
 * fan count, plus postage and tax flags stored as ints. Fields are set and read unchanged and have
 * no defaults, so numbers start at 0 and Strings at null.
 */
package com.obroza.live.entity;

public class ShareOrderProductEntity {
	private String CountryName;//商品国家名称
	private String ProductName;//商品名称
	/**
	 * A single price; unlike ProductDetailEntity, this class has no separate original or
	 * preferential price.
	 */
	private float Price;//申请价格
	private int HasPostage;//是否包邮
	private int HasTax;//是否含税
	private String IconUrl;//商品图片
	/**
	 * Changes only through setFansCount; nothing in this class counts fans.
	 */
	private int FansCount;//粉丝数
	private String ProviderName;//服务商名称
	private int ProductId;//商品编号
	
	public String getCountryName() {
		return CountryName;
	}
	public void setCountryName(String countryName) {
		CountryName = countryName;
	}
	public String getProviderName() {
		return ProviderName;
	}
	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}
	
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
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
	public int getHasPostage() {
		return HasPostage;
	}
	public void setHasPostage(int hasPostage) {
		HasPostage = hasPostage;
	}
	public int getHasTax() {
		return HasTax;
	}
	public void setHasTax(int hasTax) {
		HasTax = hasTax;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public int getFansCount() {
		return FansCount;
	}
	public void setFansCount(int fansCount) {
		FansCount = fansCount;
	}
}
