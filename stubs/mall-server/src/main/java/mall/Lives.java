// Stand-in for the app's mall server: live sessions and their products.
package mall;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Lives
{
	private Lives()
	{
	}

	static void register()
	{
		MallServer.route("/api/live/getLiveList", Lives::list);
		MallServer.route("/api/live/getLive", Lives::live);
		MallServer.route("/api/live/getLiveProductList", Lives::products);
		MallServer.route("/api/live/ProductDetail", Lives::productDetail);
	}

	/** Lives on air first (newest first), then the others; regionShopId > 0 keeps that shop's only. */
	static Object list(Req req)
	{
		Store st = req.store();
		int region = req.i("regionShopId", 0);
		List<Live> list = new ArrayList<>();
		for (Live l : st.lives)
		{
			if (region <= 0 || l.RegionShopId == region)
			{
				list.add(l);
			}
		}
		list.sort(Comparator.comparingInt((Live l) -> state(l) == 1 ? 0 : 1)
				.thenComparing(Comparator.comparingLong((Live l) -> Store.parseTime(l.LiveBeginDate)).reversed()));
		List<Map<String, Object>> items = new ArrayList<>();
		for (Live l : Reply.page(list, req.i("pageNo", 1), req.i("pageSize", 12)))
		{
			items.add(liveItem(st, req.user(), l));
		}
		return Reply.ok(items, "", list.size());
	}

	static Object live(Req req)
	{
		Store st = req.store();
		Live l = st.live(req.i("LiveId", 0));
		if (l == null)
		{
			return Reply.fail(0, "直播不存在");
		}
		return Reply.ok(liveItem(st, req.user(), l), "", 1);
	}

	/** 0 not begun, 1 on air, 2 ended. */
	static int state(Live l)
	{
		long now = System.currentTimeMillis();
		long begin = Store.parseTime(l.LiveBeginDate);
		long end = Store.parseTime(l.LiveEndDate);
		if (begin > now)
		{
			return 0;
		}
		return end > 0 && end <= now ? 2 : 1;
	}

	static List<Product> productsOf(Store st, int liveId)
	{
		List<Product> list = new ArrayList<>();
		for (Product p : st.products)
		{
			if (p.LiveId == liveId && liveId > 0)
			{
				list.add(p);
			}
		}
		return list;
	}

	/** A live as LiveEntity reads it. */
	static Map<String, Object> liveItem(Store st, User u, Live l)
	{
		Provider v = st.provider(l.ProviderId);
		List<Product> products = productsOf(st, l.LiveId);
		int sales = 0;
		float lowest = 0;
		Set<String> brands = new LinkedHashSet<>();
		Set<String> categories = new LinkedHashSet<>();
		List<Map<String, Object>> productList = new ArrayList<>();
		for (Product p : products)
		{
			sales += p.SalesVolume;
			lowest = lowest == 0 || p.PrefPrice < lowest ? p.PrefPrice : lowest;
			Brand b = st.brand(p.BrandId);
			if (b != null)
			{
				brands.add(b.BrandName);
			}
			Category c = st.category(p.CategoryId);
			if (c != null)
			{
				categories.add(c.CName);
			}
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("ProductId", p.ProductId);
			x.put("PicUrl", p.firstPic());
			x.put("Price", p.PrefPrice);
			productList.add(x);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("LiveId", l.LiveId);
		m.put("MallName", l.MallName);
		m.put("MallPhoto", l.MallPhoto);
		m.put("Address", l.Address);
		m.put("LiveContent", l.LiveContent);
		m.put("LiveBeginDate", l.LiveBeginDate);
		m.put("LiveEndDate", l.LiveEndDate);
		m.put("State", state(l));
		m.put("HasKeep", st.kept(u, "live", l.LiveId) ? 1 : 0);
		m.put("ProviderId", l.ProviderId);
		m.put("ProviderName", v == null ? "" : v.ProviderName);
		m.put("CountryName", l.CountryName);
		m.put("CountryPic", l.CountryPic);
		m.put("VideoUrl", l.VideoUrl);
		m.put("HasVideo", l.VideoUrl.isEmpty() ? 0 : 1);
		m.put("SalesVolume", sales);
		m.put("PrefPrice", lowest);
		m.put("BrandNameList", new ArrayList<>(brands));
		m.put("CategoryNameList", new ArrayList<>(categories));
		m.put("ProductList", productList);
		return m;
	}

	/** The products of a live, one page as an array; with ContainComment=1 each carries its latest comments. */
	static Object products(Req req)
	{
		Store st = req.store();
		int liveId = req.i("LiveId", 0);
		if (st.live(liveId) == null)
		{
			return Reply.fail(0, "直播不存在");
		}
		List<Product> list = productsOf(st, liveId);
		boolean withComments = req.i("ContainComment", 0) == 1;
		List<Map<String, Object>> items = new ArrayList<>();
		for (Product p : Reply.page(list, req.i("PageNO", 1), req.i("PageSize", 10)))
		{
			items.add(productItem(st, req.user(), p, withComments));
		}
		return Reply.ok(items, "", list.size());
	}

	static Object productDetail(Req req)
	{
		Store st = req.store();
		Product p = st.product(req.i("ProductId", 0));
		if (p == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		Map<String, Object> m = productItem(st, req.user(), p, true);
		Catalog.putSkus(m, p);
		return Reply.ok(m, "", 1);
	}

	/** A live product as LiveProductEntity reads it; CommentList holds the three latest comments. */
	static Map<String, Object> productItem(Store st, User u, Product p, boolean withComments)
	{
		Live l = st.live(p.LiveId);
		Provider v = st.provider(p.ProviderId);
		Brand b = st.brand(p.BrandId);
		Category c = st.category(p.CategoryId);
		List<Comment> comments = st.commentsOf(p.ProductId);
		List<Map<String, Object>> latest = new ArrayList<>();
		if (withComments)
		{
			for (int i = comments.size() - 1; i >= 0 && latest.size() < 3; i--)
			{
				latest.add(Catalog.commentItem(comments.get(i)));
			}
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ProductId", p.ProductId);
		m.put("ProductName", p.ProductName);
		m.put("ProductSKUId", p.SkuGroups.isEmpty() ? 0 : p.SkuGroups.get(0).ProductSKUId);
		m.put("LiveId", p.LiveId);
		m.put("LiveEndDate", l == null ? "" : l.LiveEndDate);
		m.put("ProviderId", p.ProviderId);
		m.put("ProviderName", v == null ? "" : v.ProviderName);
		m.put("CategoryId", p.CategoryId);
		m.put("CategoryName", c == null ? "" : c.CName);
		m.put("BrandId", p.BrandId);
		m.put("BrandName", b == null ? "" : b.BrandName);
		m.put("CountryId", p.CountryId);
		m.put("CountryName", p.CountryName);
		m.put("CountryPicUrl", p.CountryPicUrl);
		m.put("ImgList", p.PicUrl);
		m.put("PicUrl", p.firstPic());
		m.put("Tag", p.Tag);
		m.put("CreateTime", p.CreateTime);
		m.put("OrigPrice", p.OrigPrice);
		m.put("PrefPrice", p.PrefPrice);
		m.put("Price", p.PrefPrice);
		m.put("HandMoney", p.HandMoney);
		m.put("SalesVolume", p.SalesVolume);
		m.put("Stocks", p.stocks());
		m.put("HasTax", p.HasTax);
		m.put("HasPostage", p.Postage <= 0 ? 1 : 0);
		m.put("IsDirectMail", p.IsDirectMail ? 1 : 0);
		m.put("Clock", p.ClockType);
		m.put("HasKeep", st.kept(u, "product", p.ProductId) ? 1 : 0);
		m.put("CommentTotal", comments.size());
		m.put("CommentList", latest);
		return m;
	}
}
