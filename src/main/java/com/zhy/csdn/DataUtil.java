/*
 * Converts full-width characters to half-width in one pass over a copy of the string's chars.
 */
package com.zhy.csdn;

/**
 * Text helpers for list titles.
 */
public class DataUtil {

	/**
	 * 全角转半角: full-width forms (U+FF01..U+FF5E) and the ideographic space become their
	 * half-width ASCII characters, e.g. "ＡＢＣ１２３" gives "ABC123". null stays null.
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
