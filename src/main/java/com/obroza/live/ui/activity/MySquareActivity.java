/*
 * Lists shared orders under a slide header. refreashData loads page 1 of the list and the slide
 * data, loadMoreData appends later pages, and refreshList reloads only the list on its own thread
 * after the submit screen returns RESULT_OK. The share button opens the submit screen for a
 * logged-in user and the login screen otherwise. The adapter's pager auto-scrolls only between
 * onResume and onPause.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.MySquareAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.MySquareListEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

//首页晒单
public class MySquareActivity extends ListBaseActivity {

	private Context mContext;
	private LinearLayout ll_share_my_order, ll_meagess;
	/**
	 * Header slide data; replaced by every refreashData but handed to the adapter with setTopDatas
	 * only when the list is non-empty.
	 */
	private SlideListEntity mSlide = null;
	private MySquareAdapter mAdapter;
	private List<MySquareListEntity> mDatas;
	private static final int REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_order);
		mContext = this;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		ll_share_my_order = (LinearLayout) findViewById(R.id.ll_share_my_order);
		ll_meagess = (LinearLayout) findViewById(R.id.ll_meagess);
		// Both mDatas and mSlide are still null here; real data reaches the adapter later through
		// setDatas and setTopDatas.
		mAdapter = new MySquareAdapter(this, mXListView, mDatas,mSlide);
		setAdapter(mAdapter);
		
		ll_share_my_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a login the user goes to LoginActivity rather than the submit screen, so
				// no result comes back from that path.
				if (LoginManager.getInstance().isLogin()) {
					Intent intent = new Intent(mContext, ShareOrderSubmitActivity.class);
					startActivityForResult(intent, 0);
				} else {
					LoginActivity.launcher(mContext, true);
				}
			}
		});
	}

	@Override
	public Integer refreashData() {
		Integer error = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				currentPage = 1;
				mDatas = NetBiz.getMySquareList(currentPage);
				// The slide list is fetched with the argument 10; an exception here, like one from
				// the list call, yields error 275.
				mSlide = NetBiz.getSlideList(10);
				if (mDatas != null && mDatas.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.setTopDatas(mSlide);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
				} else {
					// This branch leaves the adapter's header data as it was, even though mSlide
					// was just reassigned.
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
				error = 275;
				isLoadingDataFromNetWork = false;
			}
		} else {
			isConnNet = false;
			error = 274;
		}
		return error;
	}
	
	/**
	 * Reloads page 1 on a new thread without touching the slide header; exceptions are only
	 * printed, with no error code and no change to isLoadingDataFromNetWork.
	 */
	public void refreshList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDatas = null;
					currentPage = 1;
					mDatas = NetBiz.getMySquareList(currentPage);
					if (mDatas != null && mDatas.size() > 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mAdapter.setDatas(mDatas);
								mAdapter.notifyDataSetChanged();
								setNodataEnable(false);
							}
						});
					} else {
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
				} 
			}
		}).start();
	}

	@Override
	protected void onRefreshComplete() {
		this.mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		List<MySquareListEntity> result = NetBiz.getMySquareList(currentPage);
		if (result != null && result.size() > 0) {
			// Appends to the list the adapter holds, so a prior refresh must have left mDatas
			// non-null.
			mDatas.addAll(result);
		} else {
			showToast(R.string.no_more_showorder);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null) {
			// The pager can be null, hence the checks; scrolling stops while paused and restarts
			// in onResume.
			if (mAdapter.getViewPager() != null) {
				mAdapter.getViewPager().stopAutoScroll();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			if (mAdapter.getViewPager() != null) {
				mAdapter.getViewPager().startAutoScroll();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child activity returning RESULT_OK triggers a
		// reload.
		switch (resultCode) {
		case RESULT_OK:
			refreshList();
			break;
		default:
			break;
		}
	}
}
