/*
 * Holds one already-drawn product period: identity, counts, price, a join flag, period number,
 * draw status, a detail page link, images and a map of string pairs. Every field is private and
 * reached only through a getter and setter pair that stores or returns the value as given, with no
 * validation or conversion. Int fields read as 0 until set, while the String, List and Map fields
 * read as null.
 */
package com.obroza.live.entity;

import java.util.List;
import java.util.Map;

/**
 * 往期揭晓详情
 */

public class IndianaHistoryProductDetailEntity {

    private int ProductId;
    private String ProductName;
    private int Total;
    /**
     * Left and Total are independent ints, and nothing here keeps Left at or below Total, so
     * callers that show progress must check this themselves.
     */
    private int Left;
    private int PriceType;
    private int Price;
    private int IsJoin;
    private String ProductContent;
    private String PeriodNo;
    private int OpenStatus;
    private String DetailPageUrl;
    private List<String> ImageList;
    /**
     * The getter returns this same map instance and the setter keeps the caller's map, so a change
     * made through either reference is seen by both.
     */
    private Map<String,String> OpenData;



    public String getDetailPageUrl() {
        return DetailPageUrl;
    }

    public void setDetailPageUrl(String detailPageUrl) {
        DetailPageUrl = detailPageUrl;
    }

    public List<String> getImageList() {
        return ImageList;
    }

    public void setImageList(List<String> imageList) {
        ImageList = imageList;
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

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getLeft() {
        return Left;
    }

    public void setLeft(int Left) {
        this.Left = Left;
    }

    public int getPriceType() {
        return PriceType;
    }

    public void setPriceType(int PriceType) {
        this.PriceType = PriceType;
    }

    public int getPrice() {
        return Price;
    }

    public void setPrice(int Price) {
        this.Price = Price;
    }

    public int getIsJoin() {
        return IsJoin;
    }

    public void setIsJoin(int IsJoin) {
        this.IsJoin = IsJoin;
    }

    public String getProductContent() {
        return ProductContent;
    }

    public void setProductContent(String ProductContent) {
        this.ProductContent = ProductContent;
    }

    public String getPeriodNo() {
        return PeriodNo;
    }

    public void setPeriodNo(String PeriodNo) {
        this.PeriodNo = PeriodNo;
    }

    public int getOpenStatus() {
        return OpenStatus;
    }

    public void setOpenStatus(int OpenStatus) {
        this.OpenStatus = OpenStatus;
    }

    public Map<String, String> getOpenData() {
        return OpenData;
    }

    public void setOpenData(Map<String, String> openData) {
        OpenData = openData;
    }


}
