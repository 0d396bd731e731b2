/*
 * Either forwards a launch that has no order to ConfirmActivity, or shows an existing order from
 * intent extras and offers to pay or cancel it. pay calls PayService.pay synchronously and, on
 * success, opens MyIndianaActivity. cancelOrder asks the server on a new thread and closes the
 * page only on success. The order fields are read once in onCreate and shared by both actions.
 */
package com.obroza.live.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;

import pay.PayService;

/**
 * 一元夺宝支付: 显示ConfirmActivity生成的订单 (商品、人次、订单号、运费、金额), 去支付或取消订单.
 * 从商品列表直接打开时 (只有id,total,left,name,url,price) 先到ConfirmActivity选择人次并生成订单.
 */
public class IndianaPayActivity extends ListBaseActivity {

	private int mOrderId;
	private String mOrderCode;
	private int mPayMoney;
	private String mName;

	private TextView mTvResult;
	private Button mBtnPay;
	private Button mBtnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// All extras are forwarded and the page finishes before setContentView, so initView never
		// runs without an order.
		if (!intent.hasExtra("OrderId")) {
			// 还没有订单: 选择人次并下单
			Intent confirm = new Intent(this, ConfirmActivity.class);
			if (intent.getExtras() != null) {
				confirm.putExtras(intent.getExtras());
			}
			startActivity(confirm);
			finish();
			return;
		}
		setContentView(R.layout.activity_indiana_pay_order);
		// A missing int extra gives 0 and a missing string gives null.
		mOrderId = intent.getIntExtra("OrderId", 0);
		mOrderCode = intent.getStringExtra("mOrderCode");
		mPayMoney = intent.getIntExtra("mPayMoney", 0);
		mName = intent.getStringExtra("mName");
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		Intent intent = getIntent();
		String url = intent.getStringExtra("mUrl");
		if (!TextUtils.isEmpty(url)) {
			// The photo is loaded only when mUrl is non-empty.
			ImageUtil.DraweeViewImageUtil((SimpleDraweeView) findViewById(R.id.iv_pay_photo), Uri.parse(url));
		}
		((TextView) findViewById(R.id.tv_pay_product)).setText(mName);
		((TextView) findViewById(R.id.tv_pay_count)).setText(getString(R.string.indiana_pay_count,
				intent.getStringExtra("text_count")));
		((TextView) findViewById(R.id.tv_pay_order_code)).setText(getString(R.string.pay_order_code,
				mOrderCode == null ? "" : mOrderCode));
		((TextView) findViewById(R.id.tv_pay_postage)).setText(getString(R.string.indiana_pay_postage,
				intent.getIntExtra("mPostage", 0)));
		((TextView) findViewById(R.id.tv_pay_money)).setText(getString(R.string.pay_money,
				String.valueOf(mPayMoney)));
		mTvResult = (TextView) findViewById(R.id.tv_pay_result);
		mBtnPay = (Button) findViewById(R.id.btn_pay_submit);
		mBtnCancel = (Button) findViewById(R.id.btn_pay_cancel);
		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelOrder();
			}
		});
	}

	private void pay() {
		// On failure the page stays open, shows the unpaid order code and relabels the button so
		// the user can try again.
		if (PayService.pay(mOrderCode, mName, mPayMoney)) {
			showToast(R.string.pay_success);
			openActivity(MyIndianaActivity.class);
			finish();
		} else {
			mTvResult.setText(getString(R.string.pay_unpaid, mOrderCode == null ? "" : mOrderCode));
			mBtnPay.setText(R.string.pay_again);
		}
	}

	/**
	 * 取消未支付的夺宝订单
	 */
	private void cancelOrder() {
		// Both buttons are disabled and the wait view is shown, so a pay or a second cancel cannot
		// overlap a running cancel.
		mBtnPay.setEnabled(false);
		mBtnCancel.setEnabled(false);
		setWaitEnable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultEntity result = null;
				try {
					result = NetBiz.CancelByDuobao(mOrderId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ResultEntity ret = result;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setWaitEnable(false);
						// Code 1 closes the page with the server's text or a default message. Any
						// other result, or an exception, enables both buttons again and shows the
						// server's text or a default failure message.
						if (ret != null && ret.getCode() == 1) {
							showToast(TextUtils.isEmpty(ret.getDescript())
									? getString(R.string.indiana_pay_cancelled) : ret.getDescript());
							finish();
						} else {
							mBtnPay.setEnabled(true);
							mBtnCancel.setEnabled(true);
							showToast(ret == null || TextUtils.isEmpty(ret.getDescript())
									? getString(R.string.indiana_pay_cancel_failed) : ret.getDescript());
						}
					}
				});
			}
		}).start();
	}
}
