// Stand-in for the Easemob chat SDK's EMContactManager: keeps each user's blacklist in memory;
// there is no chat server. No friend request can be made here, so every contact list is empty.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

	/** Error code when a call needs a logged-in user and there is none. */
	private static final int ERROR_NOT_LOGGED_IN = -1018;

	private static final EMContactManager INSTANCE = new EMContactManager();

	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

	private EMContactManager() {
	}

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		loggedInUser();
		return new ArrayList<String>();
	}

	public synchronized List<String> getBlackListUsernamesFromServer() throws EaseMobException {
		return copyOf(blackLists.get(loggedInUser()));
	}

	public synchronized void saveBlackList(List<String> blackList) {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user != null) {
			blackLists.put(user, copyOf(blackList));
		}
	}

	private static String loggedInUser() throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
		}
		return user;
	}

	private static List<String> copyOf(List<String> list) {
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}
}
