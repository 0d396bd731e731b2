package com.obroza.live;

import static com.obroza.live.SquareJobsTest.list;
import static com.obroza.live.SquareJobsTest.rowWith;
import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.CartDetailActivity;
import com.obroza.live.ui.activity.CategoryActivity;
import com.obroza.live.ui.activity.GetListActivity;
import com.obroza.live.ui.activity.GroupActivity;
import com.obroza.live.ui.activity.HotActivity;
import com.obroza.live.ui.activity.HotCartActivity;
import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.activity.OrderComfirmActivity;
import com.obroza.live.ui.activity.OrderDetailActivity;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.ui.activity.RecentActivity;
import com.obroza.live.ui.activity.RedPacketsActivity;
import com.obroza.live.util.ApiUtil;
import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The screens no class starts: the app launched, a tapped push notification naming HotActivity,
 * RecentActivity or an order opens it through MainActivity; the others open by an Intent naming their
 * class, as MainActivity.doUriManager makes it. Each works against the mall stand-in. As user
 * 13800000002 (小红), who has the default address 603.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		assertEquals("1002", NetBiz.login("13800000002", "123456"));
		main = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
				.getPackageManager().getLaunchIntentForPackage("com.obroza.live")).setup();
	}

	/** The group buys: the list, its category menu and banner page, and buying one (a chosen address, then pay). */
	@Test
	public void groupBuysCategoryBannerAndBuy() throws Exception {
		HotActivity hot = Robolectric.buildActivity(HotActivity.class, pushed(HotActivity.class, "")).setup().get();
		final ListView lv = list(hot);
		TestSupport.waitUntil(() -> rowWith(lv, "暖阳 婴儿湿巾 80抽×6包") != null);
		View powder = rowWith(lv, "初雪 气垫粉底（直播专享）");
		assertTrue(texts(powder).contains("|韩国|"));
		assertTrue(texts(powder).contains("|剩余1天以上|"));

		// The menu's third button is category 2, the banner opens the group page.
		View menu = lv.getAdapter().getView(0, null, lv);
		menu.findViewById(2).performClick();
		Intent toCategory = shadowOf(hot).getNextStartedActivity();
		final Activity category = Robolectric.buildActivity(CategoryActivity.class, toCategory).setup().get();
		assertEquals("母婴用品", text(category, R.id.textView2));
		final ListView products = list(category);
		TestSupport.waitUntil(() -> rowWith(products, "星贝 婴儿配方奶粉 3段 800g") != null);
		menu.findViewById(R.id.imageView1).performClick();
		Intent toGroup = shadowOf(hot).getNextStartedActivity();
		assertEquals(GroupActivity.class.getName(), toGroup.getComponent().getClassName());
		Activity group = Robolectric.buildActivity(GroupActivity.class, toGroup).setup().get();
		final ListView groupList = list(group);
		final PullToRefreshListView groupPull = (PullToRefreshListView) group.findViewById(R.id.id_xlistView);
		TestSupport.waitUntil(() -> groupList.getHeaderViewsCount() == 1 && rowWith(groupList, "康源 深海鱼油软胶囊") != null
				&& groupPull.getMode() == PullToRefreshBase.Mode.BOTH);
		LotteryJoinJobsTest.scrollToEnd(group);
		ShoppingJobsTest.pull(groupPull, false);
		ShoppingJobsTest.waitToast("没有更多数据了");

		// Buy: the default address shown is enough; then the order takes a chosen one, not the default.
		CartJobsTest.addAddress("小红", "陆家嘴环路1000号");
		powder.findViewById(R.id.btn_sale).performClick();
		Intent toCart = shadowOf(hot).getNextStartedActivity();
		final HotCartActivity cart = Robolectric.buildActivity(HotCartActivity.class, toCart).setup().get();
		TestSupport.waitUntil(() -> text(cart, R.id.text1).equals("小红"));
		assertEquals("定金：￥50.00", text(cart, R.id.textView1));
		cart.findViewById(R.id.btn_go_pay).performClick();
		TestSupport.waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
		assertEquals(PayMoneyActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());

		ListView cartList = list(cart);
		cartList.getAdapter().getView(0, null, cartList).findViewById(R.id.id_adress).performClick();
		ShadowActivity.IntentForResult toAddress = shadowOf(cart).getNextStartedActivityForResult();
		ActivityController<AddressActivity> picker = Robolectric.buildActivity(AddressActivity.class, toAddress.intent);
		shadowOf(picker.get()).setCallingActivity(new ComponentName(cart, HotCartActivity.class));
		Activity address = picker.setup().get();
		final ListView addresses = list(address);
		TestSupport.waitUntil(() -> rowWith(addresses, "陆家嘴环路1000号") != null);
		rowWith(addresses, "陆家嘴环路1000号").findViewById(R.id.id_ly).performClick();
		shadowOf(cart).receiveResult(toAddress.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		assertTrue(text(cart, R.id.text3).endsWith("陆家嘴环路1000号"));

		cart.findViewById(R.id.btn_go_pay).performClick();
		TestSupport.waitUntil(() -> shadowOf(cart).peekNextStartedActivity().getComponent().getClassName()
				.equals(PayMoneyActivity.class.getName()));
		Intent toPay = shadowOf(cart).getNextStartedActivity();
		assertEquals(PayMoneyActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals("初雪 气垫粉底（直播专享）", toPay.getStringExtra("ProductName"));
		assertEquals(50f, toPay.getFloatExtra("PayMoney", 0), 0.001f);
		int orderId = NetBiz.getOrderList(1, 0).stream()
				.filter(o -> o.getOrderCode().equals(toPay.getStringExtra("OrderCode"))).findFirst().get().getOrderId();
		ApiUtil.doPost(NetBiz.mIp + "/admin/order/state?OrderId=" + orderId + "&State=6");
		assertTrue(NetBiz.getExpressInfo(orderId).getAddress().endsWith("陆家嘴环路1000号"));
		// Unpaid again, so the share-order jobs of this user find no new bought product.
		ApiUtil.doPost(NetBiz.mIp + "/admin/order/state?OrderId=" + orderId + "&State=1");
		for (AddrEntity a : NetBiz.getShippingAddrList()) {
			if (a.getIsDefault() == 0) {
				NetBiz.delShippingAddr(a.getAddrId());
			}
		}
	}

	/** The other screens no class starts: recent news, the order pages, the cart detail, red packets; an order's notification. */
	@Test
	public void otherScreensOpenByName() throws Exception {
		// 最近浏览: the headlines of the news channel, newest first; a tap opens the article.
		Activity recent = Robolectric.buildActivity(RecentActivity.class, pushed(RecentActivity.class, "")).setup().get();
		final ListView news = list(recent);
		TestSupport.waitUntil(() -> news.getAdapter().getCount() == 2);
		View first = news.getAdapter().getView(0, null, news);
		assertEquals("|双十二移动端成交占比超过八成", texts(first));
		first.performClick();
		assertEquals(Uri.parse("http://news.csdn.net/news/a/902"), shadowOf(recent).getNextStartedActivity().getData());

		// The order pages show their one-row detail layout.
		Activity getList = Robolectric.buildActivity(GetListActivity.class, byName(GetListActivity.class)).setup().get();
		assertEquals(1, list(getList).getAdapter().getCount());
		Activity confirm = Robolectric.buildActivity(OrderComfirmActivity.class, byName(OrderComfirmActivity.class))
				.setup().get();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("|订单详情"));

		// The cart detail shows the cart rows named in "select" with the default address.
		CarEntity en = new CarEntity();
		en.setProductSKUId(1061);
		assertTrue(NetBizs.addToCar(en));
		int carId = 0;
		for (CarEntity c : NetBiz.getShoppingCarList()) {
			carId = c.getProductSKUId() == 1061 ? c.getShoppingCarId() : carId;
		}
		try {
			Intent open = byName(CartDetailActivity.class).putExtra("select", carId + ",").putExtra("cost", "149.00");
			Activity detail = Robolectric.buildActivity(CartDetailActivity.class, open).setup().get();
			final ListView rows = list(detail);
			TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
			View row = rows.getAdapter().getView(0, null, rows);
			assertTrue(texts(row).startsWith("|收货人：小红|13800000002|广东省"));
			assertTrue(texts(row).contains("|樱语 丝绒口红|"));
		} finally {
			NetBiz.delCar(carId);
		}

		// Red packets: its ten rows.
		Activity packets = Robolectric.buildActivity(RedPacketsActivity.class, byName(RedPacketsActivity.class))
				.setup().get();
		assertEquals(10, list(packets).getAdapter().getCount());
		assertNotNull(packets.findViewById(R.id.btn_return));

		// An order's notification, for its owner.
		assertEquals("1001", NetBiz.login("13800000001", "123456"));
		final Activity order = Robolectric.buildActivity(OrderDetailActivity.class,
				pushed(OrderDetailActivity.class, "id:701")).setup().get();
		TestSupport.waitUntil(() -> texts(order).contains("|20161205102000701|"));
	}

	/** The Intent MainActivity opens when the user taps a notification naming the screen (README). */
	private Intent pushed(Class<?> screen, String params) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushAgent.getInstance(app).clickNotification(app,
				"{extra:{uri:'obroza://" + screen.getName() + "',act:'RTL',params:'" + params + "'}}");
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		main.pause().resume(); // brought to the front
		return shadowOf(main.get()).getNextStartedActivity();
	}

	/** An Intent as MainActivity.doUriManager makes it: the screen named by its class name. */
	private static Intent byName(Class<?> screen) {
		return new Intent().setClassName(RuntimeEnvironment.getApplication(), screen.getName());
	}
}
