/*
 * Settable copy of the IndianaAddrEntity fields plus OrderId, so the app can fill it in from a
 * stored address and tie it to one order.
 */
package com.obroza.live.entity;

/**
 * The address a won duobao prize is sent to.
 */
public class IndianaTakeEntity {
	/**
	 * OrderId ties the address to one prize order; the other fields match IndianaAddrEntity name
	 * for name.
	 */
	private int OrderId;
	private int AddressId;
	private String ReceiveName;
	private String Mobile;
	private String Province;
	private String City;
	private String Area;
	private String Street;
	private String PostCode;

	public int getOrderId() {
		return OrderId;
	}

	public void setOrderId(int orderId) {
		OrderId = orderId;
	}

	public int getAddressId() {
		return AddressId;
	}

	public void setAddressId(int addressId) {
		AddressId = addressId;
	}

	public String getReceiveName() {
		return ReceiveName;
	}

	public void setReceiveName(String receiveName) {
		ReceiveName = receiveName;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getStreet() {
		return Street;
	}

	public void setStreet(String street) {
		Street = street;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}
}
