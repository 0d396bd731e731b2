/*
 * List screen for one of two product feeds, chosen by the "Type" extra: 0 is the hot feed and any
 * other value is the group feed. A refresh loads three parts, the slide ads, the top items and the
 * first page of products, into a single adapter, and loading more appends later pages. While
 * alive, the activity registers itself in ShareContent.dailyMassActivity and clears that in
 * onDestroy. The adapter's view pager auto-scroll is stopped and restarted with onPause and
 * onResume. Without extras, neither the title nor the adapter is set up.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.DailyMassTabItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ToastUtils;

public class DailyMassActivity extends ListBaseActivity {
	public static DailyMassActivity instance = null;

	// 列表数据
	private BuyEntity mDatas = null;
	// 列表数据
	private BuyEntity mListDatas = null;
	// 轮播数据
	private SlideListEntity mSlide = null;
	// 适配器
	private DailyMassTabItemAdapter mAdapter;
	/**
	 * 0 takes the hot branch in refresh and load-more; any other value takes the group branch. The
	 * title is only set for 0 and 1.
	 */
	private int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_bulk);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mType = mBundle.getInt("Type");
			initFindView();
			ShareContent.dailyMassActivity = this;
			initView();
		}
	}
	
	private void initFindView(){
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		if (mType == 0) {
			textView1.setText(R.string.big_hot_text);
		}else if (mType == 1) {
			textView1.setText(R.string.daily_group_text);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new DailyMassTabItemAdapter(this, mSlide, mDatas, mListDatas, mXListView, mType);
		this.setAdapter(mAdapter);
	}

	/**
	 * 从网上获取数据
	 */
	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				// Cleared before the requests, so getHotTop and getGroupTop receive null as their
				// existing data.
				mDatas = null;
				mListDatas = null;
				currentPage = 1;
				// Each type uses its own ad request, top-item request and paged product request,
				// with different arguments.
				if (mType == 0) {
					mSlide =  NetBiz.getAdContents(5);
					mDatas =  NetBizs.getHotTop(6, mDatas);
					mListDatas = NetBizs.getHotProductList(currentPage, 201, 0);
				}else {
					mSlide =  NetBiz.getAdContents(1);
					mDatas =  NetBizs.getGroupTop(4, mDatas);
					mListDatas = NetBizs.getGroupProductList(currentPage, 0);
				}				
				// The adapter is rebuilt when any of the three parts arrived; if all are null, the
				// current adapter is left in place. Returns -1 on completion, 275 when a request
				// throws and 274 without network.
				if (mSlide != null || mDatas != null || mListDatas != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							mAdapter = null;
							mAdapter = new DailyMassTabItemAdapter(
									DailyMassActivity.this,mSlide,
									mDatas, mListDatas, mXListView, mType);
							mAdapter.setDatas(mDatas, mListDatas);
							mAdapter.setTopDatas(mSlide);
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}
			return -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return 274;
		}
	}

	/**
	 * 加载更多数据
	 * 
	 * @throws Exception
	 */
	@Override
	public void loadMoreData() throws Exception {
		// An empty or missing group list rolls currentPage back, so the next load-more asks for
		// the same page again. For example, an empty page 3 sets currentPage back to 2 and shows
		// the no-more-data toast.
		currentPage++;
		if (mType == 0) {
			// 根据url联网获取数据
			BuyEntity data = NetBizs.getHotProductList(currentPage, 201, 0);
			if (data.getGroupList() != null && data.getGroupList().size() > 0) {
				mAdapter.addData(data);
			} else {
				currentPage--;
				showToast(R.string.no_more_data);
			}
		}else {
			// 根据url联网获取数据
			BuyEntity data = NetBizs.getGroupProductList(currentPage, 0);
			if (data.getGroupList() != null && data.getGroupList().size() > 0) {
				mAdapter.addData(data);
			} else {
				currentPage--;
				showToast(R.string.no_more_data);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.mAdapter != null) {
			// Auto-scroll only runs while the activity is visible, and only when the adapter and
			// its pager exist.
			if (this.mAdapter.getViewPager() != null) {
				mAdapter.getViewPager().stopAutoScroll();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.mAdapter != null) {
			if (this.mAdapter.getViewPager() != null) {
				mAdapter.getViewPager().startAutoScroll();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static reference so it does not keep pointing at a destroyed activity.
		ShareContent.dailyMassActivity = null;
	}
	
	/**
	 * 刷新完成时调用此方法
	 */
	@Override
	protected void onRefreshComplete() {
		// BOTH allows pulling from either end of the list again once a refresh ends.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
