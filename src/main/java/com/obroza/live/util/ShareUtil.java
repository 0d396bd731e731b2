/*
 * setShare wraps a plain-text ACTION_SEND in the system chooser. On API level 22 and up it passes
 * an IntentSender that broadcasts to ShareResultReceiver with the chosen component once the user
 * picks a target. The receiver maps that package to a SystemEvent, so the report means a target
 * was picked, not that the share was completed. Older systems send no report.
 */
package com.obroza.live.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obroza.live.event.SystemEvent;

/**
 * Shares a text through the system share sheet. Where the system tells which app was chosen
 * (Android 5.1 and later), a share to WeChat, WeChat Moments, QQ, Qzone or Sina Weibo is reported as
 * SystemEvent 5 to 9; a share sheet that cannot open is reported as SystemEvent 4 (share failed).
 */
public class ShareUtil {

	public static void setShare(Activity activity, String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		Intent chooser;
		if (Build.VERSION.SDK_INT >= 22) {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every share;
			// because it is addressed by class, the receiver must be declared in the manifest.
			PendingIntent chosen = PendingIntent.getBroadcast(activity, 0,
					new Intent(activity, ShareResultReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
			chooser = Intent.createChooser(intent, "分享到", chosen.getIntentSender());
		} else {
			chooser = Intent.createChooser(intent, "分享到");
		}
		try {
			activity.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			// Fired only when nothing can open the chooser; a user who cancels the sheet produces
			// no event.
			SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_SHARE_FAILED_CALLBACK);
		}
	}

	/**
	 * The share sheet's report of the chosen app (Intent.EXTRA_CHOSEN_COMPONENT).
	 */
	public static class ShareResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// When the extra is missing nothing is reported.
			ComponentName app = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
			if (app == null) {
				return;
			}
			String pkg = app.getPackageName();
			if (pkg.equals("com.tencent.mm")) {
				// Within the first package, the target class decides: a class name ending in
				// ShareToTimeLineUI counts as the circle share, and any other class counts as the
				// chat share.
				SystemEvent.fireEvent(app.getClassName().endsWith("ShareToTimeLineUI")
						? SystemEvent.EVENT_TYPE_SHARE_WEIXIN_CIRCLE_SUCCESS_CALLBACK
						: SystemEvent.EVENT_TYPE_SHARE_WEIXIN_SUCCESS_CALLBACK);
			} else if (pkg.equals("com.tencent.mobileqq")) {
				SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_SHARE_QQ_SUCCESS_CALLBACK);
			} else if (pkg.equals("com.qzone")) {
				SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_SHARE_QZONE_SUCCESS_CALLBACK);
			} else if (pkg.equals("com.sina.weibo")) {
				// Targets in any other package fire no event.
				SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_SHARE_SINA_SUCCESS_CALLBACK);
			}
		}
	}
}
