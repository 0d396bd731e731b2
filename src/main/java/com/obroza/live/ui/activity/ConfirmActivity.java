/*
 * Order confirmation screen for buying a number of shares of an item. It reads the total,
 * remaining count, name, image url, unit price and id from the intent extras. The user sets the
 * quantity between 1 and the remaining count with plus and minus buttons or a take-all-remaining
 * button, and the amount shown is always count times unit price. Confirming creates the order on a
 * worker thread. On success the order fields and the shown values are passed to
 * IndianaPayActivity. The progress dialog is dismissed in a finally block, so it closes on every
 * outcome.
 */
package com.obroza.live.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaOrderEntity;
import com.obroza.live.entity.ResultNewEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

public class ConfirmActivity extends ListBaseActivity{

	public static ConfirmActivity instance=null;
	public int getIsAllPay() {
		return isAllPay;
	}
	private RelativeLayout rl_back;
	private Context mContext;
	private SimpleDraweeView zhifugoods_photo;
	private TextView goods_name,goods_people,tv_money,text_count,tv_shaowei,confirmorder;
	private ImageView button_a,button_m;
	private int Id;
	/**
	 * Chosen quantity, starting at 1. The button handlers keep text_count in step with it, and the
	 * order request reads the quantity back from text_count.
	 */
	int count= 1;
	private String mName, mUrl;
	/**
	 * Filled from extras. Each stays 0 if the activity starts without extras.
	 */
	private int mTotal,mLeft,mPrice;
	private int isAllPay=0;
	StringBuffer sb;
	private ProgressDialog dialog;
	private IndianaOrderEntity data;
	/**
	 * Set on the worker thread from the create-order response and read by the UI runnable that
	 * builds the payment intent.
	 */
	private int mOrderId, mPostage, mPayMoney, mTimeStamp;
	private String mOrderCode;
	private ProgressDialog mProgressDialog;
	public void finishActivity() {
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_pay);
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mTotal = bundle.getInt("total");
			mLeft = bundle.getInt("left");
			mName = bundle.getString("name");
			mUrl = bundle.getString("url");
			mPrice=bundle.getInt("price");
			Id=bundle.getInt("id");
		}
		initView();
		// Created after initView, which is safe because the dialog is only used when confirm is
		// clicked.
		mProgressDialog=new ProgressDialog(mContext);
	}
	@Override
	protected void initView() {
		super.initView();
		 rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		 zhifugoods_photo=(SimpleDraweeView)findViewById(R.id.zhifugoods_photo);
		 goods_name=(TextView)findViewById(R.id.goods_name);
		 goods_people=(TextView)findViewById(R.id.goods_people);
		 tv_shaowei=(TextView)findViewById(R.id.tv_shaowei);
		 tv_money=(TextView)findViewById(R.id.jine_current);
		 // Count starts at 1, so the first amount shown is the unit price.
		 tv_money.setText(String.valueOf(mPrice));
		 button_a=(ImageView)findViewById(R.id.button_a);
		 button_m=(ImageView)findViewById(R.id.button_m);
		 text_count=(TextView)findViewById(R.id.text_count);
		 confirmorder=(TextView)findViewById(R.id.confirmorder);
		 text_count.setText(String.valueOf(count));
		 goods_name.setText(mName);
		 goods_people.setText("总需"+mTotal+"人次，剩余"+mLeft);

			if (mUrl != null && !mUrl.equals("")) {
				Uri uriIcon = Uri.parse(mUrl);
				ImageUtil.DraweeViewImageUtil(zhifugoods_photo, uriIcon);
			}
			button_a.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {//增加数量
		            // The two checks are separate: at the limit a toast is shown, and below it the
		            // count grows. For example, with mLeft 3 and count 3 only the toast appears.
		            if(count>=mLeft){
		            	ToastUtils.show(mContext, "没有更多的库存了");
		            }
		            if(count<mLeft){
		            	count++;
		            	text_count.setText(String.valueOf(count));
						tv_money.setText(String.valueOf(count*mPrice));
		            }
					
				}
			});
			tv_shaowei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {//抢剩余
					// Jumps straight to all remaining shares. For example, mLeft 5 and price 2
					// gives an amount of 10.
					count=mLeft;
					text_count.setText(String.valueOf(count));
					tv_money.setText(String.valueOf(count * mPrice));
				}
			});
			button_m.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The quantity never drops below 1.
					if(count>1){
		            	count--;
		            	text_count.setText(String.valueOf(count));
						tv_money.setText(String.valueOf(count*mPrice));
		            }
				}
			});
			rl_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			confirmorder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {//订单生成
					// Shown on the UI thread before the worker starts, and dismissed in that
					// worker's finally block.
					mProgressDialog.setMessage("加载中...");
					mProgressDialog.show();
					new Thread(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							try {

								final ResultNewEntity<IndianaOrderEntity> result = NetBiz
										.getIndianaCreateOrder(Id,
												Integer.parseInt(text_count.getText().toString()));
								// A null response shows the generic system error text.
								if (result == null) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											ToastUtils.show(mContext, getString(R.string.system_err));
										}
									});
									return;
								}
								data = result.getData();
								// A response with no data, or with code 0, is treated as a failure
								// and the server's description is shown.
								if (data == null|| result.getCode() == 0) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.show(mContext, result.getDescript());
										}
									});
									return;
								}
								mOrderId = data.getOrderId();
								mOrderCode = data.getOrderCode();
								mPostage = data.getPostage();
								mPayMoney = data.getPayMoney();
								mTimeStamp = data.getTimeStamp();
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Intent i=new Intent(mContext,IndianaPayActivity.class);
										// The "mPrice" extra carries the displayed total (count
										// times price), not the unit price.
										i.putExtra("mPrice", tv_money.getText().toString());
										i.putExtra("Id", Id);
										i.putExtra("text_count", text_count.getText().toString());
										i.putExtra("OrderId", mOrderId);
										i.putExtra("mOrderCode", mOrderCode);
										i.putExtra("mPostage", mPostage);
										i.putExtra("mPayMoney", mPayMoney);
										i.putExtra("mTimeStamp", mTimeStamp);
										i.putExtra("mTotal", mTotal);
										i.putExtra("mLeft", mLeft); 
										i.putExtra("mName", mName);
										i.putExtra("mUrl", mUrl);
										mContext.startActivity(i);
									}
								});
								
							}catch (Exception e){
								e.printStackTrace();
								return;
							} finally {
								mProgressDialog.dismiss();
							}
						}
					}).start();
				}
			});
	}
}
