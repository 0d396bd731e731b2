/*
 * Shows the user's shopping cart fetched from the network, with a select-all checkbox, a total and
 * a pay button. initView wires the button and the checkbox and sets an adapter with no data.
 * refreashData, which posts its view work through runOnUiThread, replaces the list and rebuilds
 * the adapter. setPayEnable then either shows the pay bar with a total or hides it and shows the
 * no-data state. refreshCar starts a reload, and hadPay fetches addresses only to choose which
 * toast to show.
 */
package com.obroza.live.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.HwgCartTabItemAdapter;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class HwgCartMyActivity extends ListBaseActivity {

	/**
	 * Set when the pay button opens PayActivity while the user is logged in; nothing in this class
	 * clears it.
	 */
	public static HwgCartMyActivity instancePay = null;
	HwgCartTabItemAdapter mAdapter;
	private List<CarEntity> mDatas = null;
	CheckBox checkBox1 = null;
	RelativeLayout gopay_ly;
	TextView totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_detail_main);

		initView();
		// Any extras at all make the return button visible; their contents are not read.
		if (getIntent().getExtras() != null) {
			findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initView() {
		super.initView();

		Button btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
		btn_go_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (LoginManager.getInstance().isLogin()) {
					openActivity(PayActivity.class);
					instancePay = HwgCartMyActivity.this;
				} else {
					// When the user is not logged in, LoginActivity is opened with flag 1 instead
					// of the pay screen.
					Bundle bud = new Bundle();
					bud.putInt("flag", 1);
					openActivity(LoginActivity.class, bud);
				}
			}
		});

		// mDatas is still null here; the adapter is replaced once refreashData has a list.
		mAdapter = new HwgCartTabItemAdapter(HwgCartMyActivity.this, mDatas);
		setAdapter(mAdapter);
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		mAdapter.outCheck = checkBox1;
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Selecting or clearing all items makes the adapter recompute the total into
				// totalMoney.
				mAdapter.checkAll(arg1);
				mAdapter.countPrice(totalMoney);
			}
		});

		// totalMoney is assigned after the checkbox listener is set; this works because the
		// listener reads the field only when it fires.
		gopay_ly = (RelativeLayout) findViewById(R.id.gopay_ly);
		totalMoney = (TextView) findViewById(R.id.textView1);
	}

	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(HwgCartMyActivity.this)) {
			isConnNet = true;
			try {
				mDatas = null;
				mDatas = NetBizs.getShoppingCarList();

				if (mDatas != null) {
					// 刷新适配器
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							 // On success a fresh adapter replaces the old one. setPayEnable then
							 // overwrites the adapter's total with a sum over all items.
							 mAdapter = null;
							mAdapter = new HwgCartTabItemAdapter(
									HwgCartMyActivity.this, mDatas);
							mAdapter.setDatas(mDatas);
							setAdapter(mAdapter);
							mAdapter.outCheck = checkBox1;
							mAdapter.countPrice(totalMoney);
							mAdapter.notifyDataSetChanged();
							setPayEnable(true);
						}
					});
				} else {
					// 刷新适配器
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null list from the server goes to the existing adapter and hides
							// the pay bar.
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setPayEnable(false);
						}
					});
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
						setPayEnable(false);
					}
				});
				
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;// 网络异常
			}
			return -1;
		}
		isConnNet = false;
		isLoadingDataFromNetWork = false;
		return 274;// 未连接网络
	}

	@Override
	protected void onRefreshComplete() {
		// Pull from the top stays enabled after each load, so the user can reload the cart.
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	void setPayEnable(boolean ena) {
		if (ena) {
			gopay_ly.setVisibility(View.VISIBLE);
			// Example: items priced 12.5 with count 2 and 3 with count 1 give 28, shown as 合计：
			// followed by getF2PString(28). Every item counts here, whether checked or not.
			float total = 0.0f;
			for (int i = 0; i < mDatas.size(); i++) {
				
				CarEntity en = mDatas.get(i);
			
				total += en.getPrefPrice()*en.getCount();
			}
			totalMoney.setText("合计：" + StringUtils.getF2PString(total));
		} else {
			gopay_ly.setVisibility(View.INVISIBLE);
		}
		// The no-data view is always the opposite of the pay bar.
		setNodataEnable(!ena);
	}

	// 用来供外部进行刷新
	public void refreshCar() {
		// Does nothing before the list view exists or while isFirstIn is still set.
		if (mXListView != null && !isFirstIn) {
			new LoadDatasTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, 273);
		}
	}

	/**
	 * 用来判断是否有添加地址
	 */
	public void hadPay() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<AddrEntity> list = NetBizs.getShippingAddrList();
					// A non-empty address list shows the order_bad toast and an empty or null one
					// shows the addr_first toast; an exception is only logged, with no toast.
					if (list != null && list.size() > 0) {
						runOnUiThread(new Runnable() {
							public void run() {

								ToastUtils.show(HwgCartMyActivity.this,
										R.string.order_bad);
							}
						});
					} else {

						runOnUiThread(new Runnable() {
							public void run() {
								ToastUtils.show(HwgCartMyActivity.this,
										R.string.addr_first);

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
}
