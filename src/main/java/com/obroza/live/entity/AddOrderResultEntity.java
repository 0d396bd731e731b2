/*
 * Fields have only getters and no constructor sets them, so every value comes from parsing the
 * reply; PayMoney is a float amount.
 */
package com.obroza.live.entity;

/**
 * Reply data of order/addOrder, parsed again from ResultEntity.getData().toString().
 */
public class AddOrderResultEntity {
	private String OrderCode;// 订单号
	private int OrderId;
	private float PayMoney;// 需支付金额
	private int TimeStamp;

	public String getOrderCode() {
		return OrderCode;
	}

	public int getOrderId() {
		return OrderId;
	}

	public float getPayMoney() {
		return PayMoney;
	}

	public int getTimeStamp() {
		return TimeStamp;
	}
}
