/*
 * Drives the order screens through Robolectric against a mall server that is started afresh before
 * each test, with the session logged in as user 1001. Each test opens OrderActivity from an entry
 * on the Me screen. It then waits for the list, which loads in the background, to hold a given
 * order code, and presses buttons on the row the adapter builds for that order. Every intent a
 * press starts is captured and used to build the next activity. Two orders are made directly
 * through NetBiz.addOrderLive, and one is moved on through an admin POST, so the list's reaction
 * to changes made on the server can be checked. The helpers unwrap the header adapter and rebuild
 * rows on each query, so every check reads the adapter's current data.
 */
package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddOrderResultEntity;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.ExpressActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.MeActivity;
import com.obroza.live.ui.activity.OrderActivity;
import com.obroza.live.ui.activity.OrderCommentActivity;
import com.obroza.live.ui.activity.OrderComplainDetailActivity;
import com.obroza.live.ui.activity.OrderComplainSubmitActivity;
import com.obroza.live.ui.activity.OrderDetailActivity;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.util.ApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders (list by tab, detail, logistics, pay, refund, receipt, chat), rating a completed
 * order, complaining about an order and following it; user 13800000001 and its seed orders 701,
 * 702 and 705, from the Me tab's order entries.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Before
	public void setUp() throws Exception {
		// The server must be up before login. Login answers with the user id, and the seed orders
		// and the address used below belong to that user.
		TestSupport.startMall();
		assertEquals("1001", NetBiz.login("13800000001", "123456"));
	}

	/** On shipped order 701: chat, logistics, confirm receipt, detail. */
	@Test
	public void shippedOrderLogisticsReceiptDetailChat() throws Exception {
		// The "all" entry is used so the order is listed whatever its state becomes during the
		// test.
		OrderActivity orders = openOrders(R.id.tv_me_order_all);
		// The rows arrive after setup, so a plain lookup right away could find nothing.
		View row = waitRow(orders, "20161205102000701");
		assertEquals("已发货", text(row, R.id.tv_order_state));
		assertEquals("初雪 保湿精华水", text(row, R.id.tv_product_name));

		row.findViewById(R.id.btn_chat).performClick();
		// getNextStartedActivity consumes the intent. The next call therefore sees only the
		// activity started by the following click, and the order of clicks and reads must match.
		Intent chat = shadowOf(orders).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getExtras().toString().contains("订单号：20161205102000701"));

		row.findViewById(R.id.btn_express_info).performClick();
		// setup() runs create, start and resume, so the screen begins its own load from the order
		// data in the intent.
		final ExpressActivity express = Robolectric
				.buildActivity(ExpressActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		// The logistics arrive after setup, and the express code is the last thing the test waits
		// for before reading the other fields.
		TestSupport.waitUntil(() -> "SF1000000701".equals(text(express.getWindow().getDecorView(), R.id.tv_expresscode)));
		assertEquals("顺丰速运", text(express.getWindow().getDecorView(), R.id.tv_express_company));
		assertEquals("2016-12-06 15:00:00", text(express.getWindow().getDecorView(), R.id.tv_express_time));

		// On a shipped order the pay button is relabelled and acts as confirm receipt.
		assertEquals("确认收货", text(row, R.id.btn_go_pay));
		confirm(row, R.id.btn_go_pay, "确认已收到商品吗？");
		TestSupport.waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
		// The old row view keeps its old texts, so the row is rebuilt from the reloaded adapter to
		// see 交易成功.
		TestSupport.waitUntil(() -> "交易成功".equals(text(row(orders, "20161205102000701"), R.id.tv_order_state)));

		row(orders, "20161205102000701").findViewById(R.id.out_ly).performClick();
		final OrderDetailActivity detail = Robolectric
				.buildActivity(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		// The detail list holds exactly one item once its load is done.
		TestSupport.waitUntil(() -> adapter(detail).getCount() == 1);
		// The row nests a filled copy of its layout at the end of its out_ly.
		ViewGroup outer = (ViewGroup) adapter(detail).getView(0, null, list(detail)).findViewById(R.id.out_ly);
		// The filled copy is the last child, so the index is the child count minus one.
		View d = outer.getChildAt(outer.getChildCount() - 1);
		assertEquals("20161205102000701", text(d, R.id.text_dd_num));
		assertEquals("初雪 保湿精华水", text(d, R.id.id_title));
		assertEquals("已付款", text(d, R.id.text_state));
	}

	/**
	 * On a new order made as the checkout makes it: unpaid in the 待付款 tab, to the pay screen; paid
	 * elsewhere meanwhile, the stale pay button says so; then a refund from the 待发货 tab.
	 */
	@Test
	public void newOrderPayThenRefund() throws Exception {
		// Product 102 with SKU 1021, one piece. The result carries both the numeric id used by the
		// admin call and the order code shown in the list.
		AddOrderResultEntity made = addOrder(102, 1021);
		// A new order is unpaid, so it shows up in the 待付款 tab.
		OrderActivity orders = openOrders(R.id.tv_me_order_unpay);
		View row = waitRow(orders, made.getOrderCode());
		assertEquals("待付款", text(row, R.id.tv_order_state));
		assertEquals("立即付款", text(row, R.id.btn_go_pay));

		row.findViewById(R.id.btn_go_pay).performClick();
		// The pay click waits on a server answer before starting the pay screen, as the
		// stale-order case below shows, so the intent does not exist at once.
		TestSupport.waitUntil(() -> shadowOf(orders).peekNextStartedActivity() != null);
		Intent payIntent = shadowOf(orders).getNextStartedActivity();
		assertEquals(PayMoneyActivity.class.getName(), payIntent.getComponent().getClassName());
		PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, payIntent).setup().get();
		// One piece at 129.00 gives the whole amount due.
		assertEquals("应付金额：¥129.00", text(pay.getWindow().getDecorView(), R.id.tv_pay_money));
		pay.findViewById(R.id.btn_pay_submit).performClick();
		// No payment is made, so the result reads 支付未完成.
		assertTrue(text(pay.getWindow().getDecorView(), R.id.tv_pay_result).startsWith("支付未完成"));

		// The mistake: paying an order that has been paid meanwhile.
		admin(made.getOrderId(), 5);
		// The old row's button is pressed on purpose. Its handler still refers to the order, and
		// the server now reports that no payment is due.
		row.findViewById(R.id.btn_go_pay).performClick();
		TestSupport.waitUntil(() -> "该订单当前无需付款".equals(ShadowToast.getTextOfLatestToast()));
		// After that answer the list reloads, and the order, no longer unpaid, leaves this tab.
		TestSupport.waitUntil(() -> row(orders, made.getOrderCode()) == null);

		// The same order now sits in the 待发货 tab, whose button offers a refund.
		orders.findViewById(R.id.wait_send).performClick();
		TestSupport.waitUntil(() -> row(orders, made.getOrderCode()) != null);
		View toShip = row(orders, made.getOrderCode());
		assertEquals("待发货", text(toShip, R.id.tv_order_state));
		confirm(toShip, R.id.btn_back_money, "确定要申请退款吗？");
		TestSupport.waitUntil(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// After the refund request the order leaves the 待发货 tab. Only the all tab still shows it,
		// as 待退款.
		TestSupport.waitUntil(() -> row(orders, made.getOrderCode()) == null);
		orders.findViewById(R.id.all_order).performClick();
		TestSupport.waitUntil(() -> row(orders, made.getOrderCode()) != null
				&& "待退款".equals(text(row(orders, made.getOrderCode()), R.id.tv_order_state)));
	}

	/** On received order 702: the empty-text check, then three ratings and a text. */
	@Test
	public void rateReceivedOrder() throws Exception {
		OrderActivity orders = openOrders(R.id.tv_me_order_all);
		View row = waitRow(orders, "20161201093000702");
		// For a received order the same button opens rating instead of payment.
		assertEquals("去评价", text(row, R.id.btn_go_pay));
		row.findViewById(R.id.btn_go_pay).performClick();
		final OrderCommentActivity rate = Robolectric
				.buildActivity(OrderCommentActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();

		// Submitting with no text is rejected before any request, so the toast is checked without
		// waiting.
		rate.findViewById(R.id.tv_submit).performClick();
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());

		((RatingBar) rate.findViewById(R.id.rb_bar1)).setRating(5);
		((RatingBar) rate.findViewById(R.id.rb_bar2)).setRating(4);
		((EditText) rate.findViewById(R.id.et_comment)).setText("巧克力很新鲜，包装也好");
		// Only the first two bars and the text are set; the third bar keeps whatever value the
		// screen gave it.
		rate.findViewById(R.id.tv_submit).performClick();
		TestSupport.waitUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submit closes the rating screen.
		assertTrue(rate.isFinishing());

		// A new OrderActivity is built so the list is loaded again and shows the order as 已评价.
		OrderActivity again = openOrders(R.id.tv_me_order_all);
		assertEquals("已评价", text(waitRow(again, "20161201093000702"), R.id.tv_order_state));
		// The 5 stars of 商品描述 count as a good review on the product's page.
		final HwgDetailActivity product = Robolectric.buildActivity(HwgDetailActivity.class,
				new Intent(again, HwgDetailActivity.class).putExtra("id", 105)).setup().get();
		// One rating from this test makes the count 1.
		TestSupport.waitUntil(() -> TestSupport.texts(product).contains("商品总评  1人评价"));
		// One good review out of one gives 100%.
		assertEquals("100%", TestSupport.text(product, R.id.good_rate));
	}

	/** On reviewed order 705: the no-type check, a complaint, then its detail and a reply. */
	@Test
	public void complainAndFollow() throws Exception {
		OrderActivity orders = openOrders(R.id.tv_me_order_all);
		View row = waitRow(orders, "20161110080000705");
		row.findViewById(R.id.btn_complain).performClick();
		final OrderComplainSubmitActivity submit = Robolectric
				.buildActivity(OrderComplainSubmitActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		// The submit screen shows the code of the order it was opened for.
		assertEquals("20161110080000705", text(submit.getWindow().getDecorView(), R.id.tv_order_code));

		// Without a complaint type the submit stops at a toast and sends nothing.
		submit.findViewById(R.id.tv_submit).performClick();
		assertEquals("您的投诉类型还没有选择", ShadowToast.getTextOfLatestToast());

		submit.findViewById(R.id.btn_type).performClick();
		// Choosing the option at tv_comment_reply in the type dialog sets the button's text to
		// that type.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_reply).performClick();
		assertEquals("订单问题", text(submit.getWindow().getDecorView(), R.id.btn_type));
		((EditText) submit.findViewById(R.id.et_complain_reason)).setText("奶粉罐有凹痕");
		((EditText) submit.findViewById(R.id.et_complain_require)).setText("补发一罐");
		submit.findViewById(R.id.tv_submit).performClick();
		TestSupport.waitUntil(() -> "投诉已提交，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submit closes the complaint screen.
		assertTrue(submit.isFinishing());

		OrderActivity again = openOrders(R.id.tv_me_order_all);
		View complained = waitRow(again, "20161110080000705");
		// Once a complaint exists, the row hides the complain button and offers its detail
		// instead.
		assertEquals(View.GONE, complained.findViewById(R.id.btn_complain).getVisibility());
		complained.findViewById(R.id.btn_complain_detail).performClick();
		final OrderComplainDetailActivity detail = Robolectric
				.buildActivity(OrderComplainDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		// The complaint's summary is added as a list header when the detail arrives, so a header
		// count above zero means it has loaded.
		TestSupport.waitUntil(() -> list(detail).getHeaderViewsCount() > 0);
		// This adapter is not unwrapped, so position 0 is the header that holds the complaint
		// summary.
		View top = list(detail).getAdapter().getView(0, null, list(detail));
		assertEquals("订单编号：20161110080000705", text(top, R.id.tv_order_id));
		assertEquals("待处理", text(top, R.id.tv_complain_state));
		assertEquals("订单问题", text(top, R.id.tv_type));
		assertEquals("奶粉罐有凹痕", text(top, R.id.tv_complain_reason));
		assertEquals("补发一罐", text(top, R.id.tv_complain_require));

		top.findViewById(R.id.tv_submit).performClick();
		Dialog reply = ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.et_other_info)).setText("请尽快处理");
		reply.findViewById(R.id.tv_submit).performClick();
		TestSupport.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The unwrapped adapter lists the replies only, so a count of one is the reply just sent.
		TestSupport.waitUntil(() -> adapter(detail).getCount() == 1);
		View replyRow = adapter(detail).getView(0, null, list(detail));
		assertEquals("请尽快处理", text(replyRow, R.id.tv_comment));
	}

	/** The Me tab's order entry (a tab of MainActivity) opens OrderActivity with its type. */
	private static OrderActivity openOrders(int entryId) {
		// MeActivity is built standalone here, and only its click handler and the intent it starts
		// are used.
		MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
		me.findViewById(entryId).performClick();
		Intent intent = shadowOf(me).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
	}

	/** An order as HwgCartDetailAdapter.makeOrder makes it, to user 1001's default address. */
	private static AddOrderResultEntity addOrder(int productId, int skuId) throws Exception {
		AddOrderEntity e = new AddOrderEntity();
		e.setAddressId(601);
		e.setAddress("上海市上海市浦东新区世纪大道100号8楼");
		e.setLiveId(0);
		e.setProductCount(1);
		e.setProductId(productId);
		e.setProductSkuId(skuId);
		e.setUserMobile("13800000001");
		e.setUserName("小明");
		e.setUserNote("");
		e.setInvoiceContent("无需发票");
		e.setInvoiceHeader("无");
		e.setInvoiceType(1);
		e.setPackId(0);
		ResultEntity ret = NetBiz.addOrderLive(e);
		// Code 1 is the success answer; anything else fails the test before the data is read.
		assertEquals(1, ret.getCode());
		// The data is parsed again from its string form as AddOrderResultEntity, to get the order
		// id and code.
		return new Gson().fromJson(ret.getData().toString(), AddOrderResultEntity.class);
	}

	/** Moves an order on as the merchant would (the stand-in's admin path). */
	private static void admin(int orderId, int state) {
		// The admin answer is JSON, and success is taken from its "Code":1 field.
		assertTrue(ApiUtil.doPost(NetBiz.mIp + "/admin/order/state?OrderId=" + orderId + "&State=" + state)
				.contains("\"Code\":1"));
	}

	/** Presses the button, checks the confirm dialog's message and presses its OK. */
	private static void confirm(View row, int buttonId, String message) {
		row.findViewById(buttonId).performClick();
		// The latest alert dialog is the one the click just opened, because confirm presses
		// nothing else in between.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static ListView list(Activity a) {
		// PullToRefreshListView wraps the real ListView, whose adapter holds the rows.
		return ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
	}

	private static ListAdapter adapter(Activity a) {
		ListAdapter ad = list(a).getAdapter();
		// Once the list has headers, its adapter is a HeaderViewListAdapter. Unwrapping it makes
		// positions and items those of the data alone.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	/** The row the list's adapter builds for the order, or null when the list does not hold it. */
	private static View row(Activity a, String orderCode) {
		ListAdapter ad = adapter(a);
		// The adapter can still be null before the first load, and then the order counts as
		// absent.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Every item of these order lists is taken to be an OrderEntity.
			if (orderCode.equals(((OrderEntity) ad.getItem(i)).getOrderCode())) {
				// A null convertView makes the adapter build a fresh row from the item's current
				// data.
				return ad.getView(i, null, list(a));
			}
		}
		return null;
	}

	private static View waitRow(final Activity a, final String orderCode) throws Exception {
		TestSupport.waitUntil(() -> row(a, orderCode) != null);
		// The row is built again after the wait, and this copy reflects the adapter at the moment
		// of return.
		return row(a, orderCode);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
