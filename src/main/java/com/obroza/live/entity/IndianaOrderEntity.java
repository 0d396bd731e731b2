/*
 * Read-only; unlike AddOrderResultEntity, PayMoney and Postage are ints here, so they hold whole
 * numbers only.
 */
package com.obroza.live.entity;

/**
 * A created duobao order.
 */
public class IndianaOrderEntity {
	private int OrderId;
	private String OrderCode;
	private int Postage;
	private int PayMoney;
	private int TimeStamp;

	public int getOrderId() {
		return OrderId;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public int getPostage() {
		return Postage;
	}

	public int getPayMoney() {
		return PayMoney;
	}

	public int getTimeStamp() {
		return TimeStamp;
	}
}
