/*
 * Holds one comment on a shared order: the poster's time, nickname, avatar URL and text, each kept
 * as a String and passed through unchanged. PostTime is raw text, and nothing here parses it or
 * orders comments by it.
 */
package com.obroza.live.entity;

public class ShareOrderCommentEntity {
	private String PostTime;//发表评论人时间
	private String UserNick;//发表评论人姓名
	private String UserIconUrl;//发表评论人头像图片
	private String Comment;//发表评论人内容
	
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
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	public String getPostTime() {
		return PostTime;
	}
	public void setPostTime(String postTime) {
		PostTime = postTime;
	}
	
}
