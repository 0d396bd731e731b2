/*
 * Shows the details of one entry: onCreate reads the "id" extra, builds the views, then initData
 * fetches a MyIndianaDetailEntity on a worker thread while a progress dialog is shown. The worker
 * copies the entity's fields into this activity's fields, and setData then copies them into the
 * text views on the UI thread. Fields are written on the worker thread and read only in the posted
 * UI runnable. The back area simply finishes the activity.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.MyIndianaDetailEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

//我的夺宝详情
public class MyIndianaDetailActivity extends ListBaseActivity {
	
	private Context mContext;
	
	private RelativeLayout rl_back;
	private TextView  tv_name, tv_period, tv_join_count,tv_total, tv_number;
	private TextView  tv_join_date, tv_join;
	private ProgressDialog mProgressDialog;
	/**
	 * Filled by the worker thread in initData and read by setData; the strings stay null and the
	 * ints stay 0 until a response arrives.
	 */
	private String name, period;
    private int total, left, joinCount;
    private String joinNo, joinDate;
    /**
     * Request id from the "id" extra; it stays 0 when the intent has no extras and is still sent
     * as 0.
     */
    private int Id;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_indiana_detail);
		mContext = this;
		mProgressDialog = new ProgressDialog(mContext);
		// initView must run before initData so that the text views exist by the time setData runs.
		initView();
		Bundle bundle = getIntent().getExtras();
		if (bundle !=null) {
			Id = bundle.getInt("id");
		}
		initData();
	}
	@Override
	protected void initView() {
		super.initView();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_period = (TextView) findViewById(R.id.tv_period);
		tv_join_count = (TextView) findViewById(R.id.tv_join_count);
		tv_number = (TextView) findViewById(R.id.tv_number);
	    tv_join_date = (TextView) findViewById(R.id.tv_join_date);
	    tv_total = (TextView) findViewById(R.id.tv_total);
	    tv_join = (TextView) findViewById(R.id.tv_join);
	}
	
	private void initData() {
		mProgressDialog.setMessage(getResources().getString(R.string.xlistview_header_hint_loading));
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final MyIndianaDetailEntity mDatas = NetBiz.getMyIndianaDetail(Id);
					if (mDatas != null) {
						period = mDatas.getPeriodNo();
						name = mDatas.getProductName();
						total = mDatas.getTotal();
					    left = mDatas.getLeft();
						joinCount = mDatas.getJoinCount();
						joinNo = mDatas.getJoinNoList();
						joinDate = mDatas.getJoinDate();
					}
					// Posted even when the response is null, in which case setData leaves the
					// string views unchanged and shows zero counts.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setData();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}  finally{
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.dismiss();
						}
					});
				}
			}
		}).start();
	}
	private void setData() {
		if (name != null) {
			tv_name.setText(name);
		}
		if (period != null) {
			tv_period.setText("期号：" + period);
		}
		if (joinNo != null) {
			tv_number.setText("参与号码：" + joinNo);
		}
		if (joinDate != null) {
			tv_join_date.setText("夺宝时间："+joinDate);
		}
		tv_total.setText("总需人次：" + total);
		tv_join_count.setText("我已参与："+joinCount);
		// Example: total 100 and left 30 give 70 for the last line.
		int num = total - left;
		tv_join.setText("本期参与："+String.valueOf(num));
	}
}
