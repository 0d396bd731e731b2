/*
 * Shows a list of group-buy live products with a banner, filling it on pull-to-refresh and opening
 * a category screen for a nonzero category. refreashData fetches the first page of ten products,
 * then replaces the adapter on the UI thread with a fresh one holding that list. HotCartActivity
 * reads the static instance and its public groupEn field.
 */
package com.obroza.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.HotTabItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.GroupBuyLiveProductEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class HotActivity extends ListBaseActivity {

	public GroupBuyLiveProductEntity groupEn = null;
	
	public static HotActivity instance =null;

	private HotTabItemAdapter mAdapter;

	private List<GroupBuyLiveProductEntity> mDatas = null;

	int mCategory = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);

		initView();
		instance = this;
	}

	@Override
	protected void initView() {
		super.initView();
		
		mAdapter = new HotTabItemAdapter(this,mDatas,mXListView);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {
		// Returns -1 when the fetch completes, 274 when no network is detected and 275 when the
		// fetch throws.
		Integer ret_code = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				// Cleared first, so a fetch that throws leaves mDatas null rather than holding the
				// previous list.
				mDatas = null;
				// 查询并显示
				mDatas = NetBiz.getGroupBuyLiveProuctList(1,10);
				// Views may only be touched on the UI thread, so the adapter swap with the fetched
				// list is posted there.
				runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mAdapter = null;
					mAdapter = new HotTabItemAdapter(HotActivity.this,mDatas,mXListView);
					mAdapter.setDatas(mDatas);
					mAdapter.showBanner();
					setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				}
			 });
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				ret_code = 275;
			}
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			ret_code = 274;
		}
		return ret_code;
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void changeCategory(int category) {
		// Category 0 is ignored; any other value opens CategoryActivity with it as the "category"
		// extra.
		if (category != 0) {
			Intent intent = new Intent(HotActivity.this, CategoryActivity.class);
			intent.putExtra("category", category);
			startActivity(intent);
		}

	}

}
