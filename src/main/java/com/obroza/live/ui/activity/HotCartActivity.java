/*
 * Checkout screen for buying one group-buy live product. It shows the product taken from
 * HotActivity.instance.groupEn, a receiver address and a price, and it places and pays the order.
 * A default shipping address is loaded on a background thread at creation and is replaced by any
 * address returned for request 1. The buy button checks login, then nowBuy checks the address and
 * quantity and sends the order on a worker thread. On a code 1 reply it calls pay with the
 * returned order code. The quantity listener keeps the price label at unit price times count.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.CartTabItemAdapter;
import com.obroza.live.adapter.HotCartTabItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddOrderResultEntity;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.GroupBuyLiveProductEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class HotCartActivity extends ListBaseActivity {

	public static HotCartActivity instance;

	public static HotCartActivity instancePay =null;

	RelativeLayout gopay_ly;

	CheckBox checkBox1 = null;

	private HotCartTabItemAdapter mAdapter;

	boolean mIsOnCreate = true;

	TextView totalMoney;

	String mPrice = "";

	private List<AddrEntity> mDatas = null;

	private String mReceiveName;
	private String mReceivePhone;
	private String mAddress;
	private int mAddressId;
	private TextView tvText, tvName, tvPhone, tvAddress;
	
	private TextView mtvPayMoney;
	
	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so a logged-out user is sent to login and this screen closes.
		if (!LoginManager.getInstance().isLogin()) {
			ToastUtils.show(this, R.string.un_login);
			LoginActivity.launcher(this, true);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initView();
		// Returns at once; the address appears later, when the background fetch completes.
		loadAddressDefault();
		
		instance = this;
		Bundle b = getIntent().getExtras();
		// Any extras at all make the return button visible; their contents are not read.
		if(b != null){
			findViewById(R.id.btn_return).setVisibility(View.VISIBLE);;
		}
	}

	private void loadAddressDefault() {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 联网获取常用收获地址列表
					try {
						// If this throws, mDatas keeps its previous value and no address is filled
						// in.
						mDatas = NetBiz.getShippingAddrList();
					} catch (Exception e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (mDatas != null) {
								for (int i = 0; i < mDatas.size(); i++) {
									// Every default entry is applied in turn, so if more than one
									// is flagged the last one shown wins.
									if (mDatas.get(i).getIsDefault() == 1) {
										mAddressId = mDatas.get(i).getAddrId();
										mReceiveName = mDatas.get(i).getReceiveName();
										mReceivePhone = mDatas.get(i).getMobile();
										mAddress = mDatas.get(i).getFullAddr();
										updateAddressUI();
									}
								}

							}

						}
					});

				}

			}).start();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		super.initView();

		Button btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
		btn_go_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isLogin = LoginManager.getInstance().isLogin();
				if (isLogin) {
					nowBuy();
				} else {
					Bundle bud = new Bundle();
					bud.putInt("flag", 1);
					openActivity(LoginActivity.class, bud);
				}
			}
		});
		mtvPayMoney = (TextView) findViewById(R.id.textView1);
		
		// Requires HotActivity.instance and its groupEn to be set before this screen is built. The
		// label starts at the unit price alone, the same value the count listener shows for a
		// count of 1.
		mtvPayMoney.setText(StringUtils.getString(R.string.a4) + StringUtils.getF2PString(HotActivity.instance.groupEn.getHandMoney()));
		
		mAdapter = new HotCartTabItemAdapter(this, mXListView, HotActivity.instance.groupEn,onProductCountChanged);

		setAdapter(mAdapter);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);

		mAdapter.outCheck = checkBox1;

		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener reads totalMoney only when the box is toggled, by which time
				// initView has assigned it further down.
				mAdapter.checkAll(isChecked);
				// setting total price
				mAdapter.countPrice(totalMoney);
			}
		});
		

		gopay_ly = (RelativeLayout) findViewById(R.id.gopay_ly);

		// totalMoney is the same textView1 as mtvPayMoney, so countPrice and the count listener
		// write into one label.
		totalMoney = (TextView) findViewById(R.id.textView1);
	}

	public void refreshAddr() {
		if (mXListView != null) {
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
		}
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	void setPayEnable(boolean ena) {
		// Shows or hides the pay bar and shows the no-data view in the opposite case, then
		// recomputes the total and the select-all state.
		if (ena) {
			gopay_ly.setVisibility(View.VISIBLE);
		} else {
			gopay_ly.setVisibility(View.INVISIBLE);
		}

		setNodataEnable(ena ? false : true);

		mAdapter.countPrice(totalMoney);

		mAdapter.checkIsAll();
	}

	public void refreshCar() {
		// Skipped while isFirstIn is set; refreshCarOne runs the same load with no such check.
		if (mXListView != null && !isFirstIn)
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
	}

	public void refreshCarOne() {
		new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
	}

	@Override
	protected void onResume() {
		// The first resume follows onCreate, so only later resumes reload the cart, and only for a
		// logged-in user.
		if (mIsOnCreate) {
			mIsOnCreate = false;
		} else {
			if (LoginManager.getInstance().isLogin()) {
				new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
			}
		}
		super.onResume();

	}

	public void hadPay() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A non-empty address list shows the order_bad message, and an empty one asks
					// the user to add an address first. Failures are only printed.
					List<AddrEntity> datas = NetBiz.getShippingAddrList();
					if (datas != null && datas.size() > 0) {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.show(HotCartActivity.this, R.string.order_bad);
							}
						});

					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ToastUtils.show(HotCartActivity.this, R.string.addr_first);
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 立即购买：将购买的信息<商品id，购买个数，用户名，用户电话>发到服务器，并支付
	 */
	void nowBuy() {
		// mAddressId comes from the default address loaded at start or from the address picker.
		if (mAddressId <= 0) {
			// An address id of 0 blocks the order. That is the value when no default was found and
			// none was picked.
			ToastUtils.show(this, R.string.address_required);
			return;
		}
		// Only row 0 is read for count and note; the adapter was built around the single groupEn
		// product.
		final int productCount = mAdapter.getProductCount(0);
		
		if (productCount <= 0) {
			ToastUtils.show(this, R.string.buy_product_count_required);
			return;
		}
		
		// Read here on the UI thread and captured for the worker thread.
		final String userNote = mAdapter.getUserNote(0);

		// Shows the wait state; the finally block on the worker thread clears it on every path,
		// including failures.
		setWaitEnable(true);
		// 联网下单
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					GroupBuyLiveProductEntity productEn = HotActivity.instance.groupEn;
					if (null != productEn && null != productEn) {
						AddOrderEntity orderItem = new AddOrderEntity();
						orderItem.setAddress(mAddress);
						// Live id and product id both come from getProductId, and the invoice
						// fields are fixed values.
						orderItem.setLiveId(productEn.getProductId());
						orderItem.setProductCount(mAdapter.getProductCount(0));
						orderItem.setProductId(productEn.getProductId());
						orderItem.setUserMobile(mReceivePhone);
						orderItem.setUserName(mReceiveName);
						orderItem.setUserNote(userNote);
						orderItem.setInvoiceContent("无需发票");
						orderItem.setInvoiceHeader("无");
						orderItem.setInvoiceType(1);

						ResultEntity ret = NetBiz.addOrderLive(orderItem);
						if (null != ret) {
							// A code of 1 with a data payload counts as success, and the payload's
							// string form is parsed as JSON into the order result. Any other code
							// shows the server's descript text.
							if (ret.getCode() == 1 && null != ret.getData()) {
								AddOrderResultEntity orderResult = new Gson().fromJson(ret.getData().toString(),
										AddOrderResultEntity.class);
								// The amount is unit price times count: getHandMoney 250 with 3
								// items passes 750.
								pay(orderResult.getOrderCode(),productEn.getProductName(),productEn.getHandMoney() * orderItem.getProductCount());
							} else {
								showToast(ret.getDescript());
							}
						} else {
							ToastUtils.show(HotCartActivity.this, R.string.buy_add_order_failed);
						}

					} else {
						ToastUtils.show(HotCartActivity.this, R.string.buy_product_unfound);
					}
				} catch (Exception e) {
					// Any exception, whether from the network call or from JSON parsing, ends in
					// the net_err toast.
					showToast(R.string.net_err);
					e.printStackTrace();
				} finally {
					setWaitEnable(false);
				}
			}
		}).start();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 1 returns a chosen address.
		case 1:
			if (resultCode == Activity.RESULT_OK && data != null) {
				
				// A missing id extra gives 0, which nowBuy later rejects.
				mAddressId = data.getIntExtra("id", 0);
				mAddress = data.getStringExtra("address");
				mReceiveName = data.getStringExtra("name");
				mReceivePhone = data.getStringExtra("phone");
				
				updateAddressUI();
				
			}
			break;
		}
	}
	
	/**
	 * Swaps the placeholder text for the receiver's name, phone and address. loadAddressDefault
	 * also calls it for each default entry it finds.
	 */
	private void updateAddressUI() {
		
		tvText = (TextView) findViewById(R.id.add_tx_adress);
		tvName = (TextView) findViewById(R.id.text1);
		tvPhone = (TextView) findViewById(R.id.text2);
		tvAddress = (TextView) findViewById(R.id.text3);
		
		tvText.setVisibility(View.INVISIBLE);
		tvName.setVisibility(View.VISIBLE);
		tvPhone.setVisibility(View.VISIBLE);
		tvAddress.setVisibility(View.VISIBLE);
		
		tvName.setText(mReceiveName);
		tvPhone.setText(mReceivePhone);
		tvAddress.setText(mAddress);
	}

	
	private CartTabItemAdapter.OnProductCountChanged onProductCountChanged = new CartTabItemAdapter.OnProductCountChanged() {
		
		@Override
		public void changed(int productCount) {
			// Recomputes the pay label for the new count: a unit of 250 with a count of 4 passes
			// 1000 to getF2PString.
			mtvPayMoney.setText(StringUtils.getString(R.string.a4) + StringUtils.getF2PString(HotActivity.instance.groupEn.getHandMoney() * productCount));
		}
    };
}
