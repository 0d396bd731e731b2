/*
 * Shows an order screen for one cart item passed in the launching intent, together with a shipping
 * address and an optional red-packet discount. onCreate reads the item and starts LoadDatasTask.
 * refreashData, which posts its view work through runOnUiThread, wraps the item in a one-element
 * list, fetches addresses, builds the adapter and then calls loadAddressDefault. The shown address
 * comes either from the default entry of that second fetch or from a request-code-1 activity
 * result. Both paths store it in the m-prefixed fields and call updateAddressUI. Red-packet data
 * arrives through SystemEvent type 10 and is applied on the next onResume.
 */
package com.obroza.live.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.HwgCartDetailAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.RedPacketsWebEntity;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.RedPacketsWebManage;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HwgCartDetailActivity extends ListBaseActivity implements
		SystemEvent.EventListener {

	public static final String EXTRA_CAR = "extra_car";
	public static HwgCartDetailActivity instancePay = null;
	private HwgCartDetailAdapter mAdapter;
	private List<CarEntity> mDatas = null;
	private List<AddrEntity> mAdds = null;
	CheckBox checkBox1 = null;
	String mCost = "";
	String mSelect = "";
	boolean isOnCreate = true;
	RelativeLayout gopay_ly;
	TextView totalMoney;
	private TextView tvText, tvName, tvPhone, tvAddress;
	private TextView tv_discount_money, index_gallery_item_text_old,
			tv_discount_content;
	private int mAddressId;
	private String mAddress;
	private String mReceiveName;
	private String mReceivePhone;
	boolean isSetAddr = false;
	int skuid = 0;
	float origPrice;
	float prefPrice;
	String productName;
	double postage;
	DetailEntity detailEntity = null;
	public int mFromType = 0;
	/**
	 * Set by onEvent from RedPacketsWebManage; once it is non-null, every onResume pushes it into
	 * the adapter and the discount views.
	 */
	private RedPacketsWebEntity redPacketData = null;
	// 上个界面传过来的车信息
	private CarEntity mCarData;
	CarEntity mCarEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwg_cart_detail_main);
		ShareContent.hwgCarDetailActivity = this;
		// Listens for event type 10, which onEvent handles; the matching removeListener call is in
		// onDestroy.
		SystemEvent.addListener(10, this);
		if (getIntent().getExtras() != null) {
			mCarData = (CarEntity) getIntent().getExtras().getSerializable(
					EXTRA_CAR);
		}
		// Without the item there is nothing to order, so the screen shows a toast and closes
		// before any view or loading work starts.
		if (mCarData == null) {
			ToastUtils.show(this, "商品信息未传递，无法下单");
			finish();
			return;
		}
		initView();
		// The thread-pool executor lets this load run alongside other AsyncTasks instead of
		// queuing behind them.
		new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				273);
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(HwgCartDetailActivity.this)) {
			isConnNet = true;
			try {
				// The list holds only the item from the intent; only the addresses come from the
				// network.
				mDatas = new ArrayList<CarEntity>();
				mDatas.add(mCarData);
				mAdds = NetBizs.getShippingAddrList();// 获取收货地址列表
				if (mDatas != null) {
					// 刷新适配器
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter = null;
							mAdapter = new HwgCartDetailAdapter(
									HwgCartDetailActivity.this, mXListView,
									mDatas);
							mAdapter.setDatas(mDatas, mAdds);
							mAdapter.setType(mCarData.getFromType());
							mAdapter.outCheck = checkBox1;
							setAdapter(mAdapter);
							// Starts a second, separate address fetch that fills in the default
							// address.
							loadAddressDefault();
							mAdapter.notifyDataSetChanged();
						}
					});
				} else {
					// 刷新适配器
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter = null;
							mAdapter = new HwgCartDetailAdapter(
									HwgCartDetailActivity.this, mXListView,
									mDatas);
							mAdapter.setDatas(mDatas, mAdds);
							mAdapter.setType(mCarData.getFromType());
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e) {
				// On failure no new adapter is built; an existing one is refreshed with whatever
				// mDatas and mAdds hold.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mAdapter != null) {
							mAdapter.setDatas(mDatas, mAdds);
							mAdapter.notifyDataSetChanged();
						}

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

	/**
	 * 加载默认地址
	 */
	private void loadAddressDefault() {
		// This fetch uses NetBiz rather than NetBizs and runs on its own thread. If it throws,
		// mAdds keeps the list from refreashData, and the loop below still runs over it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mAdds = NetBiz.getShippingAddrList();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						if (mAdds != null) {
							// Every entry with isDefault 1 overwrites the fields and redraws, so
							// if several are marked default the last one wins. With none marked,
							// the fields stay unchanged.
							for (int i = 0; i < mAdds.size(); i++) {
								if (mAdds.get(i).getIsDefault() == 1) {
									mAddressId = mAdds.get(i).getAddrId();
									mReceiveName = mAdds.get(i).getReceiveName();
									mReceivePhone = mAdds.get(i).getMobile();
									mAddress = mAdds.get(i).getFullAddr();
									// 刷新界面
									updateAddressUI();
								}
							}

						}
					}
				});
			}
		}).start();
	}

	@Override
	protected void onRefreshComplete() {
		// Pull-to-refresh is switched off once loading completes, so the user cannot pull to
		// reload this screen.
		mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// redPacketData stays set, so each later resume reapplies the same discount; mAdapter must
		// already exist by then.
		if (redPacketData != null) {
			mAdapter.setRedPackData(redPacketData);
			updateDiscountUI();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * True only after an address has been picked through onActivityResult; the default address
	 * from loadAddressDefault does not set it.
	 */
	public boolean getAddrState() {

		return isSetAddr;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 1 carries the chosen address in the extras id, address, name and phone; a
		// missing id reads as 0.
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				isSetAddr = true;
				mAddressId = data.getIntExtra("id", 0);
				mAddress = data.getStringExtra("address");
				mReceiveName = data.getStringExtra("name");
				mReceivePhone = data.getStringExtra("phone");

				updateAddressUI();
			}
			break;
		default:
			break;
		}
	}

	public int getmAddressId() {
		return mAddressId;
	}

	public String getmAddress() {
		return mAddress;
	}

	public String getmReceiveName() {
		return mReceiveName;
	}

	public String getmReceivePhone() {
		return mReceivePhone;
	}

	/**
	 * 设置收货地址
	 */
	private void updateAddressUI() {

		// The views are looked up on each call and changed only when all four exist, so an early
		// call leaves the screen unchanged.
		tvText = (TextView) findViewById(R.id.add_tx_adress);
		tvName = (TextView) findViewById(R.id.text1);
		tvPhone = (TextView) findViewById(R.id.text2);
		tvAddress = (TextView) findViewById(R.id.text3);
		if (tvText != null && tvName != null && tvPhone != null
				&& tvAddress != null) {
			tvText.setVisibility(View.INVISIBLE);
			tvName.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			tvName.setText("收货人:" + mReceiveName);
			tvPhone.setText(mReceivePhone);
			tvAddress.setText(mAddress);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SystemEvent.removeListener(10, this);

	}

	@Override
	public void onEvent(int eventType, SystemEvent.EventTypeData typeData) {
		switch (eventType) {
		case 10:
			// Only stores the data; the views are updated in onResume, not here.
			redPacketData = RedPacketsWebManage.instance.getRedData();
			break;
		}
	}

	private void updateDiscountUI() {
		tv_discount_money = (TextView) findViewById(R.id.tv_discount_money);
		tv_discount_content = (TextView) findViewById(R.id.tv_discount_content);
		index_gallery_item_text_old = (TextView) findViewById(R.id.index_gallery_item_text_old);
		if (tv_discount_money != null && tv_discount_content != null) {
			// Uses the single item's preferential price. Example: a price of 50 with a packet of
			// 10 shows "- 10". With a packet of 60 the difference is not positive, so the discount
			// line is hidden and the old-price text shows 0 formatted by getF2PString.
			if (mDatas.get(0).getPrefPrice() - redPacketData.getPackAmount() > 0) {
				tv_discount_money.setVisibility(View.VISIBLE);
				tv_discount_money.setText("- " + redPacketData.getPackAmount());
			} else {
				tv_discount_money.setVisibility(View.GONE);
				index_gallery_item_text_old.setText(StringUtils
						.getF2PString((float) 0));
			}
			tv_discount_content.setText(redPacketData.getPackName());
		}
	}
}
