package com.obroza.live.entity;

/**
 * A duobao show-order to publish.
 */
public class DuoBaoPublishEntity {
	private int ProductId;
	private String PeriodNo;// 期号
	private String ShowTitle;
	private String Description;
	private String ImageList;// 图片地址, 逗号分隔
	private String Country;
	private String Province;

	public int getProductId() {
		return ProductId;
	}

	public void setProductId(int productId) {
		ProductId = productId;
	}

	public String getPeriodNo() {
		return PeriodNo;
	}

	public void setPeriodNo(String periodNo) {
		PeriodNo = periodNo;
	}

	public String getShowTitle() {
		return ShowTitle;
	}

	public void setShowTitle(String showTitle) {
		ShowTitle = showTitle;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImageList() {
		return ImageList;
	}

	public void setImageList(String imageList) {
		ImageList = imageList;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}
}
