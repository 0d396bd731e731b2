/*
 * Read-only; the order number is named OrderSn here, PayMoney is a float and PayType is an int
 * code.
 */
package com.obroza.live.entity;

/**
 * What is left to pay for an order.
 */
public class OrderPayMoneyEntity {
	private int OrderId;
	private String OrderSn;// 订单号
	private float PayMoney;
	private int PayType;
	private int TimeStamp;

	public int getOrderId() {
		return OrderId;
	}

	public String getOrderSn() {
		return OrderSn;
	}

	public float getPayMoney() {
		return PayMoney;
	}

	public int getPayType() {
		return PayType;
	}

	public int getTimeStamp() {
		return TimeStamp;
	}
}
