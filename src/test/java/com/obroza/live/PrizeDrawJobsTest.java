/*
 * Covers the prize draw: the draw's product list and product screen, the SKU popup, the checkout
 * marked FromType 1, and the prize orders with pay, refund and the winners screen. As in the order
 * tests, setUp restarts the mall and logs in. Each step builds the next activity from the intent
 * the previous click started, and waits for data that loads in the background. A prize order is
 * made directly through NetBiz.addOrderLive and then moved on with an admin POST, so the row's
 * buttons can be followed through its states. position finds a row in either a product list or an
 * order list by the item's type, while row and text return null for a missing row so that wait
 * conditions can be evaluated before the data is there.
 */
package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddOrderResultEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.PrizeOrderEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.HwgCartDetailActivity;
import com.obroza.live.ui.activity.LotteryActivity;
import com.obroza.live.ui.activity.LotteryDetailActivity;
import com.obroza.live.ui.activity.LotteryOpenDetailActivity;
import com.obroza.live.ui.activity.LotteryOrderActivity;
import com.obroza.live.ui.activity.LotteryOrderDetailActivity;
import com.obroza.live.ui.activity.MeActivity;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.util.ApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The prize draw on product 107 (康源 深海鱼油软胶囊) and its checkout with FromType 1; the prize
 * orders (pay, refund), the winners screen and LotteryOrderActivity; user 13800000001.
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeDrawJobsTest {

	/**
	 * The product name is the key for finding the product in the draw list and for checking the
	 * screens that show it.
	 */
	private static final String FISH_OIL = "康源 深海鱼油软胶囊";

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		assertEquals("1001", NetBiz.login("13800000001", "123456"));
	}

	/** The list, the prize product, its SKU popup, entering to the checkout and its order. */
	@Test
	public void prizeProductEnterAndCheckout() throws Exception {
		// The mistake: a product that is not there; the screen says so and closes.
		Intent bad = new Intent(RuntimeEnvironment.getApplication(), LotteryDetailActivity.class).putExtra("id", 999);
		// There is no product 999, so after its load the screen shows a toast and finishes itself.
		LotteryDetailActivity gone = Robolectric.buildActivity(LotteryDetailActivity.class, bad).setup().get();
		TestSupport.waitUntil(() -> gone.isFinishing());
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

		// The list screen is opened for feature 202 with its title, as an intent from elsewhere in
		// the app would open it.
		Intent feature = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class)
				.putExtra("id", 202).putExtra("name", "母婴特惠周");
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, feature).setup().get();
		TestSupport.waitUntil(() -> position(lottery, FISH_OIL) >= 0);
		View row = adapter(lottery).getView(position(lottery, FISH_OIL), null, list(lottery));
		row.findViewById(R.id.rl_lottery).performClick();
		Intent detailIntent = shadowOf(lottery).getNextStartedActivity();
		// The row's click passes the product id, 107 here, to the detail screen.
		assertEquals(107, detailIntent.getIntExtra("id", 0));

		final LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, detailIntent)
				.setup().get();
		final Button sale = (Button) detail.findViewById(R.id.btn_sale);
		// The sale button is shown only once the product has loaded, which makes it the signal
		// that the header is filled.
		TestSupport.waitUntil(() -> sale.getVisibility() == View.VISIBLE);
		// This adapter is not unwrapped, so position 0 is the header with the product's name,
		// price and end time.
		View top = list(detail).getAdapter().getView(0, null, list(detail));
		assertEquals(FISH_OIL, text(top, R.id.textView1));
		assertEquals("168.00", text(top, R.id.index_gallery_item_text));
		assertTrue(text(top, R.id.tv_end_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		detail.findViewById(R.id.btn_join).performClick();
		// The latest popup is the SKU choice that the join button just opened.
		PopupWindow sku = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sku.isShowing());
		assertEquals(FISH_OIL, text(sku.getContentView(), R.id.id_title));
		sku.dismiss();

		// The sale button starts the checkout only after a server answer, hence the wait for the
		// intent.
		sale.performClick();
		TestSupport.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent checkout = shadowOf(detail).getNextStartedActivity();
		assertEquals(HwgCartDetailActivity.class.getName(), checkout.getComponent().getClassName());
		// FromType 1 in the cart passed to the checkout is what marks it as a prize checkout.
		assertEquals(1, ((CarEntity) checkout.getSerializableExtra("extra_car")).getFromType());

		final HwgCartDetailActivity cart = Robolectric.buildActivity(HwgCartDetailActivity.class, checkout).setup().get();
		// The button and the receiver's name are only filled after the checkout loads, so the test
		// waits for both, plus a null check while the views are absent.
		TestSupport.waitUntil(() -> cart.findViewById(R.id.btn_confirm_rec) != null
				&& "确认夺宝".equals(((Button) cart.findViewById(R.id.btn_confirm_rec)).getText().toString())
				&& "收货人:小明".equals(((TextView) cart.findViewById(R.id.text1)).getText().toString()));
		cart.findViewById(R.id.btn_confirm_rec).performClick();
		TestSupport.waitUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent pay = shadowOf(cart).getNextStartedActivity();
		assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
		// OrderType 1 and an amount of 168 match the price shown on the product's header.
		assertEquals(1, pay.getIntExtra("OrderType", 0));
		assertEquals(168f, pay.getFloatExtra("PayMoney", 0), 0.001);
	}

	/** A prize order paid, then (shipped meanwhile) refunded; its winners screen; LotteryOrderActivity. */
	@Test
	public void prizeOrdersPayRefundWinners() throws Exception {
		AddOrderResultEntity made = addPrizeOrder();
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		// The prize order entry on the Me screen opens LotteryOrderDetailActivity.
		me.findViewById(R.id.tv_me_prize_order).performClick();
		final LotteryOrderDetailActivity orders = Robolectric
				.buildActivity(LotteryOrderDetailActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> position(orders, made.getOrderCode()) >= 0);
		View row = row(orders, made.getOrderCode());
		assertEquals("待开奖", text(row, R.id.tv_state));
		assertEquals("立即付款", text(row, R.id.btn_go_pay));
		// Before shipping, the row hides both the complaint area and the logistics.
		assertEquals(View.GONE, row.findViewById(R.id.ll_complain).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btn_express_info).getVisibility());

		row.findViewById(R.id.btn_go_pay).performClick();
		TestSupport.waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(1, pay.getIntExtra("OrderType", 0));
		assertEquals(made.getOrderCode(), pay.getStringExtra("OrderCode"));

		// refreshManual reloads the list so the row shows the state set by the admin call.
		ApiUtil.doPost(NetBiz.mIp + "/admin/order/state?OrderId=" + made.getOrderId() + "&State=6");
		orders.refreshManual();
		// row may still be null while the list reloads, and text then returns null, so the
		// condition stays false instead of throwing.
		TestSupport.waitUntil(() -> "确认收货".equals(text(row(orders, made.getOrderCode()), R.id.btn_go_pay)));
		View shipped = row(orders, made.getOrderCode());
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.btn_express_info).getVisibility());
		shipped.findViewById(R.id.btn_back_money).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要申请退款吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// After the refund request the button reads 退款处理中.
		TestSupport.waitUntil(() -> "退款处理中".equals(text(row(orders, made.getOrderCode()), R.id.btn_go_pay)));
		// The shipped row recycled for the order now in state 8 no longer offers the logistics.
		View recycled = adapter(orders).getView(position(orders, made.getOrderCode()), shipped, list(orders));
		assertEquals(View.GONE, recycled.findViewById(R.id.btn_express_info).getVisibility());

		// The winners of a draw not yet run: the no-data view.
		row(orders, made.getOrderCode()).findViewById(R.id.rl_lottery).performClick();
		final LotteryOpenDetailActivity winners = Robolectric
				.buildActivity(LotteryOpenDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		// On this screen tv_order_code shows the product name, not an order code.
		assertEquals(FISH_OIL, text(winners.getWindow().getDecorView(), R.id.tv_order_code));
		assertEquals("待开奖", text(winners.getWindow().getDecorView(), R.id.tv_state));
		assertTrue(text(winners.getWindow().getDecorView(), R.id.tv_bottom_text).startsWith("揭晓时间：20"));
		// The draw has not run, so the list ends up empty and the no-data view shows.
		TestSupport.waitUntil(() -> winners.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		// The winners of the draw on 104, run before the start.
		row(orders, "20161128090000706").findViewById(R.id.rl_lottery).performClick();
		final Activity drawn = Robolectric.buildActivity(LotteryOpenDetailActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup().get();
		// Order 706 is seeded with a draw already run, and the screen's texts as TestSupport.texts
		// gives them hold its winners' masked mobiles and user ids in order.
		TestSupport.waitUntil(() -> TestSupport.texts(drawn).contains("|138****0001|1001|138****0001|138****0003|1003|"));

		LotteryOrderActivity plain = Robolectric.buildActivity(LotteryOrderActivity.class).setup().get();
		// The plain list also shows the new order, keyed by its order code.
		TestSupport.waitUntil(() -> position(plain, made.getOrderCode()) >= 0);
		View plainRow = adapter(plain).getView(position(plain, made.getOrderCode()), null, list(plain));
		assertEquals(FISH_OIL, text(plainRow, R.id.tv_title));
		plainRow.findViewById(R.id.rl_lottery).performClick();
		// A row of the plain list leads on to LotteryOrderDetailActivity.
		assertEquals(LotteryOrderDetailActivity.class.getName(),
				shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
	}

	/** A prize order of product 107, made as HwgCartDetailAdapter.makeOrder makes it. */
	private static AddOrderResultEntity addPrizeOrder() throws Exception {
		// The live and pack ids are left unset here, unlike in the ordinary order helper.
		AddOrderEntity e = new AddOrderEntity();
		e.setAddressId(601);
		e.setAddress("上海市上海市浦东新区世纪大道100号8楼");
		e.setProductCount(1);
		e.setProductId(107);
		e.setProductSkuId(1071);
		e.setUserMobile("13800000001");
		e.setUserName("小明");
		e.setUserNote("");
		e.setInvoiceContent("无需发票");
		e.setInvoiceHeader("无");
		e.setInvoiceType(1);
		ResultEntity ret = NetBiz.addOrderLive(e);
		// Code 1 is success; the data then holds the new order's id and code.
		assertEquals(1, ret.getCode());
		return new Gson().fromJson(ret.getData().toString(), AddOrderResultEntity.class);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
	}

	private static ListAdapter adapter(Activity a) {
		ListAdapter ad = list(a).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The position of the row whose product name (a product list) or order code (an order list) is key. */
	private static int position(Activity a, String key) {
		ListAdapter ad = adapter(a);
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object item = ad.getItem(i);
			// Product lists hold DetailEntity items and order lists hold PrizeOrderEntity items.
			// The type check decides which field is compared, and other items never match.
			if (item instanceof DetailEntity && key.equals(((DetailEntity) item).getProductName())
					|| item instanceof PrizeOrderEntity && key.equals(((PrizeOrderEntity) item).getOrderCode())) {
				return i;
			}
		}
		// -1 means absent or not yet loaded, which is why the callers wait for a position of zero
		// or more.
		return -1;
	}

	private static View row(Activity a, String orderCode) {
		int i = position(a, orderCode);
		// The row is rebuilt fresh with a null convertView, and it is null when the key is absent.
		return i < 0 ? null : adapter(a).getView(i, null, list(a));
	}

	private static String text(View parent, int id) {
		// A null parent returns null instead of throwing, so a wait condition keeps waiting while
		// the row is missing.
		return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
	}
}
