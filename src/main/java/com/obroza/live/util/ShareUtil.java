package com.obroza.live.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a text through the system share sheet.
 */
public class ShareUtil {

	public static void setShare(Activity activity, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
