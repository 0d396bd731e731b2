/*
 * Describes one row of a product list: id, name, Total and Left counts, price type and price, draw
 * status and an icon link. It lacks the content, images, period number and join flag that the
 * detail classes carry. Each accessor is a direct read or write with no checks.
 */
package com.obroza.live.entity;

/*
 *
 * 获得幸运商品列表
 * */
public class IndianaProductListEntity {

    private int ProductId;
    private String ProductName;
    private int Total;
    /**
     * Not tied to Total by any code here: Total 100 with Left 30 is stored as given, and so is
     * Left 130.
     */
    private int Left;
    private int PriceType;
    private int Price;
    private int OpenStatus;
    private String IconUrl;

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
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

    public int getOpenStatus() {
        return OpenStatus;
    }

    public void setOpenStatus(int openStatus) {
        OpenStatus = openStatus;
    }
}
