package com.obroza.live;

import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.ui.activity.MeActivity;
import com.obroza.live.ui.activity.MyShareOrderActivity;
import com.obroza.live.ui.activity.MySquareActivity;
import com.obroza.live.ui.activity.OrderLikedDetailActivity;
import com.obroza.live.ui.activity.ShareOrderDetailActivity;
import com.obroza.live.ui.activity.ShareOrderSubmitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The share-order square, publishing a share order and my share orders as user
 * 13800000002 (小红), whose show order 801 is in the seed data, against the mall stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		assertEquals("1002", NetBiz.login("13800000002", "123456"));
	}

	/** From the Me tab to the square (banner, posts); share and like a post; its detail, a comment, likers. */
	@Test
	public void squareLikeDetailCommentAndLikers() throws Exception {
		Activity me = Robolectric.buildActivity(MeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeActivity.class)).setup().get();
		me.findViewById(R.id.tv_me_square).performClick();
		Intent toSquare = shadowOf(me).getNextStartedActivity();
		assertEquals(MySquareActivity.class.getName(), toSquare.getComponent().getClassName());
		MySquareActivity square = Robolectric.buildActivity(MySquareActivity.class, toSquare).setup().get();
		final ListView lv = list(square);
		TestSupport.waitUntil(() -> rowWith(lv, "颜色很正") != null);
		assertEquals(1, lv.getHeaderViewsCount());
		View post = rowWith(lv, "颜色很正");
		assertEquals("|小红|2016-11-24 20:00:00|中国·广东省|颜色很正，上嘴很滋润，推荐给大家！|2|分享|评论|2|2", texts(post));

		// Share it: the system share sheet gets its text.
		post.findViewById(R.id.rl_share).performClick();
		Intent share = shadowOf(square).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("颜色很正，上嘴很滋润，推荐给大家！",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// Like it in the list: the count goes up at once, the server's answer is toasted.
		post.findViewById(R.id.rl_like).performClick();
		assertEquals("3", ((TextView) post.findViewById(R.id.tv_like_count)).getText().toString());
		TestSupport.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

		// The post opens its detail: pictures, author, bought product, likers and comments.
		post.findViewById(R.id.ll_share_item).performClick();
		Intent toDetail = shadowOf(square).getNextStartedActivity();
		assertEquals(ShareOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(801, toDetail.getIntExtra("id", 0));
		final ShareOrderDetailActivity detail = Robolectric.buildActivity(ShareOrderDetailActivity.class, toDetail)
				.setup().get();
		TestSupport.waitUntil(() -> text(detail, R.id.tv_like_count).equals("共3人喜欢"));
		assertEquals("小红", text(detail, R.id.tv_name));
		assertEquals("中国·广东省", text(detail, R.id.tv_address));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_pic_list)).getChildCount());
		assertEquals("樱语 丝绒口红", text(detail, R.id.tv_product_name));
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_userlikeicon)).getChildCount());
		final ListView comments = list(detail);
		assertTrue(texts(comments.getAdapter().getView(1, null, comments)).contains("正红色哦"));

		// Take the like back on the detail.
		detail.findViewById(R.id.iv_IsLike).performClick();
		TestSupport.waitUntil(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));

		// Comment: an empty one is refused by the server, a real one is added to the list.
		detail.findViewById(R.id.ll_comments).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_input).getVisibility());
		detail.findViewById(R.id.tv_send).performClick();
		TestSupport.waitUntil(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.ll_comments).performClick();
		((TextView) detail.findViewById(R.id.ed_comment)).setText("我也买了同款");
		final int before = comments.getAdapter().getCount();
		detail.findViewById(R.id.tv_send).performClick();
		TestSupport.waitUntil(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast())
				&& comments.getAdapter().getCount() == before + 1);
		assertTrue(texts(comments.getAdapter().getView(1, null, comments)).contains("我也买了同款"));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_input).getVisibility());

		// Pulling up for more comments: there are no more.
		detail.onPullUpToRefresh((PullToRefreshListView) detail.findViewById(R.id.id_xlistView));
		TestSupport.waitUntil(() -> "没有更多评论了".equals(ShadowToast.getTextOfLatestToast()));

		// The likers strip opens the list of likers.
		detail.findViewById(R.id.ll_like).performClick();
		Intent toLikers = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderLikedDetailActivity.class.getName(), toLikers.getComponent().getClassName());
		Activity likers = Robolectric.buildActivity(OrderLikedDetailActivity.class, toLikers).setup().get();
		final ListView likerList = list(likers);
		TestSupport.waitUntil(() -> likerList.getAdapter().getCount() == 2);
		assertNotNull(rowWith(likerList, "小明"));
		assertNotNull(rowWith(likerList, "阿强"));
	}

	/**
	 * From the square's 我要晒单, a share order of the bought lipstick with a gallery photo (cropped,
	 * uploaded) and the place; a publish with no product chosen is refused. Back, the square shows it.
	 */
	@Test
	@Config(shadows = PlaceGeocoder.class)
	public void publishShareOrderWithPhotoAndPlace() throws Exception {
		MySquareActivity square = Robolectric.buildActivity(MySquareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MySquareActivity.class)).setup().get();
		final ListView lv = list(square);
		TestSupport.waitUntil(() -> rowWith(lv, "颜色很正") != null);
		square.findViewById(R.id.ll_share_my_order).performClick();
		ShadowActivity.IntentForResult toSubmit = shadowOf(square).getNextStartedActivityForResult();
		assertEquals(ShareOrderSubmitActivity.class.getName(), toSubmit.intent.getComponent().getClassName());
		final ShareOrderSubmitActivity submit = Robolectric.buildActivity(ShareOrderSubmitActivity.class,
				toSubmit.intent).setup().get();
		final ViewGroup products = (ViewGroup) submit.findViewById(R.id.ll_product_list);
		TestSupport.waitUntil(() -> products.getChildCount() == 1);
		assertEquals("|樱语 丝绒口红|149.00", texts(products));

		((TextView) submit.findViewById(R.id.et_share_content)).setText("第二支了，颜色依旧好看");
		submit.findViewById(R.id.rl_submit).performClick();
		TestSupport.waitUntil(() -> "只能晒已购买的商品".equals(ShadowToast.getTextOfLatestToast()));
		first(products, CheckBox.class).performClick();

		// A photo from the gallery, cropped by the crop tool (it writes where it is asked), uploaded;
		// then the same slot's photo replaced. The app keeps its pictures on the phone's /sdcard,
		// which this machine may lack.
		File sdcard = new File("/sdcard");
		File dir = new File(sdcard, "com.obroza.live");
		File made = !sdcard.exists() ? sdcard : !dir.exists() ? dir : null;
		dir.mkdirs();
		List<String> before = Arrays.asList(dir.list());
		try {
			Robolectric.setupContentProvider(Gallery.class, "media");
			writePicture(Uri.fromFile(new File(submit.getCacheDir(), "1.jpg")));
			for (int pass = 0; pass < 2; pass++) {
				ShadowToast.reset();
				submit.findViewById(R.id.iv_pic1).performClick();
				ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_photo).performClick();
				ShadowActivity.IntentForResult pick = shadowOf(submit).getNextStartedActivityForResult();
				assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
				shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK,
						new Intent().setData(Uri.parse("content://media/external/images/media/1")));
				ShadowActivity.IntentForResult crop = shadowOf(submit).getNextStartedActivityForResult();
				assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
				writePicture((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
				shadowOf(submit).receiveResult(crop.intent, Activity.RESULT_OK, null);
				TestSupport.waitUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
			}
		} finally {
			new File(sdcard, "temp.jpg").delete();
			for (String name : dir.list()) {
				if (!before.contains(name)) {
					new File(dir, name).delete();
				}
			}
			if (made != null) {
				dir.delete();
				made.delete();
			}
		}
		assertEquals(View.VISIBLE, submit.findViewById(R.id.iv_pic2).getVisibility());

		// The place: the phone knows where it is.
		ShadowLocationManager gps = shadowOf((LocationManager) submit.getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		gps.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		submit.findViewById(R.id.iv_local_btn).performClick();
		TestSupport.waitUntil(() -> !gps.getLocationUpdateListeners().isEmpty());

		submit.findViewById(R.id.rl_submit).performClick();
		TestSupport.waitUntil(() -> submit.isFinishing());
		assertEquals("发布晒单成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());
		shadowOf(square).receiveResult(toSubmit.intent, Activity.RESULT_OK, shadowOf(submit).getResultIntent());
		TestSupport.waitUntil(() -> rowWith(lv, "第二支了") != null);
		assertTrue(texts(rowWith(lv, "第二支了")).startsWith("|小红|"));
		assertTrue(texts(rowWith(lv, "第二支了")).contains("|中国·上海市|第二支了，颜色依旧好看|"));
		// one photo: the replaced one is not sent, so no count is shown
		assertEquals(View.GONE, rowWith(lv, "第二支了").findViewById(R.id.tv_img_count).getVisibility());
	}

	/** My share orders from the Me tab; a row opens its detail; there are no more pages. */
	@Test
	public void myShareOrdersOpenTheirDetail() throws Exception {
		Activity me = Robolectric.buildActivity(MeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MeActivity.class)).setup().get();
		me.findViewById(R.id.tv_me_share_order).performClick();
		Intent toMine = shadowOf(me).getNextStartedActivity();
		assertEquals(MyShareOrderActivity.class.getName(), toMine.getComponent().getClassName());
		MyShareOrderActivity mine = Robolectric.buildActivity(MyShareOrderActivity.class, toMine).setup().get();
		final ListView lv = list(mine);
		TestSupport.waitUntil(() -> rowWith(lv, "11月") != null);
		View row = rowWith(lv, "11月");
		assertTrue(texts(row).contains("樱语 丝绒口红"));
		assertTrue(texts(row).contains("|24|11月|"));

		row.findViewById(R.id.ll_item).performClick();
		Intent toDetail = shadowOf(mine).getNextStartedActivity();
		assertEquals(ShareOrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		assertEquals(801, toDetail.getIntExtra("id", 0));
		assertEquals(1, toDetail.getIntExtra("state", 0));

		mine.onPullUpToRefresh((PullToRefreshListView) mine.findViewById(R.id.id_xlistView));
		TestSupport.waitUntil(() -> "没有更多晒单了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The geocoder of the phone (a network service): the place of any point is 中国, 上海市. */
	@Implements(Geocoder.class)
	public static class PlaceGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setCountryName("中国");
			a.setAdminArea("上海市");
			return Collections.singletonList(a);
		}
	}

	/** The phone's picture gallery: picture N is the file N.jpg in the app's cache. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg").getPath() });
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A picture written where the gallery keeps it or the crop tool was asked to put it. */
	private static void writePicture(Uri uri) throws Exception {
		File f = new File(uri.getPath());
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
	}

	/** The first row of the list (headers included) that shows the text, or null. */
	static View rowWith(ListView lv, String part) {
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (texts(v).contains(part)) {
				return v;
			}
		}
		return null;
	}
}
