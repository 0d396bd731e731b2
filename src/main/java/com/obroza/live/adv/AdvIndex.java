/*
 * Horizontal, centered LinearLayout that rebuilds its children on each generatePageControl call,
 * one small oval View per page.
 */
package com.obroza.live.adv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Page indicator of an ad banner: one dot per ad, the dot of the ad on show highlighted.
 */
public class AdvIndex extends LinearLayout {

	private static final int COLOR_CURRENT = Color.WHITE;
	private static final int COLOR_OTHER = 0x80FFFFFF;

	public AdvIndex(Context context) {
		super(context);
		init();
	}

	public AdvIndex(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Draws count dots and highlights the one at currentIndex.
	 */
	public void generatePageControl(int currentIndex, int count, List<Adv> advs) {
		// Old dots are removed first, so repeated calls on each page change never pile up.
		removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Dots are 6dp with 3dp side margins, in pixels; at density 2.0 that is a 12px dot with
		// 6px on each side.
		int size = (int) (6 * density);
		int margin = (int) (3 * density);
		for (int i = 0; i < count; i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// If currentIndex is outside 0..count-1, no dot is highlighted and every dot uses
			// COLOR_OTHER.
			dot.setColor(i == currentIndex ? COLOR_CURRENT : COLOR_OTHER);
			View view = new View(getContext());
			view.setBackgroundDrawable(dot);
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			addView(view, lp);
		}
	}
}
