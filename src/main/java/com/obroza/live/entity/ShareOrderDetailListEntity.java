/*
 * Holds one shared-order post: its images, the author's id, nickname and avatar, publish time,
 * country and province, description and a like flag. The product is nested as a
 * ShareOrderProductEntity. The accessors store and return references unchanged, so the ImageList
 * and Product that come back are the same objects that were set.
 */
package com.obroza.live.entity;

import java.util.List;

public class ShareOrderDetailListEntity {
	/**
	 * Null until setImageList is called, as is Product until setProduct is called.
	 */
	private List<String> ImageList;//晒图list
	private ShareOrderProductEntity Product;//分享订单商品
	private int ShowId;//晒单编号
	private String UserIconUrl;//分享订单用户头像
	private String UserNick;//分享订单用户昵称
	private int UserId;//用户ID
	private String PublishTime;//发布晒单时间
	
	private String Country;//国家
	private String Province;//省
	private String Description;//描述
	/**
	 * An int flag; nothing in this class changes it when a like is added.
	 */
	private int IsLiked;//是否赞过
	public List<String> getImageList() {
		return ImageList;
	}
	public void setImageList(List<String> imageList) {
		ImageList = imageList;
	}
	public ShareOrderProductEntity getProduct() {
		return Product;
	}
	public void setProduct(ShareOrderProductEntity product) {
		Product = product;
	}
	public int getShowId() {
		return ShowId;
	}
	public void setShowId(int showId) {
		ShowId = showId;
	}
	public String getUserIconUrl() {
		return UserIconUrl;
	}
	public void setUserIconUrl(String userIconUrl) {
		UserIconUrl = userIconUrl;
	}
	public String getUserNick() {
		return UserNick;
	}
	public void setUserNick(String userNick) {
		UserNick = userNick;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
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
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public int getIsLiked() {
		return IsLiked;
	}
	public void setIsLiked(int isLiked) {
		IsLiked = isLiked;
	}
	
}
