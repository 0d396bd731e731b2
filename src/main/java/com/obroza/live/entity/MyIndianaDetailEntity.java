/*
 * Holds one order's detail: order and product ids, a period number, the counts Amount, Total, Left
 * and JoinCount, the int flags IsWin, HasRevAddress and HasPay, the joined numbers and join date
 * as strings, and a nested ReceiverDataEntity. The accessors only read and write fields, so no
 * relation among the counts is checked.
 */
package com.obroza.live.entity;

/***
 *
 * 我的夺宝详情
 *
 */

public class MyIndianaDetailEntity {


    private int OrderId;

    private int ProductId;

    private int Amount;

    /**
     * Total, Left and JoinCount are independent ints; for example, Total 1200 with JoinCount 100
     * and Left 50 is stored exactly as given, since nothing derives one from the others.
     */
    private int Total;

    private  int Left;

    private int JoinCount;

    private int IsWin;

    private int HasRevAddress;

    private int HasPay;

    private String PeriodNo;

    /**
     * JoinNoList is one String, not a list; splitting it into separate numbers is left to the
     * caller.
     */
    private String JoinNoList;

    private String JoinDate;

    /**
     * Null until setReceiverData runs; the getter hands back the stored object itself.
     */
    private ReceiverDataEntity ReceiverData;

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

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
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

    public int getHasPay() {
        return HasPay;
    }

    public void setHasPay(int hasPay) {
        HasPay = hasPay;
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

    public String getJoinNoList() {
        return JoinNoList;
    }

    public void setJoinNoList(String joinNoList) {
        JoinNoList = joinNoList;
    }

    public String getJoinDate() {
        return JoinDate;
    }

    public void setJoinDate(String joinDate) {
        JoinDate = joinDate;
    }

    public   ReceiverDataEntity getReceiverData() {
        return ReceiverData;
    }

    public void setReceiverData( ReceiverDataEntity receiverData) {
        ReceiverData = receiverData;
    }

    /**
     * Declared after its accessors, which Java allows; getProductName and setProductName read and
     * write this field.
     */
    private String ProductName;
}
