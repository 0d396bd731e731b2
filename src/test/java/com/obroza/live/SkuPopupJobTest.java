/*
 * Covers the buy-now SKU popup of shopping product 105 and the quantity limits of live product
 * 201, both for a logged-in user. Choosing options sets the price and stock; an out-of-stock
 * combination is refused; a valid one starts the checkout with its SKU id. The live popup keeps
 * the count between 1 and the stock shown on the page.
 */
package com.obroza.live;

import static com.obroza.live.ShoppingJobsTest.app;
import static com.obroza.live.ShoppingJobsTest.lastStarted;
import static com.obroza.live.ShoppingJobsTest.start;
import static com.obroza.live.ShoppingJobsTest.tap;
import static com.obroza.live.ShoppingJobsTest.texts;
import static com.obroza.live.ShoppingJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.CartActivity;
import com.obroza.live.ui.activity.HwgCartDetailActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SKU and quantity popups of a shopping product (buy now) and of a live product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SkuPopupJobTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
	}

	@Test
	public void skuChoiceSetsPriceAndStockThenBuysNow() throws Exception {
		NetBiz.login("13800000002", "123456");
		final HwgDetailActivity detail = start(new Intent(app(), HwgDetailActivity.class).putExtra("id", 105));
		TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_sale).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.btn_sale).performClick();
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		// On opening, the popup shows both prices, the stock line, the two option groups and a
		// count of 1.
		assertTrue(texts(pop).contains("68.00, 88.00, 该规格有货, 口味, 牛奶, 黑巧, 规格, 12颗, 24颗, 购买数量, 1"));
		tap(pop, "24颗");
		// The 24颗 size sets the price to 128.00.
		assertEquals("128.00", price(pop));
		tap(pop, "黑巧");
		tap(pop, "加入购物车");
		// 黑巧 with 24颗 has no stock, so adding is refused and nothing starts.
		waitToast("您选择的这款商品暂时没有库存，请选择其他类型商品");
		tap(pop, "12颗");
		assertEquals("68.00", price(pop));
		// Plus, plus, minus takes the count from 1 to 3 and back to 2.
		pop.findViewById(R.id.button_a).performClick();
		pop.findViewById(R.id.button_a).performClick();
		pop.findViewById(R.id.button_m).performClick();
		assertEquals("2", ((TextView) pop.findViewById(R.id.text_count)).getText().toString());
		tap(pop, "加入购物车");
		// peekNextStartedActivity waits without removing the Intent, so lastStarted can still take
		// it afterwards.
		TestSupport.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent checkout = lastStarted(detail);
		assertEquals(HwgCartDetailActivity.class.getName(), checkout.getComponent().getClassName());
		CarEntity car = (CarEntity) checkout.getSerializableExtra("extra_car");
		// 黑巧 with 12颗 is SKU 1053, passed inside the CarEntity extra.
		assertEquals(1053, car.getProductSKUId());
		final HwgCartDetailActivity confirm = start(checkout);
		// The confirm screen shows the name, the chosen options and the 12颗 price.
		TestSupport.waitUntil(() -> texts(confirm).contains("甜心 手工巧克力礼盒, 口味:黑巧;规格:12颗;, 68.00"));

		final LiveDetailActivity live = start(new Intent(app(), LiveDetailActivity.class).putExtra("id", 201));
		TestSupport.waitUntil(() -> texts(live).contains("库存："));
		String shown = texts(live);
		// Reads the stock from the detail page: it skips the three characters of "库存：" and stops
		// at the next "件", so "库存：15件" gives 15.
		int stock = Integer.parseInt(shown.substring(shown.indexOf("库存：") + 3, shown.indexOf("件", shown.indexOf("库存："))));
		live.findViewById(R.id.tv_go_pay).performClick();
		View livePop = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertTrue(texts(livePop).contains("色号, 21号亮肤, 23号自然"));
		// Minus at a count of 1 is refused.
		livePop.findViewById(R.id.button_m).performClick();
		waitToast("购买数量不能少于1件");
		// The count starts at 1, so `stock` presses reach the stock and the last one is refused.
		// With a stock of 5, four presses reach 5 and the fifth brings the toast.
		for (int i = 1; i <= stock; i++) {
			livePop.findViewById(R.id.button_a).performClick();
		}
		waitToast("购买数量不能超过库存");
		assertEquals(String.valueOf(stock), ((TextView) livePop.findViewById(R.id.text_count)).getText().toString());
		tap(livePop, "23号自然");
		tap(livePop, "加入购物车");
		TestSupport.waitUntil(() -> shadowOf(live).peekNextStartedActivity() != null);
		Intent cart = lastStarted(live);
		assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
		// 23号自然 is SKU 2012, and the cart gets the full count.
		assertEquals(2012, cart.getIntExtra("skuid", 0));
		assertEquals(stock, ((CarEntity) cart.getSerializableExtra("CarData")).getCount());
	}

	private static String price(View pop) {
		return ((TextView) pop.findViewById(R.id.current_price)).getText().toString();
	}
}
