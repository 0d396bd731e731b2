/*
 * Holds one live session as used in lists: product id, seller state, sales volume, a preferred
 * price, session id, mall and provider data, country name and picture, brand and category name
 * lists, dates, state, keep and video flags, a video link and a list of ProductListEntity items.
 * Every field is reached by a getter and setter that store or return the value as given, so the
 * lists are shared with callers rather than copied. Fields sit between the accessors in no fixed
 * order, which has no effect in Java.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

public class LiveEntity {
    /**
     * Two int fields declared in one statement, and both read 0 until their setters run.
     */
    private int ProductId,SellerState;
    private int SalesVolume;

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getSellerState() {
        return SellerState;
    }

    public void setSellerState(int sellerState) {
        SellerState = sellerState;
    }

    /**
     * A float, while the Indiana price fields are ints, so code that moves prices between them
     * needs a conversion.
     */
    private float PrefPrice;
    private int LiveId;
    private String MallName;

    /**
     * Returns the stored list itself, so adding to the result changes this object's brand names.
     */
    public List<String> getBrandNameList() {
        return BrandNameList;

    }

    public int getSalesVolume() {
        return SalesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        SalesVolume = salesVolume;
    }

    public float getPrefPrice() {
        return PrefPrice;
    }

    public void setPrefPrice(float prefPrice) {
        PrefPrice = prefPrice;
    }

    public void setBrandNameList(List<String> brandNameList) {
        BrandNameList = brandNameList;
    }

    private List<String> BrandNameList;
    private List<String> CategoryNameList;

    public List<String> getCategoryNameList() {
        return CategoryNameList;
    }

    public void setCategoryNameList(List<String> categoryNameList) {
        CategoryNameList = categoryNameList;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    public String getLiveContent() {
        return LiveContent;
    }

    public void setLiveContent(String liveContent) {
        LiveContent = liveContent;
    }

    public String getLiveBeginDate() {
        return LiveBeginDate;
    }

    public void setLiveBeginDate(String liveBeginDate) {
        LiveBeginDate = liveBeginDate;
    }

    public String getLiveEndDate() {
        return LiveEndDate;
    }

    public void setLiveEndDate(String liveEndDate) {
        LiveEndDate = liveEndDate;
    }

    public String getMallName() {
        return MallName;
    }

    public void setMallName(String mallName) {
        MallName = mallName;
    }

    public String getMallPhoto() {
        return MallPhoto;
    }

    public void setMallPhoto(String mallPhoto) {
        MallPhoto = mallPhoto;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public ArrayList<ProductListEntity> getProductList() {
        return ProductList;
    }

    /**
     * Takes an ArrayList rather than any List, to match the field's concrete type, so a List of
     * another kind must be copied into an ArrayList first.
     */
    public void setProductList(ArrayList<ProductListEntity> productList) {
        ProductList = productList;
    }

    private String LiveContent;
    private String LiveBeginDate;
    private String LiveEndDate;
    private String MallPhoto;
    private String Address;
    private int State;
    private int HasKeep;// 0无 1有
    /**
     * Unlike the ProductList in LiveDetailListEntity and LiveGetListEntity, this one holds
     * ProductListEntity items and is typed as ArrayList.
     */
    private ArrayList<ProductListEntity> ProductList;
    private String ProviderName;
    private int ProviderId;

    public String getProviderName() {
        return ProviderName;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public int getProviderId() {
        return ProviderId;
    }

    public void setProviderId(int providerId) {
        ProviderId = providerId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getCountryPic() {
        return CountryPic;
    }

    public void setCountryPic(String countryPic) {
        CountryPic = countryPic;
    }

    private String CountryName;
    private String CountryPic;

    public int getHasKeep() {
        return HasKeep;
    }

    public void setHasKeep(int hasKeep) {
        HasKeep = hasKeep;
    }

    /**
     * Nothing here keeps VideoUrl and HasVideo in step, so setting one leaves the other unchanged.
     */
    private String VideoUrl;// 视频地址

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public int getHasVideo() {
        return HasVideo;
    }

    public void setHasVideo(int hasVideo) {
        HasVideo = hasVideo;
    }

    private int HasVideo;// 0视频不存在 1存在

}
