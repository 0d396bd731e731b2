// Stand-in for the app's mall server: product consultations (questions and replies) and order reviews.
package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works on the Store's product comments. A question has ParentId 0; a reply has the comment it
 * answers as ParentId, the asker as PosterNick and its own author as ReplierNick. Reviews of
 * orders carry their OrderId and a Score; consultations have neither.
 */
final class Comments
{
	static void register()
	{
		MallServer.route("/api/comment/submitComment", Comments::submit);
		MallServer.route("/api/comment/replyComment", Comments::reply);
		MallServer.route("/api/comment/getProductCommentList", Comments::productList);
		MallServer.route("/api/comment/getMyCommentList", Comments::myList);
		MallServer.route("/api/comment/getReplyCommentCount", Comments::replyCount);
		MallServer.route("/api/order/submitComment", Comments::orderComment);
	}

	static boolean consultation(Comment c)
	{
		return c.OrderId == 0 && c.Score == 0;
	}

	private static Comment find(Store s, int id)
	{
		for (Comment c : s.comments)
		{
			if (c.CommentId == id)
			{
				return c;
			}
		}
		return null;
	}

	/** The nick of a comment's own author. */
	private static String author(Comment c)
	{
		return c.ParentId == 0 ? c.PosterNick : c.ReplierNick;
	}

	/** Replies to the user's comments written by others, oldest first. */
	private static List<Comment> toMe(Store s, int uin)
	{
		List<Comment> list = new ArrayList<>();
		for (Comment c : s.comments)
		{
			Comment parent = c.ParentId > 0 ? find(s, c.ParentId) : null;
			if (parent != null && parent.Uin == uin && c.Uin != uin)
			{
				list.add(c);
			}
		}
		return list;
	}

	private static Object submit(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Product p = s.product(req.i("ProductId", 0));
		String content = req.p("Content").trim();
		if (p == null)
		{
			return Reply.fail(0, "商品不存在");
		}
		if (content.isEmpty())
		{
			return Reply.fail(0, "咨询内容不能为空");
		}
		Comment c = new Comment();
		c.CommentId = s.nextId();
		c.ProductId = p.ProductId;
		c.Uin = u.Uin;
		c.PosterNick = ShoppingData.nick(u);
		c.Content = content;
		c.IsAnonymous = req.i("IsAnonymous", 0) == 1 ? 1 : 0;
		c.CreateTime = Store.now();
		s.comments.add(c);
		return Reply.ok(c.CommentId, "提交成功", 1);
	}

	private static Object reply(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Comment parent = find(s, req.i("CommentId", 0));
		String content = req.p("Content").trim();
		if (parent == null)
		{
			return Reply.fail(0, "咨询不存在");
		}
		if (content.isEmpty())
		{
			return Reply.fail(0, "回复内容不能为空");
		}
		Comment c = new Comment();
		c.CommentId = s.nextId();
		c.ProductId = parent.ProductId;
		c.ParentId = parent.CommentId;
		c.Uin = u.Uin;
		c.PosterNick = author(parent);
		c.ReplierNick = ShoppingData.nick(u);
		c.Content = content;
		c.CommentType = 1;
		c.IsAnonymous = req.i("IsAnonymous", 0) == 1 ? 1 : 0;
		c.CreateTime = Store.now();
		s.comments.add(c);
		return Reply.ok(c.CommentId, "回复成功", 1);
	}

	/** The consultations of a product, newest first, one page as an array. */
	private static Object productList(Req req)
	{
		Store s = req.store();
		List<Comment> all = new ArrayList<>();
		for (Comment c : s.commentsOf(req.i("productId", 0)))
		{
			if (consultation(c))
			{
				all.add(0, c);
			}
		}
		List<Object> items = new ArrayList<>();
		for (Comment c : Reply.page(all, req.i("pageNo", 1), req.i("pageSize", 12)))
		{
			items.add(ShoppingData.obj("CommentId", c.CommentId, "Content", c.Content, "PosterNick", c.PosterNick,
					"ReplierNick", c.ReplierNick, "CommentType", c.CommentType, "CommentTime", c.CreateTime,
					"IsAnonymous", c.IsAnonymous));
		}
		return Reply.ok(items, "", all.size());
	}

