/*
 * Application subclass that runs first in the process. onCreate publishes the instance through
 * getInstance, which LoginManager depends on, and then starts the two image loaders and the API
 * cookie handling. The chat credentials and contacts are set from outside and wiped again by
 * logout.
 */
package com.obroza.live;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatui.lib.domain.User;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obroza.live.util.ApiUtil;

import java.util.Map;

/**
 * The application: sets up the image loaders (Fresco, Universal Image Loader) and the cookie
 * store of the API, and holds the chat (easemob) login of the user.
 */
public class HwgApplication extends Application {

	private static HwgApplication instance;

	/** 当前用户在聊天中的昵称 */
	public static String currentUserNick = "";

	/** 聊天账号, "u" + Uin */
	private String userName;
	private String password;
	private Map<String, User> contactList;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, because getInstance returns null until this line runs and
		// LoginManager.getInstance builds on it.
		instance = this;
		Fresco.initialize(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ApiUtil.installCookieManager();
	}

	public static HwgApplication getInstance() {
		return instance;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * Logs out of chat, forgets the user (LoginManager) and ends the server session (its cookie),
	 * then tells callback, if any.
	 */
	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		userName = null;
		password = null;
		contactList = null;
		currentUserNick = "";
		LoginManager.getInstance().logout();
		ApiUtil.clearCookies();
		// Local user data is cleared before the cookies, and callback.onSuccess is called on the
		// calling thread as soon as those steps return.
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
