// Stand-in for the app's mall server: favourites (kept lives, providers and products) of the session user.
package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Favourites
{
	static void register()
	{
		// The group-buy list (HotTabItemAdapter) sends its live product's id as LiveId, to keep that product, and
		// flips its 收藏 on Code 1 both ways.
		MallServer.route("/api/user/keepLive", req -> groupBuy(req.store(), req.i("LiveId", 0))
				? toggle(req, "product", req.i("LiveId", 0), 1) : toggle(req, "live", req.i("LiveId", 0), 2));
		MallServer.route("/api/user/keepProvider", req -> toggle(req, "provider", req.i("ProviderId", 0), 2));
		MallServer.route("/api/user/keepProduct", req -> toggle(req, "product", req.i("ProductId", 0), 2));
		MallServer.route("/api/user/getMyKeepProviderList", req -> list(req, "provider"));
		MallServer.route("/api/user/getMyKeepLiveList", req -> list(req, "live"));
		MallServer.route("/api/user/getMyKeepProductList", req -> list(req, "product"));
	}

	private static boolean groupBuy(Store s, int id)
	{
		return s.live(id) == null && s.product(id) != null && s.product(id).GroupBuyLive;
	}

	private static boolean exists(Store s, String kind, int id)
	{
		switch (kind)
		{
		case "live":
			return s.live(id) != null;
		case "provider":
			return s.provider(id) != null;
		default:
			return s.product(id) != null;
		}
	}

	/** Keeps the item, or removes it when it is kept already: Code 1 kept, else Code removed (2; 1 for the group-buy list). */
	private static Object toggle(Req req, String kind, int id, int removed)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		if (!exists(s, kind, id))
		{
			return Reply.fail(0, kind.equals("live") ? "直播不存在" : kind.equals("provider") ? "商家不存在" : "商品不存在");
		}
		for (Keep k : s.keeps)
		{
			if (k.Uin == u.Uin && k.Kind.equals(kind) && k.Id == id)
			{
				s.keeps.remove(k);
				return Reply.fail(removed, kind.equals("provider") ? "已取消关注" : "已取消收藏");
			}
		}
		Keep k = new Keep();
		k.Uin = u.Uin;
		k.Kind = kind;
		k.Id = id;
		k.CreateTime = Store.now();
		s.keeps.add(k);
		return Reply.ok(null, kind.equals("provider") ? "关注成功" : "收藏成功", 1);
	}

	/** The user's kept items of a kind, newest first, one page as an array. */
	private static Object list(Req req, String kind)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		List<Keep> kept = new ArrayList<>();
		for (Keep k : s.keeps)
		{
			if (k.Uin == u.Uin && k.Kind.equals(kind) && exists(s, kind, k.Id))
			{
				kept.add(0, k);
			}
		}
		List<Object> items = new ArrayList<>();
		for (Keep k : Reply.page(kept, req.i("pageNO", 1), req.i("pageSize", 10)))
		{
			items.add(item(s, u, kind, k.Id));
		}
		return Reply.ok(items, "", kept.size());
	}

	private static Map<String, Object> item(Store s, User u, String kind, int id)
	{
		if (kind.equals("live"))
		{
			return Lives.liveItem(s, u, s.live(id));
		}
		if (kind.equals("provider"))
		{
			Provider p = s.provider(id);
			return ShoppingData.obj("ProviderId", p.ProviderId, "ProviderName", p.ProviderName, "PicUrl", p.PicUrl,
					"Address", p.Address, "CityName", p.CityName);
		}
		Product p = s.product(id);
		Provider v = s.provider(p.ProviderId);
		return ShoppingData.obj("ProductId", p.ProductId, "ProductName", p.ProductName, "PicUrl", p.firstPic(),
				"OrigPrice", p.OrigPrice, "CountryName", p.CountryName, "CountryPicUrl", p.CountryPicUrl,
				"ProviderId", p.ProviderId, "ProviderName", v == null ? "" : v.ProviderName, "Stocks", p.stocks());
	}
}
