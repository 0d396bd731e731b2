/*
 * Read-only record of a kept product: product id, name, picture, original price, country name,
 * country picture URL, seller id and name, and stock count. No field has a setter, so any value
 * missing from the filled data stays 0 or null. OrigPrice is a float, so prices are held as
 * approximate binary values.
 */
package com.obroza.live.entity;

/**
 * A product the user keeps.
 */
public class YmeiProductEntity {
	private int ProductId;
	private String ProductName;
	private String PicUrl;
	private float OrigPrice;
	private String CountryName;
	private String CountryPicUrl;
	private int ProviderId;
	private String ProviderName;
	private int Stocks;

	public int getProductId() {
		return ProductId;
	}

	public String getProductName() {
		return ProductName;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public float getOrigPrice() {
		return OrigPrice;
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getCountryPicUrl() {
		return CountryPicUrl;
	}

	public int getProviderId() {
		return ProviderId;
	}

	public String getProviderName() {
		return ProviderName;
	}

	public int getStocks() {
		return Stocks;
	}
}
