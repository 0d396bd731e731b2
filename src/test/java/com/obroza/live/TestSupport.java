package com.obroza.live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Starts the mall stand-in once per test JVM and waits for the app's background work. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the stand-in on ports 80 and 443 (the hosts file points the app's host names here),
	 * unless -Dmall.external says one started by hand already listens there.
	 */
	public static synchronized void startMall() throws Exception {
		if (System.getProperty("mall.running") != null || System.getProperty("mall.external") != null) {
			return;
		}
		mall.MallServer.start(System.getProperty("mall.data"), 80, 443,
				System.getProperty("mall.keystore"), "changeit");
		System.setProperty("mall.running", "1");
	}

	/** Runs the main looper until the condition holds, while the app's threads work; fails after 15 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(50);
		}
	}
}
