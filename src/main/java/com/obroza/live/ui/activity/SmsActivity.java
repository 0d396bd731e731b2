/*
 * Checks a phone number, asks the server to send an SMS code to it, and then passes the number,
 * the typed code and a server checksum on to the registration screen. The send button disables
 * itself and starts a worker thread that calls NetBiz.sendMsg. If the reply equals the send_sms_ok
 * text, mHandler runs a 60-second countdown on the button; otherwise the button is enabled again
 * at once. The next button only validates both fields and opens RegActivity with the stored
 * checkSum. Handler message codes reuse string resource IDs.
 */
package com.obroza.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SmsActivity extends ListBaseActivity {
	/**
	 * Static reference set in onCreate after initView and cleared in onDestroy.
	 */
	public static SmsActivity instance = null;
	/**
	 * Filled from NetBiz.getCheckSum whenever sendMsg returns a non-null reply, and read by the
	 * next button; it is null until such a reply arrives.
	 */
	private String checkSum;
	Timer timer = null;
	/**
	 * Seconds left on the resend countdown; put back to 60 when the countdown ends.
	 */
	int recLen = 60;
	Button btn_sendmsg = null;
	/**
	 * Created with the activity on the UI thread, so its messages run there and may touch
	 * btn_sendmsg directly.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.string.send_sms_ok:
				timer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						mHandler.sendEmptyMessage(R.string.send_sms);
					}
				};
				// Ticks start immediately and repeat every 1000 ms; each tick only posts send_sms,
				// so the button text is changed on the UI thread.
				timer.schedule(task, 0, 1000);
				break;

			case R.string.send_sms:
				// The number is shown before it is decremented, so the button counts from 60 down
				// to 0; the tick after 0 drops recLen to -1, which stops the timer, restores 60
				// and re-enables the button about 61 seconds after the send.
				btn_sendmsg.setText(recLen
						+ StringUtils.getString(R.string.resend_sms));
				recLen--;

				if (recLen < 0) {
					timer.cancel();
					timer = null;
					recLen = 60;
					setSendEnable(true);
					btn_sendmsg.setText(StringUtils.getString(R.string.send_sms));
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		initView();
		instance = this;
	}

	@Override
	protected void initView() {
		super.initView();
		final EditText edit_name = (EditText) findViewById(R.id.edit_name);
		final EditText edit_sms = (EditText) findViewById(R.id.edit_sms);
		final Button btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String phone = edit_name.getText().toString();
				// The phone must be non-empty and exactly 11 characters long, and the code exactly
				// 4 characters long.
				if (phone == null || phone.equals("")) {
					ToastUtils.show(SmsActivity.this, R.string.no_phone);
				} else if (phone.length() != 11) {
					ToastUtils.show(SmsActivity.this, R.string.phone_err);
				} else {
					final String sms = edit_sms.getText().toString();
					if (sms == null || sms.equals("")) {
						ToastUtils.show(SmsActivity.this, R.string.no_sms);
					} else if (sms.length() != 4) {
						ToastUtils.show(SmsActivity.this, R.string.sms_err);
					} else {
						// RegActivity is started from a worker thread, and any exception there is
						// caught and reported with the net_err toast.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									Intent intent = new Intent(
											SmsActivity.this, RegActivity.class);
									intent.putExtra("phone", phone);
									intent.putExtra("sms", sms);
									intent.putExtra("checkSum", checkSum);
									startActivity(intent);
								} catch (Exception ex) {
									ToastUtils.show(SmsActivity.this,
											R.string.net_err);
									ex.printStackTrace();
								}

							}
						}).start();
					}
				}
			}
		});
		btn_sendmsg = (Button) findViewById(R.id.btn_sendmsg);
		btn_sendmsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String phone = edit_name.getText().toString();
				if (phone == null || phone.equals("")) {
					ToastUtils.show(SmsActivity.this, R.string.no_phone);
				} else if (phone.length() != 11) {
					ToastUtils.show(SmsActivity.this, R.string.phone_err);
				} else {
					// The button is disabled here, and re-enabled when the countdown ends or the
					// send fails.
					setSendEnable(false);
					new Thread(new Runnable() {

						@Override
						public void run() {
							String ret = StringUtils
									.getString(R.string.send_sms_err);
							try {
								ret = NetBiz.sendMsg(phone, 0);
								if (ret != null) {
									checkSum = NetBiz.getCheckSum();
								} else {
									ret = StringUtils
											.getString(R.string.send_sms_err);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								ret = StringUtils
										.getString(R.string.send_sms_err);
							}
							// A send counts as successful only when the reply equals the
							// send_sms_ok string. Any other reply, including the error text set on
							// a null reply or an exception, re-enables the button, and the reply
							// text is shown as a toast in both cases.
							if (ret.equals(StringUtils
									.getString(R.string.send_sms_ok))) {
								mHandler.sendEmptyMessage(R.string.send_sms_ok);
							} else {
								setSendEnable(true);
							}
							showToast(ret);
						}
					}).start();
				}
			}
		});
	}

	/**
	 * Posts to the UI thread so the send worker thread can call it.
	 */
	void setSendEnable(final boolean enabled) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btn_sendmsg.setEnabled(enabled);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
