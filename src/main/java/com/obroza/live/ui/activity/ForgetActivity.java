/*
 * Runs the first step of a password reset: it sends an SMS code to a phone number, then hands the
 * number, the typed code and the server checksum to ResetPwdActivity. The send button's worker
 * thread stores the checksum in checkSum. On a success reply it messages mHandler, which starts a
 * Timer that runs task every second to show a 60-second countdown on the button. The next button
 * only checks input lengths and that a checksum exists, so a code must have been sent first.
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

import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends ListBaseActivity {

	Timer timer = null;
	/**
	 * Seconds left in the countdown; reset to 60 each time the countdown ends.
	 */
	int recLen = 60;
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each tick shows recLen and then decrements it. Starting at 60, the tick that
					// shows 0 drops it to -1, which cancels the timer and at once restores 60 and
					// the button's send text, so only 60 down to 1 stay visible, about a second
					// each.
					btn_sendmsg.setText(new StringBuilder(String.valueOf(recLen))
					.append(StringUtils.getString(R.string.resend_sms)).toString());
					recLen--;
					if (recLen < 0) {
						timer.cancel();
						recLen = 60;
						btn_sendmsg.setEnabled(true);
						btn_sendmsg.setText(StringUtils.getString(R.string.send_sms));
					}
				}
			});
		}
	};
	String checkSum;
	Button btn_sendmsg = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
		instance = this ;
	}

	@Override
	protected void initView() {
		super.initView();
		final EditText edit_name = (EditText)findViewById(R.id.edit_name);
		final EditText edit_sms = (EditText)findViewById(R.id.edit_sms);
		Button btn_next = (Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final String phone = edit_name.getText().toString();				
				// The phone must be exactly 11 characters and the code exactly 4; nothing else is
				// validated here.
				if (phone == null || phone.equals("")) {
					showToast(R.string.no_phone);
				}else if(phone.length() != 11){
					showToast(R.string.phone_err);
				}else {
					final String sms = edit_sms.getText().toString();
					if (sms == null || sms.equals("")) {
						showToast(R.string.no_sms);
					}else if (sms.length() != 4) {
						showToast(R.string.sms_err);
					}else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// The typed code is not compared with checkSum here; both are
									// passed on to the next screen.
									if (checkSum != null && !checkSum.equals("")) {
										Intent intent = new Intent(ForgetActivity.this, ResetPwdActivity.class);
										intent.putExtra("phone", phone);
										intent.putExtra("sms", sms);
										intent.putExtra("checkSum", checkSum);
										startActivity(intent);
									} else {
										showToast(R.string.reg_no);
									}
								} catch (Exception e) {
									showToast(R.string.reg_no);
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
					showToast(R.string.no_phone);
				}else if (phone.length() != 11) {
					showToast(R.string.phone_err);
				}else{
					// The button is disabled before the worker starts so repeated taps cannot send
					// several requests; it is enabled again on failure or when the countdown ends.
					btn_sendmsg.setEnabled(false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Defaults to the error text, so a null reply and an exception both
							// end up as the error toast.
							String rest = StringUtils.getString(R.string.send_sms_err);
							try {
								rest = NetBiz.sendMsg(phone , 1);
								if (rest != null ) {
									// checkSum is replaced only when a reply arrives, so an older
									// value stays if a later send fails.
									checkSum = NetBiz.getCheckSum();
								} else {
									rest = StringUtils.getString(R.string.send_sms_err);
								}
							} catch (Exception e) {
								e.printStackTrace();
								rest = StringUtils.getString(R.string.send_sms_err);
							}
							// The countdown starts only when the reply equals the success string
							// exactly. Any other reply is shown as a toast, and the button is
							// enabled again.
							if (rest.equals(StringUtils.getString(R.string.send_sms_ok))) {
								mHandler.sendEmptyMessage(R.string.send_sms_ok);
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										btn_sendmsg.setEnabled(true);
									}
								});
							}
							showToast(rest);
						}
					}).start();
				}
			}
		});
	}

	public static ForgetActivity instance =null;
	
	/**
	 * Created while the activity is constructed, so it uses the UI thread's looper; the string
	 * resource id send_sms_ok doubles as the message code.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case R.string.send_sms_ok:
				btn_sendmsg.setEnabled(false);
				// A new Timer is created for each countdown because the previous one was cancelled
				// when its countdown ended.
				timer = new Timer();
				// a TimerTask can only be scheduled once, so wrap it for every countdown
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						task.run();
					}
				}, 0, 1000);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance =null;
	}
	
	
}
