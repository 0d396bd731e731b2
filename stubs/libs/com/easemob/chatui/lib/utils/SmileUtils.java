// Stand-in for the Easemob chat UI module's SmileUtils. The module turns emoticon codes in a text
// into its emoticon pictures; those pictures are not here, so the text comes back as a Spannable
// with the codes left as they are (a null text gives an empty one).
package com.easemob.chatui.lib.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return new SpannableString(text == null ? "" : text);
	}
}
