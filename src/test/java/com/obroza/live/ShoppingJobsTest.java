/*
 * Drives the shopping screens under Robolectric. Each test builds an activity from an Intent,
 * waits for the mall's data to appear, then acts as a user would by tapping shown text, pressing
 * Enter or dragging a list. It then checks the Intent the screen started, the latest toast and the
 * visible texts. The static helpers at the end are also imported by other test classes. texts()
 * joins the visible TextViews in layout order into one string, so most asserts look for an ordered
 * run of labels with contains(). lastStarted() empties the started-activity queue, so each check
 * sees only what the latest action started.
 */
package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obroza.live.biz.NetBiz;
import com.obroza.live.ui.activity.AllProductsActivity;
import com.obroza.live.ui.activity.AllProductsListActivity;
import com.obroza.live.ui.activity.ClockActivity;
import com.obroza.live.ui.activity.CommentDetailActivity;
import com.obroza.live.ui.activity.DailyMassActivity;
import com.obroza.live.ui.activity.HotBuyHuiActivity;
import com.obroza.live.ui.activity.HwgBuyActivity;
import com.obroza.live.ui.activity.HwgCartActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.activity.SearchActivity;
import com.obroza.live.ui.activity.SearchListActivity;
import com.obroza.live.ui.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shopping: search with history, the shopping tab, its channels, the categories, a
 * product's detail and the banners, each from the Intent its caller builds, against the mall stand-in.
 * A tall screen, so a list's rows are all laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShoppingJobsTest {

	/**
	 * Runs before every test, so each test has the mall started by TestSupport before it builds
	 * its first activity.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
	}

	/** Empty keyword, ten kept keywords, a kept one reopened, clear; results open by type. */
	@Test
	public void searchKeepsTenKeywordsAndOpensResultsByType() throws Exception {
		SearchActivity search = start(new Intent(app(), SearchActivity.class));
		EditText edit = (EditText) search.findViewById(R.id.edit_search);
		// Enter on an empty field starts no search: only the toast appears and the field stays
		// empty.
		enter(edit);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals("", edit.getText().toString());
		// Eleven searches, 词1 to 词11, one more than the history keeps, so the oldest one, 词1, must
		// drop out while 词11 leads.
		for (int i = 1; i <= 11; i++) {
			edit.setText("词" + i);
			enter(edit);
		}
		// Every Enter starts the result list with the keyword under "key"; lastStarted keeps the
		// newest Intent, 词11's, and drops the ten before it.
		assertEquals("词11", lastStarted(search).getStringExtra("key"));
		// Lets the history list redraw on the main looper before its texts are read.
		idle();
		String history = texts(search);
		assertTrue(history, history.contains("词11, 词10, 词9, 词8, 词7, 词6, 词5, 词4, 词3, 词2, 仅保留最近10条搜索记录"));
		// The comma matters: "词1" alone would also match 词10 and 词11.
		assertFalse(history.contains("词1,"));
		// A kept keyword is searched again by a tap, and the search screen closes itself.
		tap(search, "词5");
		assertEquals("词5", lastStarted(search).getStringExtra("key"));
		assertTrue(search.isFinishing());

		// The result list opens each hit by its type: the shopping product 101 goes to
		// HwgDetailActivity and the live product 202 goes to LiveDetailActivity.
		final SearchListActivity list = start(new Intent(app(), SearchListActivity.class).putExtra("key", "初雪"));
		waitText(list, "初雪 补水面膜 10片装");
		tap(list, "初雪 保湿精华水");
		Intent hwg = lastStarted(list);
		assertEquals(HwgDetailActivity.class.getName(), hwg.getComponent().getClassName());
		assertEquals(101, hwg.getIntExtra("id", 0));
		tap(list, "初雪 补水面膜 10片装");
		Intent live = lastStarted(list);
		assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(202, live.getIntExtra("id", 0));
		EditText key = (EditText) list.findViewById(R.id.edit_search);
		key.setText("没有这种商品");
		enter(key);
		// The reply comes asynchronously, so the test waits for no_data to become visible instead
		// of checking at once.
		TestSupport.waitUntil(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertTrue(texts(list).contains("暂无数据"));

		// A fresh search screen reads the saved history, and the keyword typed on the list screen
		// now leads before 词11.
		SearchActivity again = start(new Intent(app(), SearchActivity.class));
		assertTrue(texts(again).contains("没有这种商品, 词11"));
		// Clearing the history replaces every kept keyword with the empty-history label.
		again.findViewById(R.id.btnReset).performClick();
		idle();
		assertTrue(texts(again).contains("暂无搜索记录"));
		assertFalse(texts(again).contains("词11"));
		again.findViewById(R.id.tv_search_close).performClick();
		assertTrue(again.isFinishing());
	}

	/** The feature rows, the four shortcuts, a row, the banner (openActivity), the end of the list. */
	@Test
	public void shoppingTabOpensShortcutsFeaturesAndBanner() throws Exception {
		final HwgBuyActivity hwg = start(new Intent(app(), HwgBuyActivity.class));
		waitText(hwg, "母婴特惠周");
		String shown = texts(hwg);
		// The four shortcut labels and the first feature row's labels are checked as one run in
		// layout order.
		assertTrue(shown, shown.contains("限时抢购, 热卖, 团购, 全部商品, 每日爆款, 低至6折"));
		assertTrue(shown.contains("满199减30") && shown.contains("人已抢购"));

		// Each shortcut starts its own screen. Hot sale and group buy share DailyMassActivity and
		// differ only by the "Type" extra, 0 or 1.
		hwg.findViewById(R.id.ll_clock).performClick();
		assertEquals(ClockActivity.class.getName(), lastStarted(hwg).getComponent().getClassName());
		hwg.findViewById(R.id.ll_hot).performClick();
		assertEquals(0, lastStarted(hwg).getIntExtra("Type", -1));
		hwg.findViewById(R.id.ll_group).performClick();
		Intent group = lastStarted(hwg);
		assertEquals(DailyMassActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(1, group.getIntExtra("Type", -1));
		hwg.findViewById(R.id.ll_all_products).performClick();
		assertEquals(AllProductsActivity.class.getName(), lastStarted(hwg).getComponent().getClassName());

		// A feature row opens HotBuyHuiActivity with the feature's id and name as extras.
		tap(hwg, "母婴特惠周");
		Intent feature = lastStarted(hwg);
		assertEquals(HotBuyHuiActivity.class.getName(), feature.getComponent().getClassName());
		assertEquals(202, feature.getIntExtra("id", 0));
		assertEquals("母婴特惠周", feature.getStringExtra("name"));

		// the banner's first slide is the feature 203, opened with its top image as the promotion tab opens it
		ViewPager banner = (ViewPager) hwg.findViewById(R.id.scroll_layout);
		// Waits until the first slide's picture has loaded, then clicks the page the pager is
		// showing.
		TestSupport.waitPicture("http://www.mall.example/img/s1.jpg");
		shownPage(banner).performClick();
		Intent slide = lastStarted(hwg);
		assertEquals(HotBuyHuiActivity.class.getName(), slide.getComponent().getClassName());
		assertEquals(203, slide.getIntExtra("id", 0));
		assertEquals("美妆狂欢节", slide.getStringExtra("name"));
		// Starting the captured Intent shows that the feature screen loads the top image the slide
		// passed to it.
		start(slide);
		TestSupport.waitPicture("http://www.mall.example/img/f203top.jpg");

		// Dragging up at the end of the list asks for more, and the mall has none left, so only
		// the end toast appears.
		pull(hwg.findViewById(R.id.id_xlistView), false);
		waitToast("没有更多数据了");
	}

	/** Flash sale sorted by sales, hot sale and group buy with their tiles, a feature channel; to the end. */
	@Test
	public void channelsSortRefreshAndLoadToTheEnd() throws Exception {
		final ClockActivity clock = start(new Intent(app(), ClockActivity.class));
		waitText(clock, "樱语 丝绒口红");
		// Sort options live in a popup window, so the tap searches the popup's content view, not
		// the activity.
		clock.findViewById(R.id.rl_spinner).performClick();
		tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "按销量排序");
		// indexOf on the joined texts compares positions on screen. Sales order puts 暖阳 before 樱语
		// before 初雪, and the reply is awaited because it arrives asynchronously.
		TestSupport.waitUntil(() -> texts(clock).indexOf("暖阳 婴儿纸尿裤") < texts(clock).indexOf("樱语 丝绒口红")
				&& texts(clock).indexOf("樱语 丝绒口红") < texts(clock).indexOf("初雪 保湿精华水"));
		// The header shows the chosen sort.
		assertEquals("按销量排序", ((TextView) clock.findViewById(R.id.tv_select_title)).getText().toString());
		pull(clock.findViewById(R.id.id_xlistView), false);
		waitToast("没有更多数据了");
		tap(clock, "暖阳 婴儿纸尿裤");
		// After the re-sort, the row still opens the right product id.
		assertEquals(104, lastStarted(clock).getIntExtra("id", 0));

		final DailyMassActivity hot = start(new Intent(app(), DailyMassActivity.class).putExtra("Type", 0));
		waitText(hot, "甜心 手工巧克力礼盒");
		// Type 0 fills the hot-sale headings, and the trailing ", " shows that more labels follow.
		assertTrue(texts(hot).contains("爆款热卖, 热卖品类, 爆款推荐, 爆款精选, "));
		// An ad tile opens a feature channel, here 201.
		hot.findViewById(R.id.iv_ad1).performClick();
		Intent tile = lastStarted(hot);
		assertEquals(HotBuyHuiActivity.class.getName(), tile.getComponent().getClassName());
		assertEquals(201, tile.getIntExtra("id", 0));
		pull(hot.findViewById(R.id.id_xlistView), false);
		waitToast("没有更多数据了");

		final DailyMassActivity group = start(new Intent(app(), DailyMassActivity.class).putExtra("Type", 1));
		waitText(group, "康源 深海鱼油软胶囊");
		// Type 1 shows the group-buy headings, so one activity class renders both channels.
		assertTrue(texts(group).contains("每日团购, 团购品类, 团购精选, 热门团购, "));

		// Opened with id, url and name extras, the channel shows its return button; opened as a
		// tab, it hides it.
		final HotBuyHuiActivity channel = start(new Intent(app(), HotBuyHuiActivity.class).putExtra("id", 202)
				.putExtra("url", "http://www.mall.example/img/f202.jpg").putExtra("name", "母婴特惠周"));
		waitText(channel, "康源 深海鱼油软胶囊");
		assertEquals(View.VISIBLE, channel.findViewById(R.id.btn_return).getVisibility());
		// Dragging down at the top refreshes, and the test waits for the refreshing label to go
		// before checking the rows.
		pull(channel.findViewById(R.id.id_xlistView), true);
		TestSupport.waitUntil(() -> !texts(channel).contains("正在刷新"));
		assertTrue(texts(channel).contains("星贝 婴儿配方奶粉 3段 800g"));
		pull(channel.findViewById(R.id.id_xlistView), false);
		// This channel's end-of-list toast text differs from the other channels'.
		waitToast("没有更多商品了");
	}

	/** The category tree opens a list; sort by sales, filter by a brand, to the end. */
	@Test
	public void categoriesOpenTheirListWithSortAndBrand() throws Exception {
		final AllProductsActivity all = start(new Intent(app(), AllProductsActivity.class));
		waitText(all, "纸尿裤");
		((View) find(all.getWindow().getDecorView(), "奶粉").getParent()).findViewById(R.id.iv_classify_img)
				.performClick();
		Intent sub = lastStarted(all);
		assertEquals(AllProductsListActivity.class.getName(), sub.getComponent().getClassName());
		// The subcategory 奶粉 opens the product list with cid 21 and its name.
		assertEquals(21, sub.getIntExtra("cid", 0));
		assertEquals("奶粉", sub.getStringExtra("categoryName"));
		ExpandableListView tree = (ExpandableListView) all.findViewById(R.id.expands_list);
		View root = find(tree, "母婴用品");
		// A group header is clicked through the ExpandableListView itself, and it opens the list
		// of the root category, cid 2.
		tree.performItemClick(root, tree.getPositionForView(root), 0);
		Intent rootList = lastStarted(all);
		assertEquals(2, rootList.getIntExtra("cid", 0));

		final AllProductsListActivity list = start(rootList);
		waitText(list, "星贝 婴儿配方奶粉 3段 800g");
		// Sorting by sales moves 暖阳 ahead of 星贝.
		list.findViewById(R.id.rl_classify).performClick();
		tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "按销量排序");
		TestSupport.waitUntil(() -> texts(list).contains("暖阳 婴儿纸尿裤")
				&& texts(list).indexOf("暖阳 婴儿纸尿裤") < texts(list).indexOf("星贝 婴儿配方奶粉 3段 800g"));
		list.findViewById(R.id.rl_brand).performClick();
		View brands = shadowOf(app()).getLatestPopupWindow().getContentView();
		// Runs pending work so the brand popup's rows exist before they are read.
		idle();
		assertTrue(texts(brands), texts(brands).contains("母婴用品, 星贝, 暖阳"));
		((View) find(brands, "星贝").getParent()).findViewById(R.id.iv_classify_img).performClick();
		TestSupport.waitUntil(() -> !texts(list).contains("暖阳 婴儿纸尿裤") && texts(list).contains("星贝 婴儿配方奶粉"));
		pull(list.findViewById(R.id.id_xlistView), false);
		waitToast("没有更多数据了");
	}

	/** Pictures and description, login first, contact the seller, ask a question, add to cart or be refused. */
	@Test
	public void productDetailAsksAQuestionAndContactsTheSeller() throws Exception {
		// openDetail returns only after the product has loaded.
		final HwgDetailActivity detail = openDetail(101);
		String shown = texts(detail);
		assertTrue(shown, shown.contains("初雪 保湿精华水") && shown.contains("深层补水，清爽不黏腻"));
		// page_control holds one indicator per picture, two for product 101.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.page_control)).getChildCount());
		TestSupport.waitPicture("http://www.mall.example/img/101a.jpg");
		// Without a login, asking a question goes to LoginActivity instead.
		detail.findViewById(R.id.btn_comment).performClick();
		assertEquals(LoginActivity.class.getName(), lastStarted(detail).getComponent().getClassName());

		// Once logged in, contacting the seller carries the shop's name, and asking opens the
		// question screen.
		NetBiz.login("13800000002", "123456");
		detail.findViewById(R.id.btn_contact).performClick();
		assertEquals("首尔明洞旗舰店", lastStarted(detail).getStringExtra("name"));
		detail.findViewById(R.id.btn_comment).performClick();
		Intent ask = lastStarted(detail);
		assertEquals(CommentDetailActivity.class.getName(), ask.getComponent().getClassName());
		final CommentDetailActivity comments = start(ask);
		waitText(comments, "条咨询");
		// An empty question is refused with a toast.
		comments.findViewById(R.id.btn_comment_submit).performClick();
		waitToast("请输入咨询内容");
		// nanoTime % 1000 adds a suffix from 0 to 999, so the text is unlikely to match a question
		// already shown and waitText finds this one.
		String question = "保湿精华水孕妇能用吗？" + System.nanoTime() % 1000;
		((EditText) comments.findViewById(R.id.et_comment_content)).setText(question);
		comments.findViewById(R.id.btn_comment_submit).performClick();
		waitToast("提问成功，请等待卖家回复");
		waitText(comments, question);
		// A freshly opened detail screen lists the new question too.
		final HwgDetailActivity reopened = openDetail(101);
		waitText(reopened, question);
		waitText(reopened, "条咨询信息");

		reopened.findViewById(R.id.btn_join).performClick();
		tap(shadowOf(app()).getLatestPopupWindow().getContentView(), "加入购物车");
		waitToast("已加入购物车");
		// More than the stock of a SKU: the server's refusal, not "added".
		openDetail(105).findViewById(R.id.btn_join).performClick();
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		tap(pop, "黑巧");
		// Nineteen presses of button_a take the count from 1 to 20.
		for (int i = 1; i < 20; i++) {
			pop.findViewById(R.id.button_a).performClick();
		}
		tap(pop, "加入购物车");
		waitToast("库存不足");
		// The cart still holds product 101 from the add that succeeded.
		final HwgCartActivity cart = start(new Intent(app(), HwgCartActivity.class).putExtra("EXTRA_IS_RETURN", true));
		waitText(cart, "初雪 保湿精华水");
	}

	/** The promotion tab is the first ad-space-8 slide's feature, as a tab; a web slide opens the page. */
	@Test
	public void promotionTabAndWebBannerOpenTheirScreens() throws Exception {
		// The promotion tab is added only after its data arrives, so the test waits for the
		// TAB_COV spec before reading it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class))
				.setup().get();
		final ShadowTabHost tabs = shadowOf(main.getTabHost());
		TestSupport.waitUntil(() -> tabs.getSpecByTag(MainActivity.TAB_COV) != null);
		// The tab's label is the feature's name, and its content Intent carries the feature id 203
		// and the top image as "url".
		assertEquals("美妆狂欢节", ((TextView) main.findViewById(R.id.main_tab_hot)).getText().toString());
		Intent cov = shadowOf(tabs.getSpecByTag(MainActivity.TAB_COV)).getContentAsIntent();
		assertEquals(203, cov.getIntExtra("id", 0));
		assertEquals("http://www.mall.example/img/f203top.jpg", cov.getStringExtra("url"));
		final HotBuyHuiActivity feature = start(cov);
		waitText(feature, "樱语 清透防晒乳 SPF50");
		TestSupport.waitPicture("http://www.mall.example/img/f203top.jpg");
		assertTrue(texts(feature).contains("美妆狂欢节"));
		// Shown as a tab, the feature hides its return button.
		assertEquals(View.GONE, feature.findViewById(R.id.btn_return).getVisibility());

		final HwgBuyActivity hwg = start(new Intent(app(), HwgBuyActivity.class));
		waitText(hwg, "母婴特惠周");
		ViewPager banner = (ViewPager) hwg.findViewById(R.id.scroll_layout);
		// Jumps straight to the third slide without animation, so shownPage reads it at once; this
		// slide is a web slide.
		banner.setCurrentItem(2, false);
		shownPage(banner).performClick();
		Intent web = lastStarted(hwg);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.app-host.example/app/redpacklist.aspx?action=view", web.getStringExtra("url"));
		assertEquals("新人注册送红包", web.getStringExtra("name"));
	}

	/**
	 * btn_sale becomes visible only once the product has loaded, so callers can read the detail
	 * right away.
	 */
	private HwgDetailActivity openDetail(int id) throws Exception {
		final HwgDetailActivity detail = start(new Intent(app(), HwgDetailActivity.class).putExtra("id", id));
		TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_sale).getVisibility() == View.VISIBLE);
		return detail;
	}

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Builds the activity class named in the Intent's component, so Intents taken from lastStarted
	 * can be started directly. The caller's variable type must match that class, or the assignment
	 * throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/**
	 * Runs everything queued on the main looper now, such as posted layout passes and adapter
	 * updates.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last Activity the screen started (Robolectric hands the newest first; the older ones are dropped). */
	static Intent lastStarted(Activity a) {
		Intent last = shadowOf(a).getNextStartedActivity();
		// Fails the test when the action started nothing.
		assertNotNull("nothing started", last);
		// Emptying the queue means the next lastStarted call sees only Intents started after this
		// one.
		while (shadowOf(a).getNextStartedActivity() != null) {
			// older ones
		}
		return last;
	}

	/** The banner page on show. */
	static View shownPage(ViewPager pager) {
		// Lays out the pager first. The page on show is the laid-out child whose left edge equals
		// the pager's scroll offset; children with zero width are skipped.
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no page on show");
	}

	/**
	 * Polls until the visible texts contain the text as a substring, not as a whole label.
	 */
	static void waitText(final Activity a, final String text) throws Exception {
		TestSupport.waitUntil(() -> texts(a).contains(text));
	}

	static void waitToast(final String text) throws Exception {
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after a match makes a later waitToast for the same text wait for a new toast
		// instead of passing on this one.
		ShadowToast.reset();
	}

	/** Presses Enter in a field. */
	static void enter(View v) {
		// Sends both key down and key up, as a real key press does.
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Drags the list down at its top (refresh) or up at its end (load more) and lets go. */
	static void pull(View list, boolean down) {
		// A downward drag runs from y 100 to 700. The four moves reach 250, 400, 550 and 700, ten
		// milliseconds apart, and the release follows at 60 ms.
		float from = down ? 100 : 700;
		float to = down ? 700 : 100;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					from + (to - from) * i / 4, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** Taps the shown text: the nearest view holding it that reacts to a tap. */
	static void tap(View root, String text) {
		// Lays out first, so list rows added since the last pass can be found.
		idle();
		View v = find(root, text);
		// On failure, the message lists everything shown, to see what the screen offered instead.
		assertNotNull(text + " not shown in " + texts(root), v);
		// Labels often have no listener of their own, so the walk climbs to the nearest ancestor
		// that reacts, such as the list row.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/**
	 * Depth-first search, the first match in child order wins. The label must equal the text
	 * exactly, and hidden views and everything under them are skipped.
	 */
	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** What the user sees: the shown texts in layout order. */
	static String texts(View v) {
		// List.toString() joins the labels with ", " inside brackets, which is why the asserts
		// look for runs such as "a, b".
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out.toString();
	}

	/**
	 * Skips hidden views together with their subtrees, and empty labels, so the result has no ",
	 * ," gaps.
	 */
	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
