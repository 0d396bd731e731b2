/*
 * Holds one group-buy product as mutable fields whose getter/setter pairs store and return values
 * unchanged. Several yes/no-like properties (IsDirectMail, HasTax, HasPostage, HasKeep) are ints,
 * so any int can be stored and callers decide which values count as set. The money fields (Price,
 * DiscountPice, OrigPrice, PrefPrice, HandMoney, PayMoney) are independent floats; none is
 * computed from another, so changing one leaves the rest as they were.
 */
package com.obroza.live.entity;

public class GroupBuyLiveProductEntity {

    private int ProductId;
    private String ProductName;
    /**
     * ProductSKUId is a String in this class and null until set, so comparisons need equals rather
     * than ==.
     */
    private String ProductSKUId;
    private int CategoryId;
    private String CategoryName;
    private int BrandId;
    private String BrandName;
    /**
     * ImgList holds whatever single text the setter is given; this class does not split it into
     * separate entries.
     */
    private String ImgList;
    private String CountryName;
    private int CountryId;
    private String CountryPicUrl;
    private float Price;
    private float DiscountPice;
    /**
     * DiscountEnd and DiscountStart are raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String DiscountEnd;
    private String DiscountStart;
    private String Tag;
    private int IsDirectMail;
    private int SalesVolume;
    private String CreateTime;
    private int Stocks;
    private int HasTax;
    private int HasPostage;
    private String PicUrl;
    private float OrigPrice;
    private float PrefPrice;
    
    /**
     * HandMoney and PayMoney are stored exactly as given; neither is derived here from the prices
     * or from count, so any total has to be worked out and set by the caller.
     */
    private float HandMoney;
    private float PayMoney;
    private int HasKeep;
    /**
     * count is the only field starting with a lowercase letter. Its setter therefore needs
     * this.count, because its parameter has the same name. The other setters can assign without
     * this, since their capitalised fields never clash with the lowercase parameter names.
     */
    private int count;
    
    
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public float getHandMoney() {
        return HandMoney;
    }
    public void setHandMoney(float handMoney) {
        HandMoney = handMoney;
    }
    public float getPayMoney() {
        return PayMoney;
    }
    public void setPayMoney(float payMoney) {
        PayMoney = payMoney;
    }
    /**
     * getIsDirectMail and isIsDirectMail further down both return the same IsDirectMail int, so
     * either name reads the one value that setIsDirectMail writes.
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
    public String getProductSKUId() {
        return ProductSKUId;
    }
    public void setProductSKUId(String productSKUId) {
        ProductSKUId = productSKUId;
    }
    public int getCategoryId() {
        return CategoryId;
    }
    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }
    public String getCategoryName() {
        return CategoryName;
    }
    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }
    public int getBrandId() {
        return BrandId;
    }
    public void setBrandId(int brandId) {
        BrandId = brandId;
    }
    public String getBrandName() {
        return BrandName;
    }
    public void setBrandName(String brandName) {
        BrandName = brandName;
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
    public float getPrice() {
        return Price;
    }
    public void setPrice(float price) {
        Price = price;
    }
    public float getDiscountPice() {
        return DiscountPice;
    }
    public void setDiscountPice(float discountPice) {
        DiscountPice = discountPice;
    }
    public String getDiscountEnd() {
        return DiscountEnd;
    }
    public void setDiscountEnd(String discountEnd) {
        DiscountEnd = discountEnd;
    }
    public String getDiscountStart() {
        return DiscountStart;
    }
    public void setDiscountStart(String discountStart) {
        DiscountStart = discountStart;
    }
    public String getTag() {
        return Tag;
    }
    public void setTag(String tag) {
        Tag = tag;
    }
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
    public String getPicUrl() {
        return PicUrl;
    }
    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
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
    /**
     * The parameter is named i, but it is stored straight into HasKeep like any other setter.
     */
    public void setHasKeep(int i) {
        HasKeep = i;
    }
    public int getHasKeep() {
        return HasKeep;
    }
    
    
}
