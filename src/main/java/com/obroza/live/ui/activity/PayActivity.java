/*
 * Builds a checkout from the cart items ticked in the cart screen that opened it, creates the
 * order and pays for it. onCreate reads the ticked ids from whichever cart screen's instancePay is
 * set. loadData fetches the addresses and the cart on a worker thread and keeps only the ticked
 * ids, then showData totals them and enables submit. The submit button creates the order first;
 * once mOrderCode is set, it only retries the payment. After an order, the opening cart screens
 * are told to reload, and when ordering fails they are told to show a hint.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.StringUtils;

import java.util.List;

import pay.PayService;

/**
 * 购物车结算: 默认收货地址、购物车里勾选的商品和合计(含运费), 留言; 提交后生成订单并去支付
 */
public class PayActivity extends ListBaseActivity {

	private TextView mTvAddr;
	private TextView mTvCount;
	private TextView mTvTotal;
	private TextView mTvResult;
	private EditText mEditNote;
	private Button mBtnSubmit;

	private AddrEntity mAddr;
	private List<CarEntity> mCars;
	private float mTotal;
	/**
	 * 打开本页的购物车里勾选的购物车id, 如",3,7,"
	 */
	private String mSelect;
	/**
	 * 已生成的订单号, 生成前为null
	 */
	private String mOrderCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initView();
		// Must be set before loadData, whose thread reads it. The ids are wrapped in commas so
		// that contains(",3,") matches id 3 but not 13 or 30.
		mSelect = "," + (HwgCartMyActivity.instancePay != null
				? HwgCartMyActivity.instancePay.mAdapter.getSelectCar()
				: CartMyActivity.instancePay.mAdapter.getSelectCar()) + ",";
		loadData();
	}

	@Override
	protected void initView() {
		super.initView();
		mTvAddr = (TextView) findViewById(R.id.tv_pay_addr);
		mTvCount = (TextView) findViewById(R.id.tv_pay_count);
		mTvTotal = (TextView) findViewById(R.id.tv_pay_money);
		mTvResult = (TextView) findViewById(R.id.tv_pay_result);
		mEditNote = (EditText) findViewById(R.id.et_pay_note);
		mBtnSubmit = (Button) findViewById(R.id.btn_pay_submit);
		mTvAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(AddressActivity.class);
			}
		});
		// Stays disabled until showData has run, so submit never acts on data that has not loaded.
		mBtnSubmit.setEnabled(false);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOrderCode == null) {
					submitOrder();
				} else {
					pay();
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从地址管理返回时重新读取默认地址
		if (mOrderCode == null) {
			loadData();
		}
	}

	private void loadData() {
		setWaitEnable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<AddrEntity> addrs = NetBizs.getShippingAddrList();
					// 默认地址排在第一个
					mAddr = addrs != null && addrs.size() > 0 ? addrs.get(0) : null;
					mCars = NetBizs.getShoppingCarList();
					// 只结算购物车里勾选的商品
					for (int i = mCars == null ? 0 : mCars.size() - 1; i >= 0; i--) {
						if (!mSelect.contains("," + mCars.get(i).getShoppingCarId() + ",")) {
							mCars.remove(i);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure, mAddr and mCars keep whatever was assigned before the exception,
					// and showData still runs.
					showToast(R.string.net_err);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWaitEnable(false);
						showData();
					}
				});
			}
		}).start();
	}

	private void showData() {
		if (mAddr != null) {
			mTvAddr.setText(mAddr.getReceiveName() + "  " + mAddr.getMobile() + "\n" + mAddr.getFullAddr());
		} else {
			mTvAddr.setText(R.string.pay_no_addr);
		}
		int count = 0;
		mTotal = 0;
		if (mCars != null) {
			for (CarEntity en : mCars) {
				count += en.getCount();
				// Postage is added once per cart line, not per piece: price 10, count 2 and
				// postage 5 give 25.
				mTotal += en.getPrefPrice() * en.getCount() + en.getPostage();
			}
		}
		mTvCount.setText(getString(R.string.pay_cart_count, count));
		mTvTotal.setText(getString(R.string.pay_money, StringUtils.getF2PString(mTotal)));
		mBtnSubmit.setEnabled(true);
	}

	private void submitOrder() {
		if (mCars == null || mCars.isEmpty()) {
			showToast(R.string.pay_no_cart);
			return;
		}
		// Without an address, the cart screen is asked for its hint and no order is made.
		if (mAddr == null) {
			cartHadPay();
			return;
		}
		final String note = mEditNote.getText().toString().trim();
		StringBuilder ids = new StringBuilder();
		for (CarEntity en : mCars) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			ids.append(en.getShoppingCarId());
		}
		final String cars = ids.toString();
		mBtnSubmit.setEnabled(false);
		setWaitEnable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				try {
					// The server's ticked cart is set to exactly these ids before payCar runs. If
					// that call fails, payCar is skipped and the result stays null.
					if (NetBizs.setSelectCar(cars)) {
						result = NetBizs.payCar(mAddr, note);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String ret = result;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWaitEnable(false);
						mBtnSubmit.setEnabled(true);
						// payCar answers the order number (letters and digits) or the server's message
						if (ret != null && ret.matches("[0-9A-Za-z_-]+")) {
							mOrderCode = ret;
							// The cart has changed on the server, so the opening cart reloads
							// before payment starts.
							refreshCart();
							pay();
						} else {
							mTvResult.setText(getString(R.string.pay_order_failed,
									TextUtils.isEmpty(ret) ? getString(R.string.system_err) : ret));
							cartHadPay();
						}
					}
				});
			}
		}).start();
	}

	private void pay() {
		// The first item's name becomes the payment subject; mCars is non-empty here because
		// submitOrder checked it.
		String subject = mCars.get(0).getProductName();
		if (PayService.pay(mOrderCode, subject, mTotal)) {
			showToast(R.string.pay_success);
			OrderActivity.Launch(this, 1);
			finish();
		} else {
			// When PayService.pay returns false, mOrderCode is kept, so the next tap pays the same
			// order again.
			mTvResult.setText(getString(R.string.pay_unpaid, mOrderCode));
			mBtnSubmit.setText(R.string.pay_again);
		}
	}

	/**
	 * 订单生成后购物车已变, 让打开本页的购物车重新加载
	 */
	private void refreshCart() {
		if (HwgCartMyActivity.instancePay != null) {
			HwgCartMyActivity.instancePay.refreshCar();
		}
		if (CartMyActivity.instancePay != null) {
			CartMyActivity.instancePay.refreshCar();
		}
	}

	/**
	 * 下单不成功: 购物车页面提示先添加地址或订单异常
	 */
	private void cartHadPay() {
		// Only one cart screen is told, HwgCartMyActivity first. With neither open, the toast asks
		// for an address when mAddr is null and otherwise reports an order error.
		if (HwgCartMyActivity.instancePay != null) {
			HwgCartMyActivity.instancePay.hadPay();
		} else if (CartMyActivity.instancePay != null) {
			CartMyActivity.instancePay.hadPay();
		} else {
			showToast(mAddr == null ? R.string.addr_first : R.string.order_bad);
		}
	}
}
