// Stand-in for the app's mall server: orders, their payment amounts, shipping, refunds and prize draws.
package mall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Order states (client OrderUtils): 1 unpaid, 2 confirmed, 3 deposit paid, 4 final payment due,
 * 5 to ship, 6 shipped, 7 received (to review), 8 closed, 11 refund pending, 12 refunded,
 * 13 reviewed. Payment happens outside (the pay screens), so an order with money due stays
 * unpaid until /admin/order/state moves it on.
 */
final class Orders
{
	/** One product line of an order. */
	static final class Line
	{
		public int ProductId;
		public int ProductSKUId;
		public int Count;
		/** Unit price paid. */
		public float Price;
	}

	static final class Order
	{
		public int OrderId;
		public String OrderCode = "";
		public int Uin;
		public int LiveId;
		/**
		 * OrderSourceEntity 1 Hwg, 2 Live: order/addOrder is this live client's call (addOrderLive),
		 * so its orders, of shop and live products alike, are 2, which GetLiveUserOrderList asks for.
		 */
		public int OrderSource = 2;
		/** 0 normal, 1 prize-draw order. */
		public int OrderType;
		public int OrderState = 1;
		/** 0 unpaid, 1 fully paid, 2 deposit paid. */
		public int PayStatus;
		public List<Line> Lines = new ArrayList<>();
		public float Postage;
		/** Goods plus postage. */
		public float OrderPrice;
		/** Deposit of a live order (0 = pay in full). */
		public float HandMoney;
		public int PackId;
		public float PackAmount;
		public float PaidMoney;
		public int AddressId;
		public String ReceiveName = "";
		public String Mobile = "";
		public String Address = "";
		public String UserNote = "";
		public int InvoiceType;
		public String InvoiceContent = "";
		public String InvoiceHeader = "";
		public String CreateTime = "";
		public String ShipTime = "";
		public String ExpressCode = "";
		public String ExpressCompany = "";
		public String SignTime = "";
		public int ComplainId;
		public int ServiceScore;
		public int MatchingScore;
		public int CommentScore;

		Line first()
		{
			return Lines.isEmpty() ? new Line() : Lines.get(0);
		}

		/** What the buyer owes in all: price less the red packet. */
		float total()
		{
			return Math.max(0, OrderPrice - PackAmount);
		}

		/** The first payment: the deposit of a live order, else everything. */
		float firstPayment()
		{
			return HandMoney > 0 ? Math.min(HandMoney, total()) : total();
		}
	}

	/**
	 * A prize draw (抽奖) on a shop product: orders of the product made before the end take part;
	 * at the end Winners of the paid ones win, the others are closed.
	 */
	static final class PrizeDraw
	{
		public int ProductId;
		/** Seconds after server start when the draw ends. */
		public int EndInSeconds = 600;
		public int Winners = 1;
		public transient long endTime;
		public boolean Drawn;
		public List<Integer> WinnerOrderIds = new ArrayList<>();
	}

	static void register()
	{
		MallServer.route("/api/order/addOrder", Orders::addOrder);
		MallServer.route("/api/order/GetLiveUserOrderList", Orders::liveUserOrderList);
		MallServer.route("/api/user/getOrder", Orders::detail);
		MallServer.route("/api/user/getOrderList", Orders::orderList);
		MallServer.route("/api/order/getOrderPayMoney", Orders::payMoney);
		MallServer.route("/api/order/getExpressInfo", Orders::expressInfo);
		MallServer.route("/api/order/signfor", Orders::signFor);
		MallServer.route("/api/order/refundByUser", Orders::refund);
		MallServer.route("/api/order/getPrizeOrderList", Orders::prizeOrderList);
		MallServer.route("/api/prize/GetPrizeWinList", Orders::prizeWinList);
		MallServer.route("/api/order/CancelByDuoBao", Orders::cancelDuobao);
		MallServer.route("/admin/order/state", Orders::adminState);
	}

	static Order find(Store s, int orderId)
	{
		for (Order o : ShoppingData.of(s).orders)
		{
			if (o.OrderId == orderId)
			{
				return o;
			}
		}
		return null;
	}

	/** The user's order with this id, or null. */
	static Order mine(Store s, User u, int orderId)
	{
		Order o = find(s, orderId);
		return o != null && u != null && o.Uin == u.Uin ? o : null;
	}

