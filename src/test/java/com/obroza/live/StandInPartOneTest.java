package com.obroza.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.GetSignHistoryEntity;
import com.obroza.live.entity.ResultEn;
import com.obroza.live.util.UploadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Issue 3's check: the app's own NetBiz and UploadUtil calls, made from Robolectric, get replies the mall
 * stand-in computes from its state (the start's tabs from its slides: AppStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StandInPartOneTest {

	private PrintStream mOut;
	/** The stand-in's log, where the SMS codes arrive. */
	private final ByteArrayOutputStream mLog = new ByteArrayOutputStream();

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		mOut = TestSupport.captureOut(mLog);
	}

	@After
	public void tearDown() {
		System.setOut(mOut);
	}

	@Test
	public void loginThenSignInIsAnsweredForTheSessionsUser() throws Exception {
		register("13900000505", "pass505");
		register("13900000506", "pass506");
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;

		assertEquals("0", NetBiz.login("13900000505", "wrong"));
		assertTrue(Integer.parseInt(NetBiz.login("13900000505", "pass505")) > 0);
		assertEquals(0, NetBiz.getGetSignHistoryEntity(year, month).getIsSignToday());
		assertEquals("1元签到红包", NetBiz.getDoSignEntity(year, month).getPrizeName());
		GetSignHistoryEntity signed = NetBiz.getGetSignHistoryEntity(year, month);
		assertEquals(1, signed.getIsSignToday());
		assertArrayEquals(new int[] { now.get(Calendar.DAY_OF_MONTH) }, signed.getSignedDays());

		NetBiz.login("13900000506", "pass506");
		assertEquals(0, NetBiz.getGetSignHistoryEntity(year, month).getIsSignToday());
		NetBiz.login("13900000505", "pass505");
		assertEquals(1, NetBiz.getGetSignHistoryEntity(year, month).getContinuedDays());
	}

	@Test
	public void uploadedPictureIsServedAtTheUrlThatComesBack() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.jpg");
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		final String[] done = new String[1];
		UploadUtil upload = UploadUtil.getInstance();
		upload.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			@Override
			public void onUploadDone(int responseCode, String message) {
				done[0] = responseCode + " " + message;
			}

			@Override
			public void onUploadProcess(int uploadSize) {
			}

			@Override
			public void initUpload(int fileSize) {
			}
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("fd", "idcard");
		upload.uploadFile(picture.getPath(), "pic", "https://api.shop.example/api/upload/uploadImg", params, 800, 800);
		TestSupport.waitUntil(() -> done[0] != null);

		assertTrue(done[0], done[0].startsWith(UploadUtil.UPLOAD_SUCCESS_CODE + " "));
		ResultEn reply = new Gson().fromJson(done[0].substring(2), ResultEn.class);
		String url = String.valueOf(reply.getData());
		assertTrue(url, url.startsWith("https://api.shop.example/upload/"));
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, conn.getResponseCode());
		BufferedImage served = ImageIO.read(conn.getInputStream());
		assertEquals(800, served.getWidth());
		assertEquals(600, served.getHeight());
	}

	/** A new account through the app's own calls, the code read from the SMS (the stand-in's log). */
	private void register(String phone, String pwd) throws Exception {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.send_sms_ok), NetBiz.sendMsg(phone, 0));
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\d{4})").matcher(TestSupport.logged(mLog));
		assertTrue(m.find());
		NetBiz.regist(phone, phone, pwd, m.group(1), NetBiz.getCheckSum(), "", 1);
		assertEquals(1, NetBiz.getState());
	}
}
