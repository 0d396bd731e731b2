/*
 * Represents one shopping-cart line: cart and product ids, SKU id and text, name, picture, shop
 * name, promotional and original prices, postage, count, source type and content. It implements
 * Serializable, so a whole item can be written to a stream or placed in an Intent extra. Three UI
 * flags, IsCheck, IsTop and IsBottom, travel with the data. Count starts at 1 and IsCheck at true,
 * so a new item counts once and is selected by default.
 */
package com.obroza.live.entity;

import java.io.Serializable;

public class CarEntity implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized copies load after compatible field changes;
	 * changing this value makes older streams fail to deserialize.
	 */
	private static final long serialVersionUID = -3351277115383140068L;

	/**
	 * ShopName, Content, IsTop and IsBottom have package access rather than private access, so
	 * classes in this package can read or set them directly as well as through the accessors.
	 */
	String ShopName;// 商铺名
	private int ShoppingCarId;
	private int ProductId;
	private String ProductName;
	private String PicUrl;
	private int ProductSKUId;
	private String SkuInfoList;
	private int Count = 1;// 加入购物车的数量?
	/**
	 * PrefPrice and OrigPrice are float while Postage is double, so any arithmetic that mixes them
	 * is carried out in double.
	 */
	private float PrefPrice;// 促销价
	private float OrigPrice;// 原价
	private double Postage;
	private int FromType;// 商品的来源?1为日常特惠商品，2为首页商品轮播，3为首页商品推荐，4为首页活动列表，5为日常特惠商品折扣，7为首页活动活动，8为购物车推荐
	String Content;
	private String SKUDescribe;

	private boolean IsCheck = true;// 是否加入购票篮
	/**
	 * None of the flags is transient, so IsCheck, IsTop and IsBottom are serialized along with the
	 * item's data.
	 */
	boolean IsTop = false;// 当前Item是否在屏幕可见范围内
	boolean IsBottom = false;// /当前Item是否在屏幕可见范围内

	public double getPostage() {
		return Postage;
	}

	public void setPostage(double postage) {
		Postage = postage;
	}

	public int getFromType() {
		return FromType;
	}

	public void setFromType(int fromType) {
		FromType = fromType;
	}

	public String getSKUDescribe() {
		return SKUDescribe;
	}

	public void setSKUDescribe(String sKUDescribe) {
		SKUDescribe = sKUDescribe;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getShoppingCarId() {
		return ShoppingCarId;
	}

	public void setShoppingCarId(int shoppingCarId) {
		ShoppingCarId = shoppingCarId;
	}

	public int getProductSKUId() {
		return ProductSKUId;
	}

	public void setProductSKUId(int productSKUId) {
		ProductSKUId = productSKUId;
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

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public float getPrefPrice() {
		return PrefPrice;
	}

	public void setPrefPrice(float prefPrice) {
		PrefPrice = prefPrice;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public boolean isIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(boolean isCheck) {
		IsCheck = isCheck;
	}

	public float getOrigPrice() {
		return OrigPrice;
	}

	public void setOrigPrice(float origPrice) {
		OrigPrice = origPrice;
	}

	public String getSkuInfoList() {
		return SkuInfoList;
	}

	public void setSkuInfoList(String skuInfoList) {
		SkuInfoList = skuInfoList;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public boolean isIsTop() {
		return IsTop;
	}

	public void setIsTop(boolean isTop) {
		IsTop = isTop;
	}

	public boolean isIsBottom() {
		return IsBottom;
	}

	public void setIsBottom(boolean isBottom) {
		IsBottom = isBottom;
	}

}
