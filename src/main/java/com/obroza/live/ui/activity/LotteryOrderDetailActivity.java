/*
 * Lists the logged-in user's prize orders twelve per page. refreashData resets to page 1 and
 * fetches on the calling thread, loadMoreData fetches the next page, and the adapter is updated on
 * the UI thread. onCreate parses the uin as an int and registers the activity in ShareContent, and
 * onDestroy clears that registration. refreshManual lets other code start a pull-to-refresh.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;

import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.LotteryOrderDetailItemAdapter;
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

public class LotteryOrderDetailActivity extends ListBaseActivity {

	private LotteryOrderDetailItemAdapter mAdapter;
	private int mUin;
	public static LotteryOrderDetailActivity instance = null;
	public static BuyEntity buyEn = null;
	public static ProductEntity proEn = null;
	private List<PrizeOrderEntity> mLottryData = null;
	private BuyEntity mDatas = null;
	private SlideListEntity mSlide = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_order_main);
		ShareContent.mLotteryOrderDetailActivity = this;
		mUin = Integer.parseInt(LoginManager.getInstance().getUin());
		initView();
		
	}

	@Override
	protected void initView() {
		super.initView();
		// Built over a null list so that setAdapter has an adapter before the first refresh
		// replaces it.
		mAdapter = new LotteryOrderDetailItemAdapter(this, mLottryData,mXListView);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mLottryData = null;
				// Resetting the page first makes the following loadMoreData ask for page 2.
				currentPage = 1;
				mLottryData = NetBiz.getPrizeOrderList(currentPage, 12, mUin);
				runOnUiThread(new Runnable() {

					
					@Override
					public void run() {
						mAdapter = null;
						mAdapter = new LotteryOrderDetailItemAdapter(
								LotteryOrderDetailActivity.this, mLottryData,mXListView);
						mAdapter.setDatas(mLottryData);
						setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				// Returns 275 if the fetch or posting throws, 274 without network, and -1 after a
				// successful fetch.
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
		// This fetches the next page, appends it to the list and pushes the list to the adapter.
		final List<PrizeOrderEntity> more = NetBiz.getPrizeOrderList(currentPage, 12, mUin);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The merge runs on the UI thread, so here mLottryData is replaced only there. A
				// null page leaves the list as it was, e.g. 12 orders plus null stay 12.
				List<PrizeOrderEntity> all = new ArrayList<PrizeOrderEntity>();
				if (mLottryData != null) {
					all.addAll(mLottryData);
				}
				if (more != null) {
					all.addAll(more);
				}
				mLottryData = all;
				mAdapter.setDatas(mLottryData);
				mAdapter.notifyDataSetChanged();
			}
		});
}

	@Override
	protected void onPause() {
		super.onPause();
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
		// mAdapter is set in initView during onCreate, so it is non-null here without a check.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareContent.mLotteryOrderDetailActivity = null;
	}
	/**
	 * Puts the pull-to-refresh view into its refreshing state from code, as a user pull would.
	 */
	public void refreshManual() {
		mXListView.setRefreshing(true);
	}
	@Override
	protected void onRefreshComplete() {
		// Enables both pull directions after each refresh.
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
	}
}
