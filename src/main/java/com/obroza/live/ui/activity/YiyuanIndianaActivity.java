/*
 * Shows a paged product list in ListBaseActivity's pull-to-refresh list, fetching each page with
 * NetBiz.getIndianaProList using sort type 1. refreashData reloads page 1 and hands the result to
 * the adapter on the UI thread. loadMoreData appends the next page, and onRefreshComplete
 * re-enables pulling from both ends. The activity also registers itself in
 * ShareContent.yiyuanIndianaActivity.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.YiyuanItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaProductListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class YiyuanIndianaActivity extends ListBaseActivity {

	/**
	 * Null until the first refresh. The adapter is built with it and is given the new list on each
	 * refresh.
	 */
	private List<IndianaProductListEntity> mDatas = null;
	private YiyuanItemAdapter mAdapter;

	private RelativeLayout rl_back;
	private Context mContext;
	private int SortType = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yiyuan);
		mContext = this;
		
		ShareContent.yiyuanIndianaActivity = this;
		
		initView();
	}

	/**
	   * 初始化空间和 监听
	   */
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
		
		// The adapter starts with a null list and gets its data from refreashData.
		mAdapter = new YiyuanItemAdapter(mContext, mDatas, mXListView);
		setAdapter(mAdapter);
	}


	@Override
	public Integer refreashData() {
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
		} else {
			isConnNet = false;
			// 无网络
			return 274;
		}

		Integer result = -1;

		try {
			mDatas = null;
			// Resetting to page 1 means the next loadMoreData fetches page 2.
			currentPage = 1;

			mDatas = NetBiz.getIndianaProList(currentPage, SortType, 1); 
			if (mDatas != null && mDatas.size() > 0) {
				// Adapter and view changes are posted with runOnUiThread, so they run on the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
						setNodataEnable(false);
					}

				});
				
			} else {
				// 没有数据
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.setDatas(mDatas);
						mAdapter.notifyDataSetChanged();
						setNodataEnable(true);
					}
				});
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			isLoadingDataFromNetWork = false;
			// 加载出错
			result = 275;
		}
		return result;
	}

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		
		List<IndianaProductListEntity> result = NetBiz.getIndianaProList(currentPage, SortType, 1);
		if (result != null && result.size() > 0) {
			mDatas.addAll(result);
		} else {
			showToast(R.string.no_more_data);
		}
		
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);		
	}

}
