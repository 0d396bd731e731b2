/*
 * Holds the full detail of one product: pricing, brand, country of origin, display and shipping
 * flags, stock, sales volume, and a list of comments with their total. Every field has a getter
 * and setter that pass values through unchanged. The flags are ints rather than booleans, and no
 * field is computed from another.
 */
package com.obroza.live.entity;

import java.util.List;

public class ProductDetailEntity {
    private int HasKeep;//标记
	/**
	 * Price, OrigPrice and PrefPrice are three independent values; none is derived from another
	 * here.
	 */
	private float Price;//价格
	/**
	 * An int here, while OrderEntity keeps IsTop as a boolean.
	 */
	private int IsTop;//1置顶  0不置顶
	private int HasPostage;//1包邮  0不包邮
	private int BrandId;//品牌id
	private String BrandName;//品牌名称
	private float HandMoney;//海葵
	/**
	 * Named in lowercase, unlike the other fields, so its accessors are getState and setState.
	 */
	private int state;//商品上下架状态 0下架 1
	private int HasTax;//是否含税 
	private int IsDirectMail;//是否直邮 
	private String Tag;//商品标签
	private String CountryName;//商品国家名字
	private int CountryId;//商品国家id
	private String CountryPicUrl;//商品国家图片
	private float OrigPrice;//原价
	private float PrefPrice;//折扣价
	private int ProductId;//商品id
	private String ProductName;//商品名称
	private int CategoryId;//商品分类id
	/**
	 * A single String despite its name; nothing here splits it into separate images.
	 */
	private String ImgList;//商品图片		
	private int SalesVolume;//商品销量
	private String CreateTime;//商品创建时间
	/**
	 * Not reduced by anything in this class; it changes only through setStocks.
	 */
	private int Stocks;//商品库存
	private List<ProductCommentListEntity> CommentList;//商品评价数list
	/**
	 * Stored separately from CommentList, so it can exceed the list's size, for example a total of
	 * 120 with 3 entries in the list.
	 */
	private int CommentTotal;//商品评价总数
	
	public int getHasKeep() {
		return HasKeep;
	}
	public void setHasKeep(int hasKeep) {
		HasKeep = hasKeep;
	}
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public int getIsTop() {
		return IsTop;
	}
	public void setIsTop(int isTop) {
		IsTop = isTop;
	}
	public int getHasPostage() {
		return HasPostage;
	}
	public void setHasPostage(int hasPostage) {
		HasPostage = hasPostage;
	}
	public int getBrandId() {
		return BrandId;
	}
	public void setBrandId(int brandId) {
		BrandId = brandId;
	}
	public float getHandMoney() {
		return HandMoney;
	}
	public void setHandMoney(float handMoney) {
		HandMoney = handMoney;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getHasTax() {
		return HasTax;
	}
	public void setHasTax(int hasTax) {
		HasTax = hasTax;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	/**
	 * Returns the same field as isIsDirectMail; both getters read the value that setIsDirectMail
	 * writes.
	 */
	public int getIsDirectMail() {
		return IsDirectMail;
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
	public int getCategoryId() {
		return CategoryId;
	}
	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}
	public String getImgList() {
		return ImgList;
	}
	public void setImgList(String imgList) {
		ImgList = imgList;
	}
	public String getCountryName() {
		return CountryName;
	}
	public void setCountryName(String countryName) {
		CountryName = countryName;
	}
	public int getCountryId() {
		return CountryId;
	}
	public void setCountryId(int countryId) {
		CountryId = countryId;
	}
	public String getCountryPicUrl() {
		return CountryPicUrl;
	}
	public void setCountryPicUrl(String countryPicUrl) {
		CountryPicUrl = countryPicUrl;
	}
	public float getOrigPrice() {
		return OrigPrice;
	}
	public void setOrigPrice(float origPrice) {
		OrigPrice = origPrice;
	}
	public float getPrefPrice() {
		return PrefPrice;
	}
	public void setPrefPrice(float prefPrice) {
		PrefPrice = prefPrice;
	}
	public String getTag() {
		return Tag;
	}
	public void setTag(String tag) {
		Tag = tag;
	}
	/**
	 * Despite the is- prefix it returns an int, the same value as getIsDirectMail.
	 */
	public int isIsDirectMail() {
		return IsDirectMail;
	}
	public void setIsDirectMail(int isDirectMail) {
		IsDirectMail = isDirectMail;
	}
	public int getSalesVolume() {
		return SalesVolume;
	}
	public void setSalesVolume(int salesVolume) {
		SalesVolume = salesVolume;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getStocks() {
		return Stocks;
	}
	public void setStocks(int stocks) {
		Stocks = stocks;
	}
	/**
	 * Returns the stored list itself, which is null until setCommentList is called.
	 */
	public List<ProductCommentListEntity> getCommentList() {
		return CommentList;
	}
	public void setCommentList(List<ProductCommentListEntity> commentList) {
		CommentList = commentList;
	}
	public int getCommentTotal() {
		return CommentTotal;
	}
	public void setCommentTotal(int commentTotal) {
		CommentTotal = commentTotal;
	}
	
	
}
