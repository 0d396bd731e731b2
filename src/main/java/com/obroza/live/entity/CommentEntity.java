/*
 * Holds one comment in either direction: ids, Content and Comment text, poster, replier and user
 * nicknames, two time strings, a code and an anonymity flag. CommentType separates comments
 * received from comments written, matching COMMENT_TO_ME (0) and COMMENT_FROM_ME (1) in Constants.
 * There are no checks, so an unset CommentType reads as zero, the same value as COMMENT_TO_ME.
 */
package com.obroza.live.entity;

public class CommentEntity {

	private int CommentId;
	/**
	 * Content and the later Comment field are both free text, and nothing here ties them together,
	 * so callers read whichever one the data fills.
	 */
	private String Content;
	private String PosterNick;
	private String ReplierNick;
	/**
	 * CommentTime and CreateTime are strings, so sorting by time requires parsing them first.
	 */
	private String CommentTime;
	
	private int CommentType;//:0:对我评论(商家的评论，自己在直播列表，每个订单一条评论),1：我的评论(我发表评论，包括每条订单的评论)
	/**
	 * IsAnonymous is an int flag rather than a boolean, and no range is enforced.
	 */
	private int IsAnonymous;//:是否匿名评论
	private int Code;
	private String CreateTime;
	private String UserNickName;
	/**
	 * OrderCommentId is kept separate from CommentId, so one object can carry both ids.
	 */
	private int OrderCommentId;
	
	private String Comment;//:评价内容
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
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public int getCommentType() {
		return CommentType;
	}
	public void setCommentType(int commentType) {
		CommentType = commentType;
	}
	public int getIsAnonymous() {
		return IsAnonymous;
	}
	public void setIsAnonymous(int isAnonymous) {
		IsAnonymous = isAnonymous;
	}
	public int getCode() {
		return Code;
	}
	public void setCode(int code) {
		Code = code;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public int getOrderCommentId() {
		return OrderCommentId;
	}
	public void setOrderCommentId(int orderCommentId) {
		OrderCommentId = orderCommentId;
	}
	public String getUserNickName() {
		return UserNickName;
	}
	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String comment) {
		Comment = comment;
	}
	
}
