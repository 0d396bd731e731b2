// Stand-in for the Easemob chat SDK's EMChatManager: keeps accounts, the logged-in user and each
// user's conversations with each peer in memory; there is no chat server. A login answers its
// callback at once, on the calling thread. Messages only go out (nothing is received), so a
// registered listener never gets an event.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	/** Error code of createAccountOnServer when the user name is taken. */
	private static final int ERROR_USER_ALREADY_EXISTS = -1015;
	/** Error codes a login reports to EMCallBack.onError. */
	private static final int ERROR_USER_NOT_FOUND = -1016;
	private static final int ERROR_INVALID_PASSWORD = -1017;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, List<String>> conversations = new HashMap<String, List<String>>();
	private final Map<EMEventListener, EMNotifierEvent.Event[]> listeners = new HashMap<EMEventListener, EMNotifierEvent.Event[]>();
	private String currentUser;
	private String currentUserNick;

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized void createAccountOnServer(String username, String password)
			throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException(ERROR_USER_ALREADY_EXISTS, "user already exists: " + username);
		}
		accounts.put(username, password);
	}

	public void login(String username, String password, EMCallBack callback) {
		String stored;
		synchronized (this) {
			stored = accounts.get(username);
			if (stored != null && stored.equals(password)) {
				currentUser = username;
				currentUserNick = null;
			}
		}
		if (stored == null) {
			callback.onError(ERROR_USER_NOT_FOUND, "user not found: " + username);
		} else if (!stored.equals(password)) {
			callback.onError(ERROR_INVALID_PASSWORD, "invalid password for " + username);
		} else {
			callback.onSuccess();
		}
	}

	public synchronized void logout() {
		currentUser = null;
		currentUserNick = null;
	}

	/** Conversations are held in memory, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public synchronized void registerEventListener(EMEventListener listener,
			EMNotifierEvent.Event[] events) {
		listeners.put(listener, events);
	}

	/** Sets the nick of the logged-in user; false when nobody is logged in. */
	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	/** The messages the logged-in user sent to the peer, oldest first. */
	public synchronized List<String> getConversation(String peer) {
		// The SDK returns an EMConversation object here. This stub returns a copy of the sent
		// texts, or an empty list for an unknown peer.
		List<String> messages = conversations.get(currentUser + "/" + peer);
		if (messages == null) {
			return Collections.emptyList();
		}
		return new ArrayList<String>(messages);
	}

	/** Appends a text message to the logged-in user's conversation with the peer. */
	public synchronized void sendMessage(String peer, String text) {
		// The SDK sends an EMMessage to its server. Here plain text is only appended in memory,
		// keyed by user and peer, and nothing is delivered.
		conversations.computeIfAbsent(currentUser + "/" + peer, k -> new ArrayList<String>()).add(text);
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}
}
