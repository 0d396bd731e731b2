/*
 * Lets a web page's JavaScript talk to the app. The page reports a chosen red packet, which is
 * stored in one shared entity and announced by firing system event 10; the page can also close the
 * web screen. Native code finds the current bridge through the static instance and reads the
 * choice with getRedData.
 */
package com.obroza.live.util;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.obroza.live.entity.RedPacketsWebEntity;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.WebActivity;

public class RedPacketsWebManage {
	private Context mContext;
	public static RedPacketsWebManage instance = null;
	/** Only pages of the app's own host, over https, are given this bridge. */
	public static final String TRUSTED_PAGES = "https://www.app-host.example/";
	private RedPacketsWebEntity data = new RedPacketsWebEntity();

	public RedPacketsWebManage(Context context) {
		mContext = context;
		// Each new bridge replaces the static instance, so readers see the most recently created
		// one.
		instance =this;
	}

	@JavascriptInterface
	public void onRedPackSelected(int packId,String packName,float packAmount,int packType) {
		// WebView calls bridge methods on its own background thread. All fields are set before the
		// event fires, so listeners read the complete selection.
		data.setPackId(packId);
		data.setPackName(packName);
		data.setPackAmount(packAmount);
		data.setPackType(packType);
		SystemEvent.fireEvent(10);
	}
	@JavascriptInterface
	public void closeWindow() {
		// Finishes whatever activity WebActivity.instance holds at call time.
		WebActivity.instance.finish();
	}

	public RedPacketsWebEntity getRedData() {
		return data;
	}

}
