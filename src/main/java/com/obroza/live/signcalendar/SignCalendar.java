/*
 * init builds the header and a 6×7 grid of TextViews, then fill numbers the cells from the weekday
 * of the 1st. Marks and backgrounds sit in two maps keyed by date string. mDayKeys records the key
 * of each cell, so refreshKey can repaint one date without a full refill. Month changes go through
 * showCalendar, which refills the grid and then notifies the listener.
 */
package com.obroza.live.signcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar of the sign-in page: a row of week day names and six rows of seven days. Days are
 * keyed "yyyy-MM-dd"; marked days (addMarks) and days with a background (setCalendarDayBgColor)
 * keep their look when the month is changed and changed back.
 */
public class SignCalendar extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Six rows fit every month: offset is at most 6 and a month has at most 31 days, so at most 37
	 * of the 42 cells are used.
	 */
	private static final int ROWS = 6;

	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private final TextView[][] mDays = new TextView[ROWS][7];
	/**
	 * Null for blank cells; refreshKey matches against these keys, so fill must keep them in step
	 * with the cell text.
	 */
	private final String[][] mDayKeys = new String[ROWS][7];
	/** date -> drawable resource of its mark, 0 = the default mark */
	private final Map<String, Integer> mMarks = new HashMap<String, Integer>();
	/** date -> background drawable resource */
	private final Map<String, Integer> mDayBgs = new HashMap<String, Integer>();

	private int mCalendarYear;
	/** 1..12 */
	private int mCalendarMonth;
	private OnCalendarDateChangedListener mListener;

	public SignCalendar(Context context) {
		super(context);
		init();
	}

	public SignCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(getContext());
		for (String name : WEEK) {
			header.addView(newCell(name), cellParams());
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int r = 0; r < ROWS; r++) {
			LinearLayout row = new LinearLayout(getContext());
			for (int c = 0; c < 7; c++) {
				mDays[r][c] = newCell("");
				row.addView(mDays[r][c], cellParams());
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		Calendar today = Calendar.getInstance();
		mCalendarYear = today.get(Calendar.YEAR);
		mCalendarMonth = today.get(Calendar.MONTH) + 1;
		fill();
	}

	private TextView newCell(String text) {
		TextView tv = new TextView(getContext());
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tv.setPadding(0, pad, 0, pad);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	private LayoutParams cellParams() {
		return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
	}

	/**
	 * Lays out the days of the month on show and applies their marks and backgrounds.
	 */
	private void fill() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(mCalendarYear, mCalendarMonth - 1, 1);
		// offset is the number of blank cells before the 1st: if the 1st is a Wednesday,
		// DAY_OF_WEEK is 4 and offset is 3.
		int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String today = mFormat.format(new Date());
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < 7; c++) {
				// With offset 3, cell (0,3) gets day 0*7+3-3+1 = 1 and cell (1,0) gets 7-3+1 = 5;
				// a day below 1 or past the month's length leaves the cell blank.
				int day = r * 7 + c - offset + 1;
				TextView tv = mDays[r][c];
				if (day < 1 || day > days) {
					// Dropping the key and the background keeps marks from the previous month off
					// the blank cells.
					mDayKeys[r][c] = null;
					tv.setText("");
					tv.setBackgroundDrawable(null);
					continue;
				}
				cal.set(Calendar.DAY_OF_MONTH, day);
				String key = mFormat.format(cal.getTime());
				mDayKeys[r][c] = key;
				tv.setText(String.valueOf(day));
				tv.setTextColor(key.equals(today) ? Color.RED : Color.DKGRAY);
				applyBackground(tv, key);
			}
		}
	}

	/**
	 * Picks one look per day. A background from mDayBgs wins over any mark. A mark with a nonzero
	 * id uses that drawable, and a mark with id 0 gets a red oval ring. A day with neither has its
	 * background removed.
	 */
	private void applyBackground(TextView tv, String key) {
		Integer bg = mDayBgs.get(key);
		Integer mark = mMarks.get(key);
		if (bg != null) {
			tv.setBackgroundResource(bg);
		} else if (mark != null && mark != 0) {
			tv.setBackgroundResource(mark);
		} else if (mark != null) {
			GradientDrawable ring = new GradientDrawable();
			ring.setShape(GradientDrawable.OVAL);
			ring.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.RED);
			tv.setBackgroundDrawable(ring);
		} else {
			tv.setBackgroundDrawable(null);
		}
	}

	/**
	 * Repaints only the cells now showing key; a date outside the month on show stays stored in
	 * its map and is painted when fill reaches it.
	 */
	private void refreshKey(String key) {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < 7; c++) {
				if (key.equals(mDayKeys[r][c])) {
					applyBackground(mDays[r][c], key);
				}
			}
		}
	}

	public int getCalendarYear() {
		return mCalendarYear;
	}

	/**
	 * @return the month on show, 1..12
	 */
	public int getCalendarMonth() {
		return mCalendarMonth;
	}

	/**
	 * @return today
	 */
	public Date getThisday() {
		return new Date();
	}

	/**
	 * Shows the month (1..12) of the year.
	 */
	public void showCalendar(int year, int month) {
		// Month must be in 1..12, because lastMonth and nextMonth wrap only at 1 and 12 and no
		// check is made here. The listener runs after fill, so it sees the new grid.
		mCalendarYear = year;
		mCalendarMonth = month;
		fill();
		if (mListener != null) {
			mListener.onCalendarDateChanged(mCalendarYear, mCalendarMonth);
		}
	}

	/**
	 * Month 1 of year Y goes to month 12 of Y-1; any other month steps back by one within the same
	 * year.
	 */
	public void lastMonth() {
		if (mCalendarMonth == 1) {
			showCalendar(mCalendarYear - 1, 12);
		} else {
			showCalendar(mCalendarYear, mCalendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (mCalendarMonth == 12) {
			showCalendar(mCalendarYear + 1, 1);
		} else {
			showCalendar(mCalendarYear, mCalendarMonth + 1);
		}
	}

	/**
	 * Marks the days ("yyyy-MM-dd"); id is the drawable resource of the mark, 0 draws a ring.
	 */
	public void addMarks(List<String> dates, int id) {
		// Iterates over a copy of dates and skips null entries; a date given twice, or marked
		// again later, keeps the last id.
		for (String date : new ArrayList<String>(dates)) {
			if (date != null) {
				mMarks.put(date, id);
				refreshKey(date);
			}
		}
	}

	public void removeAllMarks() {
		// Backgrounds from setCalendarDayBgColor are kept; only the marks are dropped before every
		// cell is repainted.
		mMarks.clear();
		fill();
	}

	/**
	 * Sets the background drawable resource of the day ("yyyy-MM-dd").
	 */
	public void setCalendarDayBgColor(String date, int resId) {
		// The key must match the yyyy-MM-dd form exactly, or it never equals a cell key and is
		// never painted; a later call for the same date replaces the resource.
		mDayBgs.put(date, resId);
		refreshKey(date);
	}

	public void setCalendarDayBgColor(Date date, int resId) {
		setCalendarDayBgColor(mFormat.format(date), resId);
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mListener = listener;
	}

	public interface OnCalendarDateChangedListener {
		/**
		 * @param month 1..12
		 */
		void onCalendarDateChanged(int year, int month);
	}
}
