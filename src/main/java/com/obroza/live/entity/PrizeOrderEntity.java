/*
 * Holds one prize order as a plain bean of order, product, payment and prize fields. Every getter
 * and setter stores and returns its value unchanged. Unlike OrderEntity it sets no defaults, so
 * ProductCount starts at 0 and every String is null until it is set.
 */
package com.obroza.live.entity;

public class PrizeOrderEntity {
	private int OrderId;//订单编号
	private String OrderCode;//订单名称
	private int ProductId;//商品编号
	private String ProductName;//商品名称
	private String PicUrl;//商品图片
	/**
	 * OrderPrice, HandMoney, PayMoney and Postage are each stored separately, and none is computed
	 * from the others here.
	 */
	private float OrderPrice;//商品原价
	private float HandMoney;//海葵
	private float PayMoney;//支付款
	private float Postage;//邮费
	private String SKUDescribe;//商品描述（颜色及规格）
	private String CreateTime;//下单日期
	/**
	 * Has no default, so an unset count reads 0, whereas OrderEntity starts at 1.
	 */
	private int ProductCount;//数量
	private int ProviderId;//服务商编号
	private String ProviderName;//服务商名称
	/**
	 * Codes match PayStatusEntity: UnPaid is 0, AllPaid is 1 and HandMoneyPaid is 2.
	 */
	private int PayStatus;//付款状态 1已完成支付 2已支付海葵  0未付款
	private int OrderState;//订单状态 0未确认订单 1 确认订单 2 取消订单
	private int ProductType;//商品分类
	private int ComplainId;//是否可投诉
	private int EnableComplain;//是否可投诉
	/**
	 * Held as a String rather than an int, so check it with equals("1") instead of a numeric
	 * comparison; an unset value is null.
	 */
	private String PrizeStatus;//0未中奖 1 中奖
	/**
	 * Kept as raw text; nothing here parses or compares times.
	 */
	private String EndTime;//结束时间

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

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public float getOrderPrice() {
		return OrderPrice;
	}

	public void setOrderPrice(float orderPrice) {
		OrderPrice = orderPrice;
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

	public float getPostage() {
		return Postage;
	}

	public void setPostage(float postage) {
		Postage = postage;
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

	public int getPayStatus() {
		return PayStatus;
	}

	public void setPayStatus(int payStatus) {
		PayStatus = payStatus;
	}

	public int getOrderState() {
		return OrderState;
	}

	public void setOrderState(int orderState) {
		OrderState = orderState;
	}

	public int getProductType() {
		return ProductType;
	}

	public void setProductType(int productType) {
		ProductType = productType;
	}

	public int getComplainId() {
		return ComplainId;
	}

	public void setComplainId(int complainId) {
		ComplainId = complainId;
	}

	public int getEnableComplain() {
		return EnableComplain;
	}

	public void setEnableComplain(int enableComplain) {
		EnableComplain = enableComplain;
	}

	public String getPrizeStatus() {
		return PrizeStatus;
	}

	/**
	 * Stores any String as given, including values other than "0" and "1".
	 */
	public void setPrizeStatus(String prizeStatus) {
		PrizeStatus = prizeStatus;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

}
