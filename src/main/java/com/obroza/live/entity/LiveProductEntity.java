/*
 * Holds one product as shown in a live listing: its identity, brand, category and country, four
 * float amounts (PrefPrice, OrigPrice, Price and HandMoney), stock and sales counts, yes/no flags
 * kept as int, and nested SKU and comment lists. Every member is a plain field with a getter and
 * setter that neither checks nor converts the value, so whatever a caller sets is returned
 * unchanged. Fields never set keep Java defaults: 0 for int, 0.0f for float, and null for String
 * and for CommentList.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

public class LiveProductEntity {
	private int ProviderId;
	/**
	 * HasTax, HasPostage, HasKeep, IsAnonymous and IsDirectMail are int, not boolean, and any int
	 * is stored, so code that tests them decides for itself what a non-zero value means.
	 */
	private int HasTax;
	private int HasPostage;
	private int CommentTotal;
	private String Tag;
	private int CountryId;
	private String CountryPicUrl;
	private int CategoryId;
	private String ImgList;
	private String BrandName;
	/**
	 * CreateTime and LiveEndDate are kept as raw strings; nothing here parses them, so format
	 * checks and date comparisons are left to the reader.
	 */
	private String CreateTime;
	private int ProductId;
	private String ProductName;
	private int BrandId;
	/**
	 * PrefPrice, OrigPrice, Price and HandMoney are separate floats; none is computed from another
	 * here, so setting Price leaves PrefPrice and OrigPrice as they were.
	 */
	private float PrefPrice;
	private String PicUrl;
	private int SalesVolume;
	private String LiveEndDate;
	private String CountryName;
	private String CategoryName;
	private int HasKeep;
	private int LiveId;
	/**
	 * Lower-case unlike its neighbours, yet still reached through getCount and setCount.
	 */
	private int count;
	private int ProductSKUId;
	private float HandMoney;
	private float OrigPrice;
	private float Price;
	private String ProviderName;
	/**
	 * Both SKU lists start as empty ArrayLists and are public, so callers may add to them
	 * directly, and the getters return a non-null list unless a setter has stored null.
	 */
	public List<SkuInfoEntity> SkuInfoList = new ArrayList<SkuInfoEntity>();
	public List<SkuEntity> SkusList = new ArrayList<SkuEntity>();
	/**
	 * Unlike the SKU lists this starts null, so getCommentList returns null until setCommentList
	 * runs; check it before iterating.
	 */
	private List<CommentEntity> CommentList;
	private int IsAnonymous;
	private int Clock;
	private int IsDirectMail;
	private int Stocks;
	
	public int getProviderId() {
		return ProviderId;
	}

	public void setProviderId(int ProviderId) {
		this.ProviderId = ProviderId;
	}
	public List<SkuInfoEntity> getSkuInfoList() {
		return SkuInfoList;
	}

	/**
	 * Stores the caller's list reference itself, as does setSkusList: later changes the caller
	 * makes to that list show up here, and the previous list is dropped.
	 */
	public void setSkuInfoList(List<SkuInfoEntity> SkuInfoList) {
		this.SkuInfoList = SkuInfoList;
	}

	public List<SkuEntity> getSkusList() {
		return SkusList;
	}

	public void setSkusList(List<SkuEntity> SkusList) {
		this.SkusList = SkusList;
	}
	
	public int getHasTax(){
		return HasTax;
	}
	
	public void setHasTax(int HasTax){
		this.HasTax=HasTax;
	}
	   
	public int getHasPostage(){
		return HasPostage;
	}
	
	public void setHasPostage(int HasPostage){
		this.HasPostage=HasPostage;
	}

    public int  getCommentTotal(){
        return CommentTotal;
    }
    public void setCommentTotal(int CommentTotal){
        this.CommentTotal=CommentTotal;
    }
    public List<CommentEntity> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<CommentEntity> CommentList) {
        this.CommentList = CommentList;
    }

	public int getHasKeep() {
		return HasKeep;
	}

	public void setHasKeep(int HasKeep) {
		this.HasKeep = HasKeep;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSalesVolume() {
		return SalesVolume;
	}

	public void setSalesVolume(int SalesVolume) {
		this.SalesVolume = SalesVolume;
	}

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int ProductId) {
		this.ProductId = ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String ProductName) {
		this.ProductName = ProductName;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String PicUrl) {
		this.PicUrl = PicUrl;
	}

	public String getCountryName() {
		return CountryName;
	}

	public void setCountryName(String CountryName) {
		this.CountryName = CountryName;
	}

	public int getCountryId() {
		return CountryId;
	}

	public void setCountryId(int CountryId) {
		this.CountryId = CountryId;
	}

	public String getCountryPicUrl() {
		return CountryPicUrl;
	}

	public void setCountryPicUrl(String CountryPicUrl) {
		this.CountryPicUrl = CountryPicUrl;
	}

	public float getOrigPrice() {
		return OrigPrice;
	}

	public void setOrigPrice(float OrigPrice) {
		this.OrigPrice = OrigPrice;
	}

	public float getPrefPrice() {
		return PrefPrice;
	}

	public void setPrefPrice(float PrefPrice) {
		this.PrefPrice = PrefPrice;
	}

	public int getClock() {
		return Clock;
	}

	public void setClock(int Clock) {
		this.Clock = Clock;
	}

	public String getImgList() {
		return ImgList;
	}

	public void setImgList(String ImgList) {
		this.ImgList = ImgList;
	}

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int CategoryId) {
		this.CategoryId = CategoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String CategoryName) {
		this.CategoryName = CategoryName;
	}

	public int getBrandId() {
		return BrandId;
	}

	public void setBrandId(int BrandId) {
		this.BrandId = BrandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String BrandName) {
		this.BrandName = BrandName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
    public float getPrice() {
        return Price;
    }

    /**
     * The parameter is lower-case, so the bare assignment writes the field Price without needing
     * this.
     */
    public void setPrice(float price) {
        Price = price;
    }
    public int getStocks() {
        return Stocks;
    }

    public void setStocks(int Stocks) {
        this.Stocks = Stocks;
    }

	public String getTag() {
		return Tag;
	}

	public void setTag(String Tag) {
		this.Tag = Tag;
	}

	public float getHandMoney() {
		return HandMoney;
	}

	public void setHandMoney(float HandMoney) {
		this.HandMoney = HandMoney;
	}

	public int getIsDirectMail() {
		return IsDirectMail;
	}

	public void setIsDirectMail(int IsDirectMail) {
		this.IsDirectMail = IsDirectMail;
	}

	public int getProductSKUId() {
		return ProductSKUId;
	}

	public void setProductSKUId(int ProductSKUId) {
		this.ProductSKUId = ProductSKUId;
	}

	public int getLiveId() {
		return LiveId;
	}

	public void setLiveId(int LiveId) {
		this.LiveId = LiveId;
	}

	public String getLiveEndDate() {
		return LiveEndDate;
	}

	public void setLiveEndDate(String LiveEndDate) {
		this.LiveEndDate = LiveEndDate;
	}

	public int getIsAnonymous() {
		return IsAnonymous;
	}

	public void setIsAnonymous(int IsAnonymous) {
		this.IsAnonymous = IsAnonymous;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public void setProviderName(String ProviderName) {
		this.ProviderName = ProviderName;
	}
}
