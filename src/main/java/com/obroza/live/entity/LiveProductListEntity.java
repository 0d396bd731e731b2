/*
 * Holds a lighter product row: identity, category, image list, country, two prices, a tag, a
 * direct-mail flag, sales, stock and creation time. Compared with LiveProductEntity the types
 * differ: prices are Number, IsDirectMail is boolean and CreateTime is a java.util.Date, so code
 * moving values between the two must convert each of these fields.
 */
package com.obroza.live.entity;

import java.util.Date;

public class LiveProductListEntity {
	private int ProductId;
	private String ProductName;
	private int CategoryId;
	private String ImgList;
	private String CountryName;
	private int CountryId;
	private String CountryPicUrl;
	/**
	 * Number fields default to null, so getOrigPrice and getPrefPrice can return null; callers
	 * choose intValue, floatValue or doubleValue, e.g. a stored 99 read with floatValue gives
	 * 99.0f.
	 */
	private Number OrigPrice;
	private Number PrefPrice;
	private String Tag;
	/**
	 * A boolean read through isIsDirectMail; it is false until set.
	 */
	private boolean IsDirectMail;
	private int SalesVolume;
	/**
	 * Date is mutable and the getter returns the stored object, so changing that object also
	 * changes the time this entity holds.
	 */
	private Date CreateTime;
	private int Stocks;
	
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

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int CategoryId) {
		this.CategoryId = CategoryId;
	}

	public String getImgList() {
		return ImgList;
	}

	public void setImgList(String ImgList) {
		this.ImgList = ImgList;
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

	public Number getOrigPrice() {
		return OrigPrice;
	}

	public void setOrigPrice(Number OrigPrice) {
		this.OrigPrice = OrigPrice;
	}

	public Number getPrefPrice() {
		return PrefPrice;
	}

	public void setPrefPrice(Number PrefPrice) {
		this.PrefPrice = PrefPrice;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String Tag) {
		this.Tag = Tag;
	}

	public boolean isIsDirectMail() {
		return IsDirectMail;
	}

	public void setIsDirectMail(boolean IsDirectMail) {
		this.IsDirectMail = IsDirectMail;
	}

	public int getSalesVolume() {
		return SalesVolume;
	}

	public void setSalesVolume(int SalesVolume) {
		this.SalesVolume = SalesVolume;
	}

	public Date getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(Date CreateTime) {
		this.CreateTime = CreateTime;
	}
    public int getStocks() {
        return Stocks;
    }

    public void setStocks(int Stocks) {
        this.Stocks = Stocks;
    }
}
