/*
 * Represents one shared-order post: account and icon link, product name, period and lucky numbers,
 * a title, description, draw and publish dates, a sales count, a liked flag and a list of images.
 * Every member is a private field with a getter and setter that pass the value straight through,
 * so the image list stays shared with whoever set it. Dates are held as strings, and ints default
 * to 0 when not set.
 */
package com.obroza.live.entity;

import java.util.List;

/**
 * 晒单
 */


public class IndianaShowOrderEntity {

    private String Account;
    private String ProductName;
    private String PeriodNo;
    private String LuckyNo;
    private String Description;
    /**
     * OpenDate and PublishDate are separate strings, and nothing here orders or compares them or
     * checks that both are present.
     */
    private String OpenDate;
    private String PublishDate;
    private String UserIconUrl;
    private int SalesVolume;
    /**
     * A plain int rather than a boolean, so any value can be stored, and readers decide which
     * values count as liked.
     */
    private int IsLiked;
    private List<String> ImageList;
    private String ShowTitle;

    public String getShowTitle() {
        return ShowTitle;
    }

    public void setShowTitle(String showTitle) {
        ShowTitle = showTitle;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getPeriodNo() {
        return PeriodNo;
    }

    public void setPeriodNo(String periodNo) {
        PeriodNo = periodNo;
    }

    public String getLuckyNo() {
        return LuckyNo;
    }

    public void setLuckyNo(String luckyNo) {
        LuckyNo = luckyNo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getOpenDate() {
        return OpenDate;
    }

    public void setOpenDate(String openDate) {
        OpenDate = openDate;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getUserIconUrl() {
        return UserIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        UserIconUrl = userIconUrl;
    }

    public int getSalesVolume() {
        return SalesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        SalesVolume = salesVolume;
    }

    public List<String> getImageList() {
        return ImageList;
    }

    public void setImageList(List<String> imageList) {
        ImageList = imageList;
    }

    public int getIsLiked() {
        return IsLiked;
    }

    public void setIsLiked(int isLiked) {
        IsLiked = isLiked;
    }
}
