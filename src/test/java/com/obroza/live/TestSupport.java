/*
 * Helpers every job test leans on. startMall launches the mall server once per JVM and records
 * that in a system property. waitUntil pumps the main looper between polls, so posted UI work and
 * callbacks from the app's threads take effect. texts flattens a view tree into '|'-joined visible
 * text for tests to match, and waitPicture builds on waitUntil to watch Fresco's disk cache.
 * captureOut copies System.out into a buffer, and logged reads it; both take that buffer's own
 * lock.
 */
package com.obroza.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Starts the mall stand-in once per test JVM, waits for the app's background work, reads screens and the log. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the stand-in on ports 80 and 443 (the hosts file points the app's host names here),
	 * unless -Dmall.external says one started by hand already listens there.
	 */
	public static synchronized void startMall() throws Exception {
		// mall.running is set only after a start returns, so a failed start is tried again by the
		// next test. synchronized keeps two callers from starting the server twice.
		if (System.getProperty("mall.running") != null || System.getProperty("mall.external") != null) {
			return;
		}
		mall.MallServer.start(System.getProperty("mall.data"), 80, 443,
				System.getProperty("mall.keystore"), "changeit");
		System.setProperty("mall.running", "1");
	}

	/**
	 * Waits until the app's picture loader has fetched the picture at url into its disk cache, and checks that
	 * it decodes (with the JVM's ImageIO: Robolectric's bitmaps do not decode into Fresco's pooled ones).
	 */
	public static void waitPicture(String url) throws Exception {
		final FileCache cache = Fresco.getImagePipelineFactory().getMainFileCache();
		// The key is made the way Fresco makes it for an encoded request with no caller context,
		// so it matches the entry the app's own load writes.
		final CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
		waitUntil(() -> cache.hasKey(key));
		try (InputStream in = cache.getResource(key).openStream()) {
			// ImageIO.read returns null when no reader recognises the bytes, and that counts as a
			// picture that does not decode.
			if (ImageIO.read(in) == null) {
				throw new AssertionError(url + " does not decode");
			}
		}
	}

	/** Runs the main looper until the condition holds, while the app's threads work; fails after 15 s. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The deadline is checked after the condition, so a condition that holds on the last pass
		// still succeeds.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idle runs everything posted to the main looper so far, including results the app's
			// background threads handed back. The 50 ms sleep below gives those threads time to
			// work between passes.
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

	/** Copies System.out into log as well (written under log's lock); returns the System.out it replaced. */
	public static PrintStream captureOut(final ByteArrayOutputStream log) throws Exception {
		final PrintStream out = System.out;
		// Each byte goes to the old stream first and then to log. The new stream encodes in UTF-8
		// with autoflush, which matches the charset logged decodes with.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (log) {
					log.write(b);
				}
			}
		}, true, "UTF-8"));
		return out;
	}

	/** What the log captured so far (the stand-in's log, where the SMS codes arrive). */
	public static String logged(ByteArrayOutputStream log) throws Exception {
		// Takes the same lock as the writes, so the snapshot is never taken in the middle of a
		// write.
		synchronized (log) {
			return log.toString("UTF-8");
		}
	}

	/** The text of the activity's TextView with the id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts the screen shows, each after a '|'. */
	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** The texts a view shows, each after a '|'. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder out) {
		// A view that is not visible hides its whole subtree, so none of its texts are collected.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add nothing, so an empty TextView leaves no stray '|'. TextView subclasses
		// such as CheckBox count like any other TextView.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append('|').append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The row of the screen's pull-to-refresh list (among the laid-out children) showing the text. */
	public static View rowWith(Activity a, String text) {
		// Unlike SquareJobsTest.rowWith, this searches only rows already laid out as children, and
		// a miss throws instead of returning null, so it cannot be polled with waitUntil.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.id_xlistView)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}
}
