/*
 * Records when each list type was last refreshed, in the private "refresh_time" preferences.
 */
package com.obroza.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

	private static final String PREFS_NAME = "refresh_time";

	/**
	 * Stores now as the last refresh time of the list of the given type.
	 */
	public static void setRefreashTime(Context context, int newsType) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		// The key is "newsType" plus the type, so type 3 is stored under "newsType3"; commit()
		// writes before returning.
		sp.edit().putString("newsType" + newsType, time).commit();
	}
}
