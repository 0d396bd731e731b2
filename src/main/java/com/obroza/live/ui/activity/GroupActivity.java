/*
 * Shows a list of purchase items from a BuyEntity, passing an optional title and the URL from the
 * launching intent into GroupItemAdapter. refreashData fetches page 1 and rebuilds the adapter on
 * the UI thread. loadMoreData fetches the next page and gives the result to the existing adapter.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.GroupItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

public class GroupActivity extends ListBaseActivity {

	private GroupItemAdapter mAdapter;
	private BuyEntity mDatas = null;
	String mActivityName = "" ;
	String mUrl = "" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		Bundle extras = getIntent().getExtras();
		mActivityName ="\ufffd\uedaf";
		if (extras != null) {
			mUrl = extras.getString("url");
		}
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		if (mActivityName != null && !mActivityName.equals("")) {
			TextView tv = (TextView) findViewById(R.id.textView1);
			tv.setText(mActivityName);
		}
		mAdapter = new GroupItemAdapter(this, mDatas,mXListView,mUrl);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData(){
		// Returns -1 on success, 275 if the request throws and 274 without a connection; both
		// failure cases also clear isLoadingDataFromNetWork.
		Integer ret = -1 ;
		if (NetUtil.checkNet(this)) {
			isConnNet = true ;
			try {
				mDatas = null ;
				// mDatas is nulled first, so page 1 is requested with a null previous result.
				mDatas = NetBiz.getHwgBuyItems(1 , mDatas);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = null;
						mAdapter = new GroupItemAdapter(GroupActivity.this, mDatas,mXListView,mUrl);
						mAdapter.setDatas(mDatas);
						setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false ;
				ret = 275;
			}
		}else {
			isConnNet = false ;
			isLoadingDataFromNetWork =false;
			ret = 274;
		}
		return ret;
	}
	
	@Override
	public void loadMoreData() throws Exception {
		currentPage++ ;
		// Passes the current mDatas along with the next page number. The adapter receives the
		// returned object, while mDatas stays the one from the last refresh.
		mAdapter.setDatas(NetBiz.getHwgBuyItems(currentPage , mDatas));
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	
	
}
