/*
 * Drives the lottery home screen under Robolectric on a tall 400×1600 dp screen, so every product
 * row is laid out at once. It checks the list order after each sort tab, the auto-scrolling banner
 * and what its slides open, the winners ticker, refresh and load-more, and where the shortcuts and
 * join buttons lead with and without a login. Each test builds IndianaActivity fresh and polls its
 * texts with TestSupport.waitUntil, because the rows appear only after the screen's loads finish.
 * The helpers read started intents one by one from the activity's queue, fake touches with
 * MotionEvents and flatten the product names into a "|"-separated string for the order checks.
 */
package com.obroza.live;

import static com.obroza.live.TestSupport.rowWith;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.signcalendar.SigninActivity;
import com.obroza.live.ui.activity.ConfirmActivity;
import com.obroza.live.ui.activity.IndianaActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.SearchActivity;
import com.obroza.live.ui.activity.ShiyuanIndianaActivity;
import com.obroza.live.ui.activity.YiyuanIndianaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

/**
 * The lottery home (MainActivity's default tab) with its banner, winners ticker, sort tabs,
 * zones, shortcuts and join buttons, against the stand-in's seed products 301 (selling, 37 of 100
 * sold), 302 (ten-yuan) and 303, whose sold-out periods (waiting, opened) are followed by new ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LotteryHomeJobsTest {

	/**
	 * Runs before every test, so each test begins from TestSupport.startMall's state. The counts
	 * asserted below, such as 37 sold of 100, depend on that state.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
	}

	/** Banner, ticker, the four sort tabs, pull to refresh and load more to the end. */
	@Test
	public void homeShowsBannerTickerAndSortsProducts() throws Exception {
		// setup() drives the activity through create, start and resume, so its first loads are
		// already under way when the wait begins.
		final IndianaActivity home = Robolectric.buildActivity(IndianaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IndianaActivity.class)).setup().get();
		TestSupport.waitUntil(() -> texts(home).contains("智能手机 64G 全网通"));
		// default sort: progress; each product with its percentage
		waitForOrder(home, "智能手机 64G 全网通", "声波电动牙刷", "无线蓝牙耳机");
		// 37% is the 37 shares sold of the 100 that product 301 needs. That leaves the 63 that the
		// join intent in the next test carries.
		assertTrue(texts(home).contains("37%"));

		// the banner of ad space 10 turns every 3 s; its slides open a lottery product, a page, a prize product
		AutoScrollViewPager banner = (AutoScrollViewPager) home.findViewById(R.id.scroll_layout);
		// There are three slides. The loop below clicks every attached child, so all three intents
		// must appear, whatever order the pager keeps them in.
		assertEquals(3, banner.getAdapter().getCount());
		TestSupport.waitPicture("http://www.mall.example/img/s4.jpg");
		// Advancing the main looper's clock by the 3 s interval lets one auto-scroll step run,
		// which moves the pager from item 0 to item 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, banner.getCurrentItem());
		for (int i = 0; i < banner.getChildCount(); i++) {
			banner.getChildAt(i).performClick();
		}
		// Each started intent becomes "|shortName id url", with 0 and null standing for a missing
		// extra. The contains checks below then match each slide's target without depending on
		// click order.
		String opened = "";
		// getNextStartedActivity removes intents from the queue one at a time and returns null
		// once it is empty, which ends the loop.
		for (Intent slide; (slide = shadowOf(home).getNextStartedActivity()) != null; ) {
			opened += "|" + slide.getComponent().getShortClassName() + " " + slide.getIntExtra("id", 0) + " " + slide.getStringExtra("url");
		}
		assertTrue(opened, opened.contains("|.ui.activity.IndianaDetailActivity 301 null")
				&& opened.contains("|.ui.activity.WebActivity 0 http://www.app-host.example/app/redpacklist.aspx?action=view")
				&& opened.contains("|.ui.activity.LotteryDetailActivity 107 null"));

		// the winners ticker: every 5 s the next winner (more of them once a test's period has opened)
		TestSupport.waitUntil(() -> texts(home).matches(
				".*\\|恭喜138\\*{4}000[123] 20\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d获得(智能手机 64G 全网通|无线蓝牙耳机)\\|.*"));

		// 热门 (hot) sorts by shares sold; another tab is selected at once; a tap on the selected tab
		// only clears the highlight
		home.findViewById(R.id.rl_hot).performClick();
		waitForOrder(home, "智能手机 64G 全网通", "无线蓝牙耳机", "声波电动牙刷");
		home.findViewById(R.id.rl_new).performClick();
		waitForOrder(home, "无线蓝牙耳机", "声波电动牙刷", "智能手机 64G 全网通");
		home.findViewById(R.id.rl_new).performClick();
		// A second tap on the already selected tab hides its underline instead of re-sorting, so
		// the test checks the underline's visibility rather than the order.
		assertEquals(View.GONE, home.findViewById(R.id.v_new_line).getVisibility());
		// 总需 (total needed): each selecting tap toggles between most and least needed first
		home.findViewById(R.id.rl_need_sort).performClick();
		waitForOrder(home, "智能手机 64G 全网通", "无线蓝牙耳机", "声波电动牙刷");
		home.findViewById(R.id.rl_need_sort).performClick();
		// The second tap on 总需 reverses the order of the first tap exactly.
		waitForOrder(home, "声波电动牙刷", "无线蓝牙耳机", "智能手机 64G 全网通");

		// pull down: reloaded with one header; pull up: the second page is empty
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.id_xlistView);
		// A downward drag from y 100 to 600 at the top of the list starts a refresh. If the reload
		// added the header again, the count below would be 2.
		pull(list, 100, 600);
		TestSupport.waitUntil(() -> !list.isRefreshing());
		assertEquals(1, list.getRefreshableView().getHeaderViewsCount());
		// The reverse drag at the end of the list asks for page two. That page comes back empty,
		// so only the no-more-data toast appears.
		pull(list, 600, 100);
		TestSupport.waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Search, sign-in, the zones, a product tap and the join buttons, which need a login. */
	@Test
	public void homeShortcutsZonesAndJoin() throws Exception {
		final IndianaActivity home = Robolectric.buildActivity(IndianaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IndianaActivity.class)).setup().get();
		TestSupport.waitUntil(() -> texts(home).contains("智能手机 64G 全网通"));
		// TestSupport.rowWith finds the row that shows this name. The left-hand views of this row
		// act on product 301.
		View phone = rowWith(home, "智能手机 64G 全网通");

		home.findViewById(R.id.iv_search).performClick();
		assertStarted(home, SearchActivity.class);
		// The sign-in icon is reached through tap rather than performClick, so the view's touch
		// handling is what gets exercised. While logged out, it leads to the login screen.
		tap(home.findViewById(R.id.icon_signin));
		assertStarted(home, LoginActivity.class);
		// Joining also needs a login, so the same button leads to login now and to ConfirmActivity
		// after NetBiz.login.
		phone.findViewById(R.id.btn_indiana).performClick();
		assertStarted(home, LoginActivity.class);

		// Logging in through NetBiz changes no view. The next taps still behave differently, which
		// shows the login is checked at tap time.
		NetBiz.login("13800000002", "123456");
		tap(home.findViewById(R.id.icon_signin));
		assertStarted(home, SigninActivity.class);
		phone.findViewById(R.id.rl).performClick();
		Intent detail = assertStarted(home, IndianaDetailActivity.class);
		assertEquals(301, detail.getIntExtra("id", 0));
		// openstatus 0 marks a selling period. The records test expects 2 for an opened one.
		assertEquals(0, detail.getIntExtra("openstatus", -1));
		phone.findViewById(R.id.btn_indiana).performClick();
		Intent join = assertStarted(home, ConfirmActivity.class);
		assertEquals(301, join.getIntExtra("id", 0));
		assertEquals(100, join.getIntExtra("total", 0));
		// left is the total of 100 minus the 37 shares sold.
		assertEquals(63, join.getIntExtra("left", 0));
		assertEquals(1, join.getIntExtra("price", 0));
		assertEquals("智能手机 64G 全网通", join.getStringExtra("name"));
		// 302 (right of 301) has a new period to join after its sold-out one
		rowWith(home, "声波电动牙刷").findViewById(R.id.btn_indiana1).performClick();
		// 20 left shows the join goes to 302's new period, not to its sold-out one, which has
		// nothing left.
		assertEquals(20, assertStarted(home, ConfirmActivity.class).getIntExtra("left", 0));

		// the zones: one-yuan products (hot first) and ten-yuan products
		home.findViewById(R.id.ll_yiyuan).performClick();
		// Each zone screen is built from the intent the home started, so it receives the same
		// extras the home sent.
		final Activity yiyuan = Robolectric.buildActivity(YiyuanIndianaActivity.class,
				assertStarted(home, YiyuanIndianaActivity.class)).setup().get();
		TestSupport.waitUntil(() -> texts(yiyuan).contains("无线蓝牙耳机"));
		// In the one-yuan zone, hot order puts the phone before the earphones. The ten-yuan
		// product 302 is absent here.
		assertOrder(products(yiyuan), "智能手机 64G 全网通", "无线蓝牙耳机");
		assertTrue(!texts(yiyuan).contains("声波电动牙刷"));
		home.findViewById(R.id.ll_shiyuan).performClick();
		final Activity shiyuan = Robolectric.buildActivity(ShiyuanIndianaActivity.class,
				assertStarted(home, ShiyuanIndianaActivity.class)).setup().get();
		TestSupport.waitUntil(() -> texts(shiyuan).contains("声波电动牙刷"));
		assertTrue(!texts(shiyuan).contains("无线蓝牙耳机"));
	}

	/**
	 * Consumes the oldest unread started intent and checks its target class. If no intent is left,
	 * getNextStartedActivity gives null and the getComponent call throws NullPointerException.
	 */
	private static Intent assertStarted(Activity from, Class<?> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	/** A finger down and up on the same spot. */
	private static void tap(View v) {
		// Both events share the down time t and land at (10,10) inside the view, 50 ms apart. That
		// is far below the long-press timeout, so the view sees a plain tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** A finger drag over the list from one height to another. */
	private static void pull(View v, float fromY, float toY) {
		// The ten moves split the distance evenly. From 100 to 600 each step adds 50 px, reaching
		// 600 at t+200, before the up event at t+250. x stays at 50 throughout.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	private static void waitForOrder(Activity a, String... names) throws Exception {
		// The comparison is exact, so the wait keeps failing if a fourth product is shown or one
		// is missing.
		TestSupport.waitUntil(() -> products(a).equals("|" + String.join("|", names)));
	}

	private static void assertOrder(String shown, String... names) {
		for (int i = 1; i < names.length; i++) {
			// indexOf finds first occurrences. The check fails if the earlier name is absent, if
			// the later name is absent (-1), or if the later name comes first.
			assertTrue(shown, shown.indexOf(names[i - 1]) >= 0 && shown.indexOf(names[i - 1]) < shown.indexOf(names[i]));
		}
	}

	/** The product names of the list's rows, left to right and top to bottom. */
	private static String products(Activity a) {
		// Only attached children are read, so rows scrolled off screen are not seen. The tall test
		// screen keeps every row attached.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			for (int id : new int[] {R.id.tv_indiana_content, R.id.tv_indiana_content1}) {
				View name = list.getChildAt(i).findViewById(id);
				// isShown skips a name view that is hidden, such as a right-hand slot with no
				// product.
				if (name != null && name.isShown()) {
					sb.append('|').append(((TextView) name).getText());
				}
			}
		}
		return sb.toString();
	}
}
