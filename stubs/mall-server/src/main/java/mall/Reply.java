// Stand-in for the app's mall server: reply envelope and the shapes of Data.
package mall;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply
{
	/** A non-JSON reply body (HTML page, uploaded image). */
	public static final class Raw
	{
		public final int status;
		public final String contentType;
		public final byte[] body;

		Raw(int status, String contentType, byte[] body)
		{
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	private Reply()
	{
	}

	public static Map<String, Object> ok(Object data, String descript, int total)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Code", 1);
		m.put("Descript", descript == null ? "" : descript);
		m.put("Data", data);
		m.put("TotalCount", total);
		return m;
	}

	public static Map<String, Object> fail(int code, String descript)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Code", code);
		m.put("Descript", descript == null ? "" : descript);
		m.put("Data", null);
		m.put("TotalCount", 0);
		return m;
	}

	/** The indexed object {"0":…,"1":…}; {} for an empty list. */
	public static Map<String, Object> idx(List<?> items)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < items.size(); i++)
		{
			m.put(String.valueOf(i), items.get(i));
		}
		return m;
	}

	public static Object html(String page)
	{
		return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	public static Object raw(String contentType, byte[] body)
	{
		return new Raw(200, contentType, body);
	}

	/** An HTTP 404 for a file that is not there. */
	public static Object notFound()
	{
		return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	/** Page pageNo (from 1) of pageSize items; an empty list past the end. */
	public static <T> List<T> page(List<T> all, int pageNo, int pageSize)
	{
		int from = (Math.max(pageNo, 1) - 1) * Math.max(pageSize, 1);
		if (pageSize <= 0 || from >= all.size())
		{
			return new java.util.ArrayList<>();
		}
		return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}
}
