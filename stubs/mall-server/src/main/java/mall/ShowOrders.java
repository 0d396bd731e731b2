// Stand-in for the app's mall server: show orders (晒单) of bought products and of won duobao prizes.
package mall;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One list of show orders for both kinds (ProductType 3 = duobao prize), so a ShowId means the
 * same everywhere: duobao shows take their comments and likes from /api/showorder/ too.
 */
final class ShowOrders
{
	static final class ShowOrder
	{
		public int ShowId;
		public int Uin;
		public int ProductId;
		/** 1 direct-buy, 2 live, 3 duobao prize. */
		public int ProductType;
		public String PeriodNo = "";
		public String ShowTitle = "";
		public String Description = "";
		public String Country = "";
		public String Province = "";
		public List<String> ImageList = new ArrayList<>();
		public String PublishTime = "";
		/** Uins of the users who like it, in the order they liked. */
		public List<Integer> Likes = new ArrayList<>();
		public List<ShowComment> Comments = new ArrayList<>();
	}

	static final class ShowComment
	{
		public int Uin;
		public String Comment = "";
		public String PostTime = "";
	}

	static void register()
	{
		MallServer.route("/api/showorder/List", ShowOrders::square);
		MallServer.route("/api/showorder/Detail", ShowOrders::detail);
		MallServer.route("/api/showorder/Publish", ShowOrders::publish);
		MallServer.route("/api/showorder/BoughtProductList", ShowOrders::boughtProducts);
		MallServer.route("/api/showorder/CommentList", ShowOrders::commentList);
		MallServer.route("/api/showorder/PostComment", ShowOrders::postComment);
		MallServer.route("/api/showorder/LikeList", ShowOrders::likeList);
		MallServer.route("/api/showorder/DoLike", ShowOrders::doLike);
		MallServer.route("/api/showorder/MyShowList", ShowOrders::myShows);
		MallServer.route("/api/duobao/ShowOrderList", ShowOrders::duobaoList);
		MallServer.route("/api/duobao/ShowDetail", ShowOrders::duobaoDetail);
		MallServer.route("/api/duobao/Publish", ShowOrders::duobaoPublish);
	}

	private static List<ShowOrder> all(Store s)
	{
		return ShoppingData.of(s).showOrders;
	}

	private static ShowOrder find(Store s, int showId)
	{
		for (ShowOrder o : all(s))
		{
			if (o.ShowId == showId)
			{
				return o;
			}
		}
		return null;
	}

	/** Newest first. */
	private static List<ShowOrder> newest(List<ShowOrder> list)
	{
		List<ShowOrder> out = new ArrayList<>(list);
		out.sort((a, b) -> b.PublishTime.compareTo(a.PublishTime));
		return out;
	}

	private static String photo(User u)
	{
		return u == null ? "" : u.PhotoUrl;
	}

	private static String productName(Store s, ShowOrder o)
	{
		if (o.ProductType == 3)
		{
			DuobaoProduct d = s.duobaoProduct(o.ProductId);
			return d == null ? "" : d.ProductName;
		}
		Product p = s.product(o.ProductId);
		return p == null ? "" : p.ProductName;
	}

	/** Products of the user's fully paid orders that were not refunded or closed, newest first. */
	private static List<Orders.Line> bought(Store s, int uin)
	{
		List<Orders.Line> lines = new ArrayList<>();
		List<Integer> seen = new ArrayList<>();
		for (Orders.Order o : Orders.ofUser(s, uin))
		{
			if (o.PayStatus == 1 && o.OrderState != 8 && o.OrderState != 11 && o.OrderState != 12)
			{
				for (Orders.Line l : o.Lines)
				{
					if (!seen.contains(l.ProductId) && s.product(l.ProductId) != null)
					{
						seen.add(l.ProductId);
						lines.add(l);
					}
				}
			}
		}
		return lines;
	}

	private static Object square(Req req)
	{
		Store s = req.store();
		List<ShowOrder> list = newest(all(s));
		List<Object> items = new ArrayList<>();
		for (ShowOrder o : Reply.page(list, req.i("PageNo", 1), req.i("PageSize", 20)))
		{
			User u = s.user(o.Uin);
			items.add(ShoppingData.obj("ShowId", o.ShowId, "UserIconUrl", photo(u), "UserNick", ShoppingData.nick(u),
					"UserId", o.Uin, "PublishTime", o.PublishTime, "Country", o.Country, "Province", o.Province,
					"ImageUrl", o.ImageList.isEmpty() ? "" : o.ImageList.get(0), "ImageCount", o.ImageList.size(),
					"Description", o.Description, "LikeCount", o.Likes.size(), "CommentCount", o.Comments.size(),
					"IsBought", o.ProductType == 3 ? 0 : 1, "ProductType", o.ProductType));
		}
		return Reply.ok(items, "", list.size());
	}

