/*
 * Holds the avatar URL and nickname of one user who liked a shared order; both are plain Strings,
 * set and read unchanged.
 */
package com.obroza.live.entity;

public class ShareOrderLikeCommentEntity {
	private String UserIconUrl;//点赞人图片
	private String UserNick;//点赞人姓名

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
	
}
