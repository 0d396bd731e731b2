/*
 * These tests drive the account screens end to end under Robolectric, against the mall server that
 * TestSupport.startMall brings up before each test. System.out is captured into mLog so the tests
 * can read SMS codes and request lines from it. Accounts are made straight through NetBiz calls,
 * then the UI is walked: MainActivity's tabs, the login, register and reset-password screens, and
 * MeActivity. Each screen is built by hand from the Intent the previous one started. Results that
 * arrive later are awaited with TestSupport.waitUntil on a toast, a view or a started Intent, not
 * asserted at once.
 */
package com.obroza.live;

import static com.obroza.live.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.ForgetActivity;
import com.obroza.live.ui.activity.HotBuyHuiActivity;
import com.obroza.live.ui.activity.HwgCartActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.activity.MeActivity;
import com.obroza.live.ui.activity.OrderActivity;
import com.obroza.live.ui.activity.RegActivity;
import com.obroza.live.ui.activity.ResetPwdActivity;
import com.obroza.live.ui.activity.SmsActivity;
import com.obroza.live.ui.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** Start extras, log in / out, register, reset password, the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The stream captureOut hands back, which tearDown sets as System.out again so output after
	 * this test no longer goes into mLog.
	 */
	private PrintStream mOut;
	/** The stand-in's log, where the SMS codes arrive. */
	private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		// Capture starts only after startMall, so mLog holds what this test's own calls print;
		// smsCode and the request-line checks search it.
		mOut = TestSupport.captureOut(mLog);
	}

	@After
	public void tearDown() {
		System.setOut(mOut);
	}

	@Test
	public void startLoggedInShowsBadgeCachesFavouritesAndClosesThroughDialog() throws Exception {
		// Two accounts, so the reply comes from a second user: the first posts a comment on
		// product 106 and the second answers it, which gives the first user the one unread item
		// the badge must show as "1".
		register("13900000504", "星星", "pass504");
		int commentId = ((Number) NetBiz.submitComment(106, "有现货吗？", 0).getData()).intValue();
		register("13900000507", "热心人", "pass507");
		NetBiz.replyComment(commentId, "有的", 0);
		// Login and favourite are set on the server before MainActivity exists, so the badge and
		// the "fav_product_" cache can only come from what start-up fetches.
		NetBiz.login("13900000504", "pass504");
		NetBiz.saveProductFavorite(106);

		final MainActivity main = startMain();
		final TextView badge = (TextView) main.findViewById(R.id.tv_unread_count);
		TestSupport.waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		TestSupport.waitUntil(() -> new CollectManager(main).readCollect("fav_product_").contains("106,"));
		assertEquals("星星", HwgApplication.currentUserNick); // logged in to chat at the start

		main.findViewById(R.id.main_tab_hot).performClick();
		assertEquals(MainActivity.TAB_COV, main.getTabHost().getCurrentTabTag());
		// The tab's content is an Intent, not a started Activity, so the check reads the target
		// class and its "id" extra (203) from the tab spec.
		Intent promo = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(MainActivity.TAB_COV)).getContentAsIntent();
		assertEquals(HotBuyHuiActivity.class.getName(), promo.getComponent().getClassName());
		assertEquals(203, promo.getIntExtra("id", 0));

		// A full down/up pair, as a real key press sends.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing()); // the back key only asks
		AlertDialog close = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s(R.string.app_close), shadowOf(close).getTitle().toString());
		// In this app's dialogs the negative button is the confirming one; idle runs the posted
		// work so finish() has happened before isFinishing is read.
		close.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void logInFromTheMeTabAndLogOut() throws Exception {
		// Made now for the guest-cart part at the end; the first login uses 13800000003 with
		// abc123 instead.
		register("13900000515", "新来的", "pass515");
		final MainActivity main = startMain();
		main.findViewById(R.id.main_tab_me).performClick();
		// With nobody logged in, the Me tab starts LoginActivity rather than switching tabs.
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertSame(login, LoginActivity.instance);

		// An empty password is refused on the spot, so that toast is read at once; a wrong
		// password needs the server's answer, hence waitToast.
		type(login, R.id.et_login_account, "13800000003");
		click(login, R.id.btn_login);
		assertEquals(s(R.string.login_no_pwd), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_login_pwd, "wrong1");
		click(login, R.id.btn_login);
		waitToast(R.string.login_failed);

		// A one-element array so the lambda can count; exactly one login callback must fire for
		// the one successful login.
		final int[] fired = { 0 };
		SystemEvent.EventListener webPage = (type, data) -> fired[0]++;
		SystemEvent.addListener(SystemEvent.EVENT_TYPE_LOGIN_CALLBACK, webPage);
		type(login, R.id.et_login_pwd, "abc123");
		click(login, R.id.btn_login);
		waitToast(R.string.login_success);
		assertTrue(login.isFinishing());
		assertEquals(1, fired[0]);
		assertEquals("阿强", HwgApplication.currentUserNick); // logged in to chat too
		// A successful login from the Me tab leaves MainActivity on TAB_ME.
		assertEquals(MainActivity.TAB_ME, main.getTabHost().getCurrentTabTag());
		MeActivity me = Robolectric.buildActivity(MeActivity.class, meTab(main)).setup().get();
		assertEquals("阿强", text(me, R.id.tv_me_nick));
		assertEquals("13800000003", text(me, R.id.tv_me_account));

		click(me, R.id.btn_me_logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s(R.string.me_logout_confirm), shadowOf(confirm).getTitle().toString());
		// Confirming logout clears the chat nick to "" and sends MainActivity back to TAB_ORDER.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitToast(R.string.me_logout_done);
		assertEquals(s(R.string.me_not_login), text(me, R.id.tv_me_nick));
		assertEquals("", HwgApplication.currentUserNick);
		assertEquals(MainActivity.TAB_ORDER, main.getTabHost().getCurrentTabTag());
		assertEquals(0, NetBiz.getRedPackTotal().getCode()); // the server session ended too

		// As a guest, a product into the cart; logging in takes it along to the account.
		final HwgDetailActivity detail = Robolectric.buildActivity(HwgDetailActivity.class,
				new Intent(main, HwgDetailActivity.class).putExtra("id", 101)).setup().get();
		// The sale button shows only once the product has loaded; clicking join before that would
		// have nothing to add.
		TestSupport.waitUntil(() -> detail.findViewById(R.id.btn_sale).getVisibility() == View.VISIBLE);
		click(detail, R.id.btn_join);
		// Join opens a popup window; its buy button does the actual add.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.buy).performClick();
		waitToast(R.string.add_car_ok);
		main.findViewById(R.id.main_tab_me).performClick();
		// Logging in as the account registered at the start; the cart must then list the product
		// added while logged out.
		logIn(shadowOf(main).getNextStartedActivity(), "13900000515", "pass515");
		final HwgCartActivity cart = Robolectric.buildActivity(HwgCartActivity.class).setup().get();
		TestSupport.waitUntil(() -> TestSupport.texts(cart).contains("初雪 保湿精华水"));
	}

	@Test
	public void registerWithSmsCodeAndAvatarThenLogIn() throws Exception {
		final SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, startedBy(R.id.tv_login_register, SmsActivity.class)).setup().get();
		// Ten digits, one short, is rejected without a network call, so the toast is checked right
		// away.
		type(sms, R.id.edit_name, "1390000050");
		click(sms, R.id.btn_sendmsg);
		assertEquals(s(R.string.phone_err), ShadowToast.getTextOfLatestToast());
		type(sms, R.id.edit_name, "13900000501");
		click(sms, R.id.btn_sendmsg);
		waitToast(R.string.send_sms_ok);
		final TextView send = (TextView) sms.findViewById(R.id.btn_sendmsg);
		// The send button counts down with text ending in resend_sms and stays disabled until it
		// ends.
		TestSupport.waitUntil(() -> send.getText().toString().endsWith(s(R.string.resend_sms)));
		assertFalse(send.isEnabled());
		type(sms, R.id.edit_sms, smsCode("13900000501"));
		click(sms, R.id.btn_next);
		// The register screen starts only after the server accepts the code, so the Intent is
		// awaited.
		Intent toReg = waitStarted(sms);

		final RegActivity reg = Robolectric.buildActivity(RegActivity.class, toReg).setup().get();
		// Tapping the avatar opens a choice; select_photo then starts an ACTION_PICK for a result.
		click(reg, R.id.imageView1);
		click(reg, R.id.tv_select_photo);
		Intent gallery = shadowOf(reg).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The picked Uri comes from inGallery, so the screen reads a real JPEG when it uploads.
		shadowOf(reg).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(inGallery(reg, "me501.jpg")));
		waitToast(R.string.upload_pic_success);
		// A password with no nickname is refused locally with no_nick.
		type(reg, R.id.edit_pwd, "pass501");
		click(reg, R.id.btn_reg);
		assertEquals(s(R.string.no_nick), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.edit_name, "新朋友");
		click(reg, R.id.btn_reg);
		waitToast(R.string.reg_success);
		Intent toLogin = shadowOf(reg).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		logIn(toLogin, "13900000501", "pass501");
		MeActivity me = Robolectric.buildActivity(MeActivity.class, meTab(startMain())).setup().get();
		assertEquals("新朋友", text(me, R.id.tv_me_nick));
		assertTrue(avatarOf(me).contains("/upload/"));
		// The password went over https, in the body, not in the address.
		String sent = TestSupport.logged(mLog);
		assertTrue(sent.contains("POST https://api.mall.example/api/account/regUser?MobileNo=13900000501&"));
		assertTrue(sent.contains("POST https://api.mall.example/api/account/login?Account=13900000501\n"));
		assertFalse(sent.contains("pass501"));
	}

	@Test
	public void resetForgottenPasswordThenLogIn() throws Exception {
		register("13900000502", "忘性大", "oldpw502");
		final ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, startedBy(R.id.tv_login_forget, ForgetActivity.class)).setup().get();
		type(forget, R.id.edit_name, "13900000502");
		// A code typed before any SMS was sent must be refused with the reg_no toast.
		type(forget, R.id.edit_sms, "1234");
		click(forget, R.id.btn_next);
		waitToast(R.string.reg_no);
		click(forget, R.id.btn_sendmsg);
		waitToast(R.string.send_sms_ok);
		final TextView send = (TextView) forget.findViewById(R.id.btn_sendmsg);
		TestSupport.waitUntil(() -> send.getText().toString().endsWith(s(R.string.resend_sms)));
		type(forget, R.id.edit_sms, smsCode("13900000502"));
		click(forget, R.id.btn_next);
		Intent toReset = waitStarted(forget);

		final ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, toReset).setup().get();
		// On this screen edit_name holds the new password and edit_pwd its repeat; 502 against 520
		// must give pwd_not_same.
		type(reset, R.id.edit_name, "newpw502");
		type(reset, R.id.edit_pwd, "newpw520");
		click(reset, R.id.btn_next);
		assertEquals(s(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
		type(reset, R.id.edit_pwd, "newpw502");
		click(reset, R.id.btn_next);
		waitToast(R.string.reset_pwd_success);
		Intent toLogin = waitStarted(reset);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		logIn(toLogin, "13900000502", "newpw502");
		// The new password must be in no logged request line, including the changePwd call's
		// query.
		assertTrue(TestSupport.logged(mLog).contains("POST https://api.mall.example/api/account/changePwd?"));
		assertFalse(TestSupport.logged(mLog).contains("newpw502"));
	}

	@Test
	public void meTabShowsUserChangesAvatarAndOpensPersonalScreens() throws Exception {
		register("13900000503", "小美", "pass503");
		ActivityController<MeActivity> tab = Robolectric.buildActivity(MeActivity.class, meTab(startMain())).setup();
		final MeActivity me = tab.get();
		// Registering through NetBiz does not show anyone logged in on this screen.
		assertEquals(s(R.string.me_not_login), text(me, R.id.tv_me_nick));
		// A personal item tapped while logged out starts the login screen.
		click(me, R.id.tv_me_address);
		logIn(shadowOf(me).getNextStartedActivity(), "13900000503", "pass503");
		// Pausing and resuming makes MeActivity show the user who just logged in.
		tab.pause().resume();
		assertEquals("小美", text(me, R.id.tv_me_nick));
		assertEquals("13900000503", text(me, R.id.tv_me_account));
		// The red pack line gets its count in a full-width parenthesis only once the total has
		// loaded.
		TestSupport.waitUntil(() -> text(me, R.id.tv_me_redpack).startsWith(s(R.string.me_redpack) + "（"));

		click(me, R.id.iv_me_avatar);
		Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(inGallery(me, "me503.jpg")));
		waitToast(R.string.me_avatar_ok);
		assertTrue(avatarOf(me).contains("/upload/"));

		// Unpaid orders open OrderActivity with type 1; the coupon item opens WebActivity with
		// opentype 3.
		click(me, R.id.tv_me_order_unpay);
		Intent orders = shadowOf(me).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals(1, orders.getIntExtra("type", -1));
		click(me, R.id.tv_me_coupon);
		Intent coupons = shadowOf(me).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), coupons.getComponent().getClassName());
		assertEquals(3, coupons.getIntExtra("opentype", 0));
	}

	/** Opens the app through its launcher Intent and waits for the tabs. */
	private static MainActivity startMain() throws Exception {
		// The launcher Intent gives MainActivity what a real launch would carry.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obroza.live");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		final ShadowTabHost tabs = shadowOf(main.getTabHost());
		// Tabs are ready only once the TAB_ME spec exists; meTab and tab clicks rely on it.
		TestSupport.waitUntil(() -> tabs.getSpecByTag(MainActivity.TAB_ME) != null);
		return main;
	}

	/** The Intent MainActivity gave the Me tab. */
	private static Intent meTab(MainActivity main) {
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(MainActivity.TAB_ME)).getContentAsIntent();
	}

	/** The Intent of a link of the login screen, which the Me tab opens when nobody is logged in. */
	private static Intent startedBy(int linkId, Class<?> screen) throws Exception {
		// Each call starts a fresh MainActivity and login screen, so it works even after a test
		// has logged in elsewhere.
		MainActivity main = startMain();
		main.findViewById(R.id.main_tab_me).performClick();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		click(login, linkId);
		Intent link = shadowOf(login).getNextStartedActivity();
		assertEquals(screen.getName(), link.getComponent().getClassName());
		return link;
	}

	/** Logs in on the login screen. */
	private static void logIn(Intent toLogin, String account, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.et_login_account, account);
		type(login, R.id.et_login_pwd, pwd);
		click(login, R.id.btn_login);
		waitToast(R.string.login_success);
	}

	/** A new account made through the app's own calls, the code read from the SMS. */
	private void register(String phone, String nick, String pwd) throws Exception {
		// sendMsg returns the toast text itself; getState 1 after regist is what the test takes as
		// success.
		assertEquals(s(R.string.send_sms_ok), NetBiz.sendMsg(phone, 0));
		NetBiz.regist(phone, nick, pwd, smsCode(phone), NetBiz.getCheckSum(), "", 1);
		assertEquals(1, NetBiz.getState());
	}

	/** The last code the SMS gateway (the stand-in's log) sent to the phone. */
	private String smsCode(String phone) throws Exception {
		// The loop keeps the last match, so after a resend the newest four-digit code wins; no SMS
		// at all fails the assertNotNull.
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{4})").matcher(TestSupport.logged(mLog));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		assertNotNull(code);
		return code;
	}

	/** A photo saved in the device's gallery (MediaStore): its file, and its content as the gallery hands it out. */
	private static Uri inGallery(Activity a, String name) throws Exception {
		// Inserting the row makes MediaStore assign a file path in its DATA column; a 300 by 200
		// JPEG is then written there.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor c = a.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// The parent directory may not exist yet, and Files.write would fail without it.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), jpeg.toByteArray());
		// The same bytes are registered for the content Uri, so the image is found whether the
		// screen opens the Uri or the file path.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
		return uri;
	}

	/** What the avatar view was asked to show (Fresco's controller names its request). */
	private static String avatarOf(MeActivity me) {
		Object controller = ((com.facebook.drawee.view.SimpleDraweeView) me.findViewById(R.id.iv_me_avatar)).getController();
		// String.valueOf turns a missing controller into "null", which makes the "/upload/" check
		// fail instead of throwing.
		return String.valueOf(controller);
	}

	private static Intent waitStarted(final Activity a) throws Exception {
		// peek leaves the Intent queued; getNextStartedActivity then takes it, so the next call
		// sees the following one.
		TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static void waitToast(final int id) throws Exception {
		// Only the latest toast counts, so an earlier toast with the same text must be replaced
		// before a later wait can rely on it.
		TestSupport.waitUntil(() -> s(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Running the main looper's posted tasks makes a click's immediate effects, such as local
		// checks' toasts, visible before the next line.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
