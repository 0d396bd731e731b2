/*
 * Reads and edits, in SharedPreferences, the per-account favourite id lists described below. Reads
 * and deletes take the account from LoginManager, while saveLiveCollect and clearAllCollect take
 * it as an argument. Every writer is synchronized and uses commit, so each read-modify-write
 * finishes before the next one starts.
 */
package com.obroza.live;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local copy of the user's favourites, so lists can mark kept items without asking the server.
 * Per type ("fav_seller_", "fav_live_", "fav_product_") and account the ids are kept as one
 * comma-separated string, e.g. "12,15,".
 */
public class CollectManager {

	private static final String PREFS_NAME = "collect";

	private final SharedPreferences mPrefs;

	public CollectManager(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Plain concatenation, e.g. key("fav_live_", "u7") is "fav_live_u7"; a null account is
	 * concatenated as the text "null".
	 */
	private static String key(String type, String account) {
		return type + account;
	}

	/**
	 * The ids kept by the logged-in account under type, comma-separated ("" when none).
	 */
	public String readCollect(String type) {
		return mPrefs.getString(key(type, LoginManager.getInstance().getAccount()), "");
	}

	/**
	 * Adds id to the list of type and account (once).
	 */
	public synchronized boolean saveLiveCollect(String type, String account, String id) {
		if (id == null || id.equals("")) {
			return false;
		}
		String k = key(type, account);
		String ids = mPrefs.getString(k, "");
		// A duplicate id counts as success with no write: ids "12,15," with id "15" stay as they
		// are, while id "20" gives "12,15,20,".
		if (contains(ids, id)) {
			return true;
		}
		return mPrefs.edit().putString(k, ids + id + ",").commit();
	}

	/**
	 * Removes id from the list of type of the logged-in account.
	 */
	public synchronized boolean delCollect(String type, String id) {
		String k = key(type, LoginManager.getInstance().getAccount());
		String ids = mPrefs.getString(k, "");
		if (!contains(ids, id)) {
			return false;
		}
		StringBuilder sb = new StringBuilder();
		// Rebuilds the list without id, e.g. "12,15," minus "12" gives "15,"; empty pieces are
		// dropped, so commas never double up.
		for (String s : ids.split(",")) {
			if (!s.equals("") && !s.equals(id)) {
				sb.append(s).append(',');
			}
		}
		return mPrefs.edit().putString(k, sb.toString()).commit();
	}

	/**
	 * Empties the list of type and account, leaving init in it (callers pass "0", an id no item
	 * has).
	 */
	public synchronized void clearAllCollect(String type, String account, String init) {
		String value = (init == null || init.equals("")) ? "" : init + ",";
		mPrefs.edit().putString(key(type, account), value).commit();
	}

	private static boolean contains(String ids, String id) {
		// split drops the trailing empty piece, so "12,15," gives [12, 15], and an id matches only
		// a whole entry, never "1" inside "12".
		for (String s : ids.split(",")) {
			if (s.equals(id)) {
				return true;
			}
		}
		return false;
	}
}
