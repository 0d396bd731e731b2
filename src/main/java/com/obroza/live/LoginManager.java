/*
 * Holds the current UserEntity in memory and mirrors it as Gson JSON under "user" in the "login"
 * preferences; the constructor reads it back. Every change to the user goes through save, which
 * writes or removes the stored copy with commit. The SMS checksum and the last cart id live only
 * in memory and are reset by logout, while the "uuid" entry survives logout.
 */
package com.obroza.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obroza.live.entity.UserEntity;

import java.util.UUID;

/**
 * The logged-in user. The UserEntity from login is kept in SharedPreferences, so a restart keeps
 * the login; a device id (getUUID) is kept there as well and never changes.
 */
public class LoginManager {

	private static final String PREFS_NAME = "login";
	private static final String KEY_USER = "user";
	private static final String KEY_UUID = "uuid";

	private static LoginManager instance;

	private final Context mContext;
	private final SharedPreferences mPrefs;
	private UserEntity mUser;
	/** 短信验证码的校验串, echoed to regUser/changePwd */
	private String mChecksum;
	/** 最近加入购物车的 ShoppingCarId */
	private int mNowbuyid;

	private LoginManager(Context context) {
		mContext = context;
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String json = mPrefs.getString(KEY_USER, null);
		if (json != null) {
			mUser = new Gson().fromJson(json, UserEntity.class);
		}
	}

	/**
	 * One per application object (a test run creates a new application for each test).
	 */
	public static synchronized LoginManager getInstance() {
		HwgApplication app = HwgApplication.getInstance();
		// A LoginManager bound to a different application object is replaced, so it never reads
		// preferences through a stale context; the new one reloads the user from preferences.
		if (instance == null || instance.mContext != app) {
			instance = new LoginManager(app);
		}
		return instance;
	}

	/**
	 * A user with an Uin other than "0".
	 */
	public boolean isLogin() {
		// An empty Uin and "0" both count as logged out, so a guest user object still gives
		// isLogin false and getUin "0".
		return mUser != null && !TextUtils.isEmpty(mUser.getUin()) && !"0".equals(mUser.getUin());
	}

	/**
	 * Stores the user of a login or registration reply.
	 */
	public synchronized void setUser(UserEntity user) {
		mUser = user;
		save();
	}

	/**
	 * Forgets the user (logout); the device id stays.
	 */
	public synchronized void logout() {
		mUser = null;
		mChecksum = null;
		mNowbuyid = 0;
		mPrefs.edit().remove(KEY_USER).commit();
	}

	/**
	 * "0" when nobody is logged in.
	 */
	public String getUin() {
		return isLogin() ? mUser.getUin() : "0";
	}

	public String getAccount() {
		// Unlike getUin, these answer from any stored user, whether logged in or not, and give
		// null when there is none.
		return mUser == null ? null : mUser.getAccount();
	}

	public String getNick() {
		return mUser == null ? null : mUser.getNick();
	}

	public String getSign() {
		return mUser == null ? null : mUser.getSign();
	}

	public String getPhotoUrl() {
		return mUser == null ? null : mUser.getPhotoUrl();
	}

	/**
	 * Sets the photo of the logged-in user.
	 */
	public synchronized void setIcon(String photoUrl) {
		if (mUser != null) {
			mUser.setPhotoUrl(photoUrl);
			save();
		}
	}

	public String getChecksum() {
		return mChecksum;
	}

	public void setChecksum(String checksum) {
		mChecksum = checksum;
	}

	public int getNowbuyid() {
		return mNowbuyid;
	}

	public void setNowbuyid(int nowbuyid) {
		mNowbuyid = nowbuyid;
	}

	/**
	 * The id of this installation, made once; the server keys the guest cart (TempCookie) by it.
	 */
	public synchronized String getUUID() {
		String uuid = mPrefs.getString(KEY_UUID, null);
		if (uuid == null) {
			// Created on the first call and committed at once; the method is synchronized, so two
			// threads cannot store two different ids.
			uuid = UUID.randomUUID().toString();
			mPrefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	private void save() {
		// setUser(null) ends up here and removes the stored copy, just as logout does.
		if (mUser == null) {
			mPrefs.edit().remove(KEY_USER).commit();
		} else {
			mPrefs.edit().putString(KEY_USER, new Gson().toJson(mUser)).commit();
		}
	}
}
