// Stand-in for Trinea's AutoScrollViewPager: a ViewPager that, once started, turns to the next
// page every interval milliseconds (after the last page it goes back to the first) until stopped.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Touches do not pause page turning here, unlike Trinea's view, which by default stops auto scroll
 * while a finger is down.
 */
public class AutoScrollViewPager extends ViewPager {

	/** The interval the app sets everywhere it sets one. */
	private static final long DEFAULT_INTERVAL = 3000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mInterval = DEFAULT_INTERVAL;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
			}
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the time between two page turns, in milliseconds. */
	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		mHandler.removeCallbacks(mScrollTask);
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		mHandler.removeCallbacks(mScrollTask);
	}
}
