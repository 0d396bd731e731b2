/*
 * Holds one product comment: its text, the poster's and replier's nicknames, its type, its time
 * and an anonymity flag. It also holds a list of further ProductCommentListEntity objects, so
 * comments can nest into a tree of any depth. All accessors store and return values as given.
 */
package com.obroza.live.entity;

import java.util.List;

public class ProductCommentListEntity {
	private int CommentId;//评价编号
	private String Content;//评价内容
	private String PosterNick;//发表评价人Nick
	private String ReplierNick;//回复评价人Nick
	private int CommentType;//评价评论状态
	private String CommentTime;//评价评论时间
	private int IsAnonymous;
	/**
	 * Null until it is set, so code that walks the tree must check each level for null as well as
	 * for an empty list.
	 */
	private List<ProductCommentListEntity> mCommentListEntities;
	public List<ProductCommentListEntity> getmCommentListEntities() {
		return mCommentListEntities;
	}
	public void setmCommentListEntities(
			List<ProductCommentListEntity> mCommentListEntities) {
		this.mCommentListEntities = mCommentListEntities;
	}
	public int getIsAnonymous() {
		return IsAnonymous;
	}
	/**
	 * Stored as an int; nothing in this class hides PosterNick when the flag is set.
	 */
	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}
	public int getCommentId() {
		return CommentId;
	}
	public void setCommentId(int commentId) {
		CommentId = commentId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPosterNick() {
		return PosterNick;
	}
	public void setPosterNick(String posterNick) {
		PosterNick = posterNick;
	}
	public String getReplierNick() {
		return ReplierNick;
	}
	public void setReplierNick(String replierNick) {
		ReplierNick = replierNick;
	}
	public int getCommentType() {
		return CommentType;
	}
	public void setCommentType(int commentType) {
		CommentType = commentType;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	
}
