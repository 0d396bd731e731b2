/*
 * Shows a live session's product list under a header that carries the provider name. onCreate
 * reads the session id and display flags from the launching intent, builds an empty adapter and
 * publishes the activity in the static instance until it is destroyed. refreashData fetches the
 * session into LiveActivity.liveEn along with the first page of products, then rebuilds the
 * adapter on the UI thread. loadMoreData fetches later pages and appends them, using the paging
 * state and list view inherited from ListBaseActivity.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.DetailItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends ListBaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static DetailActivity instance = null;
	private Context mContext ;
	private DetailItemAdapter mAdapter = null;
	private List<LiveProductEntity> mDatas = null;
	public static LiveProductEntity product = null;
	public static LiveEntity liveEn = null;
	private int mRegionShopId = 0;
	private int mLiveId = 0 ;
	private Boolean mIsGone ;
	private final static int PAGE_SIZE = 10;
	private final static int TOTALCOUNT = 0;
	private final static int CONTAIN_COMMENT = 1;
	
	int providerId = 0 ;
	String name = "" ;
	String time = "" ;
	String content = "" ;
	TextView textView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			ToastUtils.show(this,getResources().getString(R.string.no_product_info));
			finish();
			return;
		}
		// Missing keys fall back to Bundle defaults: 0 for id and providerId, null for the strings
		// and false for gone.
		mLiveId = extras.getInt("id");
		providerId = extras.getInt("providerId");
		name = extras.getString("name");
		time =  extras.getString("time");
		content = extras.getString("content");
		mIsGone = extras.getBoolean("gone");
		// initView must run after mIsGone is read, because it unboxes that flag to decide whether
		// to hide the back button.
		initView();
		mContext = this;
		instance = this;
		
	}

	@Override
	protected void initView() {
		super.initView();
		 textView1 = (TextView)findViewById(R.id.textView1);
		 textView1.setVisibility(View.INVISIBLE);
		ImageView btn_return = (ImageView) findViewById(R.id.btn_return);
		if (mIsGone) {
			btn_return.setVisibility(View.GONE);
		}
		mAdapter = new DetailItemAdapter(this, mDatas,mXListView);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {
		// The result stays -1 when both requests succeed, becomes 275 if either one throws, and is
		// 274 when there is no network.
		Integer ret = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				LiveActivity.liveEn = NetBiz.getLive(mLiveId);
				// Always requests page 1, so a refresh replaces the list rather than extending it;
				// currentPage is not reset here.
				mDatas =  NetBiz.getLiveProductList(1, PAGE_SIZE, mLiveId, CONTAIN_COMMENT, TOTALCOUNT);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A fresh adapter is built around the new list instead of updating the old
						// one, and the header text comes from the session just stored in
						// LiveActivity.liveEn.
						mAdapter = null;
						LiveEntity en = LiveActivity.liveEn;
						textView1.setVisibility(View.VISIBLE);
						textView1.setText(en.getProviderName());
						mAdapter = new DetailItemAdapter(DetailActivity.this, mDatas, mXListView);
						mAdapter.setDatas(mDatas);
						setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				ret = 275;
			}
		} else {
			ret = 274;
			isLoadingDataFromNetWork = false;
			isConnNet = false;
		}
		return ret;
	}


	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void loadMoreData() throws Exception {
		// The page counter is advanced before the request, so when currentPage is 1 the request
		// asks for page 2.
		currentPage++;
		List<LiveProductEntity> result = NetBiz.getLiveProductList(currentPage, PAGE_SIZE, mLiveId, CONTAIN_COMMENT, TOTALCOUNT);
		if (result != null) {
			// NetBiz.getLen() is read after the request. When it is 0, no rows are added and a
			// toast is posted to the UI thread instead; a null result skips both.
			if (NetBiz.getLen() != 0) {
				mAdapter.addDatas((ArrayList<LiveProductEntity>) result);
			}else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.show(mContext, "没有更多商品");
					}
				});
			}
		}
		// The base implementation runs whether or not any rows were added.
		super.loadMoreData();
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}


	
	
}
