/*
 * A plain mutable holder for one headline. NewsItemBiz fills its category, title and link from a
 * parsed page, and nothing here checks them.
 */
package com.zhy.bean;

/**
 * One news headline: its title, the page it links to and its category (com.zhy.csdn.Constaint).
 */
public class NewsItem {
	private int newsType;
	private String title;
	private String link;

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
