// Stand-in for the app's mall server: the duobao (one-yuan share lottery) endpoints.
package mall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Duobao
{
	private Duobao()
	{
	}

	static void register()
	{
		MallServer.route("/api/duobao/ProductList", Duobao::productList);
		MallServer.route("/api/duobao/ProductDetail", req -> detail(req, true));
		MallServer.route("/api/duobao/HistoryProductDetail", req -> detail(req, false));
		MallServer.route("/api/duobao/HistoryOpenList", Duobao::historyOpenList);
		MallServer.route("/api/duobao/RecordList", Duobao::recordList);
		MallServer.route("/api/duobao/RuleDetails", Duobao::ruleDetails);
		MallServer.route("/api/duobao/CreateOrder", Duobao::createOrder);
		MallServer.route("/api/duobao/MyOrderList", Duobao::myOrderList);
		MallServer.route("/api/duobao/MyOrderDetail", Duobao::myOrderDetail);
		MallServer.route("/api/duobao/GetLastAddress", Duobao::lastAddress);
		MallServer.route("/api/duobao/Take", Duobao::take);
		MallServer.route("/api/duobao/TopWin", Duobao::topWin);
		MallServer.route("/admin/duobao/pay", Duobao::adminPay);
		MallServer.route("/duobao/", Duobao::detailPage);
	}

	/** The account as shown to others: a mobile number with its middle digits hidden. */
	static String shownAccount(User u)
	{
		if (u == null)
		{
			return "";
		}
		String a = u.Account;
		return a.matches("\\d{11}") ? a.substring(0, 3) + "****" + a.substring(7) : a;
	}

	/** Shares a user holds in a period (paid orders). */
	static int sharesOf(Store st, DuobaoPeriod p, int uin)
	{
		int n = 0;
		for (DuobaoOrder o : st.joins(p))
		{
			n += o.Uin == uin ? o.Count : 0;
		}
		return n;
	}

	// ---------------------------------------------------------------- product list

	/**
	 * Products with their current period. PriceType 0 all, 1 one-yuan, 10 ten-yuan. SortType 1 hot
	 * (shares sold over all periods), 2 newest, 3 progress, 4/5 total shares up/down.
	 */
	static Object productList(Req req)
	{
		Store st = req.store();
		int priceType = req.i("PriceType", 0);
		List<DuobaoProduct> list = new ArrayList<>();
		for (DuobaoProduct d : st.duobaoProducts)
		{
			if (st.period(d.ProductId, "") != null && (priceType <= 0 || d.PriceType == priceType))
			{
				list.add(d);
			}
		}
		Comparator<DuobaoProduct> c;
		switch (req.i("SortType", 1))
		{
		case 2:
			c = Comparator.comparingLong((DuobaoProduct d) -> Store.parseTime(d.CreateTime)).reversed();
			break;
		case 3:
			c = Comparator.comparingDouble((DuobaoProduct d) -> progress(st, d)).reversed();
			break;
		case 4:
			c = Comparator.comparingInt((DuobaoProduct d) -> st.period(d.ProductId, "").Total);
			break;
		case 5:
			c = Comparator.comparingInt((DuobaoProduct d) -> st.period(d.ProductId, "").Total).reversed();
			break;
		default:
			c = Comparator.comparingInt((DuobaoProduct d) -> soldAll(st, d)).reversed();
			break;
		}
		list.sort(c.thenComparingInt(d -> d.ProductId));
		List<Map<String, Object>> items = new ArrayList<>();
		for (DuobaoProduct d : Reply.page(list, req.i("PageNo", 1), req.i("PageSize", 20)))
		{
			DuobaoPeriod p = st.period(d.ProductId, "");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ProductId", d.ProductId);
			m.put("ProductName", d.ProductName);
			m.put("Total", p.Total);
			m.put("Left", p.Total - st.sold(p));
			m.put("PriceType", d.PriceType);
			m.put("Price", d.Price);
			m.put("OpenStatus", st.openStatus(p));
			m.put("IconUrl", d.IconUrl);
			items.add(m);
		}
		return Reply.ok(items, "", list.size());
	}

	static double progress(Store st, DuobaoProduct d)
	{
		DuobaoPeriod p = st.period(d.ProductId, "");
		return p.Total <= 0 ? 0 : st.sold(p) / (double) p.Total;
	}

	static int soldAll(Store st, DuobaoProduct d)
	{
		int n = 0;
		for (DuobaoPeriod p : st.duobaoPeriods)
		{
			n += p.ProductId == d.ProductId ? st.sold(p) : 0;
		}
		return n;
	}

	// ---------------------------------------------------------------- detail

	/** A period of a product (empty PeriodNo = current); the current-period form adds the countdown. */
	static Object detail(Req req, boolean current)
	{
		Store st = req.store();
		DuobaoProduct d = st.duobaoProduct(req.i("ProductId", 0));
		if (d == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		DuobaoPeriod p = st.period(d.ProductId, req.p("PeriodNo"));
		if (p == null)
		{
			return Reply.fail(0, "期号不存在");
		}
		User u = req.user();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ProductId", d.ProductId);
		m.put("ProductName", d.ProductName);
		m.put("Total", p.Total);
		// the past-period form gives what is left to join now, in the product's current period
		DuobaoPeriod now = current ? p : st.period(d.ProductId, "");
		m.put("Left", now.Total - st.sold(now));
		m.put("PriceType", d.PriceType);
		m.put("Price", d.Price);
		m.put("IsJoin", u != null && sharesOf(st, p, u.Uin) > 0 ? 1 : 0);
		m.put("ProductContent", d.ProductContent);
		m.put("PeriodNo", p.PeriodNo);
		m.put("OpenStatus", st.openStatus(p));
		m.put("OpenData", openData(st, p));
		m.put("DetailPageUrl", d.DetailPageUrl);
		m.put("ImageList", d.ImageList);
		if (current)
		{
			m.put("OpenLeftSeconds", st.openLeftSeconds(p));
		}
		return Reply.ok(m, "", 1);
	}

	/** The draw result as a map of strings; every value "" until the period has opened. */
	static Map<String, String> openData(Store st, DuobaoPeriod p)
	{
		boolean open = st.openStatus(p) == 2;
		User w = open ? st.user(p.WinnerUin) : null;
		DuobaoOrder o = open ? st.duobaoOrder(p.WinnerOrderId) : null;
		Map<String, String> m = new LinkedHashMap<>();
		m.put("Account", shownAccount(w));
		m.put("OpenDate", open ? p.OpenDate : "");
		m.put("IP", o == null ? "" : o.IP);
		m.put("LuckyNo", p.LuckyNo);
		m.put("City", o == null ? "" : o.City);
		m.put("IconUrl", w == null ? "" : w.PhotoUrl);
		m.put("JoinCount", w == null ? "" : String.valueOf(sharesOf(st, p, w.Uin)));
		return m;
	}

	/** Past draws of a product (every period no longer selling), newest first. */
	static Object historyOpenList(Req req)
	{
		Store st = req.store();
		int productId = req.i("ProductId", 0);
		if (st.duobaoProduct(productId) == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		List<DuobaoPeriod> list = new ArrayList<>();
		for (DuobaoPeriod p : st.duobaoPeriods)
		{
			if (p.ProductId == productId && st.openStatus(p) > 0)
			{
				list.add(p);
			}
		}
		Collections.reverse(list);
		List<Map<String, Object>> items = new ArrayList<>();
		for (DuobaoPeriod p : Reply.page(list, req.i("PageNO", 1), req.i("PageSize", 20)))
		{
			Map<String, String> od = openData(st, p);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("IconUrl", od.get("IconUrl"));
			m.put("Account", od.get("Account"));
			m.put("City", od.get("City"));
			m.put("IP", od.get("IP"));
			m.put("OpenDate", od.get("OpenDate"));
			m.put("LuckNo", p.LuckyNo);
			m.put("PeriodNo", p.PeriodNo);
			m.put("OpenStatus", st.openStatus(p));
			m.put("JoinCount", od.get("JoinCount").isEmpty() ? 0 : Integer.parseInt(od.get("JoinCount")));
			items.add(m);
		}
		return Reply.ok(items, "", list.size());
	}

	/** Joins of a period (empty PeriodNo = current), newest first. */
	static Object recordList(Req req)
	{
		Store st = req.store();
		DuobaoPeriod p = st.period(req.i("ProductId", 0), req.p("PeriodNo"));
		if (p == null)
		{
			return Reply.fail(0, "期号不存在");
		}
		List<DuobaoOrder> joins = st.joins(p);
		Collections.reverse(joins);
		List<Map<String, Object>> items = new ArrayList<>();
		for (DuobaoOrder o : Reply.page(joins, req.i("PageNo", 1), req.i("PageSize", 20)))
		{
			User u = st.user(o.Uin);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("IconUrl", u == null ? "" : u.PhotoUrl);
			m.put("Account", shownAccount(u));
			m.put("City", o.City);
			m.put("IP", o.IP);
			m.put("JoinDate", o.JoinTime);
			m.put("JoinCount", o.Count);
			items.add(m);
		}
		return Reply.ok(items, "", joins.size());
	}

	/** How the lucky number comes out: the sum of the last 50 join times (HHmmssSSS), those joins and the lottery's draw. */
	static Object ruleDetails(Req req)
	{
		Store st = req.store();
		DuobaoPeriod p = st.period(req.i("ProductId", 0), req.p("PeriodNo"));
		if (p == null)
		{
			return Reply.fail(0, "期号不存在");
		}
		List<DuobaoOrder> joins = st.joins(p);
		List<DuobaoOrder> last = new ArrayList<>(joins.subList(Math.max(0, joins.size() - 50), joins.size()));
		long total = 0;
		for (DuobaoOrder o : last)
		{
			total += Store.timeNumber(o.JoinTime);
		}
		Collections.reverse(last);
		List<Map<String, String>> rows = new ArrayList<>();
		for (DuobaoOrder o : last)
		{
			Map<String, String> r = new LinkedHashMap<>();
			r.put("Account", shownAccount(st.user(o.Uin)));
			r.put("JoinTime", o.JoinTime);
			rows.add(r);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("JoinTimeTotal", p.LuckyNo.isEmpty() ? total : p.JoinTimeTotal);
		m.put("LuckyNo", p.LuckyNo);
		m.put("CaiPianPeriod", p.CaiPianPeriod);
		m.put("CaiPianSiteUrl", "");
		m.put("CaiPianOpenNo", p.CaiPianOpenNo);
		m.put("LastJoinData", rows);
		return Reply.ok(m, "", rows.size());
	}

	// ---------------------------------------------------------------- orders

	/** An unpaid purchase of shares in the current period; payment happens elsewhere. */
	static Object createOrder(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		DuobaoProduct d = st.duobaoProduct(req.i("ProductId", 0));
		if (d == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		DuobaoPeriod p = st.period(d.ProductId, "");
		int count = req.i("ProductCount", 0);
		if (p == null || st.openStatus(p) != 0)
		{
			return Reply.fail(0, "本期已满员，请等待下一期");
		}
		if (count <= 0)
		{
			return Reply.fail(0, "请选择参与人次");
		}
		if (count > p.Total - st.sold(p))
		{
			return Reply.fail(0, "剩余人次不足");
		}
		DuobaoOrder o = new DuobaoOrder();
		o.OrderId = st.nextId();
		o.OrderCode = "DB" + o.OrderId;
		o.Uin = u.Uin;
		o.ProductId = d.ProductId;
		o.PeriodNo = p.PeriodNo;
		o.Count = count;
		o.PayMoney = count * d.Price;
		o.Postage = d.Postage;
		o.CreateTime = Store.now();
		o.IP = req.remoteIp();
		st.duobaoOrders.add(o);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("OrderId", o.OrderId);
		m.put("OrderCode", o.OrderCode);
		m.put("PayMoney", (int) o.PayMoney);
		m.put("Postage", (int) o.Postage);
		m.put("TimeStamp", (int) (System.currentTimeMillis() / 1000));
		return Reply.ok(m, "下单成功", 1);
	}

	/**
	 * /admin/duobao/pay?OrderId= : marks a lottery order paid as the payment provider would. Its
	 * shares join the period now, numbered on from the period's last; a period it fills opens after
	 * the product's countdown, and the product's next period starts.
	 */
	static Object adminPay(Req req)
	{
		Store st = req.store();
		DuobaoOrder o = st.duobaoOrder(req.i("OrderId", 0));
		if (o == null || o.HasPay == 1 || o.Cancelled != 0)
		{
			return Reply.fail(0, o == null ? "订单不存在" : o.HasPay == 1 ? "订单已支付" : "订单已取消");
		}
		DuobaoPeriod p = st.period(o.ProductId, o.PeriodNo);
		int sold = st.sold(p);
		if (o.Count > p.Total - sold)
		{
			return Reply.fail(0, "剩余人次不足");
		}
		o.JoinNos = Store.joinNos(10000001L + sold, o.Count);
		o.JoinTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
		o.HasPay = 1;
		if (sold + o.Count == p.Total)
		{
			p.openTime = System.currentTimeMillis() + st.duobaoProduct(o.ProductId).OpenDelaySeconds * 1000L;
			st.nextPeriodIfSoldOut(o.ProductId);
		}
		return Reply.ok(null, "支付成功", 1);
	}

	/** The user's orders: OrderType 1 waiting for the draw, 2 won, 3 drawn and not won. */
	static Object myOrderList(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		int type = req.i("OrderType", 1);
		List<DuobaoOrder> list = new ArrayList<>();
		for (DuobaoOrder o : st.duobaoOrders)
		{
			DuobaoPeriod p = st.period(o.ProductId, o.PeriodNo);
			if (o.Uin != u.Uin || o.Cancelled != 0 || p == null)
			{
				continue;
			}
			boolean open = st.openStatus(p) == 2;
			boolean won = open && o.OrderId == p.WinnerOrderId;
			if ((type == 1 && !open && o.HasPay == 1) || (type == 2 && won) || (type == 3 && open && !won && o.HasPay == 1))
			{
				list.add(o);
			}
		}
		list.sort(Comparator.comparing((DuobaoOrder o) -> o.CreateTime).reversed());
		List<Map<String, Object>> items = new ArrayList<>();
		for (DuobaoOrder o : Reply.page(list, req.i("PageNo", 1), req.i("PageSize", 20)))
		{
			DuobaoProduct d = st.duobaoProduct(o.ProductId);
			DuobaoPeriod p = st.period(o.ProductId, o.PeriodNo);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("IconUrl", d == null ? "" : d.IconUrl);
			m.put("ProductId", o.ProductId);
			m.put("ProductName", d == null ? "" : d.ProductName);
			m.put("PeriodNo", o.PeriodNo);
			m.put("OrderId", o.OrderId);
			m.put("Amount", (int) o.PayMoney);
			m.put("Total", p.Total);
			m.put("Left", p.Total - st.sold(p));
			m.put("JoinCount", o.Count);
			m.put("IsWin", o.OrderId == p.WinnerOrderId && !p.LuckyNo.isEmpty() ? 1 : 0);
			m.put("HasRevAddress", o.HasRevAddress);
			m.put("HasPay", o.HasPay);
			m.put("OpenStatus", st.openStatus(p));
			m.put("PriceType", d == null ? 0 : d.PriceType);
			if (st.openStatus(p) == 2)
			{
				Map<String, String> od = openData(st, p);
				od.remove("JoinCount");
				m.put("OpenData", od);
			}
			items.add(m);
		}
		return Reply.ok(items, "", list.size());
	}

	static Object myOrderDetail(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		DuobaoOrder o = st.duobaoOrder(req.i("OrderId", 0));
		if (o == null || o.Uin != u.Uin)
		{
			return Reply.fail(0, "订单不存在");
		}
		DuobaoProduct d = st.duobaoProduct(o.ProductId);
		DuobaoPeriod p = st.period(o.ProductId, o.PeriodNo);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("OrderId", o.OrderId);
		m.put("ProductId", o.ProductId);
		m.put("ProductName", d == null ? "" : d.ProductName);
		m.put("Amount", (int) o.PayMoney);
		m.put("Total", p == null ? 0 : p.Total);
		m.put("Left", p == null ? 0 : p.Total - st.sold(p));
		m.put("JoinCount", o.Count);
		m.put("IsWin", p != null && o.OrderId == p.WinnerOrderId && !p.LuckyNo.isEmpty() ? 1 : 0);
		m.put("HasRevAddress", o.HasRevAddress);
		m.put("HasPay", o.HasPay);
		m.put("PeriodNo", o.PeriodNo);
		m.put("JoinNoList", o.JoinNos);
		m.put("JoinDate", o.HasPay == 1 ? o.JoinTime : o.CreateTime);
		if (o.HasRevAddress == 1)
		{
			m.put("ReceiverData", address(o));
		}
		return Reply.ok(m, "", 1);
	}

	static Map<String, Object> address(DuobaoOrder o)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("AddressId", o.AddressId);
		m.put("ReceiveName", o.RevName);
		m.put("Mobile", o.RevMobile);
		m.put("Province", o.RevProvince);
		m.put("City", o.RevCity);
		m.put("Area", o.RevArea);
		m.put("Street", o.RevStreet);
		m.put("PostCode", o.RevPostCode);
		return m;
	}

	/** The address the user last gave for a prize; before the first claim, the default shipping address. */
	static Object lastAddress(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		DuobaoOrder last = null;
		for (DuobaoOrder o : st.duobaoOrders)
		{
			if (o.Uin == u.Uin && o.HasRevAddress == 1)
			{
				last = o;
			}
		}
		if (last == null)
		{
			List<Addresses.Address> book = Addresses.of(st, u.Uin);
			if (book.isEmpty())
			{
				return Reply.fail(0, "暂无收货地址");
			}
			Addresses.Address a = book.get(0);
			return Reply.ok(ShoppingData.obj("AddressId", a.AddrId, "ReceiveName", a.ReceiveName, "Mobile", a.Mobile,
					"Province", a.Province, "City", a.City, "Area", a.Area, "Street", a.Street, "PostCode", a.PostCode),
					"", 1);
		}
		return Reply.ok(address(last), "", 1);
	}

	/** Claims a won prize: stores the delivery address on the winning order. */
	static Object take(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		DuobaoOrder o = st.duobaoOrder(req.i("OrderId", 0));
		if (o == null || o.Uin != u.Uin)
		{
			return Reply.fail(0, "订单不存在");
		}
		DuobaoPeriod p = st.period(o.ProductId, o.PeriodNo);
		if (p == null || st.openStatus(p) != 2 || p.WinnerOrderId != o.OrderId)
		{
			return Reply.fail(0, "该订单未中奖");
		}
		if (o.HasRevAddress == 1)
		{
			return Reply.fail(0, "奖品已领取");
		}
		if (req.p("ReceiveName").trim().isEmpty() || req.p("Mobile").trim().isEmpty() || req.p("Street").trim().isEmpty())
		{
			return Reply.fail(0, "请填写完整的收货信息");
		}
		o.AddressId = req.i("AddressId", 0);
		o.RevName = req.p("ReceiveName");
		o.RevMobile = req.p("Mobile");
		o.RevProvince = req.p("Province");
		o.RevCity = req.p("City");
		o.RevArea = req.p("Area");
		o.RevStreet = req.p("Street");
		o.RevPostCode = req.p("PostCode");
		o.HasRevAddress = 1;
		return Reply.ok(null, "领取成功", 1);
	}

	/** /duobao/301.html: a lottery product's picture-and-text detail (图文详情), from its DetailPageUrl. */
	static Object detailPage(Req req)
	{
		for (DuobaoProduct d : req.store().duobaoProducts)
		{
			if (d.DetailPageUrl.toLowerCase().endsWith(req.path))
			{
				StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
						.append(d.ProductName).append("</title></head><body><h3>").append(d.ProductName)
						.append("</h3><p>").append(d.ProductContent).append("</p>");
				for (String img : d.ImageList)
				{
					b.append("<img src=\"").append(img).append("\" width=\"100%\">");
				}
				return Reply.html(b.append("</body></html>").toString());
			}
		}
		return Reply.notFound();
	}

	/** The latest winners, newest first. */
	static Object topWin(Req req)
	{
		Store st = req.store();
		List<DuobaoPeriod> opened = new ArrayList<>();
		for (DuobaoPeriod p : st.duobaoPeriods)
		{
			if (st.openStatus(p) == 2)
			{
				opened.add(p);
			}
		}
		opened.sort(Comparator.comparing((DuobaoPeriod p) -> p.OpenDate).reversed());
		int top = req.i("Top", 50);
		List<Map<String, Object>> items = new ArrayList<>();
		for (DuobaoPeriod p : opened)
		{
			if (items.size() >= top)
			{
				break;
			}
			DuobaoProduct d = st.duobaoProduct(p.ProductId);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("Index", items.size() + 1);
			m.put("Account", shownAccount(st.user(p.WinnerUin)));
			m.put("WinTime", p.OpenDate);
			m.put("ProductName", d == null ? "" : d.ProductName);
			items.add(m);
		}
		return Reply.ok(items, "", items.size());
	}
}
