// Stand-in for the app's mall server: the daily sign-in calendar and its red-packet rewards.
package mall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Sign
{
	/** RedPack.Type of the red packets won by signing in. */
	static final int SIGN_RED_PACK = 3;

	private Sign()
	{
	}

	static void register()
	{
		MallServer.route("/api/sign/GetSignHistory", Sign::history);
		MallServer.route("/api/sign/DoSign", Sign::doSign);
	}

	static String day(Calendar c)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static Set<String> daysOf(Store st, User u)
	{
		Set<String> days = new HashSet<>();
		for (SignIn s : st.signs)
		{
			if (s.Uin == u.Uin)
			{
				days.add(s.Date);
			}
		}
		return days;
	}

	/** Consecutive signed days up to today (or up to yesterday while today is not signed yet). */
	static int continued(Set<String> days)
	{
		Calendar c = Calendar.getInstance();
		if (!days.contains(day(c)))
		{
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		int n = 0;
		while (days.contains(day(c)))
		{
			n++;
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		return n;
	}

	/** Signed days of the month Year/Month, today's flag, the current run and the red packets won by signing. */
	static Object history(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		Calendar now = Calendar.getInstance();
		String prefix = String.format("%04d-%02d-", req.i("Year", now.get(Calendar.YEAR)),
				req.i("Month", now.get(Calendar.MONTH) + 1));
		Set<String> days = daysOf(st, u);
		List<Integer> signed = new ArrayList<>();
		for (String d : days)
		{
			if (d.startsWith(prefix))
			{
				signed.add(Integer.parseInt(d.substring(8)));
			}
		}
		signed.sort(null);
		int packs = 0;
		for (RedPack r : st.redPacks)
		{
			packs += r.Uin == u.Uin && r.Type == SIGN_RED_PACK ? 1 : 0;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("SignedDays", signed);
		m.put("IsSignToday", days.contains(day(now)) ? 1 : 0);
		m.put("ContinuedDays", continued(days));
		m.put("RedPacket", packs);
		return Reply.ok(m, "", signed.size());
	}

	/** Signs today in, once a day; each sign-in wins a 1-yuan red packet, every 7th day in a row a 5-yuan one. */
	static Object doSign(Req req)
	{
		Store st = req.store();
		User u = req.user();
		if (u == null)
		{
			return Reply.fail(0, "请先登录");
		}
		Set<String> days = daysOf(st, u);
		String today = day(Calendar.getInstance());
		if (days.contains(today))
		{
			return Reply.fail(0, "您今天已签到");
		}
		SignIn s = new SignIn();
		s.Uin = u.Uin;
		s.Date = today;
		st.signs.add(s);
		days.add(today);
		int amount = continued(days) % 7 == 0 ? 5 : 1;
		RedPack r = new RedPack();
		r.Id = st.nextId();
		r.Uin = u.Uin;
		r.Name = amount + "元签到红包";
		r.Amount = amount;
		r.Type = SIGN_RED_PACK;
		r.CreateTime = Store.now();
		st.redPacks.add(r);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("PrizeName", r.Name);
		m.put("PrizeIconUrl", "");
		return Reply.ok(m, "签到成功", 1);
	}
}
