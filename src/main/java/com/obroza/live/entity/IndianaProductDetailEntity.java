/*
 * Holds one product period with the same fields as IndianaHistoryProductDetailEntity, plus
 * OpenLeftSeconds, an int count of seconds. Values go in and out through getters and setters that
 * neither validate nor copy, so the List and Map passed in stay shared with the caller. Unset ints
 * read as 0 and unset references as null, so a fresh instance reports OpenLeftSeconds as 0.
 */
package com.obroza.live.entity;

import java.util.List;
import java.util.Map;

/**
 * 幸运商品详情
 */

public class IndianaProductDetailEntity {

    private int ProductId;
    private String ProductName;
    private int Total;
    /**
     * Stored apart from Total, and no setter checks that it stays within 0..Total.
     */
    private int Left;
    private int PriceType;
    private int Price;
    private int IsJoin;
    private String ProductContent;
    private String PeriodNo;
    private int OpenStatus;

    /**
     * The setter keeps the caller's map and the getter returns it directly, so changing that map
     * elsewhere changes what this object reports.
     */
    private Map<String,String> OpenData;
    private String DetailPageUrl;
    private List<String> ImageList;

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

    public String getDetailPageUrl() {
        return DetailPageUrl;
    }

    public void setDetailPageUrl(String DetailPageUrl) {
        this.DetailPageUrl = DetailPageUrl;
    }

    public List<String> getImageList() {
        return ImageList;
    }

    public void setImageList(List<String> ImageList) {
        this.ImageList = ImageList;
    }

    public Map<String, String> getOpenData() {
        return OpenData;
    }

    public void setOpenData(Map<String, String> openData) {
        OpenData = openData;
    }

    public int getOpenLeftSeconds() {
        return OpenLeftSeconds;
    }

    public void setOpenLeftSeconds(int openLeftSeconds) {
        OpenLeftSeconds = openLeftSeconds;
    }

    /**
     * Declared after its accessors, but Java field order has no effect, so the getter and setter
     * above still read and write this field.
     */
    private int OpenLeftSeconds;

}
