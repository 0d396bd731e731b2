/*
 * Shows the user's lottery entries under three tabs (coming, won and finished), each backed by its
 * own order type. Switching tabs sets mOrderType, clears the list, passes the type to the adapter
 * and starts a refresh. refreashData and loadMoreData fetch for the type current when they start
 * and apply the result on the UI thread only if that type is still selected, so a late reply for
 * another tab is dropped.
 */
package com.obroza.live.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.MyIndianaItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.config.Constants;
import com.obroza.live.entity.MyIndianaOrderListEntity;
import com.obroza.live.ext.NoMoreException;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的夺宝记录: 即将揭晓 / 已中奖 / 已揭晓 三个标签
 */
public class MyIndianaActivity extends ListBaseActivity {

	private MyIndianaItemAdapter mAdapter;
	private List<MyIndianaOrderListEntity> mDatas = new ArrayList<MyIndianaOrderListEntity>();
	/**
	 * Starts on the coming tab, matching the radio button that initView checks.
	 */
	private int mOrderType = Constants.ORDERCOMING;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_indiana);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new MyIndianaItemAdapter(this, mDatas, mXListView, mOrderType);
		setAdapter(mAdapter);
		RadioGroup group = (RadioGroup) findViewById(R.id.indiana_button_group);
		// Set before the listener is attached, so this first check does not trigger an extra load.
		group.check(R.id.rb_indiana_coming);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_indiana_lottery) {
					mOrderType = Constants.ORDERLOTTERY;
				} else if (checkedId == R.id.rb_indiana_finish) {
					mOrderType = Constants.ORDERFINISH;
				} else {
					mOrderType = Constants.ORDERCOMING;
				}
				// Cleared at once so the old tab's rows are not shown under the new tab while it
				// loads.
				mDatas.clear();
				mAdapter.setOrderType(mOrderType);
				mAdapter.notifyDataSetChanged();
				new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						Constants.LOAD_REFREASH);
			}
		});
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
			// The type is captured before the request, so the UI step can tell whether the tab
			// changed while the request was running.
			final int type = mOrderType;
			final List<MyIndianaOrderListEntity> list = NetBiz.getMyIndianaOrderList(currentPage, type);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (type != mOrderType) {
						// 加载期间切换了标签
						return;
					}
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
		final int type = mOrderType;
		// currentPage moves forward only on a non-empty page, and a null or empty page throws
		// NoMoreException. The page number still advances even if the tab changed and the rows are
		// dropped.
		final List<MyIndianaOrderListEntity> list = NetBiz.getMyIndianaOrderList(currentPage + 1, type);
		if (list == null || list.isEmpty()) {
			throw new NoMoreException();
		}
		currentPage++;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (type == mOrderType) {
					mDatas.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onRefreshComplete() {
		// Re-enables both pull directions after each refresh.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
