/*
 * Pays an order made elsewhere: the product name, amount, order number, order type and isAllPay
 * come from intent extras and are shown before paying. On success, it opens the lottery order list
 * for type 1, or otherwise the order list with isAllPay, and then closes. On failure, it stays
 * open with a retry button.
 */
package com.obroza.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.StringUtils;

import pay.PayService;

/**
 * 支付订单: 显示商品、订单号和应付金额, 去支付; 支付成功后打开订单列表 (抽奖订单打开抽奖订单列表)
 */
public class PayMoneyActivity extends ListBaseActivity {

	/**
	 * OrderType: 抽奖订单
	 */
	private static final int ORDER_TYPE_LOTTERY = 1;

	private String mProductName;
	private float mPayMoney;
	private String mOrderCode;
	private int mOrderType;
	/**
	 * 1 全款, 0 定金或余款
	 */
	private int mIsAllPay;

	private TextView mTvResult;
	private Button mBtnPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_money);
		Intent intent = getIntent();
		mProductName = intent.getStringExtra("ProductName");
		// Missing extras default to amount 0, order type 0 and isAllPay 1; a missing product name
		// or order code stays null.
		mPayMoney = intent.getFloatExtra("PayMoney", 0);
		mOrderCode = intent.getStringExtra("OrderCode");
		mOrderType = intent.getIntExtra("OrderType", 0);
		mIsAllPay = intent.getIntExtra("isAllPay", 1);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.tv_pay_product)).setText(mProductName);
		((TextView) findViewById(R.id.tv_pay_order_code)).setText(getString(R.string.pay_order_code,
				mOrderCode == null ? "" : mOrderCode));
		((TextView) findViewById(R.id.tv_pay_money)).setText(getString(R.string.pay_money,
				StringUtils.getF2PString(mPayMoney)));
		mTvResult = (TextView) findViewById(R.id.tv_pay_result);
		mBtnPay = (Button) findViewById(R.id.btn_pay_submit);
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		if (PayService.pay(mOrderCode, mProductName, mPayMoney)) {
			showToast(R.string.pay_success);
			if (mOrderType == ORDER_TYPE_LOTTERY) {
				startActivity(new Intent(this, LotteryOrderDetailActivity.class));
			} else {
				// Passes isAllPay unchanged as the argument of OrderActivity.Launch.
				OrderActivity.Launch(this, mIsAllPay);
			}
			finish();
		} else {
			// A null order code is shown as empty text.
			mTvResult.setText(getString(R.string.pay_unpaid, mOrderCode == null ? "" : mOrderCode));
			mBtnPay.setText(R.string.pay_again);
		}
	}
}
