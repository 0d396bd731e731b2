/*
 * Read-only address with an AddressId and receiver fields. Unlike AddrEntity, the province field
 * is spelled Province, and there is no full address, default flag or ID card.
 */
package com.obroza.live.entity;

/**
 * The last address used to take a duobao prize.
 */
public class IndianaAddrEntity {
	private int AddressId;
	private String ReceiveName;
	private String Mobile;
	private String Province;
	private String City;
	private String Area;
	private String Street;
	private String PostCode;

	public int getAddressId() {
		return AddressId;
	}

	public String getReceiveName() {
		return ReceiveName;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getProvince() {
		return Province;
	}

	public String getCity() {
		return City;
	}

	public String getArea() {
		return Area;
	}

	public String getStreet() {
		return Street;
	}

	public String getPostCode() {
		return PostCode;
	}
}
