/*
 * Mutable record built field by field through setters before publishing: product id, description,
 * image list, country and province. Unlike the reply entities, every field has a setter, and until
 * set ProductId stays 0 and the strings stay null.
 */
package com.obroza.live.entity;

/**
 * A show-order to publish.
 */
public class PublishEntity {
	private int ProductId;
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
