/*
 * Converts server date strings to Date and turns the gap between a Date and now into short
 * relative labels. parse first replaces the "T" separator through formatJsonDate, then reads a
 * fixed pattern. The display methods compute whole seconds from or to the current time and pick
 * the largest unit that fits, with integer division truncating the count.
 */
package com.obroza.live.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期的帮助类
 * 
 */
public class DateUtils {

	/**
	 * 从JSON取回的日期字符串转换为日期
	 */
	public static Date parse(String strDate) {
		try {
			// A new SimpleDateFormat is made on each call. The pattern expects a space between
			// date and time, so input with a "T" separator parses only after formatJsonDate.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strFormatDate = formatJsonDate(strDate);
			Date d = sdf.parse(strFormatDate);
			return d;
		} catch (Exception e) {
			// Any failure returns this fixed fallback date instead of throwing. That includes null
			// input, which becomes an empty string and fails to parse. Callers therefore always
			// get a non-null Date.
			return new Date(1970, 1, 1);
		}
	}
	
	
	public static long compareHours(Date dtEnd, Date dtBegin) {
		// Divides the millisecond gap by 3,600,000 and truncates toward zero: 90 minutes give 1,
		// and minus 90 minutes give -1. Unlike compareMinutes, negative results are kept.
		long seconds = (dtEnd.getTime() - dtBegin.getTime()) / (1000 * 60 *60);
		return seconds;
	}

	public static String formatJsonDate(String strDate) {
		if(strDate == null){
			return "";
		}
		return strDate.replace("T", " ");
	}

	public static long compareMinutes(Date dtEnd, Date dtBegin) {
		long seconds = (dtEnd.getTime() - dtBegin.getTime()) / (1000 * 60);
		// Clamps negatives, so a begin time after the end time yields 0.
		if (seconds < 0) {
			seconds = 0;
		}
		return seconds;
	}

	public static String getDisplayDate(String strDate) {
		Date dt = DateUtils.parse(strDate);
		return getDisplayDate(dt);
	}

	public static String getDisplayDate(Date date) {
		Date dtNow = new Date();
		// A positive value means the date is in the past. For example, 150 seconds gives 150/60 =
		// 2 minutes, and 7200 gives 2 hours.
		long seconds = (dtNow.getTime() - date.getTime()) / 1000;

		// A date at or after now is shown as the locale date string.
		if (seconds > 0)
			if (seconds < 60)
				return seconds + "秒前";
			else if (seconds < 3600)
				return seconds / 60 + "分钟前";
			else if (seconds < 86400)
				return seconds / 3600 + "小时前";
			else if (seconds > 86400)
				return seconds / 86400 + "天前";
			else
				return date.toLocaleString();

		else
			return date.toLocaleString();
	}

	public static String getGroupDisplayDate(Date date) {
		Date dtNow = new Date();
		// The sign is reversed here: positive means the start is still ahead, so a start 5400
		// seconds away shows 1 hour.
		long seconds = (date.getTime() - dtNow.getTime()) / 1000;

		if (seconds > 0)
			if (seconds < 60)
				return seconds + "秒后开始";
			else if (seconds < 3600)
				return seconds / 60 + "分钟后开始";
			else if (seconds < 86400)
				return seconds / 3600 + "小时后开始";
			else if (seconds > 86400)
				return seconds / 86400 + "天后开始";
			else
				return date.toLocaleString();

		else
			return date.toLocaleString();
	}
	
	public static String getGroupDisplayDateAfter(Date date) {
		Date dtNow = new Date();
		long seconds = (date.getTime() - dtNow.getTime()) / 1000;

		// Counts down to an end time the same way. Once that time has passed, the fixed "broadcast
		// has ended" text is returned instead of a date.
		if (seconds > 0)
			if (seconds < 60)
				return seconds + "秒后结束";
			else if (seconds < 3600)
				return seconds / 60 + "分钟后结束";
			else if (seconds < 86400)
				return seconds / 3600 + "小时后结束";
			else if (seconds > 86400)
				return seconds / 86400 + "天后结束";
			else
				return date.toLocaleString();

		else
			return "直播已经结束";
	}

}
