/*
 * Checks a mobile number and a postal code against fixed patterns, after trimming surrounding
 * spaces; null is always rejected.
 */
package com.obroza.live.util;

import java.util.regex.Pattern;

/**
 * Format checks of the address form.
 */
public class TextCodeUtil {

	/**
	 * The second digit must be 3 to 9 and nine digits follow it, so a number starting "12" fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");

	/**
	 * 手机号: 11 digits starting with 1.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles.trim()).matches();
	}

	/**
	 * 邮编: 6 digits.
	 */
	public static boolean isPostCode(String postCode) {
		return postCode != null && POST_CODE.matcher(postCode.trim()).matches();
	}
}
