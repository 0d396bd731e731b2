/*
 * Drives the favourites, seller chat and page-share flows end to end under Robolectric. Each
 * screen is built from an Intent shaped the way the app's own callers make it, and the Intents it
 * starts are read back through the activity shadow. Each test first logs in through NetBiz against
 * the mall started in setUp, then seeds or reads server data. Because list loads and toasts arrive
 * asynchronously, the UI is polled with TestSupport.waitUntil. The helpers at the bottom find
 * rows, texts and views by walking the view tree, and next() pops one started Intent per call, so
 * each assertion consumes exactly one launch.
 */
package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.ui.activity.CollectActivity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.ui.activity.WebSkipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites, chat with a seller and share, as user 13800000003 against the mall stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteChatJobsTest {

	/**
	 * The Robolectric application, used to build Intents, reach system services and read started
	 * activities.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The mall must be running before any NetBiz call, so it is started before the application
		// is fetched.
		TestSupport.startMall();
		app = RuntimeEnvironment.getApplication();
	}

	/** The kept sellers, lives and products; unfavourite, open and chat. */
	@Test
	public void favouritesListUnfavouriteOpenAndChat() throws Exception {
		login();
		// Each save returns code 1 on success. Seeding one seller (3), one live (3) and one
		// product (203) gives every tab exactly one row, which the count waits below rely on.
		assertEquals(1, NetBiz.saveProviderFavorite(3).getCode());
		assertEquals(1, NetBiz.saveLiveFavorite(3).getCode());
		assertEquals(1, NetBiz.saveProductFavorite(203).getCode());

		// Offline, the list says so.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored; clearing it makes the activity see
		// no connection.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(CollectActivity.class, collectIntent()).setup();
		waitToast("网络异常，请检查网络连接");
		// The connection is restored before the second CollectActivity is built; otherwise that
		// list would also load offline and the count wait would time out.
		shadowOf(cm).setActiveNetworkInfo(online);

		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, collectIntent()).setup().get();
		// The pull-to-refresh wrapper holds the real ListView, whose adapter count includes any
		// header views.
		final ListView list = ((PullToRefreshListView) collect.findViewById(R.id.id_xlistView)).getRefreshableView();
		// The list loads in the background, so the count is polled rather than read once.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		View seller = row(list, 0);
		assertEquals("悉尼母婴优选", text(seller, R.id.id_userName));
		assertEquals("悉尼市乔治街88号", text(seller, R.id.id_adress));
		seller.findViewById(R.id.btn_sale).performClick();
		// next() pops this launch, so later next() calls see only what the cancel and tab clicks
		// start.
		Intent chat = next(collect);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is keyed by the provider's uid string, here "p3" for provider 3.
		assertEquals("p3", chat.getStringExtra("chatUid"));
		seller.findViewById(R.id.tv_cancel).performClick();
		waitToast("已取消收藏");
		// Unfavouriting removes the seller on the server, and the list reloads to empty.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 0);

		((RadioButton) collect.findViewById(R.id.live)).setChecked(true);
		// Checking the live radio button switches the tab, and the list reloads with the live
		// favourites.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		View live = row(list, 0);
		assertEquals("悉尼母婴优选", text(live, R.id.id_title));
		assertEquals("澳洲奶粉保健品专场（已结束）。", text(live, R.id.product_name));
		live.findViewById(R.id.ly_product).performClick();
		// Tapping the row opens a dialog; it is the dialog's detail entry that starts the next
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_product_detail).performClick();
		Intent openLive = next(collect);
		assertEquals(DetailActivity.class.getName(), openLive.getComponent().getClassName());
		// The live is opened by its id extra, which matches the live saved at the start.
		assertEquals(3, openLive.getIntExtra("id", 0));

		((RadioButton) collect.findViewById(R.id.product)).setChecked(true);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
		View product = row(list, 0);
		assertEquals("暖阳 婴儿湿巾 80抽×6包", text(product, R.id.tv_productName));
		product.findViewById(R.id.id_img_product).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_product_detail).performClick();
		Intent openProduct = next(collect);
		assertEquals(LiveDetailActivity.class.getName(), openProduct.getComponent().getClassName());
		assertEquals(203, openProduct.getIntExtra(LiveDetailActivity.EXTRA_PRODUCT_ID, 0));
	}

	/**
	 * A page's contact link and a live product's contact button open the chat with that seller, which keeps
	 * what is sent; another account does not see it.
	 */
	@Test
	public void chatWithSellerKeepsTheConversation() throws Exception {
		login();
		Robolectric.buildActivity(MainActivity.class).setup(); // the start logs in to chat
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
				.putExtra("url", "http://www.mall.example/live1.html").putExtra("name", "明洞直播")).setup().get();
		WebView page = webView(web);
		// The page's WebViewClient is called directly with the app's own scheme, as if the page
		// had navigated there; the client then starts the chat instead of loading the URL.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"obroza://contact?uid=p1&uname=首尔明洞旗舰店");
		Intent link = next(web);
		// The Intent is resolved through the package manager rather than read from getComponent,
		// so the manifest mapping to ChatActivity is what gets checked.
		assertEquals(ChatActivity.class.getName(),
				app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, link).setup().get();
		assertTrue(texts(chat).contains("首尔明洞旗舰店"));
		// With null text, find returns the first EditText in a depth-first walk of the window.
		EditText input = (EditText) find(chat.getWindow().getDecorView(), EditText.class, null);
		View send = find(chat.getWindow().getDecorView(), Button.class, "发送");
		// An empty send is refused with a toast and adds nothing to the screen.
		send.performClick();
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
		input.setText("请问气垫还有23号吗？");
		send.performClick();
		// A sent message appears among the screen's texts with the "我：" prefix.
		assertTrue(texts(chat).contains("我：请问气垫还有23号吗？"));

		// The product's contact button opens the same conversation, with the product as a card.
		final LiveDetailActivity product = Robolectric.buildActivity(LiveDetailActivity.class,
				new Intent(app, LiveDetailActivity.class).putExtra(LiveDetailActivity.EXTRA_PRODUCT_ID, 201))
				.setup().get();
		TestSupport.waitUntil(() -> "初雪 气垫粉底（直播专享）".equals(
				((TextView) product.findViewById(R.id.id_mail_text)).getText().toString()));
		product.findViewById(R.id.btn_contacts).performClick();
		// This second chat is built from the product screen's own Intent. Its texts must hold both
		// the product card and the earlier message, which shows the conversation is kept per
		// seller.
		ChatActivity again = Robolectric.buildActivity(ChatActivity.class, next(product)).setup().get();
		String shown = texts(again);
		assertTrue(shown.contains("初雪 气垫粉底（直播专享）\n价格：￥238.00"));
		assertTrue(shown.contains("我：请问气垫还有23号吗？"));

		// Logs out and in as another account, then builds MainActivity again so chat logs in as
		// that account before the old link is reopened.
		HwgApplication.getInstance().logout(null);
		NetBiz.login("13800000001", "123456");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Reopening the same Intent under the other account must not show the first account's
		// message.
		assertFalse(texts(Robolectric.buildActivity(ChatActivity.class, link).setup().get()).contains("请问气垫"));
	}

	/** A page's share link opens the share sheet; sharing to WeChat is told back to the pages. */
	@Test
	public void shareFromPageReportsTheChosenApp() throws Exception {
		login();
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class)
				.putExtra("url", "http://www.mall.example/sale.html").putExtra("name", "双十二直播专场")
				.putExtra("imgurl", "http://www.mall.example/img/sale.jpg")).setup().get();
		WebView page = webView(web);
		// The first share comes from WebActivity and must start a chooser.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "obroza://share");
		assertEquals(Intent.ACTION_CHOOSER, next(web).getAction());
		// A URL with target=_blank is started as a new screen; the test builds it as
		// WebSkipActivity, and that screen reports the share result.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"http://www.mall.example/sale2.html?target=_blank&title=直播专场");
		WebSkipActivity skip = Robolectric.buildActivity(WebSkipActivity.class, next(web)).setup().get();
		WebView skipPage = webView(skip);
		shadowOf(skipPage).getWebViewClient().shouldOverrideUrlLoading(skipPage, "obroza://share");

		Intent sheet = next(skip);
		assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
		Intent text = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text starts with the first page's name and URL, not sale2's, so the extras
		// passed to WebActivity reach the skip screen.
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("双十二直播专场 http://www.mall.example/sale.html"));

		// The user picks WeChat in the sheet.
		IntentSender chosen = sheet.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
		// The chooser carries an IntentSender. Sending it with EXTRA_CHOSEN_COMPONENT plays the
		// user's pick back to the app, the way the system does after a choice.
		chosen.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
				new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")), null, null);
		// The page learns the choice when a javascript: URL is loaded that calls
		// ymclient.onLoginSuccess with a short app code and the imgurl extra. This happens through
		// a callback, so it is polled.
		TestSupport.waitUntil(() -> ("javascript:ymclient.onLoginSuccess('wx','http://www.mall.example/img/sale.jpg')")
				.equals(shadowOf(skipPage).getLastLoadedUrl()));

		// A device with no share sheet: the share fails, and the page is told so.
		shadowOf(app).checkActivities(true);
		// With checkActivities on, Robolectric throws for any start that no activity resolves, so
		// this chooser launch fails.
		shadowOf(skipPage).getWebViewClient().shouldOverrideUrlLoading(skipPage, "obroza://share");
		// The failure is reported at once, with an empty app code and the same image URL.
		assertEquals("javascript:ymclient.onLoginSuccess('','http://www.mall.example/img/sale.jpg')",
				shadowOf(skipPage).getLastLoadedUrl());
	}

	/**
	 * Every test logs in as the same account; the assert ends a test early if the login did not
	 * take.
	 */
	private static void login() throws Exception {
		NetBiz.login("13800000003", "abc123");
		assertTrue(LoginManager.getInstance().isLogin());
	}

	/** As MeActivity opens the favourites: the sellers' tab. */
	private Intent collectIntent() {
		return new Intent(app, CollectActivity.class).putExtra("type", 0);
	}

	private static WebView webView(Activity activity) {
		// Pages sit inside a pull-to-refresh wrapper, and the inner WebView is the one whose
		// client and loaded URLs the shadow exposes.
		return ((PullToRefreshWebView) activity.findViewById(R.id.id_webview)).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// populateItems lays out the adapter's rows as children, which getChildAt needs. Headers
		// come first among the children, so with one header and first visible 0, position 0 is
		// child 1.
		shadowOf(list).populateItems();
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity) {
		// Pops the oldest launch not yet read, so each call returns a different Intent, or null
		// when none remain.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void waitToast(final String text) throws Exception {
		// The toast is polled because it may be shown from a background load's callback.
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Every text the screen shows, one per line. */
	private static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * Appends TextView texts in depth-first child order, so the order follows the layout; EditText
	 * contents are included because EditText is a TextView.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** The first view of the screen that is of type and, when text is given, shows it. */
	private static View find(View v, Class<?> type, String text) {
		// When text is given, the type must be a TextView or a subclass such as Button, because v
		// is cast to TextView to read it.
		if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		// Returns null when nothing in this subtree matches.
		return null;
	}
}
