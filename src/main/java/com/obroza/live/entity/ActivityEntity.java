/*
 * Holds the data for one promotional feature: id, name, picture URL, discount tip, remaining-time
 * text and sales total, each with a getter and setter. The strings default to null and the ints to
 * zero, so a view that binds an unset object must handle null text.
 */
package com.obroza.live.entity;

public class ActivityEntity {
	private String DiscountTip = null;
	/**
	 * LeftTime is kept as text rather than a number, so this class shows it as given and computes
	 * nothing from it.
	 */
	private String LeftTime = null;
	private int SalesTotal;
	private int FeatureId;
	private String PicUrl = null;
	private String FeatureName = null;

	public String getDiscountTip() {
		return DiscountTip;
	}
	public void setDiscountTip(String discountTip) {
		DiscountTip = discountTip;
	}
	public String getLeftTime() {
		return LeftTime;
	}
	public void setLeftTime(String leftTime) {
		LeftTime = leftTime;
	}
	public int getSalesTotal() {
		return SalesTotal;
	}
	public void setSalesTotal(int salesTotal) {
		SalesTotal = salesTotal;
	}
	public int getFeatureId() {
		return FeatureId;
	}
	public void setFeatureId(int featureId) {
		FeatureId = featureId;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getFeatureName() {
		return FeatureName;
	}
	public void setFeatureName(String featureName) {
		FeatureName = featureName;
	}
	
	
	
}
