/*
 * Signs a user in with account and password and, on success, tells listeners and closes. launcher
 * builds the intent, and initView wires the login, register and forgot-password buttons. login
 * validates the input, calls NetBizs.login on a worker thread, then returns to the UI thread to
 * dismiss the progress dialog and report the result. A successful login also starts the chat login
 * through MainActivity and, if the Me tab is checked, shows that tab with goUser after this screen
 * finishes.
 */
package com.obroza.live.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obroza.live.R;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

/**
 * 登录: 账号和密码, 登录成功后并入游客购物车、登录聊天、通知登录回调 (SystemEvent 3) 并关闭; 可去注册和找回密码
 */
public class LoginActivity extends ListBaseActivity {

	/**
	 * The newest login screen; RegActivity closes it after a password reset logs the user in.
	 */
	public static LoginActivity instance = null;

	private static final String EXTRA_IS_RETURN = "EXTRA_IS_RETURN";

	private EditText mEditAccount;
	private EditText mEditPwd;
	private ProgressDialog mProgressDialog;

	/**
	 * Opens the screen with the return button shown.
	 */
	public static void launcher(Context context) {
		launcher(context, true);
	}

	/**
	 * isReturn: show the return button (the screen was opened on top of another one).
	 */
	public static void launcher(Context context, boolean isReturn) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra(EXTRA_IS_RETURN, isReturn);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = this;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// Defaults to true, so an intent without the extra still shows the return button.
		boolean isReturn = getIntent().getBooleanExtra(EXTRA_IS_RETURN, true);
		if (btn_return != null) {
			btn_return.setVisibility(isReturn ? View.VISIBLE : View.INVISIBLE);
		}
		mEditAccount = (EditText) findViewById(R.id.et_login_account);
		mEditPwd = (EditText) findViewById(R.id.et_login_pwd);
		mProgressDialog = new ProgressDialog(this);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		findViewById(R.id.tv_login_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(SmsActivity.class);
			}
		});
		findViewById(R.id.tv_login_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(ForgetActivity.class);
			}
		});
	}

	private void login() {
		// Only the account is trimmed; the password is sent exactly as typed, so spaces in it
		// count. The checks run in order (account, password, network), and the first one that
		// fails shows its toast and stops.
		final String account = mEditAccount.getText().toString().trim();
		final String pwd = mEditPwd.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showToast(R.string.login_no_account);
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			showToast(R.string.login_no_pwd);
			return;
		}
		if (!NetUtil.checkNet(this)) {
			showToast(R.string.net_err);
			return;
		}
		mProgressDialog.setMessage(getString(R.string.login_progress));
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts as "0" so a thrown login keeps the failure value rather than null. ok
				// needs a non-null answer other than "0", so both a "0" answer and an exception
				// end in the failed toast.
				String uin = "0";
				try {
					uin = NetBizs.login(account, pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean ok = uin != null && !"0".equals(uin);
				if (ok && MainActivity.getInstance() != null) {
					// Runs on the worker thread before the UI callback, so the chat login has
					// started by the time listeners get the login event.
					MainActivity.getInstance().loginXHChat();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mProgressDialog.dismiss();
						if (ok) {
							showToast(R.string.login_success);
							// Fired before finish, so listeners are notified while this screen is
							// still open.
							SystemEvent.fireEvent(SystemEvent.EVENT_TYPE_LOGIN_CALLBACK);
							finish();
							// A login the Me tab asked for (我的 checked, the tab not shown) ends on it.
							MainActivity main = MainActivity.getInstance();
							if (main != null && ((CompoundButton) main.findViewById(R.id.main_tab_me)).isChecked()) {
								main.goUser();
							}
						} else {
							showToast(R.string.login_failed);
						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a dialog that is still showing from outliving its window when the
		// screen closes during a login.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}
}
