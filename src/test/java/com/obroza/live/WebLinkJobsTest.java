package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.obroza.live.ui.activity.AllProductsListActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.activity.ShareOrderDetailActivity;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.ui.activity.WebSkipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Web pages and in-app links against the mall stand-in. Robolectric's WebView runs no page
 * script, so the tests call the pages' WebViewClient as a tap on a link in the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinkJobsTest {

	private static final String PAGE = "http://www.app-host.example/app/redpacklist.aspx?action=view";

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
	}

	/**
	 * A web slide's page: title, loading, an obroza:// link and a target=_blank link; in the page it
	 * opens, a login link leads to the login, after which both pages get ymclient.onLoginSuccess; a
	 * link the app cannot open says so.
	 */
	@Test
	public void pageLinksAndLoginCallback() throws Exception {
		// As SlideIntentUtils opens a web slide.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", PAGE).putExtra("name", "新人注册送红包")
				.putExtra("imgurl", "http://www.mall.example/img/s3.jpg").putExtra("gone", false);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		WebView page = webView(web);
		assertEquals("新人注册送红包", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
		assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
		assertNull(shadowOf(page).getJavascriptInterface("ymnativescript"));
		assertEquals(View.VISIBLE, web.findViewById(R.id.loading).getVisibility());
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onPageFinished(page, PAGE);
		assertEquals(View.GONE, web.findViewById(R.id.loading).getVisibility());

		// An obroza:// link becomes an Intent for the screen that declares it.
		assertTrue(client.shouldOverrideUrlLoading(page, "obroza://category_product?cid=12&name=彩妆&act=RTL"));
		Intent link = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("12", link.getStringExtra("cid"));
		assertEquals("彩妆", link.getStringExtra("name"));
		assertEquals(AllProductsListActivity.class.getName(), web.getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		// It opens category 12 (彩妆): its two products, each row with its discount (…折).
		AllProductsListActivity products = Robolectric.buildActivity(AllProductsListActivity.class, link).setup().get();
		TestSupport.waitUntil(() -> TestSupport.texts(products).contains("|樱语 丝绒口红|"));
		assertEquals(2, TestSupport.texts(products).split("折\\|").length - 1);

		// target=_blank opens the page in WebSkipActivity.
		String blank = "http://www.app-host.example/app/redpacklist.aspx?action=rule&target=_blank&title=红包规则";
		assertTrue(client.shouldOverrideUrlLoading(page, blank));
		Intent toSkip = shadowOf(web).getNextStartedActivity();
		assertEquals(WebSkipActivity.class.getName(), toSkip.getComponent().getClassName());
		assertEquals(blank, toSkip.getStringExtra("outLink"));
		WebSkipActivity skip = Robolectric.buildActivity(WebSkipActivity.class, toSkip).setup().get();
		WebView skipPage = webView(skip);
		assertEquals("红包规则", ((TextView) skip.findViewById(R.id.tv_web_title)).getText().toString());
		assertEquals(blank, shadowOf(skipPage).getLastLoadedUrl());

		// Logged out, a link in that page also opens the login; logging in calls both pages back.
		WebViewClient skipClient = shadowOf(skipPage).getWebViewClient();
		skipClient.shouldOverrideUrlLoading(skipPage, "obroza://login");
		Intent toLogin = shadowOf(skip).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		Intent loginLink = shadowOf(skip).getNextStartedActivity();
		assertEquals(Uri.parse("obroza://login"), loginLink.getData());
		assertTrue(loginLink.getBooleanExtra("EXTRA_IS_RETURN", false));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((TextView) login.findViewById(R.id.et_login_account)).setText("13800000002");
		((TextView) login.findViewById(R.id.et_login_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.waitUntil(() -> login.isFinishing());
		String callback = "javascript:ymclient.onLoginSuccess(1002,'13800000002','小红',1,'";
		assertTrue(shadowOf(skipPage).getLastLoadedUrl().startsWith(callback));
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(callback));

		// A plain link after a target=_blank one opens nothing.
		skipClient.shouldOverrideUrlLoading(skipPage, blank);
		assertEquals(WebSkipActivity.class.getName(), shadowOf(skip).getNextStartedActivity().getComponent().getClassName());
		skipClient.shouldOverrideUrlLoading(skipPage, "http://www.app-host.example/app/help.aspx");
		assertNull(shadowOf(skip).getNextStartedActivity());

		// An https link: this version cannot open it.
		skipClient.shouldOverrideUrlLoading(skipPage, "https://www.app-host.example/app/pay.aspx");
		assertEquals("请升级到最新版本才能使用该功能", ShadowToast.getTextOfLatestToast());
	}

	/** MainActivity opens the screen a pushed link names by class, with its int parameters. */
	@Test
	public void mainOpensTheScreenALinkNames() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obroza.live");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		MainActivity main = controller.get();
		main.setUriData("obroza://com.obroza.live.ui.activity.ShareOrderDetailActivity", "RTL",
				new ArrayList<String>(Arrays.asList("id:801", "state:1")));
		controller.pause().resume();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(801, opened.getIntExtra("id", 0));
		assertEquals(1, opened.getIntExtra("state", 0));
		final Activity detail = Robolectric.buildActivity(ShareOrderDetailActivity.class, opened).setup().get();
		TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_content)).getText().toString()
				.equals("颜色很正，上嘴很滋润，推荐给大家！"));
		assertEquals("樱语 丝绒口红", ((TextView) detail.findViewById(R.id.tv_product_name)).getText().toString());
	}

	private static WebView webView(Activity a) {
		return ((PullToRefreshWebView) a.findViewById(R.id.id_webview)).getRefreshableView();
	}
}
