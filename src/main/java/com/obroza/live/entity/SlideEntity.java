/*
 * Mutable bean for one slide entry: id, name, picture and link strings, a sort key, a keyword, a
 * content type, a resource id and an int PlatformIdList. Each getter and setter returns or stores
 * its field as is, with no validation and no derived values.
 */
package com.obroza.live.entity;

public class SlideEntity {
	
	/**
	 * 图标Id
	 */
	private int SlideId;
	
	/**
	 * 图标名称
	 */
	private String SlideName;
	
	/**
	 * 图地址
	 */
	private String SlidePicture;
	
	/**
	 * 链接地址
	 */
	private String SlideUrl;
	
	/**
	 * 排序
	 */
	private int SlideSort;
	
	/**
	 * A single int with no field comment; setPlatformIdList stores one value, and nothing here
	 * parses or combines several.
	 */
	private int PlatformIdList;
	
	/**
	 * 关键字
	 */
	private String Keyword;

	/**
	 * Has no field comment; it is read and written only through getResId and setResId and is 0
	 * until set.
	 */
	private int ResId;
	
	/**
	 * 内容类型
	 */
	private int ContentType ;

	public int getResId() {
		return ResId;
	}

	public void setResId(int resId) {
		ResId = resId;
	}

	public int getContentType() {
		return ContentType;
	}

	public void setContentType(int contentType) {
		ContentType = contentType;
	}

	public int getSlideId() {
		return SlideId;
	}

	public void setSlideId(int slideId) {
		SlideId = slideId;
	}

	public String getSlideName() {
		return SlideName;
	}

	public void setSlideName(String slideName) {
		SlideName = slideName;
	}

	public String getSlidePicture() {
		return SlidePicture;
	}

	public void setSlidePicture(String slidePicture) {
		SlidePicture = slidePicture;
	}

	public String getSlideUrl() {
		return SlideUrl;
	}

	public void setSlideUrl(String slideUrl) {
		SlideUrl = slideUrl;
	}

	/**
	 * The sort key is only stored; this class applies no ordering.
	 */
	public int getSlideSort() {
		return SlideSort;
	}

	public void setSlideSort(int slideSort) {
		SlideSort = slideSort;
	}

	public int getPlatformIdList() {
		return PlatformIdList;
	}

	public void setPlatformIdList(int platformIdList) {
		PlatformIdList = platformIdList;
	}

	public String getKeyword() {
		return Keyword;
	}

	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
	
}
