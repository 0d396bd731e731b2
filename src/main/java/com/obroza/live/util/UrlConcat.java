/*
 * Adds the logged-in user's uin and sign to a web address as URL-encoded query parameters. The
 * address comes back unchanged when it is null or nobody is logged in.
 */
package com.obroza.live.util;

import com.obroza.live.LoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Adds the login of the user to a page address, so a web page knows who is looking at it.
 */
public class UrlConcat {

	/**
	 * Appends uin and sign of the logged-in user: "http://h/p.aspx?action=view" becomes
	 * "http://h/p.aspx?action=view&uin=12&sign=..". Without a login the address is returned as it
	 * is.
	 */
	public static String concatBaseUrl(String url) {
		if (url == null || !LoginManager.getInstance().isLogin()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		// Any "?" in the address means a query already exists, so "&" joins the new parameters;
		// otherwise "?" starts the query.
		sb.append(url.contains("?") ? "&" : "?");
		sb.append("uin=").append(encode(LoginManager.getInstance().getUin()));
		sb.append("&sign=").append(encode(LoginManager.getInstance().getSign()));
		return sb.toString();
	}

	/**
	 * A null value becomes empty, so "uin=" is still sent. UTF-8 is always supported, so returning
	 * the raw value on failure is not expected to happen.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
