/*
 * Shows the user's saved sellers, lives or products in three radio tabs, and each kind has its own
 * list and adapter. collectType (0, 1, 2) picks the active kind in every switch, and its starting
 * value comes from the "type" extra. Changing tabs clears the tab being left, sets collectType and
 * starts a pull-to-refresh. refreashData then fetches page 1, ten items, for that kind and posts
 * an adapter rebuild through runOnUiThread, which either shows the rows or shows the no-data view.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.CollectProductAdapter;
import com.obroza.live.adapter.CollectSellerAdapter;
import com.obroza.live.adapter.KeepLiveItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.ProviderEntity;
import com.obroza.live.entity.YmeiProductEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class CollectActivity extends ListBaseActivity {

	private CollectSellerAdapter mAdapter;
	private KeepLiveItemAdapter mLiveAdapter;
	private CollectProductAdapter mProductAdapter;
	private List<ProviderEntity> mDatas = null;
	private List<LiveEntity> mLiveDatas = null;
	private List<YmeiProductEntity> mProductDatas = null;
	private RadioGroup mTabButtonGroup;
	/**
	 * 0 means sellers, 1 means lives and 2 means products. clearData, refreashData and the tab
	 * listener all switch on it.
	 */
	private int collectType=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		// Without extras the seller tab (0) is the starting tab.
		if(getIntent().getExtras()!=null)
			collectType=getIntent().getExtras().getInt("type");
		initView();
	}
	@Override
	protected void initView() {
		super.initView();
		mAdapter = new CollectSellerAdapter(this,mDatas,mXListView);
		mLiveAdapter = new KeepLiveItemAdapter(this,mLiveDatas,mXListView);
		mProductAdapter=new CollectProductAdapter(this,mProductDatas, mXListView);
		// The seller adapter is installed first whatever the starting tab is, and a later refresh
		// swaps in the adapter for the active tab.
		setAdapter(mAdapter);
		mTabButtonGroup=(RadioGroup)findViewById(R.id.order_button_group);
		RadioButton rb=null;
		// Checks the radio button for the starting tab before the listener is attached.
		switch(collectType)
		{
		case 0:
			rb=(RadioButton)findViewById(R.id.seller);
			break;
		case 1:
			rb=(RadioButton)findViewById(R.id.live);
			break;
		case 2:
			rb=(RadioButton)findViewById(R.id.product);
		}
		rb.setChecked(true);
		mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearData runs before collectType changes, so it empties the tab being left, not
				// the one being opened.
				clearData();
				switch(checkedId)
				{
				case R.id.seller:
					collectType=0;
					break;
				case R.id.live:
					collectType=1;
					break;
				case R.id.product:
					collectType=2;
				}
				// Starts the list's pull-to-refresh so the newly selected tab is loaded.
				refreshManual();
			}});	
	}
	/**
	 * Only the list and adapter of the current collectType are cleared, and the other two keep
	 * their data.
	 */
	void clearData()
	{
		switch(collectType)
		{
		case 0:
			mDatas=null;
			mAdapter.setDatas(null);
			mAdapter.notifyDataSetChanged();
			break;
		case 1:
			mLiveDatas=null;
			mLiveAdapter.setDatas(null);
			mLiveAdapter.notifyDataSetChanged();
			break;
		case 2:
			mProductDatas=null;
			mProductAdapter.setDatas(null);
			mProductAdapter.notifyDataSetChanged();
			break;
		}
	}
	@Override
	public Integer refreashData() {
		Integer result=-1;
		if(NetUtil.checkNet(this))
		{
		isConnNet=true;
			try {
				// Each tab always loads page 1 with a page size of 10.
				currentPage=1;
				switch(collectType){
				case 0:
					mDatas=null;
					mDatas=NetBiz.getMyKeepProviderList(currentPage, 10);
					break;
				case 1:
					mLiveDatas=null;
					mLiveDatas=NetBiz.getMyKeepLiveList(currentPage, 10);
					break;
				case 2:
					mProductDatas=null;
					mProductDatas=NetBiz.getMyKeepProductList(currentPage, 10);
					break;}
				// This branch runs only when all three lists are null, for example when the first
				// load of the seller tab returns null.
				if(mDatas==null&&mLiveDatas==null&&mProductDatas==null){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							switch(collectType){
							case 0:
								// The rebuilt adapter is not passed to setAdapter here, so the
								// list keeps its current adapter while the no-data view is shown.
								mAdapter = new CollectSellerAdapter(CollectActivity.this,mDatas,mXListView);
								mAdapter.setDatas(mDatas);
								mAdapter.notifyDataSetChanged();
								break;
							case 1:
								mLiveAdapter = new KeepLiveItemAdapter(CollectActivity.this,mLiveDatas,mXListView);
								mLiveAdapter.setDatas(mLiveDatas);
								mLiveAdapter.notifyDataSetChanged();
								break;
							case 2:
								mProductAdapter=new CollectProductAdapter(CollectActivity.this, mProductDatas, mXListView);
								mProductAdapter.setDatas(mProductDatas);	
								mProductAdapter.notifyDataSetChanged();
								break;}
							setNodataEnable(true);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							switch(collectType){
								case 0:
									// The adapter for the current tab is rebuilt and installed,
									// and the no-data view is then hidden.
									mAdapter=null;
									mAdapter = new CollectSellerAdapter(CollectActivity.this,mDatas,mXListView);
									mAdapter.setDatas(mDatas);
									setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									break;
								case 1:
									mLiveAdapter=null;
									mLiveAdapter = new KeepLiveItemAdapter(CollectActivity.this,mLiveDatas,mXListView);
									mLiveAdapter.setDatas(mLiveDatas);
									setAdapter(mLiveAdapter);
									mLiveAdapter.notifyDataSetChanged();
									break;
								case 2:
									mProductAdapter=null;
									mProductAdapter=new CollectProductAdapter(CollectActivity.this, mProductDatas, mXListView);
									mProductAdapter.setDatas(mProductDatas);
									setAdapter(mProductAdapter);
									mProductAdapter.notifyDataSetChanged();
									break;}
									setNodataEnable(false);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork=false;
				return 275;
			}
		}
		else
		{
			isConnNet=false;
			// When offline, isLoadingDataFromNetWork is left as it is, unlike in the exception
			// path.
			return (274);
		}
		return result;
	}
	@Override
	protected void onRefreshComplete() {
		// After each refresh, pulling from both ends is enabled again.
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
	}
	
	public void refreshManual()
	{
		mXListView.setRefreshing(true);
	}
}
