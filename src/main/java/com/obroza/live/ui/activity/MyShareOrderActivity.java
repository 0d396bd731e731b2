/*
 * Paged list built on the ListBaseActivity hooks: refreashData reloads page 1 and replaces the
 * list, loadMoreData fetches the next page and appends it, and onRefreshComplete re-enables both
 * pull directions. Adapter updates are posted with runOnUiThread, so refreashData can be called
 * off the UI thread. mDatas and currentPage are shared by both loaders.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.socialize.utils.Log;
import com.obroza.live.R;
import com.obroza.live.adapter.MyShareOrderAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.MyShowListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class MyShareOrderActivity extends ListBaseActivity {

	private Context mContext;
	private MyShareOrderAdapter mAdapter;
	/**
	 * Null until the first refresh; the adapter is built with this null value and later receives
	 * the list through setDatas.
	 */
	private List<MyShowListEntity> mDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shareorder);
		mContext = this;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new MyShareOrderAdapter(mContext, mDatas,mXListView);
		setAdapter(mAdapter);
	}
	

	/**
	 * Resets to page 1 and replaces the list; returns -1 on success, 275 when the fetch throws,
	 * and 274 when there is no network.
	 */
	@Override
	public Integer refreashData() {
		Integer error = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				currentPage = 1;
				Log.d("refreashData", "getMyShowList");
				mDatas = NetBiz.getMyShowList(currentPage);
				Log.d("refreashData", "getMyShowList end");
				if (mDatas != null && mDatas.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.d("refreashData", "setDatas");
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							Log.d("refreashData", "notifyDataSetChanged");
							setNodataEnable(false);
						}
					});
				}else {
					// A null or empty result is still handed to the adapter so the old rows are
					// cleared, and the no-data view is shown.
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

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		List<MyShowListEntity> result = NetBiz.getMyShowList(currentPage);
		if (result != null && result.size() > 0) {
			// Appends to the same list object the adapter holds, so a prior refresh must have left
			// mDatas non-null.
			mDatas.addAll(result);
		} else {
			showToast(R.string.no_more_showorder);
		}
	}

	@Override
	protected void onRefreshComplete() {
		this.mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
