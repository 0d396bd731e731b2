/*
 * Holds one product's detail record as plain mutable state. Every private field is read and
 * written only through its own getter/setter pair; the two SKU lists are the exception, being
 * public fields reached directly. No method derives, validates or converts a value, so each getter
 * returns exactly what its setter last stored, or the Java default (0, false, 0.0 or null) if it
 * was never set. Fields are independent, so setting one price, count or flag never updates
 * another.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

public class DetailEntity {
    private int ProductId;
    private String ProductName;
    /**
     * Postage is a double while OrigPrice and PrefPrice are float, so arithmetic combining them
     * widens the float to double. A float such as 0.1f does not widen to exactly 0.1, so sums can
     * show small trailing digits.
     */
    private double Postage;
    private int CategoryId;
    private String PicUrl;
    private String CountryName;
    private String CountryPicUrl;
    private float OrigPrice;
    private float PrefPrice;
    private String Tag;
    private int CountryId;
    private boolean IsDirectMail;
    private int VendorId;
    private boolean HasFreeMaill;
    private boolean HasLightningShipping;
    private boolean HasQuality;
    private boolean HasReturnGuarantee;
    private int CommentCount;
    /**
     * CommentRate is an int, so a fractional rating cannot be held; any scaling has to be applied
     * before calling the setter.
     */
    private int CommentRate;
    private String VendorName;
    private String Descript;
    private String VendorAddress;
    private String BrandName;
    private int BrandId;
    /**
     * IsEnd is an int rather than a boolean, so any int can be stored; nothing here restricts it
     * to 0 or 1.
     */
    private int IsEnd;
    private int Stocks;
    /**
     * Both SKU lists start as empty ArrayLists, so a fresh instance never yields null for them.
     * They are public with no setter, so callers add to them or reassign them directly, and
     * nothing stops a reassignment to null.
     */
    public List<SkuInfoEntity> SkuInfoList = new ArrayList<>();
    public List<SkuEntity> SkusList = new ArrayList<>();
    /**
     * EndTime keeps the raw String given to the setter; no parsing or format check happens here,
     * so any date comparison has to be done by the caller.
     */
    private String EndTime;
    /**
     * SalesVolume and SalesVolum are two separate fields with separate accessors. Writing one
     * leaves the other untouched, so on a fresh instance code that sets one and reads the other
     * gets 0.
     */
    private int SalesVolume;
    private int SalesVolum;
    public int getStocks() {
        return Stocks;
    }
    public void setStocks(int stocks) {
        Stocks = stocks;
    }
    public int getSalesVolume() {
        return SalesVolume;
    }
    public void setSalesVolume(int salesVolume) {
        SalesVolume = salesVolume;
    }
    public int getSalesVolum() {
        return SalesVolum;
    }
    public void setSalesVolum(int salesVolum) {
        SalesVolum = salesVolum;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    public double getPostage() {
        return Postage;
    }
    public void setPostage(double postage) {
        Postage = postage;
    }
    public int getVendorId() {
        return VendorId;
    }
    public void setVendorId(int vendorId) {
        VendorId = vendorId;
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
    public String getPicUrl() {
        return PicUrl;
    }
    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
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
     * The boolean getters add the is prefix to a field already named Is... or Has..., giving names
     * such as isIsDirectMail and isHasQuality. Renaming any accessor changes the property name
     * seen by anything that finds accessors by name.
     */
    public boolean isIsDirectMail() {
        return IsDirectMail;
    }
    public void setIsDirectMail(boolean isDirectMail) {
        IsDirectMail = isDirectMail;
    }
    
    public boolean isHasFreeMaill() {
        return HasFreeMaill;
    }
    public void setHasFreeMaill(boolean hasFreeMaill) {
        HasFreeMaill = hasFreeMaill;
    }
    public boolean isHasLightningShipping() {
        return HasLightningShipping;
    }
    public void setHasLightningShipping(boolean hasLightningShipping) {
        HasLightningShipping = hasLightningShipping;
    }
    public boolean isHasQuality() {
        return HasQuality;
    }
    public void setHasQuality(boolean hasQuality) {
        HasQuality = hasQuality;
    }
    public boolean isHasReturnGuarantee() {
        return HasReturnGuarantee;
    }
    public void setHasReturnGuarantee(boolean hasReturnGuarantee) {
        HasReturnGuarantee = hasReturnGuarantee;
    }
    public int getCommentCount() {
        return CommentCount;
    }
    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }
    public int getCommentRate() {
        return CommentRate;
    }
    public void setCommentRate(int commentRate) {
        CommentRate = commentRate;
    }
    public String getVendorName() {
        return VendorName;
    }
    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }
    public String getVendorAddress() {
        return VendorAddress;
    }
    public void setVendorAddress(String vendorAddress) {
        VendorAddress = vendorAddress;
    }
    public String getDescript() {
        return Descript;
    }
    public void setDescript(String descript) {
        Descript = descript;
    }
    public String getBrandName() {
        return BrandName;
    }
    public void setBrandName(String brandName) {
        BrandName = brandName;
    }
    public int getBrandId() {
        return BrandId;
    }
    public void setBrandId(int brandId) {
        BrandId = brandId;
    }
    public int getIsEnd() {
        return IsEnd;
    }
    public void setIsEnd(int isEnd) {
        IsEnd = isEnd;
    }
    
    
}
