/*
 * Lists activities ten per page under a header built once from slide data. The first refreashData
 * fetches the slides and creates the adapter with them; later refreshes reuse that adapter and
 * only replace the list. The slide pager auto-scrolls only while the page is resumed. A static
 * ShareContent field points at the live instance.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.HwgBuyTabItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.ActivityEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外购 (tab): 顶部轮播和频道入口 (限时抢购、热卖、团购、全部商品), 下面是专题活动列表
 */
public class HwgBuyActivity extends ListBaseActivity {

	private static final int PAGE_SIZE = 10;
	/**
	 * 首页广告位
	 */
	private static final int SLIDE_SPACE = 8;

	private HwgBuyTabItemAdapter mAdapter;
	private List<ActivityEntity> mDatas = new ArrayList<ActivityEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwg_buy);
		// Published in ShareContent so that other code can reach this instance.
		ShareContent.hwgHwgBuyActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance registered in the meantime is
		// kept.
		if (ShareContent.hwgHwgBuyActivity == this) {
			ShareContent.hwgHwgBuyActivity = null;
		}
	}

	@Override
	protected Integer refreashData() {
		if (!NetUtil.checkNet(this)) {
			isConnNet = false;
			return 274;
		}
		isConnNet = true;
		try {
			currentPage = 1;
			// Slides are fetched only while mAdapter is null, that is, before the first list is
			// shown; later refreshes pass null and keep the existing header.
			final SlideListEntity slide = mAdapter == null ? NetBiz.getSlideList(SLIDE_SPACE) : null;
			final List<ActivityEntity> list = NetBizs.getFeature(currentPage, PAGE_SIZE);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDatas.clear();
					if (list != null) {
						mDatas.addAll(list);
					}
					if (mAdapter == null) {
						// 头部 (轮播和频道入口) 只加一次
						mAdapter = new HwgBuyTabItemAdapter(HwgBuyActivity.this, mDatas, slide, mXListView);
						mAdapter.setTopDatas(slide);
						setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			isLoadingDataFromNetWork = false;
			return 275;
		}
		return -1;
	}

	@Override
	protected void loadMoreData() throws Exception {
		// Requests page currentPage + 1 and advances only on a non-empty page; an empty or null
		// page throws NoMoreException.
		final List<ActivityEntity> list = NetBizs.getFeature(currentPage + 1, PAGE_SIZE);
		if (list == null || list.isEmpty()) {
			throw new NoMoreException();
		}
		currentPage++;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDatas.addAll(list);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Auto-scroll stops on pause and restarts in onResume, once the adapter and its pager
		// exist.
		if (mAdapter != null && mAdapter.getViewPager() != null) {
			mAdapter.getViewPager().stopAutoScroll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null && mAdapter.getViewPager() != null) {
			mAdapter.getViewPager().startAutoScroll();
		}
	}
}
