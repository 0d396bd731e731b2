/*
 * Holds one show-order entry: the account, the winner's nickname and avatar, pictures, product
 * name, title, publish date, description, show id and period number. Each field is set and read
 * unchanged, and nothing here checks or links the values.
 */
package com.obroza.live.entity;

import java.util.List;

public class ShowOrderListEntity {
	private String Account;//开奖账号
	private String UserNick;//获奖人昵称
	
	private String UserIconUrl;//获奖人头像
	/**
	 * Null until setImageList is called, and the getter returns the same list object that was set.
	 */
	private List<String> ImageList;//晒单图片
	private String ProductName;//商品名称
	private String ShowTitle;//晒单标题
	/**
	 * Raw text; nothing in this class parses or sorts by it.
	 */
	private String PublishDate;//发表时间
	private String Description;//描述
	private int ShowId;//晒单编号
	/**
	 * Kept as a String, so a period number with leading zeros or letters is stored exactly as
	 * given.
	 */
	private String PeriodNo;

	public String getUserNick() {
		return UserNick;
	}

	public void setUserNick(String userNick) {
		UserNick = userNick;
	}

	public int getShowId() {
		return ShowId;
	}

	public void setShowId(int showId) {
		ShowId = showId;
	}

	public String getPeriodNo() {
		return PeriodNo;
	}

	public void setPeriodNo(String periodNo) {
		PeriodNo = periodNo;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		Account = account;
	}

	public String getUserIconUrl() {
		return UserIconUrl;
	}

	public void setUserIconUrl(String userIconUrl) {
		UserIconUrl = userIconUrl;
	}

	public List<String> getImageList() {
		return ImageList;
	}

	public void setImageList(List<String> imageList) {
		ImageList = imageList;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getShowTitle() {
		return ShowTitle;
	}

	public void setShowTitle(String showTitle) {
		ShowTitle = showTitle;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}
	
	
}
