// Stand-in for the app's mall server: red packet and coupon counts, and their pages for the app's WebView.
package mall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Red packets and coupons are the Store's RedPack entries of the user; Type COUPON marks a
 * coupon, every other type is a red packet. The pages talk to the app through its JavaScript
 * bridge "ymnativescript": onRedPackSelected(packId, packName, packAmount, packType) hands the
 * chosen packet to the checkout, closeWindow() closes the page.
 */
final class RedPackets
{
	/** RedPack.Type of a coupon. */
	static final int COUPON = 4;

	static void register()
	{
		MallServer.route("/api/RedPack/RedPackTotal", req -> total(req, false));
		MallServer.route("/api/Coupon/CouponTotal", req -> total(req, true));
		MallServer.route("/app/redpacklist.aspx", req -> page(req, false));
		MallServer.route("/app/couponlist.aspx", req -> page(req, true));
	}

	/** The user's unused red packets (or coupons), newest first. */
	private static List<RedPack> unused(Store s, User u, boolean coupons)
	{
		List<RedPack> list = new ArrayList<>();
		for (RedPack r : s.redPacks)
		{
			if (r.Uin == u.Uin && r.Used == 0 && (r.Type == COUPON) == coupons)
			{
				list.add(0, r);
			}
		}
		return list;
	}

	/** TotalCount = the number of unused red packets (or coupons) of the user. */
	private static Object total(Req req, boolean coupons)
	{
		User u = req.user();
		if (u == null)
		{
			return ShoppingData.needLogin();
		}
		int n = unused(req.store(), u, coupons).size();
		return Reply.ok(n, "", n);
	}

	private static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	private static String money(float f)
	{
		return String.format(Locale.US, "%.2f", f);
	}

	/**
	 * action=view lists all red packets (coupons) with their state; action=use lists the unused
	 * red packets for the order of productId × count + postage, each with a button that hands it
	 * to the app.
	 */
	private static Object page(Req req, boolean coupons)
	{
		Store s = req.store();
		User u = req.user();
		String title = coupons ? "我的优惠券" : "我的红包";
		String what = coupons ? "优惠券" : "红包";
		boolean use = !coupons && req.p("action").toLowerCase().startsWith("use");
		StringBuilder b = new StringBuilder();
		b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
				.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">")
				.append("<title>").append(title).append("</title><style>")
				.append("body{font-family:sans-serif;margin:0;background:#f4f4f4;color:#333}")
				.append("h3{margin:0;padding:12px;background:#e4393c;color:#fff;font-size:16px}")
				.append(".tip{padding:10px 12px;font-size:14px;color:#666}")
				.append(".pack{display:flex;align-items:center;margin:8px 12px;padding:12px;background:#fff;border-radius:6px}")
				.append(".amount{color:#e4393c;font-size:22px;width:90px}.info{flex:1;font-size:14px}")
				.append(".info small{display:block;color:#999;margin-top:4px}")
				.append(".use{background:#e4393c;color:#fff;border:0;border-radius:4px;padding:6px 14px;font-size:14px}")
				.append(".used{color:#999;font-size:14px}")
				.append("</style></head><body><h3>").append(use ? "选择红包" : title).append("</h3>");
		if (u == null)
		{
			b.append("<p class=\"tip\">请先登录后查看").append(what).append("</p>");
		}
		else
		{
			List<RedPack> list = new ArrayList<>();
			if (use)
			{
				list = unused(s, u, false);
				Product p = s.product(req.i("productId", 0));
				float price = p == null ? 0 : p.PrefPrice * Math.max(1, req.i("count", 1)) + req.f("postage", 0);
				b.append("<p class=\"tip\">订单金额：¥").append(money(price)).append("，可用红包 ")
						.append(list.size()).append(" 个</p>");
			}
			else
			{
				for (RedPack r : s.redPacks)
				{
					if (r.Uin == u.Uin && (r.Type == COUPON) == coupons)
					{
						list.add(0, r);
					}
				}
			}
			if (list.isEmpty())
			{
				b.append("<p class=\"tip\">暂无").append(use ? "可用" : "").append(what).append("</p>");
			}
			for (RedPack r : list)
			{
				b.append("<div class=\"pack\"><div class=\"amount\">¥").append(money(r.Amount)).append("</div>")
						.append("<div class=\"info\">").append(esc(r.Name)).append("<small>").append(esc(r.CreateTime))
						.append("</small></div>");
				if (use)
				{
					b.append("<button class=\"use\" data-id=\"").append(r.Id).append("\" data-name=\"").append(esc(r.Name))
							.append("\" data-amount=\"").append(r.Amount).append("\" data-type=\"").append(r.Type)
							.append("\" onclick=\"pick(this)\">使用</button>");
				}
				else
				{
					b.append("<span class=\"used\">").append(r.Used == 0 ? "未使用" : "已使用").append("</span>");
				}
				b.append("</div>");
			}
		}
		b.append("<script>")
				.append("function pick(el){ymnativescript.onRedPackSelected(parseInt(el.getAttribute('data-id')),")
				.append("el.getAttribute('data-name'),parseFloat(el.getAttribute('data-amount')),")
				.append("parseInt(el.getAttribute('data-type')));ymnativescript.closeWindow();}")
				.append("var ymclient={onLoginSuccess:function(uin,account,nick,osType,sign){")
				.append("var h=location.href.replace(/[&?](uin|sign)=[^&]*/gi,'');")
				.append("location.href=h+(h.indexOf('?')<0?'?':'&')+'uin='+uin+'&sign='+encodeURIComponent(sign);}};")
				.append("</script></body></html>");
		return Reply.html(b.toString());
	}
}
