/*
 * Shows one product's detail screen, identified by the "id" extra, with an optional "gone" extra
 * that hides the return button. The adapter starts on an empty DetailEntity, and the sale, contact
 * and comment buttons stay invisible until data arrives. refreashData fetches the detail and, on
 * status code 1, the first page of comments on a background thread, then posts MSG_PRODUCT_TRUE or
 * MSG_PRODUCT_FALSE to mHandler. mHandler runs on the main thread, where success rebuilds the
 * adapter and reveals the buttons, and failure closes the screen with NetBizs' description. Sale,
 * contact and comment clicks need a logged-in user; otherwise they open LoginActivity.
 */
package com.obroza.live.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.HwgDetailItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.shareui.PublishSelectPicPopupWindow;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class HwgDetailActivity extends ListBaseActivity{

	private Context mContext;
	private HwgDetailItemAdapter mAdapter = null;
	private DetailEntity mDatas = new DetailEntity();
	private List<CommentEntity> mComs = null;
	private LinearLayout btn_comment;
	private Button btn_contact;
	private Button  btn_sale;
	public static HwgDetailActivity instance = null;
	public static DetailEntity detailEntity = null;
	private PublishSelectPicPopupWindow menuWindow;
	/**
	 * Stays 0 when the activity is started without extras.
	 */
	private int mProductId = 0;
	private ProgressDialog mProgressDialog;
	LinearLayout ly_content;
	/**
	 * Left null when there are no extras, which is why the check in initView uses
	 * Boolean.TRUE.equals instead of unboxing.
	 */
	private Boolean mIsGone;
	protected static final int MSG_PRODUCT_TRUE = 1;
	protected static final int MSG_PRODUCT_FALSE = 2;
	protected static final int CONTACT_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwg_detail);
		
		// getExtras returns null when the launching intent carried no extras, so both fields keep
		// their defaults.
		Bundle intent = this.getIntent().getExtras();
		if(intent != null){
			mProductId = intent.getInt("id");
			mIsGone = intent.getBoolean("gone");
		}
		ShareContent.hwgHwgDetailActivity = this;
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		ImageView btn_return = (ImageView)findViewById(R.id.btn_return);
		// Null and false both keep the button visible; only an explicit true extra hides it.
		if(Boolean.TRUE.equals(mIsGone)){
			btn_return.setVisibility(View.GONE);
		}
		mAdapter = new HwgDetailItemAdapter(this, mDatas,mXListView);
		setAdapter(mAdapter);
		
		Button btn_join = (Button)findViewById(R.id.btn_join);
		btn_join.setOnClickListener(this);
		
		btn_comment = (LinearLayout)findViewById(R.id.btn_comment);
		// Hidden until MSG_PRODUCT_TRUE, so none of these buttons can act on the empty placeholder
		// entity.
		btn_comment.setVisibility(View.INVISIBLE);
		btn_comment.setOnClickListener(this);
		btn_contact = (Button)findViewById(R.id.btn_contact);
		btn_contact.setVisibility(View.INVISIBLE);
		btn_contact.setOnClickListener(this);
		
		btn_sale = (Button)findViewById(R.id.btn_sale);
		btn_sale.setVisibility(View.INVISIBLE);
		btn_sale.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_sale:
			// After a successful show, setNowBuy(true) marks this popup as the immediate-buy
			// variant; the join path shows the same popup without it.
			if(LoginManager.getInstance().isLogin()){
				//弹出对话框
				menuWindow = new PublishSelectPicPopupWindow(this,itemsOnClick,mDatas);
				menuWindow.showAtLocation((View) findViewById(R.id.btn_join), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				menuWindow.setNowBuy(true);
			}else{
				LoginActivity.launcher(mContext,true);
			}
			break;
		case R.id.btn_contact:
			if(LoginManager.getInstance().isLogin()){
				if (mDatas != null) {
					// The vendor id goes through StringUtils.getProviderChatUid to form the chat
					// user id, and the price is passed as text.
					ChatActivity.launcherPic(mContext, CONTACT_TYPE, StringUtils.getProviderChatUid(mDatas.getVendorId()), mDatas.getVendorName(), mDatas.getPicUrl(), String.valueOf(mDatas.getPrefPrice()), mDatas.getProductName());
				}
			}else{
				LoginActivity.launcher(mContext,true);
			}
			break;
		case R.id.btn_comment:
			if(LoginManager.getInstance().isLogin()){
				intent = new Intent(mContext,CommentDetailActivity.class);
				intent.putExtra("ProductId", mDatas.getProductId());
				intent.putExtra("ProductName", mDatas.getProductName());
				intent.putExtra("ImgList",mDatas.getPicUrl());
				mContext.startActivity(intent);
			}else{
				LoginActivity.launcher(mContext,true);
			}
			break;
		// Unlike the other three buttons, join opens the popup without a login check.
		case R.id.btn_join:
			//弹出对话框
			menuWindow = new PublishSelectPicPopupWindow(this,itemsOnClick,mDatas);
			menuWindow.showAtLocation((View) findViewById(R.id.btn_join), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	private OnClickListener itemsOnClick = new OnClickListener() {

		// Every popup item only dismisses the popup most recently assigned to menuWindow.
		public void onClick(View v) {
			menuWindow.dismiss();
		}
	};
	
	

	/**
	 * Created on the thread that constructs the activity, so the background fetch thread can hand
	 * results to the UI through it; returning false lets Handler's own handleMessage run as well.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PRODUCT_TRUE: {
				setWaitEnable(false);
				mAdapter = null;
				// A fresh adapter is built and set rather than updating the one from initView, so
				// the list binds to the newly fetched mDatas.
				mAdapter = new HwgDetailItemAdapter(HwgDetailActivity.this, mDatas,mXListView);
				mAdapter.setDatas(mDatas, mComs);
				setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				btn_sale.setVisibility(View.VISIBLE);
				// With zero stock the sale button is still shown but disabled.
				if (mDatas.getStocks() == 0) {
					btn_sale.setClickable(false);
					btn_sale.setEnabled(false);
				}
				btn_contact.setVisibility(View.VISIBLE);
				btn_comment.setVisibility(View.VISIBLE);
				break;
			}
			case MSG_PRODUCT_FALSE: {
				mProgressDialog.show();
				mProgressDialog.hide();
				// After a one-second pause the screen finishes and toasts NetBizs.descript; an
				// interrupt skips both.
				try {
					Thread.sleep(1000);
					finish();
					ToastUtils.show(mContext,NetBizs.descript+"");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			}
			return false;
		}
	});

	@Override
	public Integer refreashData() {
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							int productId = mProductId;
							// Replaces the placeholder entity from the worker thread; the handler
							// reads it after the message is posted.
							mDatas = NetBizs.getDetail(productId);
							if (NetBizs.getCode() == 1) {
								mComs = null;
								// Only page 1 of comments is requested, with a null list passed
								// in.
								mComs = NetBizs.getCommentItems(productId, 1, mComs);
							}
							// The outcome is read from NetBizs' shared status code after the
							// calls made, so it reflects the last request made.
							if (NetBizs.getCode() == 1) {
								mHandler.sendEmptyMessage(MSG_PRODUCT_TRUE);
							} else {
								Message msg = mHandler.obtainMessage();
								msg.what = MSG_PRODUCT_FALSE;
								msg.obj = NetBizs.descript;
								mHandler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs after both success and exceptions, so the wait state is cleared
							// even when no message was sent.
							setWaitEnable(false);
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}

		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return 274;
		}

		return -1;

	}
	@Override
	protected void onRefreshComplete() {
		// Pull is allowed only from the start, so this screen offers refresh but no load-more.
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
    @Override  
    protected void onResume() {
            super.onResume();
    }
}
