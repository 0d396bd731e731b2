/*
 * Checks the daily sign-in calendar for one account: the streak starts at 0, the rules dialog,
 * signing in sets the streak and reward to 1 and marks today's cell, and a second sign-in on the
 * same day is refused. It also checks that moving a month back and forward keeps the mark, and
 * that another account's streak stays separate. Results arrive asynchronously, so each change is
 * awaited with TestSupport.waitUntil before it is checked.
 */
package com.obroza.live;

import static com.obroza.live.TestSupport.text;
import static com.obroza.live.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroza.live.biz.NetBiz;
import com.obroza.live.signcalendar.SigninActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The daily sign-in calendar of user 13800000002 (only this test signs that user in). */
@RunWith(RobolectricTestRunner.class)
public class SigninJobTest {

	@Test
	public void signInToday() throws Exception {
		TestSupport.startMall();
		// The login comes before the screen is built, so the screen loads this account's calendar.
		NetBiz.login("13800000002", "123456");
		// the Intent IndianaActivity's floating sign-in icon starts
		final SigninActivity signin = Robolectric.buildActivity(SigninActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SigninActivity.class)).setup().get();
		final TextView days = (TextView) signin.findViewById(R.id.continueday);
		// A streak of 0 shows this account has not signed in today.
		TestSupport.waitUntil(() -> "0".equals(days.getText().toString()));
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January reads 0 and the title shows "1月".
		String thisMonth = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		assertEquals(thisMonth, text(signin, R.id.popupwindow_calendar_month));
		final String today = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
		// An unsigned day has no background; signing in gives the cell one.
		assertNull(cell(signin, today).getBackground());

		signin.findViewById(R.id.rules).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(texts(rules.getWindow().getDecorView()).contains("每天签到可获得红包奖励"));
		rules.findViewById(R.id.btn_close1).performClick();

		signin.findViewById(R.id.btn_signIn).performClick();
		// Waits for the streak to reach 1 and for a new dialog, not the rules dialog that is still
		// the latest.
		TestSupport.waitUntil(() -> "1".equals(days.getText().toString())
				&& ShadowAlertDialog.getLatestAlertDialog() != rules);
		String shown = texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("签到成功|1元签到红包"));
		// The reward counter shows 1 after the first sign-in.
		assertEquals("1", text(signin, R.id.red_envelope));
		assertNotNull(cell(signin, today).getBackground());

		// the mistake: signing in twice on one day
		signin.findViewById(R.id.btn_signIn).performClick();
		assertEquals("您今天已签到", ShadowToast.getTextOfLatestToast());

		// Going back a month and forward again redraws the calendar, so today's mark is awaited
		// afresh.
		signin.findViewById(R.id.last_month).performClick();
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		assertEquals(last.get(Calendar.YEAR) + "年" + (last.get(Calendar.MONTH) + 1) + "月",
				text(signin, R.id.popupwindow_calendar_month));
		signin.findViewById(R.id.next_month).performClick();
		assertEquals(thisMonth, text(signin, R.id.popupwindow_calendar_month));
		TestSupport.waitUntil(() -> cell(signin, today).getBackground() != null);

		// the session ApiUtil carries is the account logged in last: 13800000001 has not signed in today
		NetBiz.login("13800000001", "123456");
		SigninActivity other = Robolectric.buildActivity(SigninActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SigninActivity.class)).setup().get();
		// Waits until the streak field is filled, then checks that this account's streak is still
		// 0.
		TestSupport.waitUntil(() -> text(other, R.id.continueday).length() > 0);
		assertEquals("0", text(other, R.id.continueday));
	}

	/** The day cell of the calendar on show that reads this day number. */
	private static TextView cell(SigninActivity a, String day) {
		ViewGroup calendar = (ViewGroup) a.findViewById(R.id.popupwindow_calendar);
		for (int r = 1; r < calendar.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView tv = (TextView) row.getChildAt(c);
				if (day.equals(tv.getText().toString())) {
					return tv;
				}
			}
		}
		// Fails the test when no cell shows that day.
		throw new AssertionError("no day " + day);
	}
}
