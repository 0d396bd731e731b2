/*
 * Shows a pull-to-refresh list of news items. initView binds a RecentItemAdapter to an initially
 * empty list. refreashData fetches one page from NewsItemBiz when the device is online and swaps
 * in a fresh adapter on the UI thread. onRefreshComplete then resets the pull mode. refreashData
 * reports its outcome through an Integer code and through the isConnNet and
 * isLoadingDataFromNetWork flags.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.RecentItemAdapter;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.zhy.bean.NewsItem;
import com.zhy.biz.NewsItemBiz;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近
 */
public class RecentActivity extends ListBaseActivity {
	
	private RecentItemAdapter mAdapter;
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	NewsItemBiz mNewsItemBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recent);
		
		initView();
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		mAdapter = new RecentItemAdapter(this,mDatas);
		setAdapter(mAdapter);

		mNewsItemBiz = new NewsItemBiz(); 
	}
	
	
	@Override
	public Integer refreashData() {
		
		// The code stays -1 when the page was fetched, becomes 274 when there is no network, and
		// 275 when the fetch throws.
		int funNo = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try{
				
				mDatas = mNewsItemBiz.getNewsItems(newsType,currentPage);
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						mAdapter = null;
						// mDatas was replaced rather than filled, so the previous adapter still
						// holds the old list; a new adapter is built around the new one.
						mAdapter = new RecentItemAdapter(RecentActivity.this, mDatas); // 刷新数据集
						setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});
				
			}catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				funNo = 275;
			}
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			funNo = 274;
		}
		return funNo;
	}
	
	
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

}
