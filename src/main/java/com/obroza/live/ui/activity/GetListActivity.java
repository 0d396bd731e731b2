/*
 * Shows a list of CarEntity items through GetListAdapter, starting from a null list, and disables
 * pull gestures after every refresh.
 */
package com.obroza.live.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.GetListAdapter;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

import java.util.List;

public class GetListActivity extends ListBaseActivity{

	public static CartDetailActivity instancePay = null;
	private GetListAdapter mAdapter ;
	private List<CarEntity> mDatas = null ;
	private List<AddrEntity> mAdds = null ;
	boolean isOnCreate = true ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mAdapter = new GetListAdapter(this, mDatas);
		setAdapter(mAdapter);
	}
	
	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first resume follows onCreate and is skipped. Each later resume, for example when
		// returning from another screen, reloads the list with a LoadDatasTask on the shared
		// thread pool, passing 273.
		if (isOnCreate) {
			isOnCreate = false;
		}else {
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
		}
	}

}
