/*
 * Sends POST requests over HttpURLConnection and returns the reply body as UTF-8 text. Both doPost
 * forms end in post(), which writes a fixed-length body and always disconnects. A null result
 * covers a network failure, a non-2xx status and an encoding failure alike. The static block
 * installs the cookie store before the first request, so a session cookie set by one call is sent
 * on every later call in the process.
 */
package com.obroza.live.util;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HTTP POST to the mall API. The server knows the user by the session cookie it sets at login,
 * so one cookie store is kept for every call of the process.
 */
public class ApiUtil {

	/**
	 * Applies separately to connecting and to reading, so a call can block for about 30 seconds in
	 * total before it gives up.
	 */
	private static final int TIMEOUT = 15 * 1000;

	static {
		installCookieManager();
	}

	/**
	 * Installs a process-wide cookie store unless one is set already; HwgApplication calls it too.
	 */
	public static synchronized void installCookieManager() {
		// An existing default handler is kept, so repeated calls from here or elsewhere do not
		// drop stored cookies.
		if (CookieHandler.getDefault() == null) {
			// ACCEPT_ALL stores cookies from any host; the null store makes CookieManager use its
			// in-memory default, which is lost when the process ends.
			CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
		}
	}

	/** Forgets the cookies, the server session's among them (HwgApplication.logout). */
	public static synchronized void clearCookies() {
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
	}

	/**
	 * POST with an empty body; the parameters are in the query string of url. Returns the reply
	 * text, or null on any failure.
	 */
	public static String doPost(String url) {
		// The body is still sent, with a length of 0, and no Content-Type is set.
		return post(url, new byte[0], null);
	}

	/**
	 * POST of the parameters as a UTF-8 form (application/x-www-form-urlencoded). Returns the
	 * reply text, or null on any failure.
	 */
	public static String doPost(String url, List<NameValuePair> params) {
		try {
			StringBuilder sb = new StringBuilder();
			if (params != null) {
				for (NameValuePair p : params) {
					// Example: pairs (a, "1") and (b, null) encode to "a=1&b=".
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(p.getName(), "UTF-8"));
					sb.append('=');
					sb.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			return post(url, sb.toString().getBytes("UTF-8"),
					"application/x-www-form-urlencoded; charset=UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String post(String url, byte[] body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			// Fixed-length mode sends a Content-Length and streams the body unbuffered, so exactly
			// body.length bytes must be written.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();

			int code = conn.getResponseCode();
			// Any status outside 200 to 299 gives null without reading the error body.
			if (code < 200 || code >= 300) {
				return null;
			}
			return readText(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success and failure alike, so no connection is left open.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			// Decoded as UTF-8 whatever charset the reply declares.
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			// Closes the stream it was given even when reading fails, so callers need not close
			// it.
			in.close();
		}
	}
}
