// Stand-in for the Umeng push SDK's UMessage: a pushed message read from the JSON the push service
// sends; only its "extra" key-value strings are kept.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

	public Map<String, String> extra = new HashMap<String, String>();

	public UMessage(JSONObject json) throws JSONException {
		// Only the extra object is read here, while the SDK's UMessage also carries fields such as
		// the title, text and custom content of the message.
		JSONObject ex = json.optJSONObject("extra");
		if (ex != null) {
			for (Iterator<String> keys = ex.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, ex.getString(key));
			}
		}
	}
}
