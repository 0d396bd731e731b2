// Stand-in for the app's mall server: shipping addresses of the session user.
package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Addresses
{
	/** A shipping address; string fields are never null, the client re-sends them URL-encoded. */
	static final class Address
	{
		public int AddrId;
		public int Uin;
		public String ReceiveName = "";
		public String Mobile = "";
		public String Country = "";
		public String Province = "";
		public String City = "";
		public String Area = "";
		public String Street = "";
		public String PostCode = "";
		public String IdCardNo = "";
		public String IdCardFront = "";
		public String IdCardBack = "";
		public int IsDefault;
		public String CreateTime = "";

		String fullAddr()
		{
			return Province + City + Area + Street;
		}

		/** All three ID-card fields are filled (cross-border orders need them). */
		boolean hasIdCard()
		{
			return !IdCardNo.isEmpty() && !IdCardFront.isEmpty() && !IdCardBack.isEmpty();
		}
	}

	static void register()
	{
		MallServer.route("/api/user/getShippingAddrList", Addresses::list);
		MallServer.route("/api/user/addShippingAddr", Addresses::add);
		MallServer.route("/api/user/modifyShippingAddr", Addresses::modify);
		MallServer.route("/api/user/getShippingAddr", Addresses::detail);
		MallServer.route("/api/user/delShippingAddr", Addresses::delete);
		MallServer.route("/api/user/setDefaultShippingAddr", Addresses::setDefault);
	}

	/** The user's addresses, the default one first. */
	static List<Address> of(Store s, int uin)
	{
		List<Address> list = new ArrayList<>();
		for (Address a : ShoppingData.of(s).addresses)
		{
			if (a.Uin == uin)
			{
				if (a.IsDefault == 1)
				{
					list.add(0, a);
				}
				else
				{
					list.add(a);
				}
			}
		}
		return list;
	}

	/** The user's address with this id, or null. */
	static Address find(Store s, int uin, int addrId)
	{
		for (Address a : ShoppingData.of(s).addresses)
		{
			if (a.Uin == uin && a.AddrId == addrId)
			{
				return a;
			}
		}
		return null;
	}

	static Map<String, Object> json(Address a)
	{
		return ShoppingData.obj("AddrId", a.AddrId, "ReceiveName", a.ReceiveName, "Mobile", a.Mobile,
				"Province", a.Province, "Provice", a.Province, "City", a.City, "Area", a.Area, "Street", a.Street,
				"Addr", a.Street, "FullAddr", a.fullAddr(), "PostCode", a.PostCode, "IdCardNo", a.IdCardNo,
				"IdCardFront", a.IdCardFront, "IdCardBack", a.IdCardBack, "IsDefault", a.IsDefault);
	}

	private static Object list(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		List<Object> items = new ArrayList<>();
		for (Address a : of(req.store(), u.Uin))
		{
			items.add(json(a));
		}
		return Reply.ok(Reply.idx(items), "", items.size());
	}

	/** The fields of an add or modify; null when they are complete, else the message. */
	private static String fill(Address a, Req req)
	{
		a.ReceiveName = req.p("ReceiveName").trim();
		a.Mobile = req.p("Mobile").trim();
		a.Country = req.p("Country").trim();
		a.Province = req.p("Province").trim();
		a.City = req.p("City").trim();
		a.Area = req.p("Area").trim();
		a.Street = req.p("Street").trim();
		a.PostCode = req.p("PostCode").trim();
		a.IdCardNo = req.p("IdCardNo").trim();
		a.IdCardFront = req.p("IdCardFront").trim();
		a.IdCardBack = req.p("IdCardBack").trim();
		if (a.ReceiveName.isEmpty())
		{
			return "请填写收货人姓名";
		}
		if (a.Mobile.isEmpty())
		{
			return "请填写收货人手机号码";
		}
		if (a.Street.isEmpty())
		{
			return "请填写详细地址";
		}
		return null;
	}

	private static void makeDefault(Store s, Address a)
	{
		for (Address o : ShoppingData.of(s).addresses)
		{
			if (o.Uin == a.Uin)
			{
				o.IsDefault = o == a ? 1 : 0;
			}
		}
	}

	private static Object add(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Address a = new Address();
		String bad = fill(a, req);
		if (bad != null)
		{
			return Reply.fail(0, bad);
		}
		a.AddrId = s.nextId();
		a.Uin = u.Uin;
		a.CreateTime = Store.now();
		boolean first = of(s, u.Uin).isEmpty();
		ShoppingData.of(s).addresses.add(a);
		if (first)
		{
			makeDefault(s, a);
		}
		return Reply.ok(a.AddrId, "添加成功", 1);
	}

	private static Object modify(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Address a = find(s, u.Uin, req.i("AddrId", 0));
		if (a == null)
		{
			return Reply.fail(0, "收货地址不存在");
		}
		Address changed = new Address();
		String bad = fill(changed, req);
		if (bad != null)
		{
			return Reply.fail(0, bad);
		}
		a.ReceiveName = changed.ReceiveName;
		a.Mobile = changed.Mobile;
		a.Country = changed.Country;
		a.Province = changed.Province;
		a.City = changed.City;
		a.Area = changed.Area;
		a.Street = changed.Street;
		a.PostCode = changed.PostCode;
		a.IdCardNo = changed.IdCardNo;
		a.IdCardFront = changed.IdCardFront;
		a.IdCardBack = changed.IdCardBack;
		if (req.i("IsDefault", 0) == 1)
		{
			makeDefault(s, a);
		}
		return Reply.ok(a.AddrId, "修改成功", 1);
	}

	private static Object detail(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		int id = req.i("addressId", 0);
		Address a = find(req.store(), u.Uin, id > 0 ? id : req.i("AddrId", 0));
		if (a == null)
		{
			return Reply.fail(0, "收货地址不存在");
		}
		return Reply.ok(json(a), "", 1);
	}

	private static Object delete(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Address a = find(s, u.Uin, req.i("AddrId", 0));
		if (a == null)
		{
			return Reply.fail(0, "收货地址不存在");
		}
		ShoppingData.of(s).addresses.remove(a);
		List<Address> left = of(s, u.Uin);
		if (a.IsDefault == 1 && !left.isEmpty())
		{
			makeDefault(s, left.get(0));
		}
		return Reply.ok(null, "删除成功", 0);
	}

	private static Object setDefault(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Address a = find(s, u.Uin, req.i("AddrId", 0));
		if (a == null)
		{
			return Reply.fail(0, "收货地址不存在");
		}
		makeDefault(s, a);
		return Reply.ok(null, "设置成功", 0);
	}
}
