/*
 * Shows one product's details and comments, and lets the user buy it, chat with its vendor or open
 * a share popup. onCreate reads the "id", "endTime" and "gone" extras and registers the activity
 * in ShareContent. It then calls initView, which installs an adapter over an empty DetailEntity.
 * refreashData fetches the detail and the first comment page on a worker thread, then posts
 * MSG_PRODUCT_TRUE or MSG_PRODUCT_FALSE to mHandler based on NetBizs.getCode(). The success branch
 * rebuilds the adapter, copies the product into car and reveals the sale button, and createOrder
 * later passes car to the cart screen.
 */
package com.obroza.live.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.LotteryDetailItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.shareui.PublishSelectPicPopupWindow;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class LotteryDetailActivity extends ListBaseActivity {

	private LotteryDetailItemAdapter mAdapter = null;
	/**
	 * Starts as an empty entity so the adapter built in initView has a non-null detail before the
	 * network result replaces it.
	 */
	private DetailEntity mDatas = new DetailEntity();
	private List<CommentEntity> mComs = null;
	public static LotteryDetailActivity instance = null;
	public static DetailEntity detailEntity = null;
	private int mProductId = 0;
	private String mEndTime = "";
	private Button btn_contact, btn_sale;
	private Context mContext;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled from mDatas only in the success branch of mHandler; the sale button that sends it
	 * stays invisible until then.
	 */
	CarEntity car = new CarEntity();
	/**
	 * Boxed so it stays null when the activity starts without extras, which initView checks before
	 * unboxing.
	 */
	private Boolean mIsGone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_detail);
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			mProductId = extra.getInt("id");
			mEndTime = extra.getString("endTime");
			mIsGone = extra.getBoolean("gone");
		}
		ShareContent.mLotteryDetailActivity = this;
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		initView();
	}

	protected static final int MSG_PRODUCT_TRUE = 0x01;
	protected static final int MSG_PRODUCT_FALSE = 0x02;

	/**
	 * Created together with the activity, so its callback runs on that thread's looper; returning
	 * false lets the Handler's own handleMessage run after this callback.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PRODUCT_TRUE:
				setWaitEnable(false);
				mAdapter = null;
				mAdapter = new LotteryDetailItemAdapter(LotteryDetailActivity.this, mDatas,mXListView);
				mAdapter.setDatas(mDatas, mComs);
				setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				car.setOrigPrice(mDatas.getOrigPrice());
				car.setPrefPrice(mDatas.getPrefPrice());
				car.setProductName(mDatas.getProductName());
				car.setPostage(mDatas.getPostage());
				car.setProductId(mDatas.getProductId());
				car.setPicUrl(mDatas.getPicUrl());
				car.setFromType(1);
				// An ended product (isEnd == 1) still shows the sale button, but unclickable and
				// with the disabled background; any other value makes it clickable.
				if (mDatas.getIsEnd() == 1) {
					btn_sale.setVisibility(View.VISIBLE);
					btn_sale.setClickable(false);
					btn_sale.setBackgroundResource(R.drawable.buy_button_bg_disable);
				} else {
					btn_sale.setVisibility(View.VISIBLE);
					btn_sale.setClickable(true);
				}

				btn_contact.setVisibility(View.INVISIBLE);
				break;
			case MSG_PRODUCT_FALSE:

				mProgressDialog.show();
				mProgressDialog.hide();
				// Reads the static NetBizs.descript rather than msg.obj; appending "" turns a null
				// description into the text "null".
				try {
					Thread.sleep(1000);
					LotteryDetailActivity.this.finish();
					ToastUtils.show(mContext, NetBizs.descript + "");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			return false;
		}
	});
	private PublishSelectPicPopupWindow menuWindow;

	@Override
	protected void initView() {
		super.initView();
		ImageView btn_return = (ImageView) findViewById(R.id.btn_return);
		if (mIsGone != null && mIsGone) {
			btn_return.setVisibility(View.GONE);
		}
		mAdapter = new LotteryDetailItemAdapter(LotteryDetailActivity.this, mDatas,mXListView);
		setAdapter(mAdapter);
		Button btn_join = (Button) findViewById(R.id.btn_join);
		btn_join.setOnClickListener(this);
		btn_contact = (Button) findViewById(R.id.btn_contact);
		btn_contact.setVisibility(View.INVISIBLE);
		btn_contact.setOnClickListener(this);
		btn_sale = (Button) findViewById(R.id.btn_sale);
		btn_sale.setVisibility(View.INVISIBLE);
		btn_sale.setOnClickListener(this);

	}

	/**
	 * Passed to the share popup so that tapping one of its items just closes it; menuWindow is
	 * assigned in onClick before the popup is shown.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			menuWindow.dismiss();
		}

	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sale:
			// Buying and chatting both require login; without it LoginActivity opens instead.
			if (LoginManager.getInstance().isLogin()) {
				createOrder();
			} else {
				LoginActivity.launcher(mContext, true);
			}
			break;
		case R.id.btn_contact:
			if (!LoginManager.getInstance().isLogin()) {
				LoginActivity.launcher(mContext, true);
			} else {
				// The chat target id is derived from the vendor id by StringUtils, and the product
				// picture, preferential price and name are sent along.
				ChatActivity.launcherPic(mContext, 1,
						StringUtils.getProviderChatUid(mDatas.getVendorId()),
						mDatas.getVendorName(), mDatas.getPicUrl(),
						String.valueOf(mDatas.getPrefPrice()),
						mDatas.getProductName());
			}
			break;
		case R.id.btn_join:
			menuWindow = new PublishSelectPicPopupWindow(this, itemsOnClick,mDatas);
			menuWindow.showAtLocation((View) findViewById(R.id.btn_join), Gravity.BOTTOM| Gravity.CENTER_HORIZONTAL, 0, 0);

		}

	}

	/**
	 * Opens HwgCartDetailActivity with car under the "extra_car" key; mContext is this activity,
	 * set in onCreate, so the cast holds.
	 */
	private void createOrder() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle bud = new Bundle();
				bud.putSerializable("extra_car", car);
				LotteryDetailActivity mActivity = ((LotteryDetailActivity) mContext);
				mActivity.openActivity(HwgCartDetailActivity.class, bud);
			}
		}).start();
	}

	/**
	 * Returns -1 right after starting the worker, so the data arrives later through mHandler.
	 * Returns 274 when no network is detected and 275 when starting the thread throws.
	 */
	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							mDatas = NetBizs.getDetail(mProductId);
							// mComs is cleared and replaced by page 1 of the comments on every
							// refresh.
							mComs = null;
							mComs = NetBizs.getCommentItems(mProductId, 1,
									mComs);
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
							setWaitEnable(false);
						}
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}

			return -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return 274;
		}
	}

	
	/**
	 * Only pull-from-start is allowed, so this list refreshes but offers no load-more gesture.
	 */
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
