/*
 * Static text helpers used across the app: string resources fetched without a Context, numbers
 * formatted with a fixed locale, the chat user name of a seller, and an MD5 hex digest. Each
 * method stands alone and keeps no state.
 */
package com.obroza.live.util;

import com.obroza.live.HwgApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class StringUtils {

	/**
	 * A string resource of the application; for code that has no Context at hand.
	 */
	public static String getString(int resId) {
		return HwgApplication.getInstance().getString(resId);
	}

	/**
	 * 金额, two decimals: 12.5 gives "12.50".
	 */
	public static String getF2PString(double value) {
		// Locale.US keeps the decimal separator a dot whatever the device language, and the value
		// is rounded, so 3.456 gives "3.46".
		return String.format(Locale.US, "%.2f", value);
	}

	public static String getF2PString(float value) {
		// The float is widened to double first; the binary error of a value such as 0.1f is hidden
		// at two decimals, so it prints "0.10".
		return getF2PString((double) value);
	}

	/**
	 * One decimal, as for a discount: 8.5 gives "8.5".
	 */
	public static String getF1PString(float value) {
		return String.format(Locale.US, "%.1f", value);
	}

	/**
	 * At least two digits: 5 gives "05".
	 */
	public static String getLeftPaddingZero(long value) {
		// Longer values are not cut, so 123 gives "123"; the sign counts toward the width, so -5
		// gives "-5".
		return String.format(Locale.US, "%02d", value);
	}

	/**
	 * The chat user name of a seller. Buyers chat as "u" + Uin (MainActivity.loginXHChat),
	 * sellers as "p" + ProviderId.
	 */
	public static String getProviderChatUid(int providerId) {
		return "p" + providerId;
	}

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A null str throws NullPointerException from getBytes, and this method does not catch
			// it.
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0..255, so -1 prints "ff" and not a negative
				// number; %02x keeps leading zeros, so the 16 digest bytes always give 32
				// characters.
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
