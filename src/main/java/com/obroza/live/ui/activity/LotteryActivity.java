/*
 * Lists the lottery products of one feature, given as int extra "id" (0 if absent), in pages of
 * 12. refreashData loads page 1 and replaces the list, and loadMoreData fetches the next page and
 * appends it. Both fetch off the UI thread and pass the result to runOnUiThread, the only place
 * that touches mDatas and the adapter. While alive, the activity is also registered in
 * ShareContent.LotteryActivity.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.LotteryItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖: 一个专题 (extra "id", 标题 "name") 的抽奖商品列表, 点击进入抽奖商品详情
 */
public class LotteryActivity extends ListBaseActivity {

	private static final int PAGE_SIZE = 12;

	private int mFeatureId;
	private LotteryItemAdapter mAdapter;
	private final List<DetailEntity> mDatas = new ArrayList<DetailEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery);
		mFeatureId = getIntent().getIntExtra("id", 0);
		ShareContent.LotteryActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a newer instance that registered in the
		// meantime is kept.
		if (ShareContent.LotteryActivity == this) {
			ShareContent.LotteryActivity = null;
		}
	}

	@Override
	protected void initView() {
		super.initView();
		String name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.tv_screen_title)).setText(name);
		}
		mAdapter = new LotteryItemAdapter(this, mDatas, mXListView);
		setAdapter(mAdapter);
	}

	@Override
	protected Integer refreashData() {
		if (!NetUtil.checkNet(this)) {
			isConnNet = false;
			// Returns 274 when offline, 275 when the fetch throws and -1 on success.
			return 274;
		}
		isConnNet = true;
		try {
			currentPage = 1;
			final List<DetailEntity> list = NetBiz.getFeatureProuctList(mFeatureId, currentPage, PAGE_SIZE);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDatas.clear();
					if (list != null) {
						mDatas.addAll(list);
					}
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
		// Asks for currentPage + 1 and raises currentPage only when that page is non-empty. A null
		// or empty page throws NoMoreException and leaves the page number as it was: after page 3,
		// an empty page 4 keeps currentPage at 3.
		final List<DetailEntity> list = NetBiz.getFeatureProuctList(mFeatureId, currentPage + 1, PAGE_SIZE);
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
		// Re-enables both pull directions after each refresh.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
