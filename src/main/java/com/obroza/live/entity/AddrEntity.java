/*
 * Address record with getters and setters for most fields, so the app can fill it in as well as
 * read it from a parsed reply.
 */
package com.obroza.live.entity;

/**
 * One shipping address of the user.
 */
public class AddrEntity {
	/**
	 * AddrId identifies the stored address; like the editable fields, it has a setter.
	 */
	private int AddrId;
	private String ReceiveName;// 收货人
	private String Mobile;
	private String Provice;// 省
	private String City;
	private String Area;// 区
	private String Street;
	/**
	 * Addr and FullAddr have getters only, so app code never sets them; their values can come only
	 * from parsing.
	 */
	private String Addr;
	private String FullAddr;// 完整地址
	private String PostCode;
	private int IsDefault;// 1为默认地址
	/**
	 * The identity card number and the two photo fields sit on the address itself, next to the
	 * receiver's name and mobile.
	 */
	private String IdCardNo;
	private String IdCardFront;
	private String IdCardBack;

	public int getAddrId() {
		return AddrId;
	}

	public void setAddrId(int addrId) {
		AddrId = addrId;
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

	public String getProvice() {
		return Provice;
	}

	public void setProvice(String provice) {
		Provice = provice;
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

	public String getAddr() {
		return Addr;
	}

	public String getFullAddr() {
		return FullAddr;
	}

	public String getPostCode() {
		return PostCode;
	}

	public void setPostCode(String postCode) {
		PostCode = postCode;
	}

	public int getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(int isDefault) {
		IsDefault = isDefault;
	}

	public String getIdCardNo() {
		return IdCardNo;
	}

	public void setIdCardNo(String idCardNo) {
		IdCardNo = idCardNo;
	}

	public String getIdCardFront() {
		return IdCardFront;
	}

	public void setIdCardFront(String idCardFront) {
		IdCardFront = idCardFront;
	}

	public String getIdCardBack() {
		return IdCardBack;
	}

	public void setIdCardBack(String idCardBack) {
		IdCardBack = idCardBack;
	}
}
