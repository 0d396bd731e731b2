/*
 * Lists lives twelve per page, with all shops included and pull-to-refresh at both ends. The
 * static liveEn and liveProductEn fields hold shared state for other pages. go2Player hands a
 * video URL to any installed player.
 */
package com.obroza.live.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.HwgApplication;
import com.obroza.live.R;
import com.obroza.live.adapter.LiveItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播 (tab): 直播列表; 也保存当前打开的直播和直播商品, 供详情、咨询和下单页面使用
 */
public class LiveActivity extends ListBaseActivity {

	/**
	 * 当前打开的直播
	 */
	public static LiveEntity liveEn = null;
	/**
	 * 当前打开的直播商品
	 */
	public static LiveProductEntity liveProductEn = null;

	private static final int PAGE_SIZE = 12;
	/**
	 * 所有直播 (不按门店筛选)
	 */
	private static final int ALL_REGION_SHOP = 0;

	private LiveItemAdapter mAdapter;
	private List<LiveEntity> mDatas = new ArrayList<LiveEntity>();

	/**
	 * 用系统的视频播放器播放直播视频
	 */
	public static void go2Player(String videoUrl) {
		Context context = HwgApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(videoUrl), "video/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.show(context, R.string.live_no_player);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new LiveItemAdapter(this, null, null, mXListView);
		mAdapter.setList(mDatas);
		setAdapter(mAdapter);
	}

	@Override
	protected Integer refreashData() {
		if (!NetUtil.checkNet(this)) {
			isConnNet = false;
			// Returns 274 without a network, 275 when the request throws, and -1 otherwise.
			return 274;
		}
		isConnNet = true;
		try {
			currentPage = 1;
			final List<LiveEntity> list = NetBiz.getLiveItems(currentPage, PAGE_SIZE, ALL_REGION_SHOP);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDatas.clear();
					mDatas.addAll(list);
					mAdapter.notifyDataSetChanged();
					setNodataEnable(mDatas.isEmpty());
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
		// Asks for page currentPage + 1; only a non-empty page advances currentPage, and an empty
		// or null page throws NoMoreException.
		final List<LiveEntity> list = NetBiz.getLiveItems(currentPage + 1, PAGE_SIZE, ALL_REGION_SHOP);
		if (list == null || list.isEmpty()) {
			throw new NoMoreException();
		}
		currentPage++;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDatas.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
