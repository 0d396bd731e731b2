// Stand-in for the app's mall server: the state of the shopping modules (addresses, carts, orders, ...) and their helpers.
package mall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the shopping modules for one Store, kept in Store.ext and made on first use from the
 * shopping keys of data.json (addresses, carts, orders, complaints, idCards, showOrders,
 * prizeDraws). Handlers run inside synchronized(store), so plain lists are enough.
 */
final class ShoppingData
{
	public List<Addresses.Address> addresses = new ArrayList<>();
	public List<Carts.CartLine> carts = new ArrayList<>();
	public List<Orders.Order> orders = new ArrayList<>();
	public List<Complaints.Complaint> complaints = new ArrayList<>();
	public List<IdCards.IdCard> idCards = new ArrayList<>();
	public List<ShowOrders.ShowOrder> showOrders = new ArrayList<>();
	public List<Orders.PrizeDraw> prizeDraws = new ArrayList<>();

	static ShoppingData of(Store s)
	{
		ShoppingData d = (ShoppingData) s.ext.get("shopping");
		if (d == null)
		{
			d = s.data == null ? new ShoppingData() : MallServer.GSON.fromJson(s.data, ShoppingData.class);
			long now = System.currentTimeMillis();
			for (Orders.PrizeDraw p : d.prizeDraws)
			{
				p.endTime = now + p.EndInSeconds * 1000L;
			}
			s.ext.put("shopping", d);
		}
		return d;
	}

	/** The reply to a call that needs a logged-in user. */
	static Map<String, Object> needLogin()
	{
		return Reply.fail(0, "请先登录");
	}

	/** A JSON object from key, value pairs, in order. */
	static Map<String, Object> obj(Object... kv)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2)
		{
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A mobile number or account shown to others: 13800000001 → 138****0001. */
	static String mask(String s)
	{
		if (s == null)
		{
			return "";
		}
		if (s.length() >= 7)
		{
			return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
		}
		return s;
	}

	/** The images of a comma list (the client leaves a trailing comma). */
	static List<String> images(String list)
	{
		List<String> out = new ArrayList<>();
		for (String s : list.split("[,$]"))
		{
			if (!s.trim().isEmpty())
			{
				out.add(s.trim());
			}
		}
		return out;
	}

	/** The name of a product's shop, which groups cart and order lines. */
	static String shopName(Store s, Product p)
	{
		Provider pr = p == null ? null : s.provider(p.ProviderId);
		return pr == null || pr.ProviderName.isEmpty() ? "商城自营" : pr.ProviderName;
	}

	static String nick(User u)
	{
		if (u == null)
		{
			return "";
		}
		return u.Nick.isEmpty() ? mask(u.Account) : u.Nick;
	}
}
