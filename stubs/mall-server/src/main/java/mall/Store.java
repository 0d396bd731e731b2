// Stand-in for the app's mall server: the in-memory state, loaded from data.json at start.
package mall;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * All state of the stand-in. Handlers run one at a time while holding this object's monitor
 * (MallServer.serve), so the collections need no further locking. Ids of data.json stay below
 * 10000; nextId() hands out the ids of everything created at run time.
 */
public final class Store
{
	/** A period that sold out before the start (OpenInSeconds < 0) opened this long after its last join. */
	static final long OPEN_DELAY_MS = 3 * 60 * 1000L;

	public List<User> users = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Brand> brands = new ArrayList<>();
	public List<Provider> providers = new ArrayList<>();
	public List<Product> products = new ArrayList<>();
	public List<Feature> features = new ArrayList<>();
	public List<Slide> slides = new ArrayList<>();
	public List<Live> lives = new ArrayList<>();
	/** Product comments (reviews, questions and replies), oldest first. */
	public List<Comment> comments = new ArrayList<>();
	/** Favourites of users (keep* toggles). */
	public List<Keep> keeps = new ArrayList<>();
	public List<RedPack> redPacks = new ArrayList<>();
	public List<SignIn> signs = new ArrayList<>();
	public List<DuobaoProduct> duobaoProducts = new ArrayList<>();
	/** Periods of the duobao products; the last one of a product is its current period. */
	public List<DuobaoPeriod> duobaoPeriods = new ArrayList<>();
	/** Duobao share purchases; the paid ones are the joins of their periods. */
	public List<DuobaoOrder> duobaoOrders = new ArrayList<>();

	/** Session id (cookie) → uin. */
	public transient Map<String, Integer> sessions = new HashMap<>();
	/** SMS checksum → {mobile, code, msgType}. */
	public transient Map<String, String[]> smsCodes = new HashMap<>();
	/** Uploaded images by id. */
	public transient Map<String, byte[]> uploads = new HashMap<>();
	/** The whole data.json, for modules that keep their own seed data under their own keys. */
	public transient JsonObject data;
	/** State objects of other modules by name, made on first use, so a new Store starts them afresh. */
	public transient Map<String, Object> ext = new HashMap<>();
	private transient int idSeq = 10000;

	public static Store load(String dataFile) throws Exception
	{
		JsonObject data;
		try (Reader r = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8))
		{
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		Store s = MallServer.GSON.fromJson(data, Store.class);
		s.data = data;
		s.sessions = new HashMap<>();
		s.smsCodes = new HashMap<>();
		s.uploads = new HashMap<>();
		s.ext = new HashMap<>();
		s.idSeq = 10000;
		long now = System.currentTimeMillis();
		for (DuobaoPeriod p : s.duobaoPeriods)
		{
			p.openTime = now + p.OpenInSeconds * 1000L;
			if (p.OpenInSeconds < 0)
			{
				List<DuobaoOrder> joins = s.joins(p);
				if (!joins.isEmpty())
				{
					p.openTime = parseTime(joins.get(joins.size() - 1).JoinTime) + OPEN_DELAY_MS;
				}
			}
		}
		s.assignJoinNos();
		for (DuobaoProduct d : s.duobaoProducts)
		{
			s.nextPeriodIfSoldOut(d.ProductId);
		}
		return s;
	}

	public synchronized int nextId()
	{
		return ++idSeq;
	}

	// ---------------------------------------------------------------- time

	public static String now()
	{
		return time(System.currentTimeMillis());
	}

