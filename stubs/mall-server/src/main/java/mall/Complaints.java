// Stand-in for the app's mall server: complaints about orders and their reply threads.
package mall;

import java.util.ArrayList;
import java.util.List;

final class Complaints
{
	static final class Complaint
	{
		public int ComplainId;
		public int Uin;
		public int OrderId;
		public int ProductId;
		/** 1 product, 2 order, 3 other. */
		public int ComplainType;
		public String ComplainReason = "";
		public String ComplainRequire = "";
		/** 0 waiting, 1 being handled, 2 closed. */
		public int ComplainState;
		public String HandleResult = "";
		public String HandleTime = "";
		public String CreateTime = "";
		public List<ComplainReply> Replies = new ArrayList<>();
	}

	static final class ComplainReply
	{
		public String Replier = "";
		public String Comment = "";
		public String CreateTime = "";
	}

	static void register()
	{
		MallServer.route("/api/orderComplain/add", Complaints::add);
		MallServer.route("/api/orderComplain/detail", Complaints::detail);
		MallServer.route("/api/orderComplain/replyList", Complaints::replyList);
		MallServer.route("/api/orderComplain/reply", Complaints::reply);
	}

	private static String typeName(int type)
	{
		return type == 1 ? "商品问题" : type == 2 ? "订单问题" : "其他问题";
	}

	/** The user's complaint with this id, or null. */
	private static Complaint mine(Store s, User u, int id)
	{
		for (Complaint c : ShoppingData.of(s).complaints)
		{
			if (c.ComplainId == id && u != null && c.Uin == u.Uin)
			{
				return c;
			}
		}
		return null;
	}

	private static Object add(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Orders.Order o = Orders.mine(s, u, req.i("OrderId", 0));
		int type = req.i("ComplainType", 0);
		String reason = req.p("ComplainReason").trim();
		String require = req.p("ComplainRequire").trim();
		if (o == null)
		{
			return Reply.fail(0, "订单不存在");
		}
		if (Orders.enableComplain(o) == 0)
		{
			return Reply.fail(0, o.ComplainId > 0 ? "该订单已投诉" : "该订单不能投诉");
		}
		if (type < 1 || type > 3)
		{
			return Reply.fail(0, "请选择投诉类型");
		}
		if (reason.isEmpty() || require.isEmpty())
		{
			return Reply.fail(0, "请填写投诉原因和要求");
		}
		Complaint c = new Complaint();
		c.ComplainId = s.nextId();
		c.Uin = u.Uin;
		c.OrderId = o.OrderId;
		c.ProductId = o.first().ProductId;
		c.ComplainType = type;
		c.ComplainReason = reason;
		c.ComplainRequire = require;
		c.CreateTime = Store.now();
		ShoppingData.of(s).complaints.add(c);
		o.ComplainId = c.ComplainId;
		return Reply.ok(c.ComplainId, "投诉已提交，我们会尽快处理", 1);
	}

	private static Object detail(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Complaint c = mine(s, u, req.i("ComplainId", 0));
		if (c == null)
		{
			return Reply.fail(0, "投诉不存在");
		}
		Product p = s.product(c.ProductId);
		return Reply.ok(ShoppingData.obj("ComplainId", c.ComplainId, "ComplainReason", c.ComplainReason,
				"ComplainRequire", c.ComplainRequire, "ComplainState", c.ComplainState, "ComplainType", c.ComplainType,
				"ComplainTypeName", typeName(c.ComplainType), "CreateTime", c.CreateTime,
				"ProductName", p == null ? "" : p.ProductName, "HandleResult", c.HandleResult,
				"HandleTime", c.HandleTime), "", 1);
	}

	private static Object replyList(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Complaint c = mine(req.store(), u, req.i("ComplainId", 0));
		if (c == null)
		{
			return Reply.fail(0, "投诉不存在");
		}
		return Reply.ok(c.Replies, "", c.Replies.size());
	}

	private static Object reply(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Complaint c = mine(req.store(), u, req.i("ComplainId", 0));
		String text = req.p("Comment").trim();
		if (c == null || req.i("OrderId", c.OrderId) != c.OrderId)
		{
			return Reply.fail(0, "投诉不存在");
		}
		if (c.ComplainState == 2)
		{
			return Reply.fail(0, "投诉已关闭");
		}
		if (text.isEmpty())
		{
			return Reply.fail(0, "回复内容不能为空");
		}
		ComplainReply r = new ComplainReply();
		r.Replier = ShoppingData.nick(u);
		r.Comment = text;
		r.CreateTime = Store.now();
		c.Replies.add(r);
		return Reply.ok(null, "回复成功", c.Replies.size());
	}
}
