/*
 * Lists the logged-in user's prize orders twelve at a time. onCreate parses the user's uin with
 * Integer.parseInt, so it needs a logged-in user with a numeric uin. refreashData restarts at page
 * 1 and fetches on the thread it is called on, while loadMoreData appends the following page. Both
 * hand the adapter its new list on the UI thread. onPause and onResume stop and restart
 * auto-scrolling of the adapter's view pager when it has one.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;

import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.LotteryOrderItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.PrizeOrderEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class LotteryOrderActivity extends ListBaseActivity {

	private LotteryOrderItemAdapter mAdapter;
	public static LotteryOrderActivity instance = null;
	public static BuyEntity buyEn = null;
	public static ProductEntity proEn = null;
	private List<PrizeOrderEntity> mLottryData = null;
	private BuyEntity mDatas = null;
	private SlideListEntity mSlide = null;
	private int mUin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_mian);
		ShareContent.mLotteryOrderActivity = this;
		mUin = Integer.parseInt(LoginManager.getInstance().getUin());
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		// Starts over a null list; the real data arrives when refreashData replaces this adapter.
		mAdapter = new LotteryOrderItemAdapter(this, mLottryData,mXListView);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mLottryData = null;
				// Resetting the page here makes the next loadMoreData request page 2.
				currentPage = 1;
				mLottryData = NetBiz.getPrizeOrderList(currentPage, 12, mUin);
				runOnUiThread(new Runnable() {

						
					@Override
					public void run() {
						mAdapter = null;
						mAdapter = new LotteryOrderItemAdapter(
								LotteryOrderActivity.this, mLottryData,mXListView);
						mAdapter.setDatas(mLottryData);
						setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				// Returns 275 when the fetch or the posting throws, 274 when no network is
				// detected, and -1 otherwise.
				return 275;
			}

			return -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return 274;
		}

	}

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		// This appends the next page to mLottryData and hands the combined list to the adapter on
		// the UI thread.
		List<PrizeOrderEntity> more = NetBiz.getPrizeOrderList(currentPage, 12, mUin);
		// A fresh list is built instead of adding to mLottryData, so the adapter's current list is
		// left untouched. For example, 12 loaded orders plus a page of 5 give a new list of 17.
		final List<PrizeOrderEntity> merged = new ArrayList<PrizeOrderEntity>();
		if (mLottryData != null) {
			merged.addAll(mLottryData);
		}
		if (more != null) {
			merged.addAll(more);
		}
		mLottryData = merged;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.setDatas(merged);
				mAdapter.notifyDataSetChanged();
			}
		});
}

	@Override
	protected void onPause() {
		super.onPause();
		// The adapter may have no view pager, so both checks guard the call.
		if(mAdapter != null){
			if(mAdapter.getViewPager() != null){
				mAdapter.getViewPager().stopAutoScroll();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mAdapter != null){
			if(mAdapter.getViewPager() != null){
				mAdapter.getViewPager().startAutoScroll();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareContent.mLotteryOrderActivity = null;
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
	}
}
