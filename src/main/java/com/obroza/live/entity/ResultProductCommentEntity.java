/*
 * Extends ResultListEntity typed to ProductCommentListEntity and adds a list of
 * ResultProductCommentEntity objects, which stays null until its setter is called.
 */
package com.obroza.live.entity;

import java.util.List;

public class ResultProductCommentEntity
				extends
				ResultListEntity<ProductCommentListEntity> {
	private List<ResultProductCommentEntity> mCommentListEntities;

	public List<ResultProductCommentEntity> getmCommentListEntities() {
		return mCommentListEntities;
	}

	public void setmCommentListEntities(
					List<ResultProductCommentEntity> mCommentListEntities) {
		this.mCommentListEntities = mCommentListEntities;
	}

}
