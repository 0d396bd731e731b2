// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: what the app does when the user
// taps a push notification. The stand-in knows only notifications with a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** A tapped notification whose custom action the app handles itself; by default nothing. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
