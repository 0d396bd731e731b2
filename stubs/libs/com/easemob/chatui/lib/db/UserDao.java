// Stand-in for the Easemob chat UI module's UserDao: stores the chat contact list in the app's
// SharedPreferences (one entry per user name holding its nick and header as JSON) instead of the
// module's SQLite database.
package com.easemob.chatui.lib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatui.lib.domain.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class UserDao {

	private static final String PREFS_NAME = "easemob_contacts";

	private final SharedPreferences prefs;

	public UserDao(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Replaces the stored contact list with the given users. */
	public void saveContactList(List<User> contactList) {
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (User user : contactList) {
			JSONObject json = new JSONObject();
			try {
				json.put("nick", user.getNick());
				json.put("header", user.getHeader());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			editor.putString(user.getUsername(), json.toString());
		}
		editor.apply();
	}
}
