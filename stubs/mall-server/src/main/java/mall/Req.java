// Stand-in for the app's mall server: one request, its merged parameters and its session.
package mall;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Req
{
	static final String COOKIE = "MALLSID";

	/** Lower-cased path without the query. */
	public final String path;
	final HttpExchange ex;
	private final Store store;
	private final boolean https;
	private final Map<String, String> params = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> fileNames = new HashMap<>();

	Req(HttpExchange ex, Store store, boolean https) throws IOException
	{
		this.ex = ex;
		this.store = store;
		this.https = https;
		this.path = ex.getRequestURI().getRawPath().toLowerCase();
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0)
		{
			if (type != null && type.toLowerCase().startsWith("multipart/"))
			{
				parseMultipart(body, type);
			}
			else if (type == null || !type.toLowerCase().contains("json"))
			{
				parseForm(new String(body, StandardCharsets.UTF_8));
			}
		}
	}

	/** The parameter by case-insensitive name, URL-decoded; "" when absent. */
	public String p(String name)
	{
		String v = params.get(name.toLowerCase());
		return v == null ? "" : v;
	}

	public int i(String name, int def)
	{
		try
		{
			return Integer.parseInt(p(name).trim());
		}
		catch (NumberFormatException e)
		{
			try
			{
				return (int) Float.parseFloat(p(name).trim());
			}
			catch (NumberFormatException e2)
			{
				return def;
			}
		}
	}

	public float f(String name, float def)
	{
		try
		{
			return Float.parseFloat(p(name).trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/** The session's user, else the user whose uin is the Uin parameter, else null. */
	public User user()
	{
		String sid = cookie(COOKIE);
		if (sid != null)
		{
			Integer uin = store.sessions.get(sid);
			if (uin != null)
			{
				User u = store.user(uin);
				if (u != null)
				{
					return u;
				}
			}
		}
		int uin = i("Uin", 0);
		return uin > 0 ? store.user(uin) : null;
	}

	/** Starts a session for the user and sets its cookie on the reply. */
	public void startSession(User u)
	{
		String sid = UUID.randomUUID().toString().replace("-", "");
		store.sessions.put(sid, u.Uin);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/");
	}

	public byte[] file(String part)
	{
		return files.get(part.toLowerCase());
	}

	public String fileName(String part)
	{
		return fileNames.get(part.toLowerCase());
	}

	/** The Host header without its port. */
	public String host()
	{
		String h = hostHeader();
		int colon = h.lastIndexOf(':');
		return colon > 0 && h.indexOf(']') < colon ? h.substring(0, colon) : h;
	}

	/** scheme://host[:port] as the client addressed this server. */
	public String origin()
	{
		return (https ? "https://" : "http://") + hostHeader();
	}

	public Store store()
	{
		return store;
	}

	/** The client's address, for records that show an IP. */
	public String remoteIp()
	{
		return ex.getRemoteAddress().getAddress().getHostAddress();
	}

	private String hostHeader()
	{
		String h = ex.getRequestHeaders().getFirst("Host");
		return h == null ? "localhost" : h.trim();
	}

	private String cookie(String name)
	{
		java.util.List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers == null)
		{
			return null;
		}
		String found = null;
		for (String header : headers)
		{
			for (String pair : header.split(";"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).trim().equals(name))
				{
					found = pair.substring(eq + 1).trim();
				}
			}
		}
		return found;
	}

	private void parseForm(String s)
	{
		if (s == null)
		{
			return;
		}
		for (String pair : s.split("&"))
		{
			if (pair.isEmpty())
			{
				continue;
			}
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
			put(k, v);
		}
	}

	private void put(String k, String v)
	{
		if (k.startsWith("?"))
		{
			k = k.substring(1);
		}
		if (k.isEmpty())
		{
			return;
		}
		String key = k.toLowerCase();
		String old = params.get(key);
		if (old == null || old.isEmpty())
		{
			params.put(key, v);
		}
	}

	/** URL-decodes; a value the client sent raw that does not decode is kept as it came. */
	private static String decode(String s)
	{
		try
		{
			return URLDecoder.decode(s, "UTF-8");
		}
		catch (Exception e)
		{
			return s;
		}
	}

	private void parseMultipart(byte[] body, String type)
	{
		String boundary = null;
		for (String piece : type.split(";"))
		{
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary="))
			{
				boundary = piece.substring(9).replace("\"", "");
			}
		}
		if (boundary == null)
		{
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0)
		{
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
			{
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0)
			{
				break;
			}
			int next = indexOf(body, delim, headEnd + 4);
			if (next < 0)
			{
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
			{
				end -= 2;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = headParam(head, "name");
			String fileName = headParam(head, "filename");
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
			if (name != null)
			{
				if (fileName != null)
				{
					files.put(name.toLowerCase(), content);
					fileNames.put(name.toLowerCase(), fileName);
				}
				else
				{
					put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String headParam(String head, String key)
	{
		for (String line : head.split("\r\n"))
		{
			if (!line.toLowerCase().startsWith("content-disposition"))
			{
				continue;
			}
			for (String piece : line.split(";"))
			{
				piece = piece.trim();
				int eq = piece.indexOf('=');
				if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key))
				{
					String v = piece.substring(eq + 1).trim();
					if (v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2)
					{
						v = v.substring(1, v.length() - 1);
					}
					return v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from)
	{
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++)
		{
			for (int j = 0; j < needle.length; j++)
			{
				if (hay[i + j] != needle[j])
				{
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
