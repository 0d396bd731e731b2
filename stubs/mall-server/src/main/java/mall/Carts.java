// Stand-in for the app's mall server: shopping carts of users (Uin) and guests (TempCookie).
package mall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Carts
{
	/** One cart line: a SKU of a product and its count. */
	static final class CartLine
	{
		public int ShoppingCarId;
		/** Owner: a user, or (Uin 0) the guest device id. */
		public int Uin;
		public String TempCookie = "";
		public int ProductId;
		public int ProductSKUId;
		public int Count;
		public int ShoppingType;
		/** Selected for checkout. */
		public boolean IsCheck = true;
		public String CreateTime = "";
	}

	static void register()
	{
		MallServer.route("/api/car/getShoppingCarList", Carts::list);
		MallServer.route("/api/car/addToShoppingCar", Carts::add);
		MallServer.route("/api/car/deleteBylist", Carts::delete);
		MallServer.route("/api/car/selectBylist", Carts::select);
		MallServer.route("/api/car/addOrder", Carts::addOrder);
		MallServer.route("/api/car/setCarUin", Carts::setCarUin);
	}

	/** The cart owner of a request: the user, else the guest's TempCookie; null when neither. */
	private static String owner(Req req)
	{
		User u = req.user();
		if (u != null)
		{
			return "u" + u.Uin;
		}
		String cookie = req.p("TempCookie").trim();
		return cookie.isEmpty() || cookie.equals("0") ? null : "g" + cookie;
	}

	private static boolean owns(CartLine l, String owner)
	{
		return owner.equals(l.Uin > 0 ? "u" + l.Uin : "g" + l.TempCookie);
	}

	private static List<CartLine> lines(Store s, String owner)
	{
		List<CartLine> list = new ArrayList<>();
		for (CartLine l : ShoppingData.of(s).carts)
		{
			if (owns(l, owner))
			{
				list.add(l);
			}
		}
		return list;
	}

	/** The ids of a comma list. */
	private static List<Integer> ids(String list)
	{
		List<Integer> out = new ArrayList<>();
		for (String s : list.split(","))
		{
			try
			{
				out.add(Integer.parseInt(s.trim()));
			}
			catch (NumberFormatException e)
			{
				// not an id
			}
		}
		return out;
	}

	/** A cart or order line as the client's CarEntity. */
	static Map<String, Object> carJson(Store s, int lineId, int productId, int skuId, int count, boolean check)
	{
		Product p = s.product(productId);
		Product.SkuGroup g = p == null ? null : p.sku(skuId);
		String sku = g == null ? "" : g.SkuInfoList;
		float price = g != null && g.DiscountPice > 0 ? g.DiscountPice : p == null ? 0 : p.PrefPrice;
		return ShoppingData.obj("ShoppingCarId", lineId, "ProductId", productId,
				"ProductName", p == null ? "" : p.ProductName, "PicUrl", p == null ? "" : p.firstPic(),
				"ProductSKUId", skuId, "SkuInfoList", sku, "SKUDescribe", sku, "Count", count, "PrefPrice", price,
				"OrigPrice", g != null && g.Price > 0 ? g.Price : p == null ? 0 : p.OrigPrice, "Postage", p == null ? 0 : p.Postage,
				"FromType", 0, "IsCheck", check);
	}

	private static Object list(Req req)
	{
		String owner = owner(req);
		if (owner == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
		int n = 0;
		for (CartLine l : lines(s, owner))
		{
			Map<String, Object> shop = shops.computeIfAbsent(ShoppingData.shopName(s, s.product(l.ProductId)),
					k -> new LinkedHashMap<>());
			shop.put(String.valueOf(shop.size()), carJson(s, l.ShoppingCarId, l.ProductId, l.ProductSKUId, l.Count, l.IsCheck));
			n++;
		}
		return Reply.ok(shops, "", n);
	}

	private static Object add(Req req)
	{
		String owner = owner(req);
		if (owner == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		int skuId = req.i("ProductSkuId", 0);
		int count = req.i("ProductCount", 1);
		Product p = s.productOfSku(skuId);
		if (p == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		if (count < 1)
		{
			return Reply.fail(0, "购买数量不正确");
		}
		CartLine line = null;
		for (CartLine l : lines(s, owner))
		{
			if (l.ProductSKUId == skuId)
			{
				line = l;
			}
		}
		int total = count + (line == null ? 0 : line.Count);
		if (total > p.sku(skuId).Stocks)
		{
			return Reply.fail(0, "库存不足");
		}
		if (line == null)
		{
			line = new CartLine();
			line.ShoppingCarId = s.nextId();
			User u = req.user();
			line.Uin = u == null ? 0 : u.Uin;
			line.TempCookie = u == null ? req.p("TempCookie").trim() : "";
			line.ProductId = p.ProductId;
			line.ProductSKUId = skuId;
			line.ShoppingType = req.i("ShoppingType", 0);
			line.CreateTime = Store.now();
			ShoppingData.of(s).carts.add(line);
		}
		line.Count = total;
		return Reply.ok(ShoppingData.obj("ShoppingCarId", line.ShoppingCarId), "已加入购物车", 1);
	}

	private static Object delete(Req req)
	{
		String owner = owner(req);
		if (owner == null)
		{
			return ShoppingData.needLogin();
		}
		List<Integer> ids = ids(req.p("ShoppingCarId"));
		int removed = 0;
		for (CartLine l : lines(req.store(), owner))
		{
			if (ids.contains(l.ShoppingCarId))
			{
				ShoppingData.of(req.store()).carts.remove(l);
				removed++;
			}
		}
		return removed == 0 ? Reply.fail(0, "购物车中没有该商品") : Reply.ok(null, "删除成功", removed);
	}

	/** Selects the listed lines for checkout and unselects the owner's other lines. */
	private static Object select(Req req)
	{
		String owner = owner(req);
		if (owner == null)
		{
			return ShoppingData.needLogin();
		}
		List<Integer> ids = ids(req.p("ShoppingCarId"));
		int selected = 0;
		for (CartLine l : lines(req.store(), owner))
		{
			l.IsCheck = ids.contains(l.ShoppingCarId);
			selected += l.IsCheck ? 1 : 0;
		}
		return selected == 0 ? Reply.fail(0, "购物车中没有该商品") : Reply.ok(null, "", selected);
	}

	/**
	 * Checks out the user's selected lines (selectBylist) as one order to the address Addres (an
	 * AddrId) or the UserAddress sent; the lines leave the cart. Data.OrderSN is the order number.
	 */
	private static Object addOrder(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		List<CartLine> picked = new ArrayList<>();
		for (CartLine l : lines(s, "u" + u.Uin))
		{
			if (l.IsCheck)
			{
				picked.add(l);
			}
		}
		if (picked.isEmpty())
		{
			return Reply.fail(0, "请选择要结算的商品");
		}
		Addresses.Address a = Addresses.find(s, u.Uin, req.i("Addres", 0));
		String address = req.p("UserAddress").trim();
		if (a == null && address.isEmpty())
		{
			return Reply.fail(0, "请填写收货地址");
		}
		for (CartLine l : picked)
		{
			Product p = s.product(l.ProductId);
			Product.SkuGroup g = p == null ? null : p.sku(l.ProductSKUId);
			if (p == null)
			{
				return Reply.fail(0, "商品不存在");
			}
			if (g != null && g.Stocks < l.Count)
			{
				return Reply.fail(0, p.ProductName + " 库存不足");
			}
		}
		Orders.Order o = new Orders.Order();
		o.OrderId = s.nextId();
		o.OrderCode = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.OrderId;
		o.Uin = u.Uin;
		for (CartLine l : picked)
		{
			Product p = s.product(l.ProductId);
			Product.SkuGroup g = p.sku(l.ProductSKUId);
			Orders.Line line = new Orders.Line();
			line.ProductId = p.ProductId;
			line.ProductSKUId = l.ProductSKUId;
			line.Count = l.Count;
			line.Price = g != null && g.DiscountPice > 0 ? g.DiscountPice : p.PrefPrice;
			o.Lines.add(line);
			o.Postage += p.Postage;
			o.OrderPrice += line.Price * l.Count;
			if (g != null)
			{
				g.Stocks -= l.Count;
			}
			ShoppingData.of(s).carts.remove(l);
		}
		o.OrderPrice += o.Postage;
		o.AddressId = a == null ? 0 : a.AddrId;
		o.ReceiveName = a == null ? req.p("ReceiveName").trim() : a.ReceiveName;
		o.Mobile = a == null ? req.p("Mobile").trim() : a.Mobile;
		o.Address = a == null ? address : a.fullAddr();
		o.UserNote = req.p("Usernote").trim();
		o.CreateTime = Store.now();
		ShoppingData.of(s).orders.add(o);
		return Reply.ok(ShoppingData.obj("OrderSN", o.OrderCode, "OrderId", o.OrderId), "下单成功", 1);
	}

	/** After a login: the guest's lines (TempCookie) become the user's. */
	private static Object setCarUin(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		int moved = 0;
		for (CartLine l : lines(req.store(), "g" + req.p("TempCookie").trim()))
		{
			l.Uin = u.Uin;
			l.TempCookie = "";
			moved++;
		}
		return Reply.ok(null, "", moved);
	}
}
