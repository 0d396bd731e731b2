// Stand-in for the CSDN news channels that com.zhy.biz.NewsItemBiz reads for RecentActivity (their
// hosts are mapped to this machine by stubs/hosts): page N of a channel and its articles.
package mall;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The news items are data.json's "news"; Type is the channel (com.zhy.csdn.Constaint: 1 news,
 * 2 mobile, 3 sd, 4 programmer, 5 cloud). A channel page lists 10 headlines, newest first, each as
 * a link in an h3 heading.
 */
final class News
{
	static final class Item
	{
		public int Id;
		public int Type;
		public String Title = "";
		public String Body = "";
		public String Time = "";
	}

	private static final String[] CHANNELS = { "", "news", "mobile", "sd", "programmer", "cloud" };
	private static final int PAGE_SIZE = 10;

	static void register()
	{
		for (int t = 1; t < CHANNELS.length; t++)
		{
			final int type = t;
			MallServer.route("/" + CHANNELS[t] + "/", req -> channel(req, type));
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Item> items(Store s)
	{
		List<Item> list = (List<Item>) s.ext.get("news");
		if (list == null)
		{
			list = new ArrayList<>();
			if (s.data != null && s.data.has("news"))
			{
				list = MallServer.GSON.fromJson(s.data.get("news"), new TypeToken<List<Item>>() {}.getType());
			}
			s.ext.put("news", list);
		}
		return list;
	}

	/** /news/3 is page 3 of the channel; /news/a/12 is article 12. */
	private static Object channel(Req req, int type)
	{
		String rest = req.path.substring(CHANNELS[type].length() + 2);
		List<Item> list = new ArrayList<>();
		for (Item n : items(req.store()))
		{
			if (n.Type == type)
			{
				list.add(n);
			}
		}
		list.sort((a, b) -> b.Time.compareTo(a.Time));
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
		if (rest.startsWith("a/"))
		{
			Item found = null;
			for (Item n : list)
			{
				found = String.valueOf(n.Id).equals(rest.substring(2)) ? n : found;
			}
			if (found == null)
			{
				return Reply.notFound();
			}
			b.append("<h1>").append(esc(found.Title)).append("</h1><p>").append(esc(found.Time))
					.append("</p><p>").append(esc(found.Body)).append("</p>");
		}
		else
		{
			int page = 1;
			try
			{
				page = Math.max(1, Integer.parseInt(rest));
			}
			catch (NumberFormatException e)
			{
				// the channel's first page
			}
			for (Item n : Reply.page(list, page, PAGE_SIZE))
			{
				b.append("<div class=\"unit\"><h3><a href=\"").append(req.origin()).append('/').append(CHANNELS[type])
						.append("/a/").append(n.Id).append("\">").append(esc(n.Title)).append("</a></h3><p>")
						.append(esc(n.Time)).append("</p></div>");
			}
		}
		return Reply.raw("text/html; charset=utf-8", b.append("</body></html>").toString()
				.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
