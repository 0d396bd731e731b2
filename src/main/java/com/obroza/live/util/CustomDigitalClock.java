/*
 * A Runnable sets the formatted time and reposts itself just before the next whole second. It is
 * started when the view is attached and removed when it is detached, so no ticks stay queued for a
 * detached view.
 */
package com.obroza.live.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A TextView showing the current time (HH:mm:ss), updated every second while it is attached.
 */
public class CustomDigitalClock extends TextView {

	private final SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			setText(mFormat.format(new Date()));
			long now = System.currentTimeMillis();
			// The delay reaches the next whole second: at 300 ms past a second, now % 1000 is 300,
			// so it waits 700 ms and the ticks do not drift.
			postDelayed(this, 1000 - now % 1000);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs at once so the time is shown on attach, and it then schedules itself.
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mTicker);
		super.onDetachedFromWindow();
	}
}
