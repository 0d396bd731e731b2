/*
 * Shows all root categories with their subcategories in an ExpandableListView whose height is
 * fitted to its children. refreashData loads the category tree on its own thread. On the UI thread
 * it then replaces the adapter and refits the height.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.obroza.live.R;
import com.obroza.live.adapter.AllProductsAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.RootAndSubCategoryListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ExpandsListViewHeightUtils;

import java.util.List;

/**
 * 所有分类界面
 *
 */
public class AllProductsActivity extends ListBaseActivity {
	
	private AllProductsAdapter mAdapter;

	private ExpandableListView expands_list;
	private List<RootAndSubCategoryListEntity> mDataList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_products);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		expands_list = (ExpandableListView) findViewById(R.id.expands_list);
		expands_list.setGroupIndicator(null);
		expands_list.setDivider(null);
		mAdapter = new AllProductsAdapter(this,expands_list);
		expands_list.setAdapter(mAdapter);
		ExpandsListViewHeightUtils ehlu = new ExpandsListViewHeightUtils();
		// The height is fitted once now for the empty adapter, and again after each load.
		ehlu.setExpandsListViewHeightOnChildrens(expands_list);
	}

	@Override
	protected Integer refreashData() {
		// Returns -1 at once without waiting for the load, which runs on this separate thread, so
		// a failure is only printed and never reaches the caller.
		new Thread(new Runnable() {
			public void run() {
				try {
					mDataList = NetBiz.GetRootAndSubCategoryList();
					// A null or empty result leaves the current adapter on screen.
					if(mDataList != null && mDataList.size() > 0){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mAdapter = new AllProductsAdapter(AllProductsActivity.this, expands_list);
								mAdapter.setData(mDataList);
								expands_list.setAdapter(mAdapter);
								ExpandsListViewHeightUtils ehlu = new ExpandsListViewHeightUtils();
								ehlu.setExpandsListViewHeightOnChildrens(expands_list);
								mAdapter.notifyDataSetChanged();

							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
		}).start();
		
		return -1;
	}
	
}
