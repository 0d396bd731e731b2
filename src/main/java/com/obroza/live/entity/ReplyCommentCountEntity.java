/*
 * Holds a single ReplyCount, which stays 0 when not filled.
 */
package com.obroza.live.entity;

/**
 * Number of new replies to the user's comments.
 */
public class ReplyCommentCountEntity {
	private int ReplyCount;

	public int getReplyCount() {
		return ReplyCount;
	}
}
