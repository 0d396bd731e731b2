/*
 * Extends PublishEntity with two settable strings, the period number and the title, so one object
 * carries the whole show-order to publish.
 */
package com.obroza.live.entity;

/**
 * A duobao show-order to publish: a show-order with its period and title.
 */
public class DuoBaoPublishEntity extends PublishEntity {
	private String PeriodNo;// 期号
	private String ShowTitle;

	public String getPeriodNo() {
		return PeriodNo;
	}

	public void setPeriodNo(String periodNo) {
		PeriodNo = periodNo;
	}

	public String getShowTitle() {
		return ShowTitle;
	}

	public void setShowTitle(String showTitle) {
		ShowTitle = showTitle;
	}
}