	public static String time(long ms)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	public static long parseTime(String s)
	{
		if (s == null || s.isEmpty())
		{
			return 0;
		}
		String t = s.replace('T', ' ');
		String[] forms = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String f : forms)
		{
			try
			{
				if (t.length() == f.length())
				{
					return new SimpleDateFormat(f).parse(t).getTime();
				}
			}
			catch (Exception e)
			{
				// try the next form
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- look-ups

	public User user(int uin)
	{
		for (User u : users)
		{
			if (u.Uin == uin)
			{
				return u;
			}
		}
		return null;
	}

	/** The user with this account name or mobile number. */
	public User userByName(String name)
	{
		for (User u : users)
		{
			if (!name.isEmpty() && (name.equals(u.Account) || name.equals(u.Mobile)))
			{
				return u;
			}
		}
		return null;
	}

	public Product product(int id)
	{
		for (Product p : products)
		{
			if (p.ProductId == id)
			{
				return p;
			}
		}
		return null;
	}

	/** The product that sells this SKU combination. */
	public Product productOfSku(int productSkuId)
	{
		for (Product p : products)
		{
			if (p.sku(productSkuId) != null)
			{
				return p;
			}
		}
		return null;
	}

	public Live live(int id)
	{
		for (Live l : lives)
		{
			if (l.LiveId == id)
			{
				return l;
			}
		}
		return null;
	}

	public Provider provider(int id)
	{
		for (Provider p : providers)
		{
			if (p.ProviderId == id)
			{
				return p;
			}
		}
		return null;
	}

	public Brand brand(int id)
	{
		for (Brand b : brands)
		{
			if (b.BrandId == id)
			{
				return b;
			}
		}
		return null;
	}

	public Category category(int id)
	{
		for (Category c : categories)
		{
			if (c.CId == id)
			{
				return c;
			}
		}
		return null;
	}

	public Feature feature(int id)
	{
		for (Feature f : features)
		{
			if (f.FeatureId == id)
			{
				return f;
			}
		}
		return null;
	}

	public boolean kept(User u, String kind, int id)
	{
		if (u == null)
		{
			return false;
		}
		for (Keep k : keeps)
		{
			if (k.Uin == u.Uin && k.Kind.equals(kind) && k.Id == id)
			{
				return true;
			}
		}
		return false;
	}

	/** Comments of a product, oldest first. */
	public List<Comment> commentsOf(int productId)
	{
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments)
		{
			if (c.ProductId == productId)
			{
				list.add(c);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- duobao

	public DuobaoProduct duobaoProduct(int id)
	{
		for (DuobaoProduct p : duobaoProducts)
		{
			if (p.ProductId == id)
			{
				return p;
			}
		}
		return null;
	}

	/** The period of a product; an empty PeriodNo means its current (last) period. */
	public DuobaoPeriod period(int productId, String periodNo)
	{
		DuobaoPeriod found = null;
		for (DuobaoPeriod p : duobaoPeriods)
		{
			if (p.ProductId == productId && (periodNo == null || periodNo.isEmpty() || p.PeriodNo.equals(periodNo)))
			{
				found = p;
				if (periodNo != null && !periodNo.isEmpty())
				{
					break;
				}
			}
		}
		if (found != null)
		{
			openIfDue(found);
		}
		return found;
	}

	public DuobaoOrder duobaoOrder(int orderId)
	{
		for (DuobaoOrder o : duobaoOrders)
		{
			if (o.OrderId == orderId)
			{
				return o;
			}
		}
		return null;
	}

	/** The paid orders (joins) of a period, in join order. */
	public List<DuobaoOrder> joins(DuobaoPeriod p)
	{
		List<DuobaoOrder> list = new ArrayList<>();
		for (DuobaoOrder o : duobaoOrders)
		{
			if (o.HasPay == 1 && o.Cancelled == 0 && o.ProductId == p.ProductId && o.PeriodNo.equals(p.PeriodNo))
			{
				list.add(o);
			}
		}
		list.sort(Comparator.comparing(o -> o.JoinTime));
		return list;
	}

	/** Shares sold in a period. */
	public int sold(DuobaoPeriod p)
	{
		int n = 0;
		for (DuobaoOrder o : joins(p))
		{
			n += o.Count;
		}
		return n;
	}

	/** 0 selling, 1 sold out and waiting to open, 2 opened. */
	public int openStatus(DuobaoPeriod p)
	{
		if (sold(p) < p.Total)
		{
			return 0;
		}
		openIfDue(p);
		return p.LuckyNo.isEmpty() ? 1 : 2;
	}

	/** Seconds left before a waiting period opens. */
	public int openLeftSeconds(DuobaoPeriod p)
	{
		return openStatus(p) == 1 ? (int) Math.max(0, (p.openTime - System.currentTimeMillis() + 999) / 1000) : 0;
	}

	/** Starts the next selling period (next PeriodNo, same Total) of a product whose current one has sold out. */
	public void nextPeriodIfSoldOut(int productId)
	{
		DuobaoPeriod last = period(productId, "");
		if (last != null && sold(last) >= last.Total)
		{
			DuobaoPeriod p = new DuobaoPeriod();
			p.ProductId = productId;
			p.PeriodNo = String.valueOf(Long.parseLong(last.PeriodNo) + 1);
			p.Total = last.Total;
			duobaoPeriods.add(p);
		}
	}

	/**
	 * Opens a sold-out period whose time has come: the sum of the join times (HHmmssSSS) of its
	 * last 50 joins plus the outside lottery's number (drawn now unless the seed has it), modulo
	 * the shares, plus 10000001, is the lucky number; its holder wins.
	 */
	public void openIfDue(DuobaoPeriod p)
	{
		if (!p.LuckyNo.isEmpty() || System.currentTimeMillis() < p.openTime)
		{
			return;
		}
		List<DuobaoOrder> joins = joins(p);
		int sold = 0;
		for (DuobaoOrder o : joins)
		{
			sold += o.Count;
		}
		if (sold < p.Total || p.Total <= 0)
		{
			return;
		}
		long total = 0;
		for (int i = Math.max(0, joins.size() - 50); i < joins.size(); i++)
		{
			total += timeNumber(joins.get(i).JoinTime);
		}
		p.JoinTimeTotal = total;
		long at = Math.min(p.openTime, System.currentTimeMillis());
		if (p.CaiPianOpenNo.isEmpty())
		{
			// the lottery's draw of that day's 10 minutes and its 5-digit number
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(at);
			p.CaiPianPeriod = String.format("%tY%<tm%<td%03d", c, (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / 10 + 1);
			p.CaiPianOpenNo = String.format("%05d", ThreadLocalRandom.current().nextInt(100000));
		}
		String lucky = String.valueOf((total + Long.parseLong(p.CaiPianOpenNo)) % p.Total + 10000001L);
		for (DuobaoOrder o : joins)
		{
			for (String no : o.JoinNos.split(","))
			{
				if (no.equals(lucky))
				{
					p.WinnerUin = o.Uin;
					p.WinnerOrderId = o.OrderId;
				}
			}
		}
		p.LuckyNo = lucky;
		p.OpenDate = time(at);
	}

	/** HHmmssSSS of a join time, as a number. */
	public static long timeNumber(String joinTime)
	{
		String digits = joinTime.length() >= 11 ? joinTime.substring(11).replaceAll("[^0-9]", "") : "";
		while (digits.length() < 9)
		{
			digits += "0";
		}
		return Long.parseLong(digits.substring(0, 9));
	}

	/** Gives the paid orders of every period their share numbers 10000001… in join order. */
	private void assignJoinNos()
	{
		for (DuobaoPeriod p : duobaoPeriods)
		{
			long next = 10000001L;
			for (DuobaoOrder o : joins(p))
			{
				o.JoinNos = joinNos(next, o.Count);
				next += o.Count;
			}
		}
	}

	/** The share numbers first, first + 1, … of an order of count shares, joined by ",". */
	static String joinNos(long first, int count)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++)
		{
			sb.append(i == 0 ? "" : ",").append(first + i);
		}
		return sb.toString();
	}
}
