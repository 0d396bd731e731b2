/*
 * Checks that the package's launch Intent resolves to MainActivity, that the started screen shows
 * its tab bar, and that its tabs get built. The tabs appear only after a server call returns, so
 * the mall server is started first. The test then waits for the last tab spec rather than checking
 * right after setup. Every visible text of the window is gathered depth first by collectTexts,
 * printed, and searched for the 我的 tab label.
 */
package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obroza.live.ui.activity.MainActivity;
import com.obroza.live.ui.view.MyRadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The start: the manifest's launcher Intent opens MainActivity, whose tabs are built once the ad-space-8 slide
 * call to the mall stand-in returns. Run alone, it prints what the first screen shows (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensMainActivityWithItsTabBar() throws Exception {
		TestSupport.startMall();
		// The Intent is resolved from the manifest's launcher entry, not built by hand.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obroza.live");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		MyRadioGroup bar = (MyRadioGroup) main.findViewById(R.id.home_radio_button_group);
		assertNotNull(bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Robolectric's TabHost keeps the tab specs itself and starts no tab content.
		final ShadowTabHost tabs = shadowOf(main.getTabHost());
		// The ME_ACTIVITY spec appears once the tab setup has run, so it serves as the signal that
		// all tabs exist.
		TestSupport.waitUntil(() -> tabs.getSpecByTag("ME_ACTIVITY") != null);
		// TAB_ORDER is the tab selected at start.
		assertEquals(MainActivity.TAB_ORDER, main.getTabHost().getCurrentTabTag());

		StringBuilder shown = new StringBuilder();
		collectTexts(main.getWindow().getDecorView(), shown);
		System.out.println("First screen shows:" + shown);
		assertTrue(shown.toString().contains("我的"));
	}

	/**
	 * Stops at any view that is not VISIBLE, skipping its whole subtree. Each non-empty TextView
	 * goes on its own line, indented two spaces, and buttons count too since Button is a TextView.
	 */
	private static void collectTexts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collectTexts(g.getChildAt(i), out);
			}
		}
	}
}
