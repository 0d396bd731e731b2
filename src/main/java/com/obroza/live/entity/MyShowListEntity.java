/*
 * Read-only item of the user's show-order list: product name, image list, like and comment counts,
 * int IsBought and ProductType, and the date as separate Day and Month strings.
 */
package com.obroza.live.entity;

import java.util.List;

/**
 * One of the user's own show-orders.
 */
public class MyShowListEntity {
	private int ShowId;
	private String ProductName;
	/**
	 * Nothing here initialises the list, so it stays null until parsing sets it.
	 */
	private List<String> ImageList;
	private int LikeCount;
	private int CommentCount;
	private int IsBought;
	private int ProductType;
	private String Day;
	private String Month;

	public int getShowId() {
		return ShowId;
	}

	public String getProductName() {
		return ProductName;
	}

	public List<String> getImageList() {
		return ImageList;
	}

	public int getLikeCount() {
		return LikeCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public int getIsBought() {
		return IsBought;
	}

	public int getProductType() {
		return ProductType;
	}

	public String getDay() {
		return Day;
	}

	public String getMonth() {
		return Month;
	}
}
