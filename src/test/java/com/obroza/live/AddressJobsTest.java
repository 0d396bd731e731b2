/*
 * Drives the address list, the address form and the real-name screen through Robolectric while the
 * mall server answers every NetBiz call, and checks both what the server stores and what each
 * screen shows. Server data is first set up with direct NetBiz calls. Then each screen is built
 * from its Intent and clicked, and results are passed between screens by hand through the shadows.
 * Standard output is redirected into mLog so the SMS code printed for a registration can be read
 * back. MediaScanner is registered before any test runs, so takePhoto's camera step finds a
 * provider.
 */
package com.obroza.live;

import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.AddressEditActivity;
import com.obroza.live.ui.activity.AuthenticationActivity;
import com.obroza.live.ui.activity.SelectPicPopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Shipping addresses and real-name verification, against the mall stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * The stream captureOut returns; tearDown sets it back as System.out so later output goes
	 * where it went before.
	 */
	private PrintStream mOut;
	/** The stand-in's log, where the SMS codes arrive. */
	private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		// The server must be running before any NetBiz call or screen load in the test.
		TestSupport.startMall();
		// Capture starts before any test sends an SMS, so every printed code lands in mLog for
		// smsCode.
		mOut = TestSupport.captureOut(mLog);
		// Registers MediaScanner under the media authority, so the camera Intent built in
		// takePhoto finds a provider there.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		System.setOut(mOut);
	}

	/** Add (checks, region picker, ID photo), set default, edit and delete an address. */
	@Test
	public void addSetDefaultEditAndDeleteAddress() throws Exception {
		// A successful login returns the user id, here "1003".
		assertEquals("1003", NetBiz.login("13800000003", "abc123"));
		// Makes sure at least one address exists, so the list has a row and the counts below start
		// from a nonzero before.
		if (NetBiz.getShippingAddrList().isEmpty()) {
			AddrEntity home = new AddrEntity();
			home.setReceiveName("阿强");
			home.setMobile("13800000003");
			home.setProvice("上海市");
			home.setCity("上海市");
			home.setArea("浦东新区");
			home.setStreet("世纪大道100号");
			home.setPostCode("200120");
			home.setIdCardNo("");
			home.setIdCardFront("");
			home.setIdCardBack("");
			assertEquals("添加成功", NetBiz.addShippingAddr(home));
		}
		// Taken from the server; the list is awaited until its adapter holds the same number, so
		// loading is done before the add button is tapped.
		final int before = NetBiz.getShippingAddrList().size();

		// MeActivity opens the list; 新增收货地址 opens an empty form.
		final AddressActivity list = Robolectric.buildActivity(AddressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class)).setup().get();
		// PullToRefreshListView wraps the real ListView; rows and counts are read from that inner
		// view.
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.id_xlistView)).getRefreshableView();
		TestSupport.waitUntil(() -> lv.getAdapter().getCount() == before);
		list.findViewById(R.id.add_address).performClick();
		AddressEditActivity add = Robolectric.buildActivity(AddressEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// The form loads (address 0) under a loading dialog, then fills its fields; type after that.
		final Dialog loading = ShadowDialog.getLatestDialog();
		// The dialog reference is taken before the wait, so the wait tracks this loading dialog
		// and not one a later step opens.
		TestSupport.waitUntil(() -> !loading.isShowing());
		// Saving the empty form stops at the first check, the receiver name, with a toast.
		add.findViewById(R.id.id_text_go).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());

		type(add, R.id.id_edit_name, "阿珍");
		type(add, R.id.id_edit_phone, "13900000301");
		add.findViewById(R.id.rl_provice).performClick();
		// The region picker is started for a result with request code 7; the same Intent is handed
		// back with the picker's result, so the form matches it to that request.
		ShadowActivity.IntentForResult toRegion = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(7, toRegion.requestCode);
		SelectPicPopupWindow region = Robolectric.buildActivity(SelectPicPopupWindow.class, toRegion.intent).setup().get();
		// Each pick taps the named entry in its list and fails the test if the name is missing.
		pick(region, R.id.lv_region_province, "广东省");
		pick(region, R.id.lv_region_city, "深圳市");
		pick(region, R.id.lv_region_district, "南山区");
		shadowOf(add).receiveResult(toRegion.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
		// The form joins province, city and district with single spaces.
		assertEquals("广东省 深圳市 南山区", text(add, R.id.id_wheel_text));
		type(add, R.id.id_edit_detail, "科技园路1号");
		type(add, R.id.id_edit_postcode, "518057");
		type(add, R.id.id_edit_idcode, "440306199001011236");
		// Only the front photo is given here, and the save below still goes through.
		takePhoto(add, R.id.iv_card_front);
		add.findViewById(R.id.id_text_go).performClick();
		// The form finishes once the server accepts the save; the toast is checked only after
		// that.
		TestSupport.waitUntil(() -> add.isFinishing());
		assertEquals("收货地址添加成功", ShadowToast.getTextOfLatestToast());
		// The list reloads by itself, and one row more than before shows the add reached the
		// server.
		TestSupport.waitUntil(() -> lv.getAdapter().getCount() == before + 1);
		View row = rowOf(lv, "科技园路1号");
		assertEquals("|阿珍|13900000301|广东省深圳市南山区科技园路1号|518057|440306199001011236|设为默认|编辑|删除", texts(row));
		// A newly added address is not the default.
		assertFalse(((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());

		// Set as default: the list reloads with it first and ticked.
		row.findViewById(R.id.checkBox1).performClick();
		// After the tap, the list reloads with the new default at position 0, so row 0 is fetched
		// anew on every check.
		TestSupport.waitUntil(() -> texts(row(lv, 0)).contains("科技园路1号"));
		assertTrue(((CheckBox) row(lv, 0).findViewById(R.id.checkBox1)).isChecked());

		// Edit: the form is filled from the server; a new street is saved.
		row(lv, 0).findViewById(R.id.btn_edit).performClick();
		// The edit button starts the same form activity from the list; the form fills itself from
		// the server, so the wait is on the street field.
		final AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		TestSupport.waitUntil(() -> "科技园路1号".equals(text(edit, R.id.id_edit_detail)));
		assertEquals("阿珍", text(edit, R.id.id_edit_name));
		assertEquals("广东省 深圳市 南山区", text(edit, R.id.id_wheel_text));
		// The uploaded front photo is shown again (Fresco's controller names its picture), shrunk to fit 800 x 800.
		Matcher front = Pattern.compile("https?://[^ ,}]*/upload/[^ ,}]*")
				.matcher(String.valueOf(((SimpleDraweeView) edit.findViewById(R.id.iv_card_front)).getController()));
		// The photo was written at 1600 x 1200 in takePhoto; fitting it into 800 x 800 halves both
		// sides and keeps 4:3, so the server holds 800 x 600.
		assertTrue(front.find());
		BufferedImage served = ImageIO.read(new URL(front.group()));
		assertEquals(800, served.getWidth());
		assertEquals(600, served.getHeight());
		type(edit, R.id.id_edit_detail, "科技园路2号");
		edit.findViewById(R.id.id_text_go).performClick();
		TestSupport.waitUntil(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The list activity is never paused or resumed in this test, so its reload after the edit
		// is started directly.
		list.refreshAddr();
		TestSupport.waitUntil(() -> texts(row(lv, 0)).contains("科技园路2号"));

		// Delete, confirmed.
		row(lv, 0).findViewById(R.id.btn_del).performClick();
		// Deleting asks for confirmation first.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该收货地址吗？", shadowOf(confirm).getTitle().toString());
		// The deletion runs from the dialog's negative button.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Both the toast and the count back at before are awaited, since the toast and the reload
		// need not arrive together.
		TestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())
				&& lv.getAdapter().getCount() == before);
	}

	/** The state, the five checks, both ID photos uploaded, save; a user of its own. */
	@Test
	public void verifyRealName() throws Exception {
		// The code sent here is printed to the captured output and read back by smsCode for the
		// registration call.
		assertEquals("验证码已发送", NetBiz.sendMsg("13900000931", 0));
		NetBiz.regist("13900000931", "小林", "pass931", smsCode("13900000931"), NetBiz.getCheckSum(), "", 1);
		// A freshly registered user's state is 1.
		assertEquals(1, NetBiz.getState());
		// The new user is logged in, so the screen below loads this user's state.
		NetBiz.login("13900000931", "pass931");

		Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class);
		final AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, open).setup().get();
		// The state area becomes visible only after the screen's load returns.
		TestSupport.waitUntil(() -> auth.findViewById(R.id.ll_state).getVisibility() == View.VISIBLE);
		assertEquals("未认证", text(auth, R.id.tv_state));
		assertEquals(View.VISIBLE, auth.findViewById(R.id.btn_return).getVisibility());

		View submit = auth.findViewById(R.id.tv_submit);
		submit.performClick();
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		type(auth, R.id.et_name, "林小");
		submit.performClick();
		assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
		// Ten digits, fewer than the 15 the length check asks for.
		type(auth, R.id.et_num, "1101051949");
		submit.performClick();
		assertEquals("身份证号码应为15到18位", ShadowToast.getTextOfLatestToast());
		// Eighteen characters with a trailing X pass the length check, so the next check is the
		// front photo.
		type(auth, R.id.et_num, "11010519491231002X");
		submit.performClick();
		assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
		takePhoto(auth, R.id.iv_card_front);
		submit.performClick();
		assertEquals("请上传身份证背面照片", ShadowToast.getTextOfLatestToast());
		takePhoto(auth, R.id.iv_card_back);
		submit.performClick();
		// The screen finishes after the server accepts the verification.
		TestSupport.waitUntil(() -> auth.isFinishing());
		assertEquals("实名认证已通过", ShadowToast.getTextOfLatestToast());

		// Opened again with the same Intent, a fresh screen shows the verified state and fills
		// both fields from the server.
		final AuthenticationActivity again = Robolectric.buildActivity(AuthenticationActivity.class, open).setup().get();
		TestSupport.waitUntil(() -> "已认证".equals(text(again, R.id.tv_state)));
		assertEquals("林小", text(again, R.id.et_name));
		assertEquals("11010519491231002X", text(again, R.id.et_num));
	}

	/** Takes an ID-card photo with the camera (a JPEG written where the screen asked) and waits for its upload. */
	private static void takePhoto(Activity a, int cardId) throws Exception {
		// Tapping the card view opens a dialog whose take-photo entry starts the camera.
		a.findViewById(cardId).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		// The camera is started for a result, and its EXTRA_OUTPUT Uri names the file the screen
		// reads back.
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The directories are created so the write below does not fail on a missing parent.
		photo.getParentFile().mkdirs();
		// A blank 1600 x 1200 RGB JPEG; its size is what the 800 x 600 check in the address test
		// relies on.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The count is taken before the result is delivered, so the wait needs a new toast and not
		// an older one with the same text.
		final int toasts = ShadowToast.shownToastCount();
		// RESULT_OK with no data Intent: the screen reads the photo from the output file, not from
		// the result.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("图片上传成功", ShadowToast.getTextOfLatestToast());
	}

	/** The device's media scanner, to which a camera Intent hands its output file before it starts. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every method by wrapping the path in arg as a file Uri under EXTRA_STREAM; the
		 * other methods store nothing and return null or 0.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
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

	/** Taps the entry with this text in one of the region picker's lists. */
	private static void pick(Activity a, int listId, String name) {
		ListView lv = (ListView) a.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Items are compared as strings with equals, so the name must match exactly.
			if (name.equals(lv.getAdapter().getItem(i))) {
				// The click goes through the ListView, so the picker's item listener runs as for a
				// tap, with i as both position and id.
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return;
			}
		}
		throw new AssertionError(name + " not in the list");
	}

	/** The last code the SMS gateway (the stand-in's log) sent to the phone. */
	private String smsCode(String phone) throws Exception {
		// Matches only the four-digit codes printed for this phone.
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{4})").matcher(TestSupport.logged(mLog));
		String code = null;
		// Keeps the last match, so after several sends the newest code wins; the result is null if
		// none was printed.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private static View row(ListView lv, int position) {
		// Null as the recycled view makes the adapter bind a view for the position as the data
		// stands now; after a reload, call again rather than reuse an older view.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static View rowOf(ListView lv, String street) {
		// Returns the first row whose texts contain the street, and fails the test if none does.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (texts(row(lv, i)).contains(street)) {
				return row(lv, i);
			}
		}
		throw new AssertionError(street + " not listed");
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}
}
