/*
 * Lets the user set a new password after SMS verification: the phone, SMS code and checksum arrive
 * as Intent extras, and the button handler checks both entries before sending them to
 * NetBiz.changePwd on a background thread.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.ui.activity.base.ListBaseActivity;

/**
 * 设置新密码页面
 */
public class ResetPwdActivity extends ListBaseActivity {
	
	// 获取短信验证码的手机号
	private String phone = null;
	// 短信验证码CheckSum
	private String checkSum = null;
	// 短信验证码
	private String smsCode = null;
	// 更改的密码
	private String password = null;
	private String pwd1;
	private String pwd2;
	private Context mContext;
	
	private EditText edit_name;
	private EditText edit_pwd;
	private Button btn_next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwd_sure);
		
		Bundle mBundle = getIntent().getExtras();
		phone = mBundle.getString("phone");
		smsCode = mBundle.getString("sms");
		checkSum = mBundle.getString("checkSum");
		
		mContext = this;
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_pwd = (EditText)findViewById(R.id.edit_pwd);
		btn_next = (Button)findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The first entry is read from edit_name and the confirmation from edit_pwd; the
				// two must match.
				pwd1 = edit_name.getText().toString();
				pwd2 = edit_pwd.getText().toString();
				
				if(pwd1 == null || pwd2 == null){
					showToast(R.string.no_pwd);
				}else{
					if(pwd1.equals(pwd2)){
						// Accepted lengths are 6 to 12 characters inclusive: a 5-character entry
						// shows pwd_too_short, a 13-character one shows pwd_too_long, and an empty
						// matching pair fails as too short.
						if(pwd1.length() < 6){
							showToast(R.string.pwd_too_short);
						}else if(pwd1.length() > 12){
							showToast(R.string.pwd_too_long);
						}else{
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try{
										String ret = NetBiz.changePwd(
												smsCode,phone,pwd1,checkSum);
										// A null reply shows nothing; otherwise a
										// NetBiz.getState() of 1 counts as success, which opens
										// the login screen and closes this one.
										if(ret != null){
											if(NetBiz.getState() == 1){
												showToast(R.string.reset_pwd_success);
												openActivity(LoginActivity.class);
												finish();
											}else{
												showToast(R.string.reset_pwd_false);
											}
										}
									}catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}else{
						showToast(R.string.pwd_not_same);
					}
				}
			}
		});
	}
	
}
