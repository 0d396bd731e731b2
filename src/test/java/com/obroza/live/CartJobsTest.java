package com.obroza.live;

import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.AuthenticationActivity;
import com.obroza.live.ui.activity.CartActivity;
import com.obroza.live.ui.activity.CartMyActivity;
import com.obroza.live.ui.activity.HwgCartActivity;
import com.obroza.live.ui.activity.HwgCartDetailActivity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.ui.activity.OrderActivity;
import com.obroza.live.ui.activity.PayActivity;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.util.RedPacketsWebManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.PayService;

/**
 * The cart, checkout, pay screens and red packets as user 13800000003,
 * against the mall stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		assertEquals("1003", NetBiz.login("13800000003", "abc123"));
	}

	@After
	public void tearDown() {
		PayService.setPaid(false);
	}

	/** The cart by shop, boxes and total, quantity, delete, check out, pay (PayActivity). */
	@Test
	public void cartEditCheckOutAndPay() throws Exception {
		// No address yet; one product of each of two shops in the cart.
		clearAddresses();
		addToCart(1011);
		addToCart(1021);

		// The plain cart screen lists the same lines.
		CartMyActivity plain = Robolectric.buildActivity(CartMyActivity.class).setup().get();
		final ListView plainList = list(plain);
		TestSupport.waitUntil(() -> plainList.getAdapter() != null && plainList.getAdapter().getCount() == 2);

		// MeActivity opens the cart with an extra, so it shows its back button.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HwgCartActivity.class)
				.putExtra("EXTRA_IS_RETURN", true);
		final HwgCartActivity cart = Robolectric.buildActivity(HwgCartActivity.class, open).setup().get();
		final ListView lv = list(cart);
		TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		View first = row(lv, 0);
		View second = row(lv, 1);
		assertEquals("|首尔明洞旗舰店|初雪 保湿精华水|规格:150ml|199.00|268.00|1", texts(first));
		assertEquals("|东京银座直营店|樱语 清透防晒乳 SPF50|规格:60ml|119.00|158.00|1", texts(second));
		TextView total = (TextView) cart.findViewById(R.id.textView1);
		assertEquals("合计：318.00", total.getText().toString());

		// 全选 starts ticked as the rows do: one tap unticks all, the next ticks all again.
		cart.findViewById(R.id.checkBox1).performClick();
		assertEquals("合计：0.00", total.getText().toString());
		assertFalse(((CheckBox) second.findViewById(R.id.checkBox2)).isChecked());
		cart.findViewById(R.id.checkBox1).performClick();
		assertEquals("合计：318.00", total.getText().toString());
		// Untick the second product, one more of the first.
		second.findViewById(R.id.checkBox2).performClick();
		assertEquals("合计：199.00", total.getText().toString());
		first.findViewById(R.id.button_a).performClick();
		assertEquals("2", ((TextView) first.findViewById(R.id.text_count)).getText().toString());
		assertEquals("合计：398.00", total.getText().toString());

		// Delete the second product, confirmed; the cart reloads with another product added meanwhile.
		addToCart(1052);
		second.findViewById(R.id.imageView2).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该商品吗？", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
				&& ((CarEntity) lv.getAdapter().getItem(1)).getProductId() == 105);
		first = row(lv, 0);
		assertEquals("|甜心 手工巧克力礼盒|口味:牛奶;规格:24颗|128.00|158.00|1", texts(row(lv, 1)));
		first.findViewById(R.id.checkBox2).performClick();
		assertEquals("合计：128.00", total.getText().toString());
		// Not every product of the shop is ticked now, so its box is not.
		assertFalse(((CheckBox) first.findViewById(R.id.checkBox_shop)).isChecked());

		// Check out the ticked product (postage included); without an address the cart says to add one.
		cart.findViewById(R.id.btn_go_pay).performClick();
		Intent toPay = shadowOf(cart).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
		ActivityController<PayActivity> payController = Robolectric.buildActivity(PayActivity.class, toPay).setup();
		final PayActivity pay = payController.get();
		TestSupport.waitUntil(() -> pay.findViewById(R.id.btn_pay_submit).isEnabled());
		assertEquals("还没有收货地址，点击添加", text(pay, R.id.tv_pay_addr));
		assertEquals("共1件商品", text(pay, R.id.tv_pay_count));
		assertEquals("应付金额：¥136.00", text(pay, R.id.tv_pay_money));
		pay.findViewById(R.id.btn_pay_submit).performClick();
		TestSupport.waitUntil(() -> "请先填写收货地址".equals(ShadowToast.getTextOfLatestToast()));

		// Back from adding an address, the order is made; the billing service answers unpaid.
		addAddress("阿强", "世纪大道100号");
		payController.pause().stop().restart().start().resume();
		TestSupport.waitUntil(() -> text(pay, R.id.tv_pay_addr).startsWith("阿强  13800000003\n"));
		((TextView) pay.findViewById(R.id.et_pay_note)).setText("请尽快发货");
		pay.findViewById(R.id.btn_pay_submit).performClick();
		TestSupport.waitUntil(() -> text(pay, R.id.tv_pay_result).startsWith("支付未完成（订单号 "));
		assertEquals("重新支付", text(pay, R.id.btn_pay_submit));
		// The order is the ticked product at the amount shown; the unticked one stays in the cart.
		TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 1);
		CarEntity left = (CarEntity) lv.getAdapter().getItem(0);
		assertEquals(101, left.getProductId());
		assertEquals(136f, NetBiz.getOrderList(1, 0).stream().filter(o -> text(pay, R.id.tv_pay_result)
				.contains(o.getOrderCode())).findFirst().get().getOrderPrice(), 0.001);
		NetBizs.delCar(left.getShoppingCarId());

		PayService.setPaid(true);
		pay.findViewById(R.id.btn_pay_submit).performClick();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Intent orders = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertTrue(pay.isFinishing());
	}

	/**
	 * PayMoneyActivity: a now-buy order with a chosen address, quantity, note and
	 * a red packet picked on the stand-in's page, paid, then the ID check of the orders screen.
	 */
	@Test
	public void confirmOrderWithRedPacketPayAndIdCheck() throws Exception {
		clearAddresses();
		addAddress("阿强", "世纪大道100号");
		addAddress("阿珍", "南京路1号");

		HwgCartDetailActivity none = Robolectric.buildActivity(HwgCartDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HwgCartDetailActivity.class)).setup().get();
		assertEquals("商品信息未传递，无法下单", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		// The product screen's now-buy: 樱语 清透防晒乳, 60ml, one.
		DetailEntity product = NetBizs.getDetail(102);
		CarEntity car = new CarEntity();
		car.setOrigPrice(product.getOrigPrice());
		car.setPrefPrice(product.getPrefPrice());
		car.setProductName(product.getProductName());
		car.setPostage(product.getPostage());
		car.setProductId(product.getProductId());
		car.setPicUrl(product.getPicUrl());
		car.setSKUDescribe("规格:60ml;");
		car.setProductSKUId(1021);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), HwgCartDetailActivity.class)
				.putExtra(HwgCartDetailActivity.EXTRA_CAR, car);
		ActivityController<HwgCartDetailActivity> controller =
				Robolectric.buildActivity(HwgCartDetailActivity.class, open).setup();
		final HwgCartDetailActivity order = controller.get();
		TestSupport.waitUntil(() -> "收货人:阿强".equals(text(order, R.id.text1)));
		ListView lv = list(order);
		View item = row(lv, 0);
		assertEquals("樱语 清透防晒乳 SPF50", ((TextView) item.findViewById(R.id.id_title)).getText().toString());
		assertTrue(texts(item), texts(item).contains("|合计|129.00|"));

		// Another address from the address list.
		item.findViewById(R.id.id_add_ly).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(1, pick.requestCode);
		ActivityController<AddressActivity> picker = Robolectric.buildActivity(AddressActivity.class, pick.intent);
		shadowOf(picker.get()).setCallingActivity(order.getComponentName());
		final AddressActivity addresses = picker.setup().get();
		final ListView alv = list(addresses);
		TestSupport.waitUntil(() -> alv.getAdapter() != null && alv.getAdapter().getCount() == 2);
		row(alv, 1).findViewById(R.id.id_ly).performClick();
		assertTrue(addresses.isFinishing());
		shadowOf(order).receiveResult(pick.intent, shadowOf(addresses).getResultCode(),
				shadowOf(addresses).getResultIntent());
		assertEquals("收货人:阿珍", text(order, R.id.text1));
		assertEquals("上海市上海市浦东新区南京路1号", text(order, R.id.text3));

		// Two of them, then a red packet: the page lists the user's packets; its button calls the bridge.
		item.findViewById(R.id.button_a).performClick();
		assertEquals("2", ((TextView) item.findViewById(R.id.text_count)).getText().toString());
		assertEquals("248.00", ((TextView) item.findViewById(R.id.index_gallery_item_text_old)).getText().toString());
		item.findViewById(R.id.ll_discount).performClick();
		Intent toWeb = lastStarted(order);
		assertEquals(WebActivity.class.getName(), toWeb.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, toWeb).setup().get();
		assertEquals("选择红包或优惠券", text(web, R.id.tv_web_title));
		WebView page = ((PullToRefreshWebView) web.findViewById(R.id.id_webview)).getRefreshableView();
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://www.app-host.example/app/redpacklist.aspx?action=use&productId=102"
				+ "&count=2&postage=10.000000&uin=1003&sign="));
		Matcher button = Pattern.compile("data-id=\"(\\d+)\" data-name=\"(新人红包)\" data-amount=\"([\\d.]+)\""
				+ " data-type=\"(\\d+)\"").matcher(fetch(url));
		assertTrue(button.find());
		RedPacketsWebManage bridge = (RedPacketsWebManage) shadowOf(page).getJavascriptInterface("ymnativescript");
		bridge.onRedPackSelected(Integer.parseInt(button.group(1)), button.group(2), Float.parseFloat(button.group(3)),
				Integer.parseInt(button.group(4)));
		bridge.closeWindow();
		assertTrue(web.isFinishing());
		controller.pause().resume();
		assertEquals("- 5.0", text(order, R.id.tv_discount_money));
		assertEquals("新人红包", text(order, R.id.tv_discount_content));

		layOut(lv);
		((TextView) lv.getChildAt(0).findViewById(R.id.id_note_ly)).setText("下午送货");
		item.findViewById(R.id.btn_confirm_rec).performClick();
		TestSupport.waitUntil(() -> order.isFinishing());
		Intent toPay = lastStarted(order);
		assertEquals(PayMoneyActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals(243f, toPay.getFloatExtra("PayMoney", 0), 0.001);
		assertEquals(0, toPay.getIntExtra("isAllPay", -1));
		String code = toPay.getStringExtra("OrderCode");

		// What the order screen passed; the billing service answers unpaid until the test sets it paid.
		PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, toPay).setup().get();
		assertEquals("樱语 清透防晒乳 SPF50", text(pay, R.id.tv_pay_product));
		assertEquals("订单号：" + code, text(pay, R.id.tv_pay_order_code));
		assertEquals("应付金额：¥243.00", text(pay, R.id.tv_pay_money));
		pay.findViewById(R.id.btn_pay_submit).performClick();
		assertEquals("支付未完成（订单号 " + code + "）：暂时无法使用支付服务，订单已保存，可稍后在“我的订单”中继续支付",
				text(pay, R.id.tv_pay_result));
		PayService.setPaid(true);
		pay.findViewById(R.id.btn_pay_submit).performClick();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Intent toOrders = lastStarted(pay);
		assertEquals(OrderActivity.class.getName(), toOrders.getComponent().getClassName());

		// Not a full payment: the orders screen asks for the real-name check.
		final OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, toOrders).setup().get();
		TestSupport.waitUntil(() -> orders.isFinishing());
		Intent toAuth = lastStarted(orders);
		assertEquals(AuthenticationActivity.class.getName(), toAuth.getComponent().getClassName());
		assertTrue(toAuth.getBooleanExtra("isFromPay", false));
	}

	/** The red packet and coupon list pages MeActivity opens (opentype 1 and 3). */
	@Test
	public void redPacketAndCouponPages() throws Exception {
		assertEquals("http://www.app-host.example/app/redpacklist.aspx?action=view&uin=1003&sign=",
				pageOf(1, "我的红包").replaceAll("sign=.*", "sign="));
		assertEquals("http://www.app-host.example/app/couponlist.aspx?action=view&uin=1003&sign=",
				pageOf(3, "我的优惠券").replaceAll("sign=.*", "sign="));
	}

	/** A live product's checkout: count within stock, address, note, totals line, addOrderLive. */
	@Test
	public void buyLiveProduct() throws Exception {
		clearAddresses();
		addAddress("阿强", "世纪大道100号");
		// The live product screen's state and the live SKU popup's now-buy Intent: 补水面膜, one.
		LiveActivity.liveProductEn = NetBiz.ProductDetail(202);
		LiveActivity.liveEn = new LiveEntity();
		LiveActivity.liveEn.setLiveId(LiveActivity.liveProductEn.getLiveId());
		CarEntity car = new CarEntity();
		car.setOrigPrice(LiveActivity.liveProductEn.getOrigPrice());
		car.setPrefPrice(LiveActivity.liveProductEn.getPrefPrice());
		car.setProductName(LiveActivity.liveProductEn.getProductName());
		car.setProductId(202);
		car.setPicUrl(LiveActivity.liveProductEn.getPicUrl());
		car.setSKUDescribe("规格:10片装;");
		car.setProductSKUId(2021);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class)
				.putExtra("CarData", car).putExtra("skuid", 2021)
				.putExtra("stocks", LiveActivity.liveProductEn.getStocks());
		final CartActivity cart = Robolectric.buildActivity(CartActivity.class, open).setup().get();
		final ListView lv = list(cart);
		// The row as the screen lays it out (laid out at another size, the next layout binds it anew, count 1).
		TestSupport.waitUntil(() -> lv.getChildCount() > 0);
		final View item = lv.getChildAt(0);
		final String packs = "您有" + NetBiz.getRedPackTotal().getTotalCount() + "个红包,0张优惠券";
		TestSupport.waitUntil(() -> packs.equals(((TextView) item.findViewById(R.id.tv_discount_detail)).getText().toString())
				&& "阿强".equals(text(cart, R.id.text1)));
		assertEquals("初雪 补水面膜 10片装", ((TextView) item.findViewById(R.id.id_mail_text)).getText().toString());
		assertEquals("定金：￥20.00", text(cart, R.id.textView1));

		item.findViewById(R.id.button_m).performClick();
		assertEquals("购买数量不能少于1件", ShadowToast.getTextOfLatestToast());
		item.findViewById(R.id.button_a).performClick();
		assertEquals("2", ((TextView) item.findViewById(R.id.text_count)).getText().toString());
		assertEquals("定金：￥40.00", text(cart, R.id.textView1));
		((TextView) item.findViewById(R.id.id_note_ly)).setText("直播间下单");

		// The order takes the count from the row on screen; the screen runs on only once the order is
		// placed, as the row's pictures arriving later bind it anew with the count it opened with.
		int orders = NetBiz.getOrderList(1, 0).size();
		cart.findViewById(R.id.btn_go_pay).performClick();
		for (long end = System.currentTimeMillis() + 15000; NetBiz.getOrderList(1, 0).size() == orders; Thread.sleep(20)) {
			assertTrue(System.currentTimeMillis() < end);
		}
		TestSupport.waitUntil(() -> cart.isFinishing());
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		Intent toPay = lastStarted(cart);
		assertEquals(PayMoneyActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals("初雪 补水面膜 10片装", toPay.getStringExtra("ProductName"));
		assertEquals(40f, toPay.getFloatExtra("PayMoney", 0), 0.001);
		assertEquals(1, toPay.getIntExtra("isAllPay", -1));
	}

	private static void addToCart(int skuId) throws Exception {
		CarEntity en = new CarEntity();
		en.setProductSKUId(skuId);
		assertTrue(NetBizs.addToCar(en));
	}

	private static void clearAddresses() throws Exception {
		for (AddrEntity a : NetBiz.getShippingAddrList()) {
			NetBiz.delShippingAddr(a.getAddrId());
		}
	}

	static void addAddress(String name, String street) throws Exception {
		AddrEntity en = new AddrEntity();
		en.setReceiveName(name);
		en.setMobile("13800000003");
		en.setProvice("上海市");
		en.setCity("上海市");
		en.setArea("浦东新区");
		en.setStreet(street);
		en.setPostCode("200120");
		en.setIdCardNo("");
		en.setIdCardFront("");
		en.setIdCardBack("");
		assertEquals("添加成功", NetBiz.addShippingAddr(en));
	}

	/** The URL a WebActivity opened as MeActivity opens it loads. */
	private static String pageOf(int openType, String title) {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("opentype", openType).putExtra("name", title);
		WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		assertEquals(title, text(web, R.id.tv_web_title));
		return shadowOf(((PullToRefreshWebView) web.findViewById(R.id.id_webview)).getRefreshableView()).getLastLoadedUrl();
	}

	/** The page the stand-in serves at this URL. */
	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** The Activity a screen started last (Robolectric hands the newest first). */
	private static Intent lastStarted(Activity a) {
		Intent last = shadowOf(a).getNextStartedActivity();
		assertNotNull(last);
		return last;
	}

	/** Lays a list out as the screen would, so its rows become its children. */
	private static void layOut(ListView lv) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 1600);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
	}

	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}
}