	private static Object detail(Req req)
	{
		Store s = req.store();
		ShowOrder o = find(s, req.i("ShowId", 0));
		if (o == null)
		{
			return Reply.fail(0, "晒单不存在");
		}
		User u = s.user(o.Uin);
		User me = req.user();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ImageList", o.ImageList);
		Product p = o.ProductType == 3 ? null : s.product(o.ProductId);
		if (p != null)
		{
			Provider v = s.provider(p.ProviderId);
			int fans = 0;
			for (Keep k : s.keeps)
			{
				fans += k.Kind.equals("product") && k.Id == p.ProductId ? 1 : 0;
			}
			m.put("Product", ShoppingData.obj("CountryName", p.CountryName, "ProductName", p.ProductName,
					"Price", p.PrefPrice, "HasPostage", p.Postage <= 0 ? 1 : 0, "HasTax", p.HasTax,
					"IconUrl", p.firstPic(), "FansCount", fans, "ProviderName", v == null ? "" : v.ProviderName,
					"ProductId", p.ProductId));
		}
		m.put("ShowId", o.ShowId);
		m.put("UserIconUrl", photo(u));
		m.put("UserNick", ShoppingData.nick(u));
		m.put("UserId", o.Uin);
		m.put("PublishTime", o.PublishTime);
		m.put("Country", o.Country);
		m.put("Province", o.Province);
		m.put("Description", o.Description);
		m.put("IsLiked", me != null && o.Likes.contains(me.Uin) ? 1 : 0);
		return Reply.ok(m, "", 1);
	}

	private static ShowOrder newShow(Req req, User u, int productId, int productType)
	{
		ShowOrder o = new ShowOrder();
		o.ShowId = req.store().nextId();
		o.Uin = u.Uin;
		o.ProductId = productId;
		o.ProductType = productType;
		o.Description = req.p("Description").trim();
		o.Country = req.p("Country").trim();
		o.Province = req.p("Province").trim();
		o.ImageList = ShoppingData.images(req.p("ImageList"));
		o.PublishTime = Store.now();
		return o;
	}

	private static Object publish(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		int productId = req.i("ProductId", 0);
		Orders.Line bought = null;
		for (Orders.Line l : bought(s, u.Uin))
		{
			bought = l.ProductId == productId ? l : bought;
		}
		if (bought == null)
		{
			return Reply.fail(0, "只能晒已购买的商品");
		}
		if (req.p("Description").trim().isEmpty())
		{
			return Reply.fail(0, "请填写晒单内容");
		}
		all(s).add(newShow(req, u, productId, s.product(productId).ProductType));
		return Reply.ok(null, "发布晒单成功!", 1);
	}

	private static Object boughtProducts(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		List<Orders.Line> lines = bought(s, u.Uin);
		List<Object> items = new ArrayList<>();
		for (Orders.Line l : Reply.page(lines, req.i("PageNO", 1), req.i("PageSize", 20)))
		{
			Product p = s.product(l.ProductId);
			items.add(ShoppingData.obj("ProductName", p.ProductName, "Price", l.Price, "IconUrl", p.firstPic(),
					"ProductId", p.ProductId, "HasTax", p.HasTax, "HasPostage", p.Postage <= 0 ? 1 : 0));
		}
		return Reply.ok(items, "", lines.size());
	}

	private static Object commentList(Req req)
	{
		Store s = req.store();
		ShowOrder o = find(s, req.i("ShowId", 0));
		if (o == null)
		{
			return Reply.fail(0, "晒单不存在");
		}
		List<ShowComment> list = new ArrayList<>();
		for (ShowComment c : o.Comments)
		{
			list.add(0, c);
		}
		List<Object> items = new ArrayList<>();
		for (ShowComment c : Reply.page(list, req.i("PageNO", 1), req.i("PageSize", 20)))
		{
			User u = s.user(c.Uin);
			items.add(ShoppingData.obj("PostTime", c.PostTime, "UserNick", ShoppingData.nick(u), "UserIconUrl", photo(u),
					"Comment", c.Comment));
		}
		return Reply.ok(items, "", list.size());
	}

	private static Object postComment(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		ShowOrder o = find(req.store(), req.i("ShowId", 0));
		String text = req.p("content").trim();
		if (o == null)
		{
			return Reply.fail(0, "晒单不存在");
		}
		if (text.isEmpty())
		{
			return Reply.fail(0, "评论内容不能为空");
		}
		ShowComment c = new ShowComment();
		c.Uin = u.Uin;
		c.Comment = text;
		c.PostTime = Store.now();
		o.Comments.add(c);
		return Reply.ok(null, "评论成功", o.Comments.size());
	}

	private static Object likeList(Req req)
	{
		Store s = req.store();
		ShowOrder o = find(s, req.i("ShowId", 0));
		if (o == null)
		{
			return Reply.fail(0, "晒单不存在");
		}
		List<Integer> list = new ArrayList<>();
		for (int uin : o.Likes)
		{
			list.add(0, uin);
		}
		List<Object> items = new ArrayList<>();
		for (int uin : Reply.page(list, req.i("PageNO", 1), req.i("PageSize", 20)))
		{
			User u = s.user(uin);
			items.add(ShoppingData.obj("UserIconUrl", photo(u), "UserNick", ShoppingData.nick(u)));
		}
		return Reply.ok(items, "", list.size());
	}

