// Stand-in for the Umeng push SDK's UmengRegistrar. There is no push server to hand out device
// tokens: registering makes a random id once per install and keeps it in SharedPreferences; before
// push is enabled the registration id is empty.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UmengRegistrar {

	private static final String PREFS_NAME = "umeng_push";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_REGISTRATION_ID, "");
	}

	static void register(Context context) {
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains(KEY_REGISTRATION_ID)) {
			// The id is 32 hex digits made on the device, not a token handed out by the push
			// service, so nothing can actually be pushed to it.
			prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""))
					.apply();
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
