/*
 * Wraps a list of SlideEntity objects; the list stays null until setSlideList is called.
 */
package com.obroza.live.entity;

import java.util.List;

public class SlideListEntity {
	private List<SlideEntity> SlideList = null;

	public List<SlideEntity> getSlideList() {
		return SlideList;
	}

	public void setSlideList(List<SlideEntity> slideList) {
		SlideList = slideList;
	}
}
