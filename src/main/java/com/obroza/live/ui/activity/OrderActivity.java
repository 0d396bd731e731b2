/*
 * Order list filtered by orderType, one of 0, 1, 5, 6 or 8, each tied to a radio tab. The initial
 * type comes from the "type" extra and selects its tab; a tab change updates orderType and calls
 * refreshManual, and refreashData then fetches page 1 for that type. Launch stores a static flag
 * that makes the next onResume run a server check, which can redirect to AuthenticationActivity.
 * Back on key-up closes this screen and opens MainActivity.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.OrderItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class OrderActivity extends ListBaseActivity {

	private List<OrderEntity> mDatas = null;
	/**
	 * Static, so a value set by Launch is seen by the next onResume of whichever instance starts;
	 * onResume resets it to 1 after one check.
	 */
	private static int isAllPay = 1;
	private OrderItemAdapter mAdapter;
	private RadioGroup mTabButtonGroup;
	private int orderType = 0;
	private boolean mIsPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras orderType stays 0, which selects the all_order tab.
			orderType = getIntent().getExtras().getInt("type");
		}
		initView();
	}

	public static void Launch(Context context, int isPay) {
		isAllPay = isPay;
		Intent intent = new Intent(context, OrderActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new OrderItemAdapter(this, mDatas,mXListView);
		setAdapter(mAdapter);
		mTabButtonGroup = (RadioGroup) findViewById(R.id.order_button_group);
		RadioButton rb = null;
		// Only types 0, 1, 5, 6 and 8 have a tab here.
		switch (orderType) {
		case 0:
			rb = (RadioButton) findViewById(R.id.all_order);
			break;
		case 1:
			rb = (RadioButton) findViewById(R.id.seller);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_seller);
			break;
		case 5:
			rb = (RadioButton) findViewById(R.id.wait_send);
			break;
		case 6:
			rb = (RadioButton) findViewById(R.id.live);
			break;
		case 8:
			rb = (RadioButton) findViewById(R.id.close_order);
			break;
		}
		// The button is checked before the listener is attached, so the initial selection does not
		// trigger refreshManual.
		rb.setChecked(true);

		mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.all_order:
					orderType = 0;
					break;
				case R.id.wait_send:
					orderType = 5;
					break;
				case R.id.live:
					orderType = 6;
					break;
				case R.id.seller:
					orderType = 1;
					break;
				case R.id.close_order:
					orderType = 8;
					break;
				default:
					break;
				}
				// orderType is updated first, so the refresh that follows fetches the newly
				// selected type.
				refreshManual();
			}
		});
	}

	@Override
	public Integer refreashData() {
		Integer error = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				currentPage = 1;
				mDatas = NetBiz.getOrderList(currentPage, orderType);
				if (mDatas != null && mDatas.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A new adapter is built and set on every non-empty result, while the
							// empty branch reuses the existing adapter.
							mAdapter = null;
							mAdapter = new OrderItemAdapter(OrderActivity.this, mDatas, mXListView);
							mAdapter.setDatas(mDatas);
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				error = 275;
				isLoadingDataFromNetWork = false;
			}
		} else {
			isConnNet = false;
			error = 274;
		}
		return error;
	}

	public void isCheckInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A result of 1 opens AuthenticationActivity with isFromPay set and closes
					// this screen; any other value does nothing, and exceptions are only printed.
					final int ret = NetBiz.checkIsNeed();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (ret == 1) {
								Intent intent = new Intent(OrderActivity.this, AuthenticationActivity.class);
								intent.putExtra("isFromPay", true);
								startActivity(intent);
								finish();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onRefreshComplete() {
		this.mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void refreshManual() {
		this.mXListView.setRefreshing(true);
	}

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		List<OrderEntity> result = NetBiz.getOrderList(currentPage, orderType);
		// Only a null page is skipped; an empty page adds nothing and shows no message.
		if (result != null) {
			mDatas.addAll(result);
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		mIsPause = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only a resume that follows a pause touches the list's refreshing state; the first resume
		// after onCreate does not.
		if(mIsPause){
			mXListView.setRefreshing(false);
		}
		// A value other than 1, set through Launch, runs the check once and then resets the flag.
		if (isAllPay != 1) {
			isCheckInfo();
			isAllPay = 1;
		}
		mIsPause = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acting on key-up only means one press opens MainActivity once; the event is still passed
		// on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			finish();
			openActivity(MainActivity.class);
		}
		return super.dispatchKeyEvent(event);
	}
}
