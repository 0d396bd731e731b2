/*
 * Read-only reply holding who answered, the text and when, with CreateTime kept as a string.
 */
package com.obroza.live.entity;

/**
 * One reply to an order complaint.
 */
public class OrderComplainReplyListEntity {
	private String Replier;
	private String Comment;
	private String CreateTime;

	public String getReplier() {
		return Replier;
	}

	public String getComment() {
		return Comment;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
