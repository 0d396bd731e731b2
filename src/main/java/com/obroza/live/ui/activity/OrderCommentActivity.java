/*
 * Collects a text review and three star ratings for one order product and posts them to the
 * server. onCreate reads OrderId and ProductId from the launching intent. initDatas wires each
 * rating bar to its rating field and the submit button to a background NetBiz.orderSubmitComment
 * call, whose outcome reaches the UI as a message to mHandler. Success closes the screen; failure
 * shows a toast holding the server's description, or an empty string when the call threw.
 */
package com.obroza.live.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ToastUtils;

public class OrderCommentActivity extends ListBaseActivity{
	private Context mContext;
	private RatingBar room_ratingbar1,room_ratingbar2,room_ratingbar3;
	private EditText et_comment;
	private TextView tv_submit,tv_text111;
	private ProgressDialog mProgressDialog;
	/**
	 * The message codes sent to mHandler; handleMessage hides the progress dialog for both.
	 */
	protected static final int MSG_SUBMIT_SUCCESS = 1;
	protected static final int MSG_SUBMIT_FAILED = 2;
	/**
	 * These are the values sent for any bar the user never touches, because the fields change only
	 * in the rating-change listeners.
	 */
	private int rating1 = 3;
	private int rating2 = 3; 
	private int rating3 = 3; 
	private String content;
	private int OrderId;
	private int ProductId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_dialog);
		Bundle mBundle = this.getIntent().getExtras();
		// getExtras is used without a null check, so the launching intent must carry a bundle with
		// both ints.
		OrderId = mBundle.getInt("OrderId");
		ProductId = mBundle.getInt("ProductId");
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		initView();
		initDatas();
	}
	
	@Override
	protected void initView() {
		super.initView();
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		room_ratingbar1 = (RatingBar) findViewById(R.id.rb_bar1);
		room_ratingbar2 = (RatingBar) findViewById(R.id.rb_bar2);
		room_ratingbar3 = (RatingBar) findViewById(R.id.rb_bar3);
		tv_text111 = (TextView)  findViewById(R.id.tv_text111);
	}
	
	private void initDatas() {
		room_ratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so a half-star value such as 3.5 is stored as 3.
				rating1 = (int) rating;
			}
		});
		room_ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rating2 = (int) rating;
			}
		});
		room_ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rating3 = (int) rating;
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() { //提交
			@Override
			public void onClick(View arg0) {
				content = et_comment.getText().toString();
				// An empty review shows the content_not_null toast and sends nothing.
				if(content!=null&&!content.equals("")) {
					mProgressDialog.setMessage(mContext.getString(R.string.progress_save_order_comment));
					mProgressDialog.show();
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {
							// The network call runs on a worker thread, and the rating fields are
							// read at this moment.
							final ResultEntity ret = NetBiz.orderSubmitComment(OrderId, content, ProductId, rating1, rating2, rating3);
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (ret != null) {
											if (ret.getCode()==1) {
												mHandler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
											} else {
												Message msg = mHandler.obtainMessage();
												msg.what = MSG_SUBMIT_FAILED;
												msg.obj = ret.getDescript();
												mHandler.sendMessage(msg);
											}
										}
									}
								});
								} catch (Exception e) {
								e.printStackTrace();
								// msg.obj stays null on this path, so the failure toast is
								// formatted with an empty string.
								mHandler.sendEmptyMessage(MSG_SUBMIT_FAILED);
							}
						}
					}).start();
				} else {
					ToastUtils.show(mContext, R.string.content_not_null);
				}
			}
		});
	 }
	
	/**
	 * The handler is created as a field initializer while the activity is built on the main
	 * thread, so messages sent from the worker thread are handled on the main thread, where the
	 * dialog and toast calls run.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUBMIT_SUCCESS: // 添加成功
				mProgressDialog.hide();
				ToastUtils.show(mContext, R.string.submit_order_comment_success);
				finish();
				break;
			case MSG_SUBMIT_FAILED: // 添加失败
				mProgressDialog.hide();
				String errorMsg = "";
				if (msg.obj != null) {
					errorMsg = msg.obj.toString();
				}
				ToastUtils.show(mContext, mContext.getString(R.string.submit_order_comment_failed, errorMsg));
				break;
			}
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
}
