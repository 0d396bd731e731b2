// Stand-in for the Umeng update SDK's UmengUpdateAgent. The update server is an outside service
// that is not here, so a check finds no newer version; it only logs that it ran.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	private static boolean sUpdateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
		sUpdateOnlyWifi = updateOnlyWifi;
	}

	public static void update(Context context) {
		// The Wi-Fi flag only changes this log text; in the SDK it stops the check when the device
		// is off Wi-Fi, and a newer version found there brings up an update dialog.
		Log.d(TAG, "update check (only on wifi: " + sUpdateOnlyWifi + "): no update server, no new version");
	}
}
