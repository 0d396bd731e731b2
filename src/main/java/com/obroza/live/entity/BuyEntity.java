/*
 * Groups the four lists behind one page response: slides, clock products, activities and group
 * products, with two of them reusing ProductEntity. Every list starts null rather than empty. The
 * setters store the caller's list reference as is, so later changes to that list show through
 * here.
 */
package com.obroza.live.entity;

import java.util.List;

public class BuyEntity {

	private List<SlideEntity> SlideList = null;
	/**
	 * ClockList and GroupList share the element type ProductEntity, so the same item type serves
	 * both lists.
	 */
	private List<ProductEntity> ClockList = null;
	private List<ActivityEntity> ActivityList = null;
	private List<ProductEntity> GroupList = null;

	public List<SlideEntity> getSlideList() {
		return SlideList;
	}

	public void setSlideList(List<SlideEntity> slideList) {
		SlideList = slideList;
	}

	public List<ProductEntity> getClockList() {
		return ClockList;
	}

	public void setClockList(List<ProductEntity> clockList) {
		ClockList = clockList;
	}

	public List<ActivityEntity> getActivityList() {
		return ActivityList;
	}

	public void setActivityList(List<ActivityEntity> activityList) {
		ActivityList = activityList;
	}

	public List<ProductEntity> getGroupList() {
		return GroupList;
	}

	public void setGroupList(List<ProductEntity> groupList) {
		GroupList = groupList;
	}
}