	/** IsLike 1 likes, 0 takes the like back; without IsLike the like is toggled. */
	private static Object doLike(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		ShowOrder o = find(req.store(), req.i("ShowId", 0));
		if (o == null)
		{
			return Reply.fail(0, "晒单不存在");
		}
		boolean like = req.i("IsLike", o.Likes.contains(u.Uin) ? 0 : 1) == 1;
		o.Likes.remove(Integer.valueOf(u.Uin));
		if (like)
		{
			o.Likes.add(u.Uin);
		}
		return Reply.ok(null, like ? "点赞成功" : "已取消点赞", o.Likes.size());
	}

	private static Object myShows(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		List<ShowOrder> mine = new ArrayList<>();
		for (ShowOrder o : newest(all(s)))
		{
			if (o.Uin == u.Uin)
			{
				mine.add(o);
			}
		}
		List<Object> items = new ArrayList<>();
		for (ShowOrder o : Reply.page(mine, req.i("PageNO", 1), req.i("PageSize", 20)))
		{
			String t = o.PublishTime;
			String day = t.length() >= 10 ? t.substring(8, 10) : "";
			String month = t.length() >= 7 ? Integer.parseInt(t.substring(5, 7)) + "月" : "";
			items.add(ShoppingData.obj("ShowId", o.ShowId, "ProductName", productName(s, o), "ImageList", o.ImageList,
					"LikeCount", o.Likes.size(), "CommentCount", o.Comments.size(), "IsBought", o.ProductType == 3 ? 0 : 1,
					"ProductType", o.ProductType, "Day", day, "Month", month));
		}
		return Reply.ok(items, "", mine.size());
	}

	private static Object duobaoList(Req req)
	{
		Store s = req.store();
		int productId = req.i("ProductId", 0);
		List<ShowOrder> list = new ArrayList<>();
		for (ShowOrder o : newest(all(s)))
		{
			if (o.ProductType == 3 && o.ProductId == productId)
			{
				list.add(o);
			}
		}
		List<Object> items = new ArrayList<>();
		for (ShowOrder o : Reply.page(list, req.i("PageNO", 1), req.i("PageSize", 20)))
		{
			User u = s.user(o.Uin);
			items.add(ShoppingData.obj("Account", Duobao.shownAccount(u), "UserNick", ShoppingData.nick(u),
					"UserIconUrl", photo(u), "ImageList", o.ImageList, "ProductName", productName(s, o),
					"ShowTitle", o.ShowTitle, "PublishDate", o.PublishTime, "Description", o.Description,
					"ShowId", o.ShowId, "PeriodNo", o.PeriodNo));
		}
		return Reply.ok(items, "", list.size());
	}

	private static Object duobaoDetail(Req req)
	{
		Store s = req.store();
		ShowOrder o = find(s, req.i("ShowId", 0));
		if (o == null || o.ProductType != 3)
		{
			return Reply.fail(0, "晒单不存在");
		}
		User u = s.user(o.Uin);
		User me = req.user();
		DuobaoPeriod p = s.period(o.ProductId, o.PeriodNo);
		return Reply.ok(ShoppingData.obj("Account", Duobao.shownAccount(u), "ProductName", productName(s, o),
				"PeriodNo", o.PeriodNo, "LuckyNo", p == null ? "" : p.LuckyNo, "Description", o.Description,
				"OpenDate", p == null ? "" : p.OpenDate, "PublishDate", o.PublishTime, "UserIconUrl", photo(u),
				"SalesVolume", p == null ? 0 : Duobao.sharesOf(s, p, o.Uin), "IsLiked", me != null && o.Likes.contains(me.Uin) ? 1 : 0,
				"ImageList", o.ImageList, "ShowTitle", o.ShowTitle), "", 1);
	}

	/** The winner of an opened period shows the prize off, once per period. */
	private static Object duobaoPublish(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		int productId = req.i("ProductId", 0);
		String periodNo = req.p("PeriodNo").trim();
		DuobaoPeriod p = periodNo.isEmpty() ? null : s.period(productId, periodNo);
		if (p == null || p.LuckyNo.isEmpty() || p.WinnerUin != u.Uin)
		{
			return Reply.fail(0, "只有中奖用户才能晒单");
		}
		for (ShowOrder o : all(s))
		{
			if (o.ProductType == 3 && o.ProductId == productId && o.PeriodNo.equals(periodNo))
			{
				return Reply.fail(0, "您已经晒过单了");
			}
		}
		if (req.p("Description").trim().isEmpty())
		{
			return Reply.fail(0, "请填写晒单内容");
		}
		ShowOrder o = newShow(req, u, productId, 3);
		o.PeriodNo = periodNo;
		o.ShowTitle = req.p("ShowTitle").trim();
		all(s).add(o);
		return Reply.ok(null, "发布晒单成功!", 1);
	}
}
