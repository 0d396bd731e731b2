// Stand-in for the Umeng push SDK's PushAgent. A push service is an outside service that is not
// here: enabling push registers this install with a locally made registration id (see
// UmengRegistrar) and the settings are kept in memory. It pushes nothing by itself: clickNotification
// is the push service's side, called by a run or test as the service would call it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAgent {

	private static final String TAG = "PushAgent";

	private static PushAgent sInstance;
	private static int sSoTimeout;

	private final Context mContext;
	private boolean mEnabled;
	private int mNotificationPlaySound;
	private UmengNotificationClickHandler mClickHandler;

	private PushAgent(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PushAgent(context);
		}
		return sInstance;
	}

	public void onAppStart() {
		Log.d(TAG, "app start, push enabled: " + mEnabled);
	}

	public void enable() {
		mEnabled = true;
		UmengRegistrar.register(mContext);
	}

	/** 0 mutes the notification sound, 1 plays it. */
	public void setNotificationPlaySound(int playSound) {
		mNotificationPlaySound = playSound;
	}

	/** Sets the push connection's socket timeout in seconds. */
	public static void sendSoTimeout(Context context, int seconds) {
		sSoTimeout = seconds;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	/**
	 * The push service's side: the user taps a notification delivered to this enabled install, whose
	 * message (JSON, the custom action's strings under "extra") goes to the click handler in context.
	 */
	public void clickNotification(Context context, String message) throws JSONException {
		if (mEnabled && mClickHandler != null) {
			mClickHandler.dealWithCustomAction(context, new UMessage(new JSONObject(message)));
		}
	}
}