	/** The user's orders, newest first. */
	static List<Order> ofUser(Store s, int uin)
	{
		List<Order> list = new ArrayList<>();
		for (Order o : ShoppingData.of(s).orders)
		{
			if (o.Uin == uin)
			{
				list.add(o);
			}
		}
		list.sort((a, b) -> b.CreateTime.compareTo(a.CreateTime));
		return list;
	}

	static PrizeDraw draw(Store s, int productId)
	{
		for (PrizeDraw p : ShoppingData.of(s).prizeDraws)
		{
			if (p.ProductId == productId)
			{
				drawIfDue(s, p);
				return p;
			}
		}
		return null;
	}

	/** Runs a draw whose time has come: the winners are picked from its paid orders. */
	private static void drawIfDue(Store s, PrizeDraw p)
	{
		if (p.Drawn || System.currentTimeMillis() < p.endTime)
		{
			return;
		}
		List<Order> all = new ArrayList<>();
		List<Order> paid = new ArrayList<>();
		for (Order o : ShoppingData.of(s).orders)
		{
			if (o.OrderType == 1 && o.first().ProductId == p.ProductId && o.OrderState != 8 && o.OrderState != 11
					&& o.OrderState != 12)
			{
				all.add(o);
				if (o.OrderState != 1)
				{
					paid.add(o);
				}
			}
		}
		Collections.shuffle(paid, new Random(p.ProductId * 31L + paid.size()));
		for (int i = 0; i < paid.size() && i < p.Winners; i++)
		{
			p.WinnerOrderIds.add(paid.get(i).OrderId);
		}
		for (Order o : all)
		{
			if (!p.WinnerOrderIds.contains(o.OrderId))
			{
				o.OrderState = 8;
			}
		}
		p.Drawn = true;
	}

	/** 1 when the order may be complained about: paid, not closed, no complaint yet. */
	static int enableComplain(Order o)
	{
		return o.ComplainId == 0 && o.OrderState >= 2 && o.OrderState != 8 ? 1 : 0;
	}

	/** The order as the client's OrderEntity (its first line gives the product fields). */
	static Map<String, Object> json(Store s, Order o)
	{
		Line l = o.first();
		Product p = s.product(l.ProductId);
		Product.SkuGroup g = p == null ? null : p.sku(l.ProductSKUId);
		Provider pr = p == null ? null : s.provider(p.ProviderId);
		Addresses.Address a = Addresses.find(s, o.Uin, o.AddressId);
		IdCards.IdCard card = IdCards.of(s, o.Uin);
		boolean hasCard = a != null && a.hasIdCard() || card != null && card.State == 2;
		Map<String, Object> m = ShoppingData.obj("OrderId", o.OrderId, "OrderCode", o.OrderCode, "OrderSn", o.OrderCode,
				"CreateTime", o.CreateTime, "ProductId", l.ProductId, "ProductName", p == null ? "" : p.ProductName,
				"CategoryId", p == null ? 0 : p.CategoryId, "PicUrl", p == null ? "" : p.firstPic(),
				"HandMoney", o.HandMoney, "Tag", p == null ? "" : p.Tag, "IsDirectMail", p != null && p.IsDirectMail ? 1 : 0,
				"SKUDescribe", g == null ? "" : g.SkuInfoList, "SkuInfoList", g == null ? "" : g.SkuInfoList,
				"ProductSKUId", l.ProductSKUId, "ProductType", p == null ? 1 : p.ProductType,
				"OrigPrice", p == null ? 0 : p.OrigPrice, "PrefPrice", l.Price, "OrderStatus", o.OrderType == 1 ? 2 : 1,
				"Postage", o.Postage, "OrderState", o.OrderState, "PayStatus", o.PayStatus, "OrderPrice", o.OrderPrice,
				"OrderType", o.OrderType, "ComplainId", o.ComplainId, "EnableComplain", enableComplain(o),
				"HasIdCard", hasCard ? 1 : 0, "AddressId", o.AddressId, "ProviderId", p == null ? 0 : p.ProviderId,
				"ProviderName", pr == null ? "" : pr.ProviderName, "ProductCount", l.Count);
		if (!o.UserNote.isEmpty())
		{
			m.put("UserNote", o.UserNote);
		}
		m.put("ReceiveUser", o.ReceiveName);
		m.put("LinkTel", o.Mobile);
		m.put("ReceiveAddr", o.Address);
		m.put("TransportCosts", o.Postage);
		return m;
	}

