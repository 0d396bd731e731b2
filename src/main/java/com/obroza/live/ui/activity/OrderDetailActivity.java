/*
 * Shows the details of one order. launcher starts the screen with the order id under the "id"
 * extra, and onCreate reads it back, leaving 0 when there are no extras. refreashData fetches the
 * OrderEntity through NetBiz and hands it to the adapter on the UI thread. The pull mode allows
 * pulling only from the start, so the list refreshes but loads no further pages.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.OrderDetailItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

/**
 * 订单详情Activity
 */
public class OrderDetailActivity extends ListBaseActivity {
	private OrderDetailItemAdapter mAdapter;
	private OrderEntity mDatas = null;
	int orderid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局文件
		setContentView(R.layout.activity_order_detail);
		if(getIntent().getExtras()!=null){
			orderid = getIntent().getExtras().getInt("id");
		}
		initView();
	
	}
	public static void launcher(Context context ,int orderId) {
		Intent data = new Intent(context, OrderDetailActivity.class);
        data.putExtra("id", orderId);
        context.startActivity(data);
	}

	@Override
	protected void initView() {
		super.initView();
		// mDatas is null here until the first refreashData.
		mAdapter = new OrderDetailItemAdapter(OrderDetailActivity.this, mDatas);
		setAdapter(mAdapter);
	}
	
	@Override
	public Integer refreashData() {
		if(NetUtil.checkNet(OrderDetailActivity.this)) {
			isConnNet = true;
			try {
				// mDatas is reset before the fetch, so when getOrderDetail throws, the catch block
				// hands the adapter null rather than the previous order.
				mDatas = null;
				mDatas = NetBiz.getOrderDetail(orderid);
				if(mDatas != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							// A null result still clears the adapter and also turns on the no-data
							// view.
							setNodataEnable(true);
						}
					});
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
					}
				});
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				// 275 is returned for a fetch that throws and 274 when checkNet reports no
				// network; otherwise the method returns -1.
				return 275;
			}
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return 274;
		}
		return -1;
	}
	
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
