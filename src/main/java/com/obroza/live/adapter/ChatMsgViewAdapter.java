/*
 * Only a container for the empty ViewHolder type; it holds no state and no behaviour.
 */
package com.obroza.live.adapter;

/**
 * Only its row holder type is referred to (GetListAdapter).
 */
public class ChatMsgViewAdapter {

	public static class ViewHolder {
	}
}
