/*
 * Holds an order line as mutable state. Order-level fields such as status, address and costs sit
 * beside product-level fields such as SKU, prices and count, along with a list of car entries and
 * two display flags. Each accessor stores or returns its field unchanged and nothing is derived,
 * so OrderPrice, TransportCosts, the prices and ProductCount are never combined here. ShopName,
 * IsTop, IsBottom and Cars are package-private fields declared between the methods, so code in the
 * same package can also read and write them without the accessors.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

public class HwgOrderEntity {
    private int OrderId;
    /**
     * OrderStatus is an int and OrderState is a String, kept separately. Setting one does not
     * update the other, so code that relies on both must set both.
     */
    private int OrderStatus;
    private int OrderType;
    private int PayStatus;
    private int SortId;
    private String OrderTime;
    private String OrderState;
    private String Logistics;
    private String LinkTel;
    private String ReceiveAddr;
    private String ReceiveUser;
    private float OrderPrice;
    private float TransportCosts;
    private String CreateTime;
    private String OrderCode;
    /**
     * SkuInfoList is a single String here, not a list, so it holds only whatever text the setter
     * is given.
     */
    private String SkuInfoList;
    private int ProductId;
    private String ProductName;
    private String PicUrl;
    private String Tag;
    private String SKUDescribe;
    private float OrigPrice;
    private float PrefPrice;
    /**
     * ProductSKUId is an int in this class, so converting to or from the String id used in
     * GroupBuyLiveProductEntity needs an explicit parse or toString.
     */
    private int ProductSKUId;
    /**
     * ProductCount starts at 1 and IsCheck at true, so a new instance already counts as one
     * checked item before any setter runs. These two, together with the empty Cars list, are the
     * only starting values that differ from Java defaults.
     */
    private int ProductCount = 1;
    private boolean IsCheck = true;
    private int CategoryId;
    private boolean IsDirectMail;
    private String OrderSn;
    
    
    public String getOrderSn() {
        return OrderSn;
    }
    public void setOrderSn(String orderSn) {
        OrderSn = orderSn;
    }
    public int getProductSKUId() {
        return ProductSKUId;
    }
    public void setProductSKUId(int productSKUId) {
        ProductSKUId = productSKUId;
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
    public String getPicUrl() {
        return PicUrl;
    }
    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
    public float getPrefPrice() {
        return PrefPrice;
    }
    public void setPrefPrice(float prefPrice) {
        PrefPrice = prefPrice;
    }
    public boolean isIsCheck() {
        return IsCheck;
    }
    public void setIsCheck(boolean isCheck) {
        IsCheck = isCheck;
    }
    public float getOrigPrice() {
        return OrigPrice;
    }
    public void setOrigPrice(float origPrice) {
        OrigPrice = origPrice;
    }
    public String getSkuInfoList() {
        return SkuInfoList;
    }
    public void setSkuInfoList(String skuInfoList) {
        SkuInfoList = skuInfoList;
    }
    String ShopName;
    public String getShopName() {
        return ShopName;
    }
    public void setShopName(String shopName) {
        ShopName = shopName;
    }
    
    /**
     * IsTop and IsBottom are independent flags, so both can be true at once; nothing here keeps
     * them exclusive.
     */
    boolean IsTop = false;
    public boolean isIsTop() {
        return IsTop;
    }
    public void setIsTop(boolean isTop) {
        IsTop = isTop;
    }
    boolean IsBottom = false;
    public boolean isIsBottom() {
        return IsBottom;
    }
    public void setIsBottom(boolean isBottom) {
        IsBottom = isBottom;
    }
    
    /**
     * Cars starts as an empty ArrayList, but setCars stores the given reference as is, including
     * null. getCars returns that same list, so changes made through either side are shared.
     */
    List<CarEntity> Cars = new ArrayList<CarEntity>();
    
    public String getOrderCode() {
        return OrderCode;
    }
    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }
    public int getCategoryId() {
        return CategoryId;
    }
    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }
    public String getTag() {
        return Tag;
    }
    public void setTag(String tag) {
        Tag = tag;
    }
    public boolean isIsDirectMail() {
        return IsDirectMail;
    }
    public void setIsDirectMail(boolean isDirectMail) {
        IsDirectMail = isDirectMail;
    }
    public String getSKUDescribe() {
        return SKUDescribe;
    }
    public void setSKUDescribe(String sKUDescribe) {
        SKUDescribe = sKUDescribe;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
    public int getProductCount() {
        return ProductCount;
    }
    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }
    public List<CarEntity> getCars() {
        return Cars;
    }
    public void setCars(List<CarEntity> cars) {
        Cars = cars;
    }
    public int getOrderId() {
        return OrderId;
    }
    public void setOrderId(int orderId) {
        OrderId = orderId;
    }
    public int getOrderStatus() {
        return OrderStatus;
    }
    public void setOrderStatus(int orderStatus) {
        OrderStatus = orderStatus;
    }
    public int getOrderType() {
        return OrderType;
    }
    public void setOrderType(int orderType) {
        OrderType = orderType;
    }
    public int getPayStatus() {
        return PayStatus;
    }
    public void setPayStatus(int payStatus) {
        PayStatus = payStatus;
    }
    public int getSortId() {
        return SortId;
    }
    public void setSortId(int sortId) {
        SortId = sortId;
    }
    public String getOrderTime() {
        return OrderTime;
    }
    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }
    public String getOrderState() {
        return OrderState;
    }
    public void setOrderState(String orderState) {
        OrderState = orderState;
    }
    public String getLogistics() {
        return Logistics;
    }
    public void setLogistics(String logistics) {
        Logistics = logistics;
    }
    public String getLinkTel() {
        return LinkTel;
    }
    public void setLinkTel(String linkTel) {
        LinkTel = linkTel;
    }
    public String getReceiveAddr() {
        return ReceiveAddr;
    }
    public void setReceiveAddr(String receiveAddr) {
        ReceiveAddr = receiveAddr;
    }
    public String getReceiveUser() {
        return ReceiveUser;
    }
    public void setReceiveUser(String receiveUser) {
        ReceiveUser = receiveUser;
    }
    /**
     * OrderPrice and TransportCosts are separate floats, and no method here sums them. A total
     * such as 99.5 plus 10 giving 109.5 has to be computed by the caller.
     */
    public float getOrderPrice() {
        return OrderPrice;
    }
    public void setOrderPrice(float orderPrice) {
        OrderPrice = orderPrice;
    }
    public float getTransportCosts() {
        return TransportCosts;
    }
    public void setTransportCosts(float transportCosts) {
        TransportCosts = transportCosts;
    }
    

}
