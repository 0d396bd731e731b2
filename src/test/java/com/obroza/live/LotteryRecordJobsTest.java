package com.obroza.live;

import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.MyIndianaOrderListEntity;
import com.obroza.live.ui.activity.BasklistShareDetailActivity;
import com.obroza.live.ui.activity.BasklistshareActivity;
import com.obroza.live.ui.activity.IndianaActivity;
import com.obroza.live.ui.activity.IndianaAddressActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaShareOrderSubmitActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MyIndianaActivity;
import com.obroza.live.ui.activity.MyIndianaDetailActivity;
import com.obroza.live.ui.activity.OrderLikedDetailActivity;
import com.obroza.live.ui.activity.SelectPicPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

/**
 * My lottery records, claiming the won prize (seed order 509 of user 1001, product 303),
 * publishing its share order and reading, liking and commenting it in the product's share list.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryRecordJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
	}

	/**
	 * The lottery home's "me" shortcut (it needs a login), the won record of order 509, its
	 * detail, and buying again. (The coming records of user 1001 depend on when the stand-in's periods
	 * open and on other tests' purchases, so 追加 is not asserted here.)
	 */
	@Test
	public void myLotteryRecords() throws Exception {
		IndianaActivity home = Robolectric.buildActivity(IndianaActivity.class, new Intent()).setup().get();
		final ListView homeList = list(home);
		TestSupport.waitUntil(() -> homeList.getHeaderViewsCount() > 0);
		// the mistake: the shortcut while logged out opens the login screen
		row(homeList, 0).findViewById(R.id.ll_me_indiana).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		NetBiz.login("13800000001", "123456");
		row(homeList, 0).findViewById(R.id.ll_me_indiana).performClick();
		Intent go = shadowOf(home).getNextStartedActivity();
		assertEquals(MyIndianaActivity.class.getName(), go.getComponent().getClassName());

		MyIndianaActivity mine = Robolectric.buildActivity(MyIndianaActivity.class, go).setup().get();
		final ListView lv = list(mine);
		mine.findViewById(R.id.rb_indiana_lottery).performClick();
		TestSupport.waitUntil(() -> rowWith(lv, "无线蓝牙耳机") != null);
		View won = rowWith(lv, "无线蓝牙耳机");
		assertTrue(texts(won), texts(won).contains("|无线蓝牙耳机|期号：16120101|本期参与：30|我参与了|15|人次|查看详情|再次参与"));

		won.findViewById(R.id.tv_detail).performClick();
		MyIndianaDetailActivity detail = Robolectric.buildActivity(MyIndianaDetailActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		final TextView joinNos = (TextView) detail.findViewById(R.id.tv_number);
		TestSupport.waitUntil(() -> joinNos.getText().toString().startsWith("参与号码："));
		assertTrue(joinNos.getText().toString().startsWith("参与号码：10000011,10000012,"));
		assertEquals("无线蓝牙耳机", text(detail, R.id.tv_name));
		assertEquals("期号：16120101", text(detail, R.id.tv_period));
		assertEquals("我已参与：15", text(detail, R.id.tv_join_count));
		assertEquals("本期参与：30", text(detail, R.id.tv_join));

		// 再次参与 (buy again) opens the product in its new period; a tap on the row opens this period of it
		won.findViewById(R.id.rl_buyagain).performClick();
		Intent again = shadowOf(mine).getNextStartedActivity();
		assertEquals(IndianaDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(303, again.getIntExtra("id", 0));
		final IndianaDetailActivity next = Robolectric.buildActivity(IndianaDetailActivity.class, again).setup().get();
		TestSupport.waitUntil(() -> texts(next).contains("|你本期未参加夺宝|总需30|剩余30|"));
		won.findViewById(R.id.rl).performClick();
		Intent period = shadowOf(mine).getNextStartedActivity();
		assertEquals("16120101", period.getStringExtra("PeriodNo"));
		assertEquals(2, period.getIntExtra("openstatus", 0));
	}

	/** Claim the won prize of order 509 with the address form and the region picker. */
	@Test
	public void claimWonPrize() throws Exception {
		NetBiz.login("13800000001", "123456");
		MyIndianaActivity mine = wonList();
		final ListView lv = list(mine);
		View won = rowWith(lv, "无线蓝牙耳机");
		assertEquals(View.VISIBLE, won.findViewById(R.id.btn_lingqu).getVisibility());
		won.findViewById(R.id.btn_lingqu).performClick();
		Intent claim = shadowOf(mine).getNextStartedActivity();

		IndianaAddressActivity form = Robolectric.buildActivity(IndianaAddressActivity.class, claim).setup().get();
		final EditText region = (EditText) form.findViewById(R.id.et_address);
		// prefilled from the last address (the default shipping address before the first claim)
		TestSupport.waitUntil(() -> region.getText().length() > 0);
		assertEquals("无线蓝牙耳机", text(form, R.id.zhongjiangshangp_detiel));
		assertEquals("13800000001", text(form, R.id.et_phone));

		// the mistake: a five-digit postcode
		((EditText) form.findViewById(R.id.et_post)).setText("51800");
		form.findViewById(R.id.btn_tijiao).performClick();
		assertEquals(form.getString(R.string.error_rec_postcode), ShadowToast.getTextOfLatestToast());

		region.performClick();
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.intent.getComponent().getClassName());
		SelectPicPopupWindow picker = Robolectric.buildActivity(SelectPicPopupWindow.class, pick.intent).setup().get();
		choose(picker, R.id.lv_region_province, "广东省");
		choose(picker, R.id.lv_region_city, "深圳市");
		choose(picker, R.id.lv_region_district, "南山区");
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("广东省 深圳市 南山区", region.getText().toString());

		((EditText) form.findViewById(R.id.et_detiel)).setText("科技园南区8栋");
		((EditText) form.findViewById(R.id.et_post)).setText("518000");
		form.findViewById(R.id.btn_tijiao).performClick();
		TestSupport.waitUntil(form::isFinishing);
		assertEquals(form.getString(R.string.indiana_addr_s), ShadowToast.getTextOfLatestToast());

		// the record now offers 晒单 (share order) instead of 领取 (claim)
		MyIndianaActivity again = wonList();
		View claimed = rowWith(list(again), "无线蓝牙耳机");
		assertEquals(View.GONE, claimed.findViewById(R.id.btn_lingqu).getVisibility());
		assertEquals(View.VISIBLE, claimed.findViewById(R.id.iv_showorder).getVisibility());
	}

	/**
	 * Publish the share order of the won prize (a photo, the location), then read it in
	 * product 303's share list, like and unlike it, see who liked it, comment, and load more comments.
	 */
	@Test
	public void publishShareOrderThenReadLikeAndComment() throws Exception {
		NetBiz.login("13800000001", "123456");
		// the Intent MyIndianaItemAdapter's 晒单 button builds from the won record
		MyIndianaOrderListEntity won = null;
		for (MyIndianaOrderListEntity e : NetBiz.getMyIndianaOrderList(1, 2)) {
			won = e.getProductId() == 303 ? e : won;
		}
		Intent share = new Intent(RuntimeEnvironment.getApplication(), IndianaShareOrderSubmitActivity.class);
		share.putExtra("id", won.getProductId());
		share.putExtra("periodNo", won.getPeriodNo());
		share.putExtra("productName", won.getProductName());
		share.putExtra("joincount", won.getTotal() - won.getLeft());
		share.putExtra("openData", won.getOpenData().getOpenDate());
		share.putExtra("luckyNo", won.getOpenData().getLuckyNo());
		IndianaShareOrderSubmitActivity submit = Robolectric.buildActivity(IndianaShareOrderSubmitActivity.class,
				share).setup().get();
		assertEquals("商品信息：无线蓝牙耳机", text(submit, R.id.tv_ProductName));
		assertEquals("期号：16120101", text(submit, R.id.tv_PeriodNo));

		// a photo: one from the device's gallery, then the system crop writing /sdcard/temp.jpg, then
		// the upload
		submit.findViewById(R.id.iv_pic1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(submit).getNextStartedActivityForResult();
		ContentValues galleryPhoto = new ContentValues();
		galleryPhoto.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_7.jpg");
		Uri picked = submit.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galleryPhoto);
		shadowOf(submit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		new File("/sdcard").mkdirs();
		ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File("/sdcard/temp.jpg"));
		shadowOf(submit).receiveResult(crop.intent, Activity.RESULT_OK, null);
		final String uploaded = submit.getString(R.string.upload_pic_success);
		TestSupport.waitUntil(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, submit.findViewById(R.id.iv_pic2).getVisibility());

		// the location toggle (Robolectric's geocoder names no place, so no country is sent)
		shadowOf((LocationManager) submit.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		final ImageView locate = (ImageView) submit.findViewById(R.id.iv_local_btn);
		locate.performClick();
		TestSupport.waitUntil(() -> shadowOf(locate.getDrawable()).getCreatedFromResId()
				== R.drawable.woyaoshaidan_btn_add_on);

		// the mistake: publishing without text; the server's answer is shown and the screen stays
		((EditText) submit.findViewById(R.id.et_share_title)).setText("好运来了");
		submit.findViewById(R.id.rl_submit).performClick();
		TestSupport.waitUntil(() -> "请填写晒单内容".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(submit.isFinishing());
		((EditText) submit.findViewById(R.id.et_share_content)).setText("一元中了蓝牙耳机，音质很好！");
		submit.findViewById(R.id.rl_submit).performClick();
		TestSupport.waitUntil(submit::isFinishing);
		assertEquals("发布晒单成功!", ShadowToast.getTextOfLatestToast());

		readLikeAndComment();
	}

	/** Reads, likes and comments on the share order published above. */
	private void readLikeAndComment() throws Exception {
		Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), BasklistshareActivity.class);
		listIntent.putExtra("id", 303);
		BasklistshareActivity shares = Robolectric.buildActivity(BasklistshareActivity.class, listIntent).setup().get();
		final ListView lv = list(shares);
		TestSupport.waitUntil(() -> rowWith(lv, "好运来了") != null);
		assertTrue(texts(rowWith(lv, "好运来了")).contains("|小明|"));
		assertTrue(texts(rowWith(lv, "好运来了")).contains("|好运来了|一元中了蓝牙耳机，音质很好！|无线蓝牙耳机|16120101"));
		rowWith(lv, "好运来了").findViewById(R.id.rl).performClick();
		Intent detailIntent = shadowOf(shares).getNextStartedActivity();
		assertEquals(BasklistShareDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

		BasklistShareDetailActivity detail = Robolectric.buildActivity(BasklistShareDetailActivity.class,
				detailIntent).setup().get();
		final ListView dl = list(detail);
		TestSupport.waitUntil(() -> texts(row(dl, 0)).contains("共0人喜欢"));
		assertTrue(texts(row(dl, 0)), texts(row(dl, 0)).startsWith("|好运来了|"));
		// another share order's detail, opened meanwhile, keeps its comments to itself
		final BasklistShareDetailActivity other = Robolectric.buildActivity(BasklistShareDetailActivity.class,
				new Intent(detailIntent).putExtra("id", 801)).setup().get();
		TestSupport.waitUntil(() -> other.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);

		detail.findViewById(R.id.ll_share).performClick();
		Intent sheet = shadowOf(detail).getNextStartedActivity();
		Intent shared = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("一元中了蓝牙耳机，音质很好！", shared.getStringExtra(Intent.EXTRA_TEXT));

		// like, then the likers screen, then unlike
		detail.findViewById(R.id.iv_IsLike).performClick();
		TestSupport.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(row(dl, 0)).contains("共1人喜欢"));
		assertTrue(texts(row(dl, 0)).contains("共0人评论"));
		row(dl, 0).findViewById(R.id.ll_like).performClick();
		Intent likers = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderLikedDetailActivity.class.getName(), likers.getComponent().getClassName());
		OrderLikedDetailActivity liked = Robolectric.buildActivity(OrderLikedDetailActivity.class, likers).setup().get();
		final ListView ll = list(liked);
		TestSupport.waitUntil(() -> rowWith(ll, "小明") != null);
		detail.findViewById(R.id.iv_IsLike).performClick();
		TestSupport.waitUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(row(dl, 0)).contains("共0人喜欢"));

		// comment; the mistake: sending an empty comment
		detail.findViewById(R.id.ll_comments).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_input).getVisibility());
		detail.findViewById(R.id.tv_send).performClick();
		final String notNull = detail.getString(R.string.reply_not_null);
		TestSupport.waitUntil(() -> notNull.equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.ll_comments).performClick();
		((EditText) detail.findViewById(R.id.ed_comment)).setText("恭喜恭喜");
		detail.findViewById(R.id.tv_send).performClick();
		final String replied = detail.getString(R.string.reply_success);
		TestSupport.waitUntil(() -> replied.equals(ShadowToast.getTextOfLatestToast()));
		TestSupport.waitUntil(() -> rowWith(dl, "恭喜恭喜") != null);
		assertTrue(texts(row(dl, 0)).contains("共1人评论"));

		// the server does not answer: the like goes back and can be tapped again; the comment fails
		final ImageView like = (ImageView) detail.findViewById(R.id.iv_IsLike);
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			like.performClick();
			TestSupport.waitUntil(like::isClickable);
			assertEquals(R.drawable.shaidanguangchang_icon_like, shadowOf(like.getDrawable()).getCreatedFromResId());
			detail.findViewById(R.id.ll_comments).performClick();
			((EditText) detail.findViewById(R.id.ed_comment)).setText("再次恭喜");
			detail.findViewById(R.id.tv_send).performClick();
			final String failed = detail.getString(R.string.reply_failed);
			TestSupport.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(detail.findViewById(R.id.tv_send).isClickable());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}

		// pulling up loads the next page of comments: there is none
		((PullToRefreshListView) detail.findViewById(R.id.id_xlistView)).setRefreshing();
		final String noMore = detail.getString(R.string.no_more_comment);
		TestSupport.waitUntil(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
		// after it, a like counts every liker and a new comment keeps the comments loaded before
		like.performClick();
		TestSupport.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(row(dl, 0)).contains("共1人喜欢"));
		detail.findViewById(R.id.ll_comments).performClick();
		((EditText) detail.findViewById(R.id.ed_comment)).setText("好运连连");
		detail.findViewById(R.id.tv_send).performClick();
		TestSupport.waitUntil(() -> texts(row(dl, 0)).contains("共2人评论"));
	}

	private static MyIndianaActivity wonList() throws Exception {
		MyIndianaActivity mine = Robolectric.buildActivity(MyIndianaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyIndianaActivity.class)).setup().get();
		final ListView lv = list(mine);
		mine.findViewById(R.id.rb_indiana_lottery).performClick();
		TestSupport.waitUntil(() -> rowWith(lv, "无线蓝牙耳机") != null);
		return mine;
	}

	/** Taps the row of a picker list that shows the text. */
	private static void choose(Activity a, int listId, String text) {
		ListView lv = (ListView) a.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (text.equals(lv.getAdapter().getItem(i))) {
				lv.performItemClick(row(lv, i), i, i);
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
	}

	/** The view the list shows at this position (header rows included). */
	private static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	private static View rowWith(ListView lv, String text) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View v = row(lv, i);
			if (texts(v).contains(text)) {
				return v;
			}
		}
		return null;
	}
}
