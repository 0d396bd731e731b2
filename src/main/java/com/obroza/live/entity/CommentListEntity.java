/*
 * Represents one page of product comments: a list named LiveList of ProductCommentListEntity
 * items, plus a total that is stored separately rather than derived from the list. The total can
 * therefore differ from LiveList's size.
 */
package com.obroza.live.entity;

import java.util.List;

public class CommentListEntity {

	
	private List<ProductCommentListEntity> LiveList;
	private int total;
	public List<ProductCommentListEntity> getLiveList() {
		return LiveList;
	}
	public void setLiveList(List<ProductCommentListEntity> liveList) {
		LiveList = liveList;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
}
