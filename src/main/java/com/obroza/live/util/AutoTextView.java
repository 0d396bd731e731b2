/*
 * A TextSwitcher whose two TextViews come from makeView through setFactory. next() installs the
 * upward in and out animations, and TextSwitcher then plays them on each later setText.
 */
package com.obroza.live.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * One-line ticker: after next(), the following setText scrolls the old text up and out and the new
 * one in from below.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long DURATION = 500;

	private final Animation mInUp;
	private final Animation mOutUp;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts one full height of the view below (a Y delta of 1.0 of itself) and ends in place.
		mInUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		mInUp.setDuration(DURATION);
		// Moves from in place to one full height above, so the old line leaves as the new one
		// enters.
		mOutUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
		mOutUp.setDuration(DURATION);
		// setFactory calls makeView right away to create both children, so everything makeView
		// needs must exist by this point.
		setFactory(this);
	}

	@Override
	public View makeView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// Single line with an end ellipsis, so long text stays in the one row the animation
		// slides.
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}

	/**
	 * The next text set scrolls in from below.
	 */
	public void next() {
		setInAnimation(mInUp);
		setOutAnimation(mOutUp);
	}
}
