/*
 * Shows one order complaint and its reply list. onCreate reads the complaint id, order id and
 * order code from the intent. refreashData fetches the complaint detail and its replies through
 * NetBiz, then builds a fresh adapter around them on the UI thread. The pull mode allows pulling
 * only from the start, so the list refreshes but never loads further pages.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.OrderComplainDetailAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderComplainDetailEntity;
import com.obroza.live.entity.OrderComplainReplyListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class OrderComplainDetailActivity extends ListBaseActivity {
	
	private OrderComplainDetailAdapter mAdapter;
	private int mOrderComplainId;
	private OrderComplainDetailEntity mData;
	private int mOrderId;
	private String mOrderCode;
	private List<OrderComplainReplyListEntity> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complain_detail);
		Bundle mBundle =this.getIntent().getExtras();
		if (mBundle!=null) {
			mOrderComplainId = mBundle.getInt("ComplainId");
			mOrderId = mBundle.getInt("OrderId");
			mOrderCode = mBundle.getString("OrderCode");
		}
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		// mList and mData are still null here; refreashData replaces this adapter once data has
		// been fetched.
		mAdapter = new OrderComplainDetailAdapter(this,mList,mData,mXListView);
		setAdapter(mAdapter);
	}
	
	@Override
	protected Integer refreashData() {
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				// Clearing both first means values from an earlier refresh never survive a fetch
				// that throws.
				mData = null;
				mList = null;
				mData = NetBiz.getOrderComplainDetail(mOrderComplainId);
				mList = NetBiz.getOrderComplainReplyList(mOrderComplainId);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter = new OrderComplainDetailAdapter(OrderComplainDetailActivity.this,mList,mData,mXListView);
						mAdapter.setOrderParameter(mOrderCode, mOrderComplainId, mOrderId);
						mAdapter.setDatas(mList, mData);
						setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				// 275 is returned when either fetch throws and 274 when checkNet reports no
				// network; a successful pass returns -1.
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
	protected void onResume() {
		// initView, called from onCreate, has already set mAdapter, so it is non-null by the time
		// onResume runs.
		mAdapter.notifyDataSetChanged();
		onRefreshComplete();
		super.onResume();
	}
	
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
