/*
 * Shows a monthly sign-in calendar. It lets the user sign in for today and marks the days already
 * signed. Network calls go through NetBiz on plain background threads, and their results are
 * applied to the views through runOnUiThread. getSignHistory loads counters and signed days for
 * the month the calendar shows, and the arrow buttons reload with getSignHistory1 after moving the
 * month. The sign button calls DoSign only once a history has loaded and reports today as
 * unsigned. DoSign then reloads the history and opens a success dialog showing prizeName.
 */
package com.obroza.live.signcalendar;

import android.app.AlertDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.DoSignEntity;
import com.obroza.live.entity.GetSignHistoryEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SigninActivity extends ListBaseActivity
{
	private ImageView next_Month;

	private ImageView last_Month;

	private SignCalendar calendar;

	private TextView rules;

	private TextView popupwindow_calendar_month;

	private ImageView btn_back;

	private ImageView btn_signIn;

	private TextView red_envelope;

	/**
	 * Red packet count from the latest history response; written on a worker thread and shown on
	 * the UI thread.
	 */
	private int red_packet;

	private String date = null;

	private GetSignHistoryEntity signHistory;

	private DoSignEntity dosign;

	/**
	 * Signed dates as yyyy-MM-dd strings passed whole to calendar.addMarks; every history load and
	 * each successful sign appends to it, and nothing shown here removes entries.
	 */
	private List<String> list = new ArrayList<String>();

	/**
	 * Day-of-month numbers from the latest history; getSignHistory keeps the previous array when
	 * the response has none.
	 */
	public int[] data3;

	public String signedDays;

	boolean isinput = false;

	private int continueday;

	private TextView tv_continueday;

	private ImageView mv_redpacket;

	/**
	 * Year and Month hold the month whose history was last applied, and they are used to build the
	 * date strings.
	 */
	private int Year;

	private int Month;

	private String date1 = null;

	private int issigntoday;

	private int years;

	private int month;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_signin);

		// Today's date formatted as yyyy-MM-dd text.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		date1 = formatter.format(curDate);

		rules = (TextView) findViewById(R.id.rules);
		rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		popupwindow_calendar_month = (TextView) findViewById(R.id.popupwindow_calendar_month);
		btn_signIn = (ImageView) findViewById(R.id.btn_signIn);
		next_Month = (ImageView) findViewById(R.id.next_month);
		last_Month = (ImageView) findViewById(R.id.last_month);
		calendar = (SignCalendar) findViewById(R.id.popupwindow_calendar);
		red_envelope = (TextView) findViewById(R.id.red_envelope);
		tv_continueday = (TextView) findViewById(R.id.continueday);
		popupwindow_calendar_month.setText(new StringBuilder(String.valueOf(calendar.getCalendarYear())).append("年")
				.append(calendar.getCalendarMonth()).append("月").toString());
		// date is parsed as yyyy-MM-dd: the text before the first dash is the year, and the text
		// between the first and last dash is the month, so a middle part of 05 gives 5.
		if (date != null)
		{
			years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(new StringBuilder(String.valueOf(years)).append("年").append(month)
					.append("月").toString());
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}

		getSignHistory();

		btn_signIn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicks before the first history response arrives are ignored, because whether
				// today is signed is not known yet.
				if (signHistory == null)
				{
					return;
				}
				int isSignToday = signHistory.getIsSignToday();
				// 0 means not signed today; any other value only shows an "already signed today"
				// toast.
				if (isSignToday == 0)
				{
					DoSign();
				}
				else
				{
					ToastUtils.show(SigninActivity.this, "您今天已签到");
				}

				HashMap<String, Integer> signCurrentDays = new HashMap<String, Integer>();

			}
		});
		rules.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				rulesdialog();
			}
		});

		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SigninActivity.this.finish();
			}
		});

		last_Month.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The month is moved first so that getSignHistory1 reads the new year and month
				// from the calendar. The old marks are cleared before the reload adds them again.
				calendar.lastMonth();
				calendar.removeAllMarks();
				getSignHistory1();
			}
		});

		next_Month.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calendar.nextMonth();
				calendar.removeAllMarks();
				getSignHistory1();

			}
		});

		// 监听所选中的日期
		calendar.setOnCalendarDateChangedListener(new SignCalendar.OnCalendarDateChangedListener()
		{
			// 修改当前页面的日期
			@Override
			public void onCalendarDateChanged(int year, int month)
			{
				popupwindow_calendar_month.setText(new StringBuilder(String.valueOf(year)).append("年").append(month)
						.append("月").toString());
			}
		});

	}

	public void getSignHistory()
	{
		// Runs the network call off the UI thread and then switches back with runOnUiThread,
		// because views may only be touched there.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Year and month are read when the request starts and captured as finals, so the
				// marks use the month that was asked for even if the user pages on meanwhile.
				final int year = calendar.getCalendarYear();
				final int mon = calendar.getCalendarMonth();
				try
				{
					signHistory = NetBiz.getGetSignHistoryEntity(year, mon);
					if (signHistory != null)
					{
						// Values are copied into fields on the worker thread and read later inside
						// the UI runnable.
						red_packet = signHistory.getRedPacket();
						continueday = signHistory.getContinuedDays();
						issigntoday = signHistory.getIsSignToday();
						final int[] days = signHistory.getSignedDays();
						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Year = year;
								Month = mon;
								if (days != null)
								{
									data3 = days;
								}
								if (data3 != null)
								{
									// Month and day below 10 get a leading zero so the strings
									// match yyyy-MM-dd; for example, month 11 and day 4 give the
									// year followed by -11-04, and month 3 and day 12 give -03-12.
									for (int i = 0; i < data3.length; i++)
									{
										if (data3[i] < 10 && Month < 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-0")
													.append(Month).append("-0").append(data3[i]).toString();
										}
										else if (data3[i] < 10 && Month >= 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-")
													.append(Month).append("-0").append(data3[i]).toString();
										}
										else if (data3[i] >= 10 && Month < 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-0")
													.append(Month).append("-").append(data3[i]).toString();
										}
										else if (data3[i] >= 10 && Month >= 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-")
													.append(Month).append("-").append(data3[i]).toString();
										}
										list.add(signedDays);
										Log.d("Tag", signedDays);
									}
									calendar.addMarks(list, 0);
								}

								// A value of 1 switches the button to the signed image; any other
								// value leaves the current background unchanged.
								if (issigntoday == 1)
								{
									btn_signIn.setBackgroundResource(R.drawable.btn_hassign);
								}

								red_envelope.setText(new StringBuilder(String.valueOf(red_packet)).toString());
								tv_continueday.setText(new StringBuilder(String.valueOf(continueday)).toString());
							}
						});
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Same flow as getSignHistory, used when paging months. It does not read or apply the
	 * signed-today flag, and it assigns data3 directly, so a response without days skips marking.
	 */
	public void getSignHistory1()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final int year = calendar.getCalendarYear();
				final int mon = calendar.getCalendarMonth();
				try
				{
					signHistory = NetBiz.getGetSignHistoryEntity(year, mon);
					if (signHistory != null)
					{
						red_packet = signHistory.getRedPacket();
						continueday = signHistory.getContinuedDays();
						final int[] days = signHistory.getSignedDays();

						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Year = year;
								Month = mon;
								data3 = days;
								if (data3 != null)
								{
									for (int i = 0; i < data3.length; i++)
									{
										if (data3[i] < 10 && Month < 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-0")
													.append(Month).append("-0").append(data3[i]).toString();
										}
										else if (data3[i] < 10 && Month >= 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-").append(Month)
													.append("-0").append(data3[i]).toString();
										}
										else if (data3[i] >= 10 && Month < 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-0")
													.append(Month).append("-").append(data3[i]).toString();
										}
										else if (data3[i] >= 10 && Month >= 10)
										{
											signedDays = new StringBuilder(String.valueOf(Year)).append("-").append(Month)
													.append("-").append(data3[i]).toString();
										}
										Log.d("Tag", signedDays);
										list.add(signedDays);
									}

									calendar.addMarks(list, 0);
								}
								red_envelope.setText(new StringBuilder(String.valueOf(red_packet)).toString());
								tv_continueday.setText(new StringBuilder(String.valueOf(continueday)).toString());
							}
						});
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Sends the sign request for the calendar's displayed year and month. A null response returns
	 * before any dialog or mark.
	 */
	public void DoSign()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				int year = calendar.getCalendarYear();
				int mon = calendar.getCalendarMonth();
				try
				{
					dosign = NetBiz.getDoSignEntity(year, mon);
					if (dosign != null)
					{
						// prizeName stays as it was when the response is null.
						prizeName = dosign.getPrizeName();
					}
					else
					{
						return;
					}
					// Today's date is formatted the same way as the entries in list, so the new
					// mark matches the history strings.
					final Date today = calendar.getThisday();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					final String data11 = df.format(today);

					// Starts a separate reload thread to refresh counters and the button image. It
					// runs alongside the UI update below, and both append to list.
					getSignHistory();

					// The dialog and today's mark are shown only when the sign request gave a
					// response.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							list.add(data11);
							// The dialog reads prizeName, which was set above before this runnable
							// was posted.
							SigninSuccessdialog();
							calendar.addMarks(list, 0);
							calendar.setCalendarDayBgColor(today, R.drawable.bg_sign_today);
						}
					});

				}
				catch (Exception e)
				{
					e.printStackTrace();

				}

			}
		}).start();

	}

	public String prizeName;

	LinearLayout layout1;

	private TextView red_packetmoney;

	private TextView red_packetmoney2;

	private TextView red_packetmoney1;

	/**
	 * Shows the dialog first, then replaces its window content with the rules layout. Views are
	 * looked up through the dialog window, not the activity.
	 */
	protected void rulesdialog()
	{
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.fragment_signinrules);
		ImageView cancel1 = (ImageView) window.findViewById(R.id.btn_close1);
		cancel1.setBackgroundResource(R.drawable.btn_closesingin1);
		cancel1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				builder.cancel();
			}
		});

	}

	protected void SigninSuccessdialog()
	{
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		builder.show();
		Window window = builder.getWindow();
		window.setContentView(R.layout.fragment_signinsuccess);
		layout1 = (LinearLayout) window.findViewById(R.id.tv_signsuccess_redpacket);
		red_packetmoney = (TextView) window.findViewById(R.id.red_packetmoney);
		red_packetmoney1 = (TextView) window.findViewById(R.id.red_packetmoney1);
		red_packetmoney2 = (TextView) window.findViewById(R.id.red_packetmoney2);
		mv_redpacket = (ImageView) window.findViewById(R.id.im_redpag);

		// A null prizeName hides the red packet row and image with INVISIBLE, which keeps their
		// space in the layout.
		if (prizeName != null)
		{
			layout1.setVisibility(View.VISIBLE);
			mv_redpacket.setVisibility(View.VISIBLE);
			red_packetmoney.setText(new StringBuilder(String.valueOf(prizeName)).toString());
		}
		else
		{
			layout1.setVisibility(View.INVISIBLE);
			mv_redpacket.setVisibility(View.INVISIBLE);
		}

		ImageView cancel = (ImageView) window.findViewById(R.id.btn_yes);
		cancel.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Closing dismisses the dialog and sets no other state.
				builder.cancel();
			}
		});

	}
}