	/**
	 * commentSource 0: replies to my comments, each posted by its replier and quoting my comment (ReplierNick and
	 * ReplyContent); 1: my consultations with their latest reply.
	 */
	private static Object myList(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		List<Map<String, Object>> all = new ArrayList<>();
		if (req.i("commentSource", 0) == 0)
		{
			for (Comment c : toMe(s, u.Uin))
			{
				User from = s.user(c.Uin);
				Map<String, Object> m = item(s, c, c.PosterNick, find(s, c.ParentId).Content, from == null ? "" : from.PhotoUrl);
				m.put("PosterNick", c.ReplierNick);
				all.add(0, m);
			}
		}
		else
		{
			for (Comment c : s.comments)
			{
				if (c.Uin == u.Uin && c.ParentId == 0 && consultation(c))
				{
					Comment last = null;
					for (Comment r : s.comments)
					{
						last = r.ParentId == c.CommentId ? r : last;
					}
					Map<String, Object> m = item(s, c, last == null ? "" : last.ReplierNick,
							last == null ? "" : last.Content, u.PhotoUrl);
					all.add(0, m);
				}
			}
		}
		return Reply.ok(Reply.page(all, req.i("pageNo", 1), req.i("pageSize", 12)), "", all.size());
	}

	private static Map<String, Object> item(Store s, Comment c, String replier, String replyContent, String icon)
	{
		Product p = s.product(c.ProductId);
		Map<String, Object> m = ShoppingData.obj("CommentId", c.CommentId, "Content", c.Content, "PosterNick", c.PosterNick,
				"ReplierNick", replier, "CommentTime", c.CreateTime, "CommentType", c.CommentType, "ProductId", c.ProductId,
				"ReplyContent", replyContent, "ProductPicUrl", p == null ? "" : p.firstPic(),
				"ProductName", p == null ? "" : p.ProductName);
		if (!icon.isEmpty())
		{
			m.put("UserIconUrl", icon);
		}
		return m;
	}

	/** Replies to the user's comments since LastTimeStamp (seconds). */
	private static Object replyCount(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		long since = req.i("LastTimeStamp", 0) * 1000L;
		int n = 0;
		for (Comment c : toMe(req.store(), u.Uin))
		{
			n += Store.parseTime(c.CreateTime) > since ? 1 : 0;
		}
		return Reply.ok(ShoppingData.obj("ReplyCount", n), "", n);
	}

	/** Reviews a received order (state 7 → 13); the review joins the product's comments. */
	private static Object orderComment(Req req)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		Store s = req.store();
		Orders.Order o = Orders.mine(s, u, req.i("OrderId", 0));
		String content = req.p("Content").trim();
		if (o == null)
		{
			return Reply.fail(0, "订单不存在");
		}
		if (o.OrderState != 7)
		{
			return Reply.fail(0, o.OrderState == 13 ? "该订单已评价" : "订单未完成，不能评价");
		}
		if (content.isEmpty())
		{
			return Reply.fail(0, "评价内容不能为空");
		}
		o.ServiceScore = score(req.i("ServiceScore", 0));
		o.MatchingScore = score(req.i("MatchingScore", 0));
		o.CommentScore = score(req.i("CommentScore", 0));
		o.OrderState = 13;
		Comment c = new Comment();
		c.CommentId = s.nextId();
		c.ProductId = o.first().ProductId;
		c.OrderId = o.OrderId;
		c.Uin = u.Uin;
		c.PosterNick = ShoppingData.nick(u);
		c.Content = content;
		c.Score = o.CommentScore;
		c.CreateTime = Store.now();
		s.comments.add(c);
		return Reply.ok(c.CommentId, "评价成功", 1);
	}

	/** A star rating, 1 to 5. */
	private static int score(int stars)
	{
		return Math.max(1, Math.min(5, stars));
	}
}
