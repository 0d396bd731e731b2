/*
 * Product record whose scalar fields are parsed, with setters only for the name, the picture and
 * the two prices. The two SKU lists are public and start empty, so code can add to them without a
 * null check.
 */
package com.obroza.live.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of a list. SkuInfoList and SkusList are filled by hand from the JSON objects "SkuGroupList" and "SkuList";
 * their names must differ from those keys.
 */
public class ProductEntity {
	private int ProductId;
	private String ProductName;
	private String PicUrl;
	private float OrigPrice;// 原价
	private float PrefPrice;// 促销价
	private int ProductType;// 1 海外购, 2 直播, 3 夺宝
	private int SalesVolume;
	private int Stocks;
	private boolean HasPostage;
	/**
	 * A name-based parse leaves these lists alone, because the JSON keys are objects that could
	 * not be read into a List field.
	 */
	public List<SkuInfoEntity> SkuInfoList = new ArrayList<SkuInfoEntity>();
	public List<SkuEntity> SkusList = new ArrayList<SkuEntity>();

	public int getProductId() {
		return ProductId;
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

	public float getOrigPrice() {
		return OrigPrice;
	}

	public void setOrigPrice(float origPrice) {
		OrigPrice = origPrice;
	}

	public float getPrefPrice() {
		return PrefPrice;
	}

	public void setPrefPrice(float prefPrice) {
		PrefPrice = prefPrice;
	}

	public int getProductType() {
		return ProductType;
	}

	public int getSalesVolume() {
		return SalesVolume;
	}

	public int getStocks() {
		return Stocks;
	}

	public boolean isHasPostage() {
		return HasPostage;
	}
}
