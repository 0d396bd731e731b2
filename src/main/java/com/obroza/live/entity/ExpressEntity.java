/*
 * Read-only record of an order's shipping: courier, way and tracking code, plus receiver, phone,
 * address and time. All are strings with getters only, so they are filled by parsing.
 */
package com.obroza.live.entity;

/**
 * Delivery information of an order.
 */
public class ExpressEntity {
	private String ExpressCode;// 快递单号
	private String ExpressWay;
	private String ExpressCompany;
	private String Receiver;
	private String Mobile;
	private String Address;
	private String ExpressTime;

	public String getExpressCode() {
		return ExpressCode;
	}

	public String getExpressWay() {
		return ExpressWay;
	}

	public String getExpressCompany() {
		return ExpressCompany;
	}

	public String getReceiver() {
		return Receiver;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getAddress() {
		return Address;
	}

	public String getExpressTime() {
		return ExpressTime;
	}
}
