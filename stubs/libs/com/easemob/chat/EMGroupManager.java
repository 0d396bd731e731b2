// Stand-in for the Easemob chat SDK's EMGroupManager: there is no chat server and no group is ever
// created, so loading finds nothing; fetching from the "server" only checks that a user is logged in.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMGroupManager {

	/** Error code when a call needs a logged-in user and there is none. */
	private static final int ERROR_NOT_LOGGED_IN = -1018;

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Groups would be held in memory; there are none to load. */
	public void loadAllGroups() {
	}

	public void getGroupsFromServer() throws EaseMobException {
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
		}
	}
}