	/** The order's lines grouped by shop name: {shop: {"0": CarEntity, …}, …}. */
	private static Map<String, Object> shops(Store s, Order o)
	{
		Map<String, Object> shops = new LinkedHashMap<>();
		for (Line l : o.Lines)
		{
			@SuppressWarnings("unchecked")
			Map<String, Object> shop = (Map<String, Object>) shops.computeIfAbsent(
					ShoppingData.shopName(s, s.product(l.ProductId)), k -> new LinkedHashMap<String, Object>());
			Map<String, Object> car = Carts.carJson(s, 0, l.ProductId, l.ProductSKUId, l.Count, true);
			car.put("PrefPrice", l.Price);
			shop.put(String.valueOf(shop.size()), car);
		}
		return shops;
	}

	private static Object addOrder(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Product p = s.product(req.i("ProductId", 0));
		if (p == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		int count = req.i("ProductCount", 0);
		if (count < 1)
		{
			return Reply.fail(0, "请选择购买数量");
		}
		Product.SkuGroup g = p.sku(req.i("ProductSkuId", 0));
		if (g == null && !p.SkuGroups.isEmpty())
		{
			if (req.i("ProductSkuId", 0) > 0)
			{
				return Reply.fail(0, "请选择商品规格");
			}
			for (Product.SkuGroup each : p.SkuGroups)
			{
				if (g == null && each.Stocks >= count)
				{
					g = each;
				}
			}
		}
		if (g != null && g.Stocks < count || g == null && !p.SkuGroups.isEmpty())
		{
			return Reply.fail(0, "库存不足");
		}
		PrizeDraw draw = draw(s, p.ProductId);
		if (draw != null && draw.Drawn)
		{
			return Reply.fail(0, "抽奖已结束");
		}
		Addresses.Address a = Addresses.find(s, u.Uin, req.i("AddressId", 0));
		String address = req.p("Address").trim();
		if (a == null && (address.isEmpty() || address.equals("null")))
		{
			return Reply.fail(0, "请填写收货地址");
		}
		RedPack pack = null;
		int packId = req.i("packId", 0);
		if (packId > 0)
		{
			for (RedPack r : s.redPacks)
			{
				if (r.Id == packId && r.Uin == u.Uin && r.Used == 0)
				{
					pack = r;
				}
			}
			if (pack == null)
			{
				return Reply.fail(0, "红包不可用");
			}
		}

		Order o = new Order();
		o.OrderId = s.nextId();
		o.OrderCode = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.OrderId;
		o.Uin = u.Uin;
		o.LiveId = req.i("LiveId", 0);
		o.OrderType = draw != null ? 1 : 0;
		Line l = new Line();
		l.ProductId = p.ProductId;
		l.ProductSKUId = g == null ? 0 : g.ProductSKUId;
		l.Count = count;
		l.Price = g != null && g.DiscountPice > 0 ? g.DiscountPice : p.PrefPrice;
		o.Lines.add(l);
		o.Postage = p.Postage;
		o.OrderPrice = l.Price * count + p.Postage;
		o.HandMoney = p.HandMoney * count;
		if (pack != null)
		{
			pack.Used = 1;
			o.PackId = pack.Id;
			o.PackAmount = pack.Amount;
		}
		o.AddressId = a == null ? 0 : a.AddrId;
		o.ReceiveName = text(req.p("UserName"), a == null ? "" : a.ReceiveName);
		o.Mobile = text(req.p("UserMobile"), a == null ? u.Mobile : a.Mobile);
		o.Address = text(address, a == null ? "" : a.fullAddr());
		o.UserNote = text(req.p("UserNote"), "");
		o.InvoiceType = req.i("InvoiceType", 0);
		o.InvoiceContent = text(req.p("InvoiceContent"), "");
		o.InvoiceHeader = text(req.p("InvoiceHeader"), "");
		o.CreateTime = Store.now();
		if (o.total() <= 0)
		{
			o.OrderState = 5;
			o.PayStatus = 1;
		}
		if (g != null)
		{
			g.Stocks -= count;
		}
		ShoppingData.of(s).orders.add(o);
		Map<String, Object> result = ShoppingData.obj("OrderId", o.OrderId, "OrderCode", o.OrderCode,
				"PayMoney", o.OrderState == 1 ? o.firstPayment() : 0f, "TimeStamp", (int) (System.currentTimeMillis() / 1000));
		return Reply.ok(MallServer.GSON.toJson(result), "下单成功", 1);
	}

	/** A sent text, or the fallback when it is empty (or the "null" of an unset field). */
	private static String text(String sent, String fallback)
	{
		sent = sent.trim();
		return sent.isEmpty() || sent.equals("null") ? fallback : sent;
	}

	private static Object liveUserOrderList(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		int source = req.i("OrderSource", 0);
		int state = req.i("OrderState", 0);
		List<Order> matching = new ArrayList<>();
		for (Order o : ofUser(s, u.Uin))
		{
			if ((source == 0 || o.OrderSource == source) && (state == 0 || o.OrderState == state))
			{
				matching.add(o);
			}
		}
		List<Object> items = new ArrayList<>();
		for (Order o : Reply.page(matching, req.i("PageNo", 1), req.i("PageSize", 20)))
		{
			items.add(json(s, o));
		}
		return Reply.ok(items, "", matching.size());
	}

	private static Object detail(Req req)
	{
		Store s = req.store();
		Order o = mine(s, req.user(), req.i("OrderId", 0));
		if (o == null)
		{
			return req.user() == null ? ShoppingData.needLogin() : Reply.fail(0, "订单不存在");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("order", json(s, o));
		data.putAll(shops(s, o));
		return Reply.ok(data, "", o.Lines.size());
	}

	/** Orders keyed by order number; each holds its own keys and its lines by shop. */
	private static Object orderList(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		int type = req.i("OrderType", 0);
		List<Order> matching = new ArrayList<>();
		for (Order o : ofUser(s, u.Uin))
		{
			if (type == 0 || o.OrderType == type)
			{
				matching.add(o);
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		for (Order o : Reply.page(matching, req.i("PageNo", 1), req.i("PageSize", 100)))
		{
			Map<String, Object> m = ShoppingData.obj("CreateTime", o.CreateTime, "OrderCode", o.OrderCode,
					"OrderId", o.OrderId, "OrderStatus", o.OrderType == 1 ? 2 : 1, "OrderType", o.OrderType,
					"PayStatus", o.PayStatus, "SortId", 0);
			m.putAll(shops(s, o));
			data.put(o.OrderCode, m);
		}
		return Reply.ok(data, "", matching.size());
	}

	private static Object payMoney(Req req)
	{
		Order o = mine(req.store(), req.user(), req.i("OrderId", 0));
		if (o == null)
		{
			return req.user() == null ? ShoppingData.needLogin() : Reply.fail(0, "订单不存在");
		}
		float due;
		if (o.OrderState == 1)
		{
			due = o.firstPayment();
		}
		else if (o.OrderState == 4)
		{
			due = o.total() - o.PaidMoney;
		}
		else
		{
			return Reply.fail(0, "该订单当前无需付款");
		}
		int payType = due >= o.total() - o.PaidMoney ? 1 : 0;
		return Reply.ok(ShoppingData.obj("OrderId", o.OrderId, "OrderSn", o.OrderCode, "PayMoney", due, "PayType", payType,
				"TimeStamp", (int) (System.currentTimeMillis() / 1000)), "", 1);
	}

	private static Object expressInfo(Req req)
	{
		Order o = mine(req.store(), req.user(), req.i("OrderId", 0));
		if (o == null)
		{
			return req.user() == null ? ShoppingData.needLogin() : Reply.fail(0, "订单不存在");
		}
		if (o.ShipTime.isEmpty())
		{
			return Reply.fail(0, "订单尚未发货");
		}
		return Reply.ok(ShoppingData.obj("ExpressCode", o.ExpressCode, "ExpressWay", "快递", "ExpressCompany", o.ExpressCompany,
				"Receiver", o.ReceiveName, "Mobile", o.Mobile, "Address", o.Address, "ExpressTime", o.ShipTime), "", 1);
	}

	private static Object signFor(Req req)
	{
		Order o = mine(req.store(), req.user(), req.i("orderId", 0));
		if (o == null)
		{
			return req.user() == null ? ShoppingData.needLogin() : Reply.fail(0, "订单不存在");
		}
		if (o.OrderState != 6)
		{
			return Reply.fail(0, "订单未发货，不能签收");
		}
		o.OrderState = 7;
		o.SignTime = Store.now();
		return Reply.ok(null, "签收成功", 1);
	}

	private static Object refund(Req req)
	{
		Order o = mine(req.store(), req.user(), req.i("orderId", 0));
		if (o == null)
		{
			return req.user() == null ? ShoppingData.needLogin() : Reply.fail(0, "订单不存在");
		}
		if (o.OrderState < 2 || o.OrderState > 6)
		{
			return Reply.fail(0, "该订单不能申请退款");
		}
		o.OrderState = 11;
		return Reply.ok(null, "退款申请已提交", 1);
	}

	private static Object prizeOrderList(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		List<Order> matching = new ArrayList<>();
		for (Order o : ofUser(s, u.Uin))
		{
			if (o.OrderType == 1)
			{
				matching.add(o);
			}
		}
		List<Object> items = new ArrayList<>();
		for (Order o : Reply.page(matching, req.i("PageNo", 1), req.i("PageSize", 12)))
		{
			PrizeDraw d = draw(s, o.first().ProductId);
			String status = d == null || !d.Drawn ? "待开奖" : d.WinnerOrderIds.contains(o.OrderId) ? "已中奖" : "未中奖";
			Map<String, Object> m = json(s, o);
			m.put("PayMoney", o.total());
			m.put("PrizeStatus", status);
			m.put("EndTime", d == null ? "" : Store.time(d.endTime));
			items.add(m);
		}
		return Reply.ok(items, "", matching.size());
	}

	private static Object prizeWinList(Req req)
	{
		Store s = req.store();
		int productId = req.i("ProductId", 0);
		if (productId == 0)
		{
			Order o = find(s, req.i("OrderId", 0));
			productId = o == null ? 0 : o.first().ProductId;
		}
		PrizeDraw d = draw(s, productId);
		List<Object> items = new ArrayList<>();
		if (d != null)
		{
			for (int id : d.WinnerOrderIds)
			{
				Order o = find(s, id);
				User w = o == null ? null : s.user(o.Uin);
				if (w != null)
				{
					items.add(ShoppingData.obj("Id", w.Uin, "UserAccount", ShoppingData.mask(w.Account),
							"UserMobile", ShoppingData.mask(o.Mobile.isEmpty() ? w.Mobile : o.Mobile)));
				}
			}
		}
		return Reply.ok(items, "", items.size());
	}

	private static Object cancelDuobao(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		DuobaoOrder o = req.store().duobaoOrder(req.i("OrderId", 0));
		if (o == null || o.Uin != u.Uin)
		{
			return Reply.fail(0, "订单不存在");
		}
		if (o.HasPay != 0 || o.Cancelled != 0)
		{
			return Reply.fail(0, o.Cancelled != 0 ? "订单已取消" : "订单已支付，不能取消");
		}
		o.Cancelled = 1;
		return Reply.ok(null, "订单已取消", 1);
	}

	/**
	 * /admin/order/state?OrderId=&State= : moves an order on where a merchant or a payment would
	 * (3/4 deposit paid, 2 and 5..7, 13 paid in full, 6 shipped with a waybill).
	 */
	private static Object adminState(Req req)
	{
		Store s = req.store();
		Order o = find(s, req.i("OrderId", 0));
		int state = req.i("State", -1);
		if (o == null)
		{
			return Reply.fail(0, "订单不存在");
		}
		if (state < 0 || state > 13 || state == 9 || state == 10)
		{
			return Reply.fail(0, "订单状态不正确");
		}
		if (state == 1)
		{
			o.PaidMoney = 0;
			o.PayStatus = 0;
		}
		else if (state == 3 || state == 4)
		{
			o.PaidMoney = o.firstPayment();
			o.PayStatus = 2;
		}
		else if (state == 2 || state >= 5 && state <= 7 || state == 13)
		{
			o.PaidMoney = o.total();
			o.PayStatus = 1;
		}
		if ((state == 6 || state == 7 || state == 13) && o.ShipTime.isEmpty())
		{
			o.ShipTime = Store.now();
			o.ExpressCompany = "顺丰速运";
			o.ExpressCode = "SF" + (1000000000L + o.OrderId);
		}
		o.OrderState = state;
		return Reply.ok(json(s, o), "订单状态已更新", 1);
	}
}
