/*
 * Converts dp to pixels and widens a view's touch area through its parent's TouchDelegate.
 */
package com.obroza.live.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class DensityUtil {

	/**
	 * dp to pixels for the screen of the context.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Enlarges the touch area of a view by the given pixels on each side, through a TouchDelegate
	 * set on its parent once the view is laid out.
	 */
	public static void expandViewTouchDelegate(final View view, final int top,
			final int bottom, final int left, final int right) {
		// The view must already have a parent view when this is called.
		final View parent = (View) view.getParent();
		// Posted so that getHitRect runs after layout; the rect is in the parent's coordinates.
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect bounds = new Rect();
				view.getHitRect(bounds);

				bounds.top -= top;
				bounds.bottom += bottom;
				bounds.left -= left;
				bounds.right += right;

				// A parent holds one TouchDelegate, so a later call for another child of the same
				// parent replaces this one.
				parent.setTouchDelegate(new TouchDelegate(bounds, view));
			}
		});
	}
}
