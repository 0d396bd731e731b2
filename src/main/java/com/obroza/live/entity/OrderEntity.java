/*
 * Holds one order line as a plain data bean: order identity, product and SKU details, prices,
 * status codes, and provider and shop data. Each field is read and written through a matching
 * getter and setter, with no checks and no derived values. A few fields have no access modifier,
 * so other classes in this package can reach them directly. Some fields start with defaults: Cars
 * is an empty list, IsCheck is true, IsTop and IsBottom are false, and ProductCount is 1, so a
 * newly built instance reports one checked item.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

//this is the Order Entity
public class OrderEntity {
	private int OrderId;//订单编号
	private String OrderCode;//订单名称
	private String OrderSn;
	private String CreateTime;//日期
	private int ProductId;//商品编号
	private String ProductName;//商品名称
	private int CategoryId;//商品分类编号
	private String PicUrl;//商品图片
	/**
	 * Kept apart from OrigPrice, PrefPrice and OrderPrice; nothing in this class adds it to those
	 * amounts or subtracts it from them.
	 */
	private float HandMoney;//海葵
	private String Tag;//标签
	private int IsDirectMail;//是否直邮
	private String SKUDescribe;//商品规格描述
	private int ProductType;//售后评价类型
	/**
	 * OrigPrice and PrefPrice are stored independently; the class does not check that PrefPrice is
	 * at most OrigPrice.
	 */
	private float OrigPrice;//原价
	private float PrefPrice;//优惠价
	/**
	 * OrderStatus, OrderState and OrderType are three separate codes, and their setters accept any
	 * int, so values outside the listed ones are kept as given.
	 */
	private int OrderStatus;//1直购订单2抽奖订单3分享订单4赠送订单
	private float Postage;//邮费
	private int OrderState;//0未确认订单1确认订单2取消订单
	/**
	 * Uses the same numbers as PayStatusEntity, which do not rise with progress: 2 is the
	 * hand-money step and 1 is full payment. Test for a specific constant rather than comparing
	 * sizes.
	 */
	private int PayStatus;//支付状态1已完成支付2已支付海葵  0未付款
	/**
	 * Stored as given and never recomputed from PrefPrice, ProductCount or Postage, so a caller
	 * that changes those must also set this.
	 */
	private float OrderPrice;//总金额
	private int OrderType;//1预采购订单2正常订单
	private int ComplainId;//是否投诉
	private int EnableComplain;//是否投诉
	/**
	 * Has no access modifier, like AddressId, Cars, ShopName, IsTop and IsBottom, so classes in
	 * this package can bypass the accessors.
	 */
	int HasIdCard;//是否上传身份证照片 0未上传 1已上传
	int AddressId;//地址ID
	
	/**
	 * Starts as an empty, non-null list, and getCars returns this same list, so adding to the
	 * returned list changes this order.
	 */
	List<CarEntity> Cars = new ArrayList<CarEntity>();
	
	private int SortId;//分类编号c
	/**
	 * Kept as one String; nothing here parses it into separate SKU parts.
	 */
	private String SkuInfoList;//sku串
	private int ProductSKUId;//sku编号
	private int ProviderId;//商家
	private String ProviderName;//商家
	private String UserNote;//留言
	/**
	 * Defaults to true, so a new order counts as selected until setIsCheck(false) is called.
	 */
	private boolean IsCheck=true;//是否购买
	String ShopName;//商家名
	/**
	 * Both flags start false and change only through their setters; nothing here stops both from
	 * being true at once.
	 */
	boolean IsTop=false;
	boolean IsBottom=false;

	/**
	 * Defaults to 1 rather than 0, unlike PrizeOrderEntity, so a new order holds one item unless
	 * it is set otherwise.
	 */
	private int ProductCount=1;//数量
	
	public int getAddressId() {
		return AddressId;
	}

	public void setAddressId(int addressId) {
		AddressId = addressId;
	}

	public int getHasIdCard() {
		return HasIdCard;
	}

	public void setHasIdCard(int hasIdCard) {
		HasIdCard = hasIdCard;
	}

	public int getEnableComplain() {
		return EnableComplain;
	}

	public void setEnableComplain(int enableComplain) {
		EnableComplain = enableComplain;
	}

	public int getProductType() {
		return ProductType;
	}

	public void setProductType(int productType) {
		ProductType = productType;
	}

	public String getOrderSn() {
		return OrderSn;
	}

	public void setOrderSn(String orderSn) {
		OrderSn = orderSn;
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

	public int getSortId() {
		return SortId;
	}

	public void setSortId(int sortId) {
		SortId = sortId;
	}

	public String getSkuInfoList() {
		return SkuInfoList;
	}

	public void setSkuInfoList(String skuInfoList) {
		SkuInfoList = skuInfoList;
	}

	public int getProductSKUId() {
		return ProductSKUId;
	}

	public void setProductSKUId(int productSKUId) {
		ProductSKUId = productSKUId;
	}

	public boolean isIsCheck() {
		return IsCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.IsCheck = isCheck;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public boolean isIsTop() {
		return IsTop;
	}

	public void setIsTop(boolean isTop) {
		IsTop = isTop;
	}

	public boolean isIsBottom() {
		return IsBottom;
	}

	public void setIsBottom(boolean isBottom) {
		IsBottom = isBottom;
	}

	public List<CarEntity> getCars() {
		return Cars;
	}

	/**
	 * Replaces the list reference without copying the elements, so the caller's list becomes
	 * shared with this order; passing null is also accepted.
	 */
	public void setCars(List<CarEntity> cars) {
		Cars = cars;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public float getPostage() {
		return Postage;
	}

	public void setPostage(float postage) {
		Postage = postage;
	}

	public int getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public float getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(float orderPrice) {
		OrderPrice = orderPrice;
	}

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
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

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public float getHandMoney() {
		return HandMoney;
	}

	public void setHandMoney(float handMoney) {
		HandMoney = handMoney;
	}

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public int getIsDirectMail() {
		return IsDirectMail;
	}

	public void setIsDirectMail(int isDirectMail) {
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

	/**
	 * Accepts any int, including 0 or a negative value, and overwrites the default of 1.
	 */
	public void setProductCount(int productCount) {
		ProductCount = productCount;
	}

	public int getProviderId() {
		return ProviderId;
	}

	public void setProviderId(int providerId) {
		ProviderId = providerId;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public void setProviderName(String providerName) {
		ProviderName = providerName;
	}

	public String getUserNote() {
		return UserNote;
	}

	public void setUserNote(String userNote) {
		UserNote = userNote;
	}

	public int getComplainId() {
		return ComplainId;
	}

	public void setComplainId(int complainId) {
		ComplainId = complainId;
	}
	
	
}
