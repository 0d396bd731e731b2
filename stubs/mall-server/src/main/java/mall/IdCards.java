// Stand-in for the app's mall server: real-name (ID card) verification of the session user.
package mall;

final class IdCards
{
	/** State: 0 not submitted, 1 not passed, 2 passed. */
	static final class IdCard
	{
		public int Uin;
		public String RealName = "";
		public String IdCardNo = "";
		public String IdCardFront = "";
		public String IdCardBack = "";
		public int State;
		public String SaveTime = "";
	}

	static void register()
	{
		MallServer.route("/api/IdCard/Save", IdCards::save);
		MallServer.route("/api/IdCard/Detail", IdCards::detail);
		MallServer.route("/api/IdCard/Check", IdCards::check);
	}

	static IdCard of(Store s, int uin)
	{
		for (IdCard c : ShoppingData.of(s).idCards)
		{
			if (c.Uin == uin)
			{
				return c;
			}
		}
		return null;
	}

	/**
	 * A resident ID number: 15 digits, or 17 digits and a check character by ISO 7064 MOD 11-2
	 * (weights 2^(17-i) mod 11, "10X98765432" by remainder).
	 */
	static boolean validNo(String no)
	{
		if (no.matches("\\d{15}"))
		{
			return true;
		}
		if (!no.matches("\\d{17}[0-9Xx]"))
		{
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++)
		{
			sum += (no.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return Character.toUpperCase(no.charAt(17)) == "10X98765432".charAt(sum % 11);
	}

	private static Object save(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		String name = req.p("RealName").trim();
		String no = req.p("IdCardNo").trim();
		String front = req.p("IdCardFront").trim();
		String back = req.p("IdCardBack").trim();
		if (name.isEmpty())
		{
			return Reply.fail(0, "请填写真实姓名");
		}
		if (no.isEmpty())
		{
			return Reply.fail(0, "请填写身份证号码");
		}
		if (front.isEmpty() || back.isEmpty())
		{
			return Reply.fail(0, "请上传身份证正反面照片");
		}
		Store s = req.store();
		IdCard c = of(s, u.Uin);
		if (c == null)
		{
			c = new IdCard();
			c.Uin = u.Uin;
			ShoppingData.of(s).idCards.add(c);
		}
		c.RealName = name;
		c.IdCardNo = no;
		c.IdCardFront = front;
		c.IdCardBack = back;
		c.SaveTime = Store.now();
		c.State = validNo(no) ? 2 : 1;
		return c.State == 2 ? Reply.ok(null, "实名认证已通过", 1) : Reply.fail(0, "身份证号码有误，认证未通过");
	}

	private static Object detail(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		IdCard c = of(req.store(), u.Uin);
		if (c == null)
		{
			c = new IdCard();
		}
		return Reply.ok(ShoppingData.obj("RealName", c.RealName, "IdCardNo", c.IdCardNo, "IdCardFront", c.IdCardFront,
				"IdCardBack", c.IdCardBack, "State", c.State), "", 1);
	}

	/** Need 1: the user has no passed verification yet. */
	private static Object check(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		IdCard c = of(req.store(), u.Uin);
		return Reply.ok(ShoppingData.obj("Need", c != null && c.State == 2 ? 0 : 1), "", 1);
	}
}
