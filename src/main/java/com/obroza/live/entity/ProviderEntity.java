/*
 * Read-only seller record of id, name, picture URL, address and city; there are no setters, so a
 * field missing from the filled data stays 0 or null.
 */
package com.obroza.live.entity;

/**
 * A seller the user keeps.
 */
public class ProviderEntity {
	private int ProviderId;
	private String ProviderName;
	private String PicUrl;
	private String Address;
	private String CityName;

	public int getProviderId() {
		return ProviderId;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public String getAddress() {
		return Address;
	}

	public String getCityName() {
		return CityName;
	}
}
