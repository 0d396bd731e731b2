/*
 * Lists the likes on one shared order, page by page. onCreate takes the show id from the "id"
 * extra. refreashData restarts at page 1 and replaces the list, and loadMoreData fetches the next
 * page and appends it. The pull mode allows pulling from both ends. The list is a static field, so
 * all instances of this activity share it.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.ShareOrderLikeDetailAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

/**
 * @Description: 订单点赞界面
 */
public class OrderLikedDetailActivity extends ListBaseActivity {
	private Context mContext;
	private ShareOrderLikeDetailAdapter mAdapter;
	private static List<ShareOrderLikeCommentEntity> mLikeList = null;
	@SuppressWarnings("unused")
	private int ProductId;
	private int ShowId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_list);
		mContext = this;
		Bundle mBundle = new Bundle();
		mBundle = this.getIntent().getExtras();
		if(mBundle != null) {
			ShowId = mBundle.getInt("id");
		}
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new ShareOrderLikeDetailAdapter(this,mLikeList,mXListView);
		setAdapter(mAdapter);
	}
	
	@Override
	public Integer refreashData() {
		if(NetUtil.checkNet(OrderLikedDetailActivity.this)) {
			isConnNet = true;
			try {
				mLikeList = null;
				// Each refresh restarts paging, so the next loadMoreData asks for page 2.
				currentPage = 1;
				mLikeList = NetBiz.getShareOrderLikeList(ShowId, currentPage);
				if(mLikeList != null && mLikeList.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mLikeList);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mLikeList);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			} catch (Exception e) {
				// An exception is only logged, so this path also ends by returning -1.
				e.printStackTrace();
			}
		} else {
			isConnNet = false;
			return 274;
		 }	
		return -1;
	}
	
	@Override
	public void loadMoreData() throws Exception {
		// The counter advances before the fetch and stays advanced when a page comes back empty;
		// after an empty page 3, the next call asks for page 4.
		currentPage++;
		List<ShareOrderLikeCommentEntity> result = NetBiz.getShareOrderLikeList(ShowId, currentPage);
		if (result != null && result.size() > 0) {
			// This appends to the list the last refresh gave the adapter, so that refresh's fetch
			// must have returned a non-null list.
			mLikeList.addAll(result);
		} else {
			showToast(R.string.no_more_data);
		}
	}
	
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
