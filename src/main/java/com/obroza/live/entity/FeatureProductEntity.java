/*
 * Holds a featured product's listing data as mutable fields, each read and written through a
 * getter/setter pair with no conversion or validation. Unset numbers read 0, the flag reads false
 * and strings read null. The two SKU lists start empty, but their setters store whatever reference
 * is passed, including null, so the non-null starting state lasts only until a setter replaces it.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

public class FeatureProductEntity {
    private int ProductId;
    private String ProductName;
    private String PicUrl;
    private int CategoryId;
    private int CountryId;
    /**
     * PrefPrice and OrigPrice are separate floats, and no relation between them is enforced or
     * computed here.
     */
    private float PrefPrice;
    private String CountryName;
    private float OrigPrice;
    /**
     * Clock is a plain int that is stored and returned as given; nothing here ties it to a time or
     * counts it down.
     */
    private int Clock;
    private String Tag;
    private boolean IsDirectMail;
    private String CountryPicUrl;
    private int SalesVolume;
    /**
     * The getter hands out this same list object, so adding to or removing from the returned list
     * changes the entity's own contents. Likewise, a list passed to the setter is kept rather than
     * copied, so the caller's later changes show through.
     */
    private List<SkuEntity> SkuList=new ArrayList<SkuEntity>();
    private List<SkuInfoEntity> SkuGroupList=new ArrayList<SkuInfoEntity>();
    public float getOrigPrice() {
        return OrigPrice;
    }
    public void setOrigPrice(float origPrice) {
        OrigPrice = origPrice;
    }
    public String getCountryPicUrl() {
        return CountryPicUrl;
    }
    public void setCountryPicUrl(String countryPicUrl) {
        CountryPicUrl = countryPicUrl;
    }
    public List<SkuEntity> getSkuList() {
        return SkuList;
    }
    public void setSkuList(List<SkuEntity> skuList) {
        SkuList = skuList;
    }
    public int getSalesVolume() {
        return SalesVolume;
    }
    public void setSalesVolume(int salesVolume) {
        SalesVolume = salesVolume;
    }
    public boolean isIsDirectMail() {
        return IsDirectMail;
    }
    public void setIsDirectMail(boolean isDirectMail) {
        IsDirectMail = isDirectMail;
    }
    public int getCountryId() {
        return CountryId;
    }
    public void setCountryId(int countryId) {
        CountryId = countryId;
    }
    public String getPicUrl() {
        return PicUrl;
    }
    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
    public String getTag() {
        return Tag;
    }
    public void setTag(String tag) {
        Tag = tag;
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
    public float getPrefPrice() {
        return PrefPrice;
    }
    public void setPrefPrice(float prefPrice) {
        PrefPrice = prefPrice;
    }
    public String getCountryName() {
        return CountryName;
    }
    public void setCountryName(String countryName) {
        CountryName = countryName;
    }
    public List<SkuInfoEntity> getSkuGroupList() {
        return SkuGroupList;
    }
    public void setSkuGroupList(List<SkuInfoEntity> skuGroupList) {
        SkuGroupList = skuGroupList;
    }
    public int getClock() {
        return Clock;
    }
    public void setClock(int clock) {
        Clock = clock;
    }
    public int getProductId() {
        return ProductId;
    }
    public void setProductId(int productId) {
        ProductId = productId;
    }
    
    
    
}
