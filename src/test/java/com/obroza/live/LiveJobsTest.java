/*
 * Drives the live-sale, live-product, group-buy and consultation screens under Robolectric against
 * the mall server that TestSupport.startMall brings up. Each test builds activities with
 * Robolectric.buildActivity and logs in through NetBiz. It then clicks views and uses
 * TestSupport.waitUntil to wait for results that arrive later, most often a toast checked by
 * waitToast. The private helpers at the end unwrap the PullToRefreshListView, find rows by
 * position or by the text they show, rebind adapters and take the next started Intent. Login state
 * and cookies are held by NetBiz, LoginManager and ApiUtil, so each login or cookie clear affects
 * every later step of the same test.
 */
package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.util.ApiUtil;
import com.obroza.live.ui.activity.CommentDetailActivity;
import com.obroza.live.ui.activity.CommentListActivity;
import com.obroza.live.ui.activity.CommentReplyActivity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.HotActivity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.activity.MeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Live sales and consultations, as user 13800000002 against the mall stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts with the mall server up; app is then the
		// Robolectric application that every Intent below is built against.
		TestSupport.startMall();
		app = RuntimeEnvironment.getApplication();
	}

	/** The live tab lists the lives, loads no more than there are, favourites, opens and plays a live. */
	@Test
	public void liveTabListsFavouritesOpensAndPlaysLives() throws Exception {
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class))
				.setup().get();
		final ListView list = list(live);
		// The lives arrive asynchronously, so rows are read only after the adapter reports 3
		// entries.
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == 3);
		View seoul = row(list, 0);
		assertEquals("首尔明洞旗舰店", text(seoul, R.id.id_title));
		assertEquals("238.00", text(seoul, R.id.tv_price_1));
		View tokyo = row(list, 1);
		assertEquals("东京银座直营店", text(tokyo, R.id.id_title));
		// Unlike row 0, whose iv_play is tapped at the end, this live shows no play button.
		assertEquals(View.GONE, tokyo.findViewById(R.id.iv_play).getVisibility());

		// Logged out, favouriting asks for a login.
		tokyo.findViewById(R.id.layout).performClick();
		// No login has happened yet in this test, so the favourite tap starts LoginActivity
		// instead of saving.
		assertEquals(LoginActivity.class.getName(), next(live).getComponent().getClassName());

		login("13800000002", "123456");
		tokyo.findViewById(R.id.layout).performClick();
		waitToast("保存成功");
		// The row views were bound before the favourite was saved; notifyDataSetChanged makes the
		// list bind them again so the label reflects the new state.
		rebind(list);
		assertEquals("已收藏", text(row(list, 1), R.id.text));
		// The server has lost the session and refuses: the stored favourite stays.
		ApiUtil.clearCookies();
		tokyo.findViewById(R.id.layout).performClick();
		waitToast("保存失败");
		// The local record kept by CollectManager under "fav_live_" still holds id 2, the same
		// live id that the detail Intent carries below.
		assertEquals("2,", new CollectManager(app).readCollect("fav_live_"));
		// Restores the session, so the page load and the open below are done as a logged-in user.
		login("13800000002", "123456");

		// Calling onPullUpToRefresh directly asks for the next page; the toast shows that there is
		// none.
		live.onPullUpToRefresh((PullToRefreshListView) live.findViewById(R.id.id_xlistView));
		waitToast("没有更多数据了");

		row(list, 1).findViewById(R.id.id_out_ly).performClick();
		Intent open = next(live);
		assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("id", 0));
		// Opening a row also stores the tapped live in the static LiveActivity.liveEn.
		assertEquals(2, LiveActivity.liveEn.getLiveId());

		row(list, 0).findViewById(R.id.iv_play).performClick();
		Intent play = next(live);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://www.mall.example/video/live1.mp4", play.getDataString());
		assertEquals("video/*", play.getType());
	}

	/** A live session shows its header and products; follow, favourite, load more, consult and share. */
	@Test
	public void liveSessionFollowsFavouritesConsultsAndShares() throws Exception {
		// Without the live's extras there is nothing to show.
		DetailActivity none = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class))
				.create().get();
		// Only create() is run, and the toast and finish are already in place after it, so the
		// missing extras are caught during creation.
		assertEquals("商品信息不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		login("13800000002", "123456");
		// As LiveItemAdapter opens a live.
		Intent intent = new Intent(app, DetailActivity.class);
		intent.putExtra("id", 1);
		intent.putExtra("providerId", 1);
		intent.putExtra("name", "首尔明洞旗舰店");
		intent.putExtra("time", "2030-12-31 22:00:00");
		intent.putExtra("content", "首尔明洞旗舰店");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		final ListView list = list(detail);
		// Rows are read only after both the header is attached and the adapter count is reached;
		// the count of a list with a header includes that header.
		TestSupport.waitUntil(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() == 3);
		assertEquals("首尔明洞旗舰店", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
		// populateItems lays out the children, so getChildAt(0) is the header view.
		shadowOf(list).populateItems();
		View head = list.getChildAt(0);
		assertEquals("明洞美妆现场直播，气垫、面膜直播专享价！", text(head, R.id.product_name));
		View cushion = row(list, 0);
		assertEquals("初雪 气垫粉底（直播专享）", text(cushion, R.id.id_mail_text1));
		assertEquals("238.00", text(cushion, R.id.tvProductPrice));
		assertTrue(text(cushion, R.id.stocks).matches("库存：\\d+件"));
		assertTrue(text(((ViewGroup) cushion.findViewById(R.id.ly_comment_list)).getChildAt(1),
				R.id.tv_replyComment).contains("21号适合黄皮吗"));

		head.findViewById(R.id.tv_seller).performClick();
		waitToast("关注成功");
		assertEquals("已关注", text(head, R.id.tv_seller));
		head.findViewById(R.id.layout).performClick();
		// The favourite toast comes after the follow toast; waiting until the latest toast changes
		// ensures the favourite answer has arrived before it is asserted.
		TestSupport.waitUntil(() -> !"关注成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		cushion.findViewById(R.id.ll_collect).performClick();
		// The product's label changes only after the server answers, so the test waits for it.
		TestSupport.waitUntil(() -> "已收藏".equals(text(cushion, R.id.tv_collect)));

		detail.onPullUpToRefresh((PullToRefreshListView) detail.findViewById(R.id.id_xlistView));
		waitToast("没有更多商品");

		cushion.findViewById(R.id.ll_comment).performClick();
		Intent ask = next(detail);
		assertEquals(CommentDetailActivity.class.getName(), ask.getComponent().getClassName());
		// 201 is the product id of the cushion row, passed on to the consultation screen.
		assertEquals(201, ask.getIntExtra("ProductId", 0));
		cushion.findViewById(R.id.ll_share).performClick();
		Intent share = next(detail);
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the text Intent in EXTRA_INTENT; the text joins the price, the product
		// name and the first image URL.
		assertEquals("只要￥238.00就能买到初雪 气垫粉底（直播专享），快来Obroza看看吧！ http://www.mall.example/img/201a.jpg",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * A live product shows pictures, stock, price, deposit and consultations; favourite and consult. Its contact
	 * button is covered by FavouriteChatJobsTest, its buy button (the live SKU popup to CartActivity) by
	 * SkuPopupJobTest.
	 */
	@Test
	public void liveProductShowsStockPriceConsultationsAndFavourites() throws Exception {
		// A product the server does not know: its message, and the screen closes.
		LiveDetailActivity gone = Robolectric.buildActivity(LiveDetailActivity.class,
				new Intent(app, LiveDetailActivity.class).putExtra(LiveDetailActivity.EXTRA_PRODUCT_ID, 99999))
				.setup().get();
		// The server does not know product 99999, so the screen shows the message and finishes.
		waitToast("商品不存在");
		assertTrue(gone.isFinishing());

		login("13800000002", "123456");
		final LiveDetailActivity product = Robolectric.buildActivity(LiveDetailActivity.class,
				new Intent(app, LiveDetailActivity.class).putExtra(LiveDetailActivity.EXTRA_PRODUCT_ID, 202))
				.setup().get();
		final View screen = product.getWindow().getDecorView();
		// The consultation total shows only once the product has loaded, so it gates the checks
		// that follow.
		TestSupport.waitUntil(() -> "有1条咨询信息".equals(text(screen, R.id.tv_comment_totals)));
		assertEquals("初雪 补水面膜 10片装", text(screen, R.id.id_mail_text));
		assertTrue(text(screen, R.id.stocks).matches("库存：\\d+件"));
		assertEquals("89.00", text(screen, R.id.tvProductPrice));
		assertEquals("20.00", text(screen, R.id.tvProductPrice1));
		// The picture pager has one page for this product.
		assertEquals(1, ((ViewPager) product.findViewById(R.id.scroll_layout)).getAdapter().getCount());
		assertEquals("面膜什么时候发货？", text(((ViewGroup) product.findViewById(R.id.ly_Content)).getChildAt(0),
				R.id.tv_replyComment));

		product.findViewById(R.id.layout).performClick();
		waitToast("收藏成功");
		product.findViewById(R.id.ly_comment).performClick();
		assertEquals(202, next(product).getIntExtra("ProductId", 0));
	}

	/** 收藏 on the group-buy list keeps and un-keeps the item, as the list shows it again. */
	@Test
	public void groupBuyListKeepsAndUnkeeps() throws Exception {
		login("13800000002", "123456");
		// The label expected on each of three fresh opens of the screen; every tap toggles it, so
		// it reads 收藏, then 已收藏, then 收藏 again, and the last open only checks it.
		String[] shown = { "收藏", "已收藏", "收藏" };
		for (int i = 0; i < shown.length; i++) {
			final ListView list = list(Robolectric.buildActivity(HotActivity.class, new Intent(app, HotActivity.class))
					.setup().get());
			TestSupport.waitUntil(() -> rowShowing(list, R.id.text_title, "暖阳 婴儿湿巾 80抽×6包") != null);
			final View wipes = rowShowing(list, R.id.text_title, "暖阳 婴儿湿巾 80抽×6包");
			assertEquals(shown[i], text(wipes, R.id.text));
			if (i < 2) {
				// The keep and the un-keep both toast 收藏成功, so toasts are cleared first; otherwise
				// the previous round's toast would satisfy waitToast at once.
				ShadowToast.reset();
				wipes.findViewById(R.id.layout).performClick();
				waitToast("收藏成功");
				// The expected label after the tap is copied into a final local so the lambda can
				// use it.
				final String next = shown[i + 1];
				TestSupport.waitUntil(() -> next.equals(text(wipes, R.id.text)));
			}
		}
	}

	/**
	 * A live product's consultations, the replies to me and a reply, my consultations, and the badge cleared once
	 * they are seen. Asking is covered by ShoppingJobsTest.
	 */
	@Test
	public void consultationsReadReplyAndClearBadge() throws Exception {
		login("13800000002", "123456");
		// As DetailItemAdapter opens the consultations of a live product.
		Intent askIntent = new Intent(app, CommentDetailActivity.class).putExtra("ProductId", 201)
				.putExtra("ProductName", "初雪 气垫粉底（直播专享）").putExtra("ImgList", "http://www.mall.example/img/201a.jpg")
				.putExtra("LiveContent", "明洞美妆现场直播，气垫、面膜直播专享价！");
		final CommentDetailActivity ask = Robolectric.buildActivity(CommentDetailActivity.class, askIntent).setup().get();
		final ListView asked = list(ask);
		// Both consultations must load before row 0 is read.
		TestSupport.waitUntil(() -> asked.getAdapter().getCount() == 2);
		assertEquals("明洞美妆现场直播，气垫、面膜直播专享价！", text(ask.getWindow().getDecorView(), R.id.tv_comment_live));
		View sellerReply = row(asked, 0);
		assertEquals("首尔明洞旗舰店", text(sellerReply, R.id.tv_seller_name));
		assertEquals("小红", text(sellerReply, R.id.tv_buyer_name));

		// The seller's reply to 13800000002's question is counted on the Me tab's badge.
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		final TextView badge = (TextView) mainController.get().findViewById(R.id.tv_unread_count);
		// The badge appears once the seller's unread reply is counted.
		TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);

		MeActivity me = Robolectric.buildActivity(MeActivity.class, new Intent(app, MeActivity.class)).setup().get();
		me.findViewById(R.id.tv_me_comment).performClick();
		final CommentListActivity mine = Robolectric.buildActivity(CommentListActivity.class, next(me)).setup().get();
		final ListView list = list(mine);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		View reply = rowShowing(list, R.id.content_txt, "适合的，21号偏自然亮肤，偏黄和偏白的肤色都可以。");
		assertEquals("首尔明洞旗舰店", text(reply, R.id.name_txt));
		assertEquals("21号适合黄皮吗？", text(reply, R.id.reply_content_txt));
		reply.findViewById(R.id.rlContent).performClick();
		// Tapping the row opens a dialog, and its reply option starts CommentReplyActivity from
		// mine.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_comment_reply).performClick();
		assertEquals("回复咨询", ShadowToast.getTextOfLatestToast());

		CommentReplyActivity answer = Robolectric.buildActivity(CommentReplyActivity.class, next(mine)).setup().get();
		assertEquals("回复 首尔明洞旗舰店：", text(answer.getWindow().getDecorView(), R.id.tv_reply_nick));
		answer.findViewById(R.id.btn_reply_submit).performClick();
		// An empty reply is refused with a toast before anything is sent.
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) answer.findViewById(R.id.et_reply_content)).setText("好的，谢谢！");
		answer.findViewById(R.id.btn_reply_submit).performClick();
		waitToast("回复成功");
		// A successful reply closes the reply screen.
		assertTrue(answer.isFinishing());

		((RadioButton) mine.findViewById(R.id.rb_coment_from_me)).setChecked(true);
		TestSupport.waitUntil(() -> rowShowing(list, R.id.content_txt, "21号适合黄皮吗？") != null);
		assertEquals("适合的，21号偏自然亮肤，偏黄和偏白的肤色都可以。",
				text(rowShowing(list, R.id.content_txt, "21号适合黄皮吗？"), R.id.reply_content_txt));

		// Seen: back on the main screen the badge is gone.
		mainController.pause().resume();
		TestSupport.waitUntil(() -> badge.getVisibility() != View.VISIBLE);
	}

	/**
	 * The code NetBiz.login returns is not checked here; only the login state kept by LoginManager
	 * is asserted.
	 */
	private static void login(String mobile, String pwd) throws Exception {
		NetBiz.login(mobile, pwd);
		assertTrue(LoginManager.getInstance().isLogin());
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.id_xlistView)).getRefreshableView();
	}

	/** The row the list shows for the item at position (after any headers). */
	private static View row(ListView list, int position) {
		shadowOf(list).populateItems();
		// The child index is the header count plus the position, minus the first visible position.
		// For example, with 1 header, position 0 and first visible 0, this returns child 1. It
		// returns null when that row is not laid out.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}

	/** The row whose view id shows text, or null. */
	private static View rowShowing(ListView list, int id, String text) {
		// The loop runs over item rows only, so the headers are subtracted from the adapter count;
		// row may return null for rows that are not laid out, hence the null check.
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
			View row = row(list, i);
			if (row != null && text.equals(text(row, id))) {
				return row;
			}
		}
		return null;
	}

	/** Binds the rows again, as when the user scrolls them back into view. */
	private static void rebind(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with headers hands out a HeaderViewListAdapter, so the adapter it wraps is the
		// one that must be notified.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		((BaseAdapter) adapter).notifyDataSetChanged();
	}

	/**
	 * Fails with an exception if the view is missing or is not a TextView.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void waitToast(final String text) throws Exception {
		// Only the latest toast is compared, so an earlier identical toast still showing satisfies
		// the wait immediately.
		TestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
