/*
 * Loads the HTML of one page of a news category and pulls headlines out of it with a regular
 * expression. generateUrl maps the category and page number to an address. getNewsItems fetches
 * that address through ApiUtil.doPost and turns each heading link into a NewsItem tagged with the
 * category.
 */
package com.zhy.biz;

import android.text.Html;

import com.obroza.live.util.ApiUtil;
import com.zhy.bean.NewsItem;
import com.zhy.csdn.Constaint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads one page of news headlines of a category (Constaint) from its CSDN channel.
 */
public class NewsItemBiz {

	/** A headline: a link inside an h1..h4 heading */
	private static final Pattern HEADLINE = Pattern.compile(
			"<h[1-4][^>]*>\\s*<a[^>]*href=\"([^\"]+)\"[^>]*>(.*?)</a>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * The headlines of page currentPage (from 1) of the category; throws when the page cannot be
	 * loaded.
	 */
	public List<NewsItem> getNewsItems(int newsType, int currentPage) throws Exception {
		String url = generateUrl(newsType, currentPage);
		String html = ApiUtil.doPost(url);
		if (html == null) {
			throw new Exception("无法加载 " + url);
		}
		List<NewsItem> items = new ArrayList<NewsItem>();
		Matcher m = HEADLINE.matcher(html);
		while (m.find()) {
			// Html.fromHtml drops tags and decodes entities. A link whose text ends up empty, such
			// as an image-only link, is skipped.
			String title = Html.fromHtml(m.group(2)).toString().trim();
			if (title.length() == 0) {
				continue;
			}
			NewsItem item = new NewsItem();
			item.setNewsType(newsType);
			item.setTitle(title);
			// The href is stored as found in the page, so it may be relative.
			item.setLink(m.group(1));
			items.add(item);
		}
		return items;
	}

	private static String generateUrl(int newsType, int currentPage) {
		String base;
		switch (newsType) {
		case Constaint.NEWS_TYPE_YIDONG:
			base = "http://mobile.csdn.net/mobile";
			break;
		case Constaint.NEWS_TYPE_YANFA:
			base = "http://sd.csdn.net/sd";
			break;
		case Constaint.NEWS_TYPE_CHENGXUYUAN:
			base = "http://programmer.csdn.net/programmer";
			break;
		case Constaint.NEWS_TYPE_YUNJISUAN:
			base = "http://cloud.csdn.net/cloud";
			break;
		case Constaint.NEWS_TYPE_YEJIE:
		default:
			base = "http://news.csdn.net/news";
			break;
		}
		// An unknown category falls to the default channel. Pages below 1 are raised to 1, so 0
		// and -3 both load page 1.
		return base + "/" + Math.max(currentPage, 1);
	}
}
