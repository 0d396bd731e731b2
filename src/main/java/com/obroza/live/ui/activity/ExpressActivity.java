/*
 * Shows the delivery details of one order. onCreate takes OrderId from the intent, leaving it at 0
 * when there are no extras, and finds the text views. loadExpressInfo then fetches the record on a
 * worker thread and hands it to initDatas on the UI thread, which copies each field into its view.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ExpressEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.NetUtil;

public class ExpressActivity extends ListBaseActivity {

	private TextView mtv_expresscode ;
	private TextView mtv_express_way ;
	private TextView mtv_express_company ;
	private TextView mtv_express_exceiver ;
	private TextView mtv_express_phone ;
	private TextView mtv_express_address ;
	private TextView mtv_express_time ;
	
	private int OrderId ;
	private ExpressEntity mDatas = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express_info);
		if (getIntent().getExtras() != null) {
			OrderId = getIntent().getExtras().getInt("OrderId");
		}
		initView();
		loadExpressInfo();
	}

	@Override
	protected void initView() {
		super.initView();
		mtv_expresscode = (TextView) findViewById(R.id.tv_expresscode);
		mtv_express_way = (TextView) findViewById(R.id.tv_express_way);
		mtv_express_company = (TextView) findViewById(R.id.tv_express_company);
		mtv_express_exceiver = (TextView) findViewById(R.id.tv_express_exceiver);
		mtv_express_phone = (TextView) findViewById(
				R.id.tv_express_phone);
		mtv_express_address = (TextView) findViewById(
				R.id.tv_express_address);
		mtv_express_time = (TextView) findViewById(R.id.tv_express_time);
	}

	private void loadExpressInfo(){
		// Without a connection nothing is requested, the views keep their layout text, and
		// isConnNet is not touched.
		if (!NetUtil.checkNet(this)) {
			return;
		}
		isConnNet = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The field is cleared first. If the request throws, mDatas stays null,
					// initDatas is never posted and the exception is only printed.
					mDatas = null;
					mDatas = NetBiz.getExpressInfo(OrderId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initDatas();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void initDatas() {
		// A null record leaves all seven views unchanged.
		if (mDatas != null) {
			ExpressEntity en = mDatas;
			mtv_expresscode.setText(en.getExpressCode());
			mtv_express_way.setText(en.getExpressWay());
			mtv_express_company.setText(en.getExpressCompany());
			mtv_express_exceiver.setText(en.getReceiver());
			mtv_express_phone.setText(en.getMobile());
			mtv_express_address.setText(en.getAddress());
			// The time field goes through DateUtils.formatJsonDate before display; every other
			// field is shown exactly as returned.
			mtv_express_time.setText(DateUtils.formatJsonDate(en.getExpressTime()));
		}
	}
	
}
