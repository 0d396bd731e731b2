/*
 * Holds one row of the user's order list: product and order ids, icon, name and period number,
 * counts, int status flags, a price type and a nested OpenDataEntity. Besides the keys in the
 * sample below, it also carries IconUrl, ProductName, PeriodNo, HasPay and PriceType. Every
 * accessor is a plain field read or write with no checks.
 */
package com.obroza.live.entity;

/***
 *
 * 我的夺宝列表
 *
 */

public class MyIndianaOrderListEntity {
    /**
     * "ProductId":4589,
     * "OrderId":45879,
     * "Amount":1,
     * "Total":1200,
     * "JoinCount":100,
     * "Left":50,
     * "IsWin":0
     * "HasRevAddress":0,
     * "OpenStatus":1,
     * "OpenData":{}
     */
    private  String IconUrl;
    private int ProductId;
    private String ProductName;
    private String PeriodNo;
    private int OrderId;
    private int Amount;
    private int Total;
    /**
     * Left and JoinCount are not derived from Total; in the sample, Total 1200, JoinCount 100 and
     * Left 50 are three separately stored values.
     */
    private int Left;
    private int JoinCount;
    private int IsWin;
    private int HasRevAddress;
     private  int HasPay;
    /**
     * OpenStatus is an int stored as given; nothing here ties its value to whether OpenData is
     * set.
     */
    private int OpenStatus;
    private int PriceType;
    /**
     * OpenData is public and also has a getter and setter, so code may read or replace it either
     * way; both reach the same field, which is null until assigned.
     */
    public OpenDataEntity OpenData;

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getPeriodNo() {
        return PeriodNo;
    }

    public void setPeriodNo(String periodNo) {
        PeriodNo = periodNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getLeft() {
        return Left;
    }

    public void setLeft(int left) {
        Left = left;
    }

    public int getJoinCount() {
        return JoinCount;
    }

    public void setJoinCount(int joinCount) {
        JoinCount = joinCount;
    }

    public int getPriceType() {
        return PriceType;
    }

    public void setPriceType(int priceType) {
        this.PriceType = priceType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }


    public int getHasPay() {
        return HasPay;
    }

    public void setHasPay(int hasPay) {
        HasPay = hasPay;
    }
    public int getIsWin() {
        return IsWin;
    }

    public void setIsWin(int isWin) {
        IsWin = isWin;
    }


    public int getHasRevAddress() {
        return HasRevAddress;
    }

    public void setHasRevAddress(int hasRevAddress) {
        HasRevAddress = hasRevAddress;
    }

    public int getOpenStatus() {
        return OpenStatus;
    }

    public void setOpenStatus(int openStatus) {
        OpenStatus = openStatus;
    }

    public OpenDataEntity getOpenData() {
        return OpenData;
    }

    public void setOpenData(OpenDataEntity openData) {
        OpenData = openData;
    }
}
