/*
 * Exercises the lottery detail, order, payment, draw-rule and past-period screens as a user logged
 * in before each test. Each activity is built straight from an Intent carrying the extras its
 * caller would send. IndianaDetailActivity shows a product's period, and its join button leads to
 * ConfirmActivity for the count. Once the order is created, the flow moves on to
 * IndianaPayActivity. Payment succeeds according to PayService's paid flag, while one test marks
 * an order paid through the server's admin URL instead. Tests poll with TestSupport.waitUntil, and
 * started intents are read in order from the shadow activity's queue.
 */
package com.obroza.live;

import static com.obroza.live.TestSupport.rowWith;
import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.ui.activity.BasklistshareActivity;
import com.obroza.live.ui.activity.ConfirmActivity;
import com.obroza.live.ui.activity.HistoryIndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaPayActivity;
import com.obroza.live.ui.activity.IndianaRuleActivity;
import com.obroza.live.ui.activity.MyIndianaActivity;
import com.obroza.live.ui.activity.TophaseoutActivity;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.util.ApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.PayService;

/**
 * As user 13800000002, who joined the current period of 301 (selling) and 302's sold-out
 * period, waiting for its draw: a product's periods, joining and paying, the draw's calculation and
 * the past periods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LotteryJoinJobsTest {

	/**
	 * Every test here runs logged in. The "你本期已参加夺宝" (joined this period) texts below depend on
	 * this user's seeded joins.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		NetBiz.login("13800000002", "123456");
	}

	/** Selling, waiting with its countdown, and opened with the winner; the participants and the buttons. */
	@Test
	public void currentPeriodOfAProduct() throws Exception {
		// A null PeriodNo asks for the product's current period.
		final Activity selling = detail(301, null);
		TestSupport.waitUntil(() -> texts(selling).contains("期号：16120301"));
		// Total 100 with 63 left is the same period the home test shows at 37%.
		assertTrue(texts(selling), texts(selling).contains("|你本期已参加夺宝|总需100|剩余63|"));
		// Participants are listed newest first, so the later entry with 12 shares precedes the
		// earlier one with 25.
		assertOrder(texts(selling), "|138****0002|深圳IP:113.88.1.20|2016-12-05 14:20:45.611|参与|12|人次",
				"|138****0001|广州IP:59.42.8.7|2016-12-03 09:41:17.302|参与|25|人次");
		// the mistake: asking for more participants at the end of the list
		pull(selling.findViewById(R.id.id_xlistView), 600, 100);
		TestSupport.waitUntil(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));

		selling.findViewById(R.id.btn_indiana).performClick();
		Intent join = started(selling, ConfirmActivity.class);
		assertEquals(63, join.getIntExtra("left", 0));
		// The picture extra comes from the detail screen's own data, not from the home's.
		assertEquals("http://www.mall.example/img/d301a.jpg", join.getStringExtra("url"));
		selling.findViewById(R.id.tv_Tophaseout).performClick();
		assertEquals(301, started(selling, TophaseoutActivity.class).getIntExtra("id", 0));
		selling.findViewById(R.id.tv_Listshare).performClick();
		assertEquals(301, started(selling, BasklistshareActivity.class).getIntExtra("id", 0));
		selling.findViewById(R.id.rb_img).performClick();
		assertEquals("http://www.mall.example/duobao/301.html", started(selling, WebActivity.class).getStringExtra("url"));
		// The test JVM fetches the page itself to check its content. The \A delimiter makes the
		// whole stream a single token.
		try (Scanner page = new Scanner(new URL("http://www.mall.example/duobao/301.html").openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("全新正品，一元即可参与"));
		}
		selling.findViewById(R.id.rl_share).performClick();
		// Sharing goes through the system chooser, so only the action is checked.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(selling).getNextStartedActivity().getAction());

		final Activity waiting = detail(302, "16120201");
		// The countdown shows 00 hours with any minutes and seconds, so the period is due within
		// the hour.
		TestSupport.waitUntil(() -> texts(waiting).matches(".*\\|期号:16120201\\|你本期已参加夺宝\\|揭晓倒计时\\|00:[0-5]\\d:\\d\\d\\|.*"));
		waiting.findViewById(R.id.iv_reckon).performClick();
		assertEquals("16120201", started(waiting, IndianaRuleActivity.class).getStringExtra("PeriodNo"));

		final Activity opened = detail(303, "16120101");
		// An opened period shows its lucky number. How that number is calculated is checked in
		// howTheLuckyNumberIsCalculated.
		TestSupport.waitUntil(() -> texts(opened).contains("幸运号：10000021"));
		assertTrue(texts(opened), texts(opened).contains("|获得者：|138****0001|广州|IP:59.42.8.7|本期参与：|15|人次|总需：|30|人次|期号：16120101|"));
		opened.findViewById(R.id.rl_nextduobao).performClick();
		// The next-period link opens product 303's detail screen again.
		assertEquals(303, started(opened, IndianaDetailActivity.class).getIntExtra("id", 0));
	}

	/** Choose the count, create the order, pay through the billing stand-in or cancel it. */
	@Test
	public void joinAPeriodAndPay() throws Exception {
		// the extras the home's join button gives
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ConfirmActivity.class);
		// These extras match the ones the home test reads from the home's join intent.
		i.putExtra("id", 301);
		i.putExtra("total", 100);
		i.putExtra("left", 63);
		i.putExtra("name", "智能手机 64G 全网通");
		i.putExtra("url", "http://www.mall.example/img/d301.jpg");
		i.putExtra("price", 1);
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, i).setup().get();
		// The count starts at 1, and at a price of 1 the total is 1.
		assertTrue(texts(confirm), texts(confirm).contains("|智能手机 64G 全网通|总需100人次，剩余63|参与人次|1|包尾|合计：|1|"));
		// Plus, plus, minus takes the count 1 → 2 → 3 → 2, and the total follows at a price of 1.
		confirm.findViewById(R.id.button_a).performClick();
		confirm.findViewById(R.id.button_a).performClick();
		confirm.findViewById(R.id.button_m).performClick();
		assertTrue(texts(confirm), texts(confirm).contains("|参与人次|2|包尾|合计：|2|"));
		// 包尾 (take the rest) sets the count to all 63 shares left.
		confirm.findViewById(R.id.tv_shaowei).performClick();
		assertTrue(texts(confirm), texts(confirm).contains("|参与人次|63|包尾|合计：|63|"));
		// the mistake: one more than is left
		confirm.findViewById(R.id.button_a).performClick();
		// The count stays at 63, because a 64th share is refused with the out-of-stock toast.
		assertEquals("没有更多的库存了", ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.confirmorder).performClick();
		// The pay screen starts only after the order call returns, not necessarily during the
		// click, so the test polls for it.
		Intent pay = waitForStarted(confirm);
		assertEquals(IndianaPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("63", pay.getStringExtra("text_count"));
		assertEquals(63, pay.getIntExtra("mPayMoney", 0));
		// The order code comes with the pay intent. The test keeps it to match the pay screen's
		// texts.
		String code = pay.getStringExtra("mOrderCode");
		IndianaPayActivity payScreen = Robolectric.buildActivity(IndianaPayActivity.class, pay).setup().get();
		assertTrue(texts(payScreen), texts(payScreen).contains("|智能手机 64G 全网通|参与人次：63|订单号：" + code + "|"));
		payScreen.findViewById(R.id.btn_pay_submit).performClick();
		// With PayService's paid flag off, submitting leaves the order unpaid and shows its code.
		assertTrue(texts(payScreen).contains("支付未完成（订单号 " + code + "）"));
		payScreen.findViewById(R.id.btn_pay_cancel).performClick();
		// Cancelling goes through a request. The screen is finishing by the time the cancel toast
		// appears.
		TestSupport.waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(payScreen.isFinishing());

		// a second order, paid
		confirm.findViewById(R.id.confirmorder).performClick();
		IndianaPayActivity paid = Robolectric.buildActivity(IndianaPayActivity.class, waitForStarted(confirm)).setup().get();
		// The paid flag is on only around this submit. The finally block turns it off again even
		// if the click throws.
		PayService.setPaid(true);
		try {
			paid.findViewById(R.id.btn_pay_submit).performClick();
		} finally {
			PayService.setPaid(false);
		}
		TestSupport.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// A paid order leads to the user's records.
		assertEquals(MyIndianaActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());

		// the zones' right-hand join button opens the pay screen with the product's extras: it asks for the count first
		IndianaPayActivity fromZone = Robolectric.buildActivity(IndianaPayActivity.class,
				new Intent(i).setClass(RuntimeEnvironment.getApplication(), IndianaPayActivity.class)).setup().get();
		Intent chooseCount = started(fromZone, ConfirmActivity.class);
		assertEquals(63, chooseCount.getIntExtra("left", 0));
		assertTrue(fromZone.isFinishing());
	}

	/** How the opened period of 303 got its lucky number. */
	@Test
	public void howTheLuckyNumberIsCalculated() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IndianaRuleActivity.class);
		i.putExtra("PeriodNo", "16120101");
		i.putExtra("id", 303);
		final IndianaRuleActivity rule = Robolectric.buildActivity(IndianaRuleActivity.class, i).setup().get();
		TestSupport.waitUntil(() -> texts(rule).contains("10000021"));
		// 111111111 + 154726384 + 190358905 = 456196400; (456196400 + 37920) % 30 + 10000001
		assertTrue(texts(rule), texts(rule).contains("|最后参与时间取值之和：|456196400|展开|"));
		// Tracing the existing sum gives 456196400 + 37920 = 456234320. Then 456234320 % 30 = 20,
		// and 20 + 10000001 = 10000021.
		assertTrue(texts(rule).contains("|彩票开奖号码|(第20161202115期)|37920|幸运号码：|10000021"));
		rule.findViewById(R.id.tv_zhankai).performClick();
		// Expanded, the list shows the participations newest first. Each time's value is its clock
		// digits: 19:03:58.905 gives 190358905. The three values add up to the 456196400 shown
		// above.
		assertTrue(texts(rule), texts(rule).contains("|收缩|2016-12-02 19:03:58.905|190358905|138****0003|"
				+ "2016-12-01 15:47:26.384|154726384|138****0001|2016-12-01 11:11:11.111|111111111|138****0002|"));
		rule.findViewById(R.id.tv_zhankai).performClick();
		// Collapsing the list again removes those rows.
		assertTrue(!texts(rule).contains("190358905"));
	}

	/**
	 * On 303's current period: an order for all that is left, no record until the payment
	 * provider marks it paid, then one; the period opens after its countdown, its lucky number adds
	 * up on the rules screen, and a new period is open to join.
	 */
	@Test
	public void paidOrderFillsThePeriodWhichOpens() throws Exception {
		final Activity current = detail(303, null);
		// 303's current period starts fresh, with all 30 shares left.
		TestSupport.waitUntil(() -> texts(current).contains("|总需30|剩余30|"));
		// The period number is read off the screen, since it changes every time a period opens.
		Matcher no = Pattern.compile("期号：(\\d+)").matcher(texts(current));
		assertTrue(no.find());
		final String periodNo = no.group(1);
		current.findViewById(R.id.btn_indiana).performClick();
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, started(current, ConfirmActivity.class))
				.setup().get();
		// Taking all 30 shares left fills the period once the order is paid.
		confirm.findViewById(R.id.tv_shaowei).performClick();
		confirm.findViewById(R.id.confirmorder).performClick();
		int orderId = waitForStarted(confirm).getIntExtra("OrderId", 0);
		// An order that is not yet paid adds no record for this period.
		assertFalse(comingRecords().contains("期号：" + periodNo));
		// The server's admin pay URL marks the order paid without going through the pay screen.
		ApiUtil.doPost(NetBiz.mIp + "/admin/duobao/pay?OrderId=" + orderId);
		String records = comingRecords();
		// All 30 shares are taken and none are left.
		assertTrue(records, records.contains("期号：" + periodNo + "|总需人次：30|总需：30|剩余：0|立即参与|本期参与：30|我参与了|30|人次|"));

		// Polls the server until the period reaches open status 2, the opened state, which comes
		// after the full period's countdown.
		TestSupport.waitUntil(() -> NetBiz.getIndianaProductDetail(303, periodNo).getOpenStatus() == 2);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IndianaRuleActivity.class);
		i.putExtra("PeriodNo", periodNo);
		i.putExtra("id", 303);
		final IndianaRuleActivity rule = Robolectric.buildActivity(IndianaRuleActivity.class, i).setup().get();
		// Waits until the lucky number is shown, after which the other rule values are in place.
		TestSupport.waitUntil(() -> text(rule, R.id.tv_lucky_number).length() > 0);
		assertTrue(text(rule, R.id.tv_period).matches("\\(第\\d{11}期\\)"));
		String drawn = text(rule, R.id.tv_open_no);
		assertTrue(drawn.matches("\\d{5}"));
		// The rule is the same as in the seeded draw: (sum of times + lottery number) % 30 +
		// 10000001, so the result stays within 10000001 to 10000030. For example, (456196400 +
		// 37920) % 30 + 10000001 = 10000021.
		assertEquals(String.valueOf((Long.parseLong(text(rule, R.id.tv_join_count)) + Long.parseLong(drawn)) % 30 + 10000001),
				text(rule, R.id.tv_lucky_number));

		final Activity next = detail(303, null);
		// The new period's number is the filled period's number plus 1.
		TestSupport.waitUntil(() -> texts(next).contains("期号：" + (Long.parseLong(periodNo) + 1)));
		assertTrue(texts(next), texts(next).contains("|你本期未参加夺宝|总需30|剩余30|"));
	}

	/** The coming records of the user, once the paid one of 301 is there. */
	private static String comingRecords() throws Exception {
		// Waiting for the seeded 16120301 record shows the list has loaded before all its texts
		// are returned.
		final Activity mine = Robolectric.buildActivity(MyIndianaActivity.class).setup().get();
		TestSupport.waitUntil(() -> texts(mine).contains("期号：16120301"));
		return texts(mine);
	}

	/** The past periods of 301 and the detail of the opened one. */
	@Test
	public void pastPeriodsAndTheirDetail() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TophaseoutActivity.class);
		i.putExtra("id", 301);
		i.putExtra("OpenStatus", 0);
		final TophaseoutActivity past = Robolectric.buildActivity(TophaseoutActivity.class, i).setup().get();
		TestSupport.waitUntil(() -> texts(past).contains("16110301"));
		assertTrue(texts(past), texts(past).contains("|期号：|16110301|(揭晓时间：|2016-11-04 21:08:09)|获得者：|138****0003|来自：|南京|"));
		rowWith(past, "16110301").findViewById(R.id.rl).performClick();
		// A past row opens the history screen with a lower-case periodNo key, unlike the PeriodNo
		// key used elsewhere.
		Intent h = started(past, HistoryIndianaDetailActivity.class);
		assertEquals("16110301", h.getStringExtra("periodNo"));

		final HistoryIndianaDetailActivity history = Robolectric.buildActivity(HistoryIndianaDetailActivity.class, h)
				.setup().get();
		TestSupport.waitUntil(() -> texts(history).contains("138****0003|南京IP:221.6.3.15"));
		assertTrue(texts(history), texts(history).contains("|获得者：|138****0003|南京|IP:221.6.3.15|本期参与：|40|人次|"));
		assertTrue(texts(history).contains("|期号：|16110301|幸运号码：|10000096|"));
		history.findViewById(R.id.tv_Tophaseout).performClick();
		assertEquals(301, started(history, TophaseoutActivity.class).getIntExtra("id", 0));
		history.findViewById(R.id.iv_reckon).performClick();
		assertEquals("16110301", started(history, IndianaRuleActivity.class).getStringExtra("PeriodNo"));
		// Participants below the fold are brought into view before the texts are read.
		scrollToEnd(history);
		assertOrder(texts(history), "|138****0003|南京IP:221.6.3.15|", "|138****0002|深圳IP:113.88.1.20|");
		pull(history.findViewById(R.id.id_xlistView), 600, 100);
		TestSupport.waitUntil(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
		history.findViewById(R.id.rl_newduobao).performClick();
		assertEquals(301, started(history, IndianaDetailActivity.class).getIntExtra("id", 0));
		// Moving to the new period finishes the history screen.
		assertTrue(history.isFinishing());
	}

	/** The user scrolls the list down to its last row. */
	static void scrollToEnd(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
		// setSelection on the last position scrolls it into view. Idling the main looper then lets
		// layout and row binding run before any texts are read.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * PeriodNo is always put as an extra, even when null. A null value shows the current period,
	 * as the tests that pass null confirm.
	 */
	private static Activity detail(int id, String periodNo) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IndianaDetailActivity.class);
		i.putExtra("id", id);
		i.putExtra("PeriodNo", periodNo);
		return Robolectric.buildActivity(IndianaDetailActivity.class, i).setup().get();
	}

	private static Intent started(Activity from, Class<?> screen) {
		// Consumes the oldest started intent and checks its class. If nothing was started, this
		// throws NullPointerException.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	private static Intent waitForStarted(Activity from) throws Exception {
		// A one-slot array lets the lambda store the intent it finds, since a captured local must
		// be effectively final. Polling stops at the first non-null intent, which is consumed.
		final Intent[] got = new Intent[1];
		TestSupport.waitUntil(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
		return got[0];
	}

	/** A finger drag over the list from one height to another. */
	private static void pull(View v, float fromY, float toY) {
		// Ten evenly spaced moves, 20 ms apart, then the up event at t+250.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int n = 1; n <= 10; n++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 20, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * n / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private static void assertOrder(String shown, String... parts) {
		for (int n = 1; n < parts.length; n++) {
			// This compares first occurrences. It fails if the earlier part is missing, if the
			// later part is missing (-1), or if the parts come in the wrong order.
			assertTrue(shown, shown.indexOf(parts[n - 1]) >= 0 && shown.indexOf(parts[n - 1]) < shown.indexOf(parts[n]));
		}
	}
}
