/*
 * Shows the history list for one product on a pull-to-refresh view, loaded page by page. onCreate
 * reads the product id from the "id" extra before initView, and both refreashData and loadMoreData
 * request history for that id and currentPage. refreashData replaces the list from page 1 and
 * hands it to the adapter on the UI thread, while loadMoreData appends the later pages.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.TophaseoutAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.HistoryOpenListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

/**
 * 商品往期揭晓记录
 */
public class TophaseoutActivity extends ListBaseActivity  {

	private List<HistoryOpenListEntity> mDatas = null;
	private TophaseoutAdapter mAdapter;
	private LinearLayout ly_top;
	private int ProductId = 0;
	private int mOpenStatus;
	private Context mContext;
	private int SortType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tophaseout);
		Bundle bundle;
		mContext = this;
		bundle = new Bundle();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 for a missing key, so without an "id" extra the list is requested
			// for product 0.
			ProductId = bundle.getInt("id");
			mOpenStatus = bundle.getInt("OpenStatus");

		}
		initView();
	}

	@Override
	protected void initView() {

		super.initView();
		
		mAdapter = new TophaseoutAdapter(mContext, mDatas, mXListView);
		// The adapter gets the product id before setAdapter; its data stays null until
		// refreashData hands it rows.
		mAdapter.setId(ProductId);
		setAdapter(mAdapter);

	}
	
	

	@Override
	public Integer refreashData() {
		// Returns 274 only when there is no network; an exception from the fetch is printed and
		// the method still returns -1.
		int ret = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				// Restarting at page 1 makes later loadMoreData calls continue from page 2.
				currentPage = 1;
				mDatas = NetBiz.getHistoryOpenListEntity(ProductId,currentPage);

				// A null or empty reply is still given to the adapter, and in that case the
				// no-data view is shown.
				if (mDatas != null&&mDatas.size()>0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
					
				}else {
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
		} else {
			isConnNet = false;
			ret = 274;// 没打开网络
		}

		return ret;
	}
	

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		List<HistoryOpenListEntity> result = null;

		result = NetBiz.getHistoryOpenListEntity(ProductId,currentPage);

		if (result != null && result.size() > 0) {
			// Appends after the pages already loaded; an empty or null page shows the no-more-data
			// toast and leaves the list as it is.
			mDatas.addAll(result);
		} else {
			showToast(R.string.no_more_data);
		}
	}

    @Override
    protected void onRefreshComplete() {
    	// Mode.BOTH enables both pull-down refresh and pull-up loading after each refresh.
    	mXListView.setMode(PullToRefreshBase.Mode.BOTH);
    }
	
	
	

}
