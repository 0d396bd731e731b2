/*
 * Shows a red-packet category list: onCreate binds a RedPacketsItemAdapter built on the list view,
 * and each refreashData call fetches the root and sub category list on a new thread, asking the
 * adapter to redraw on the UI thread only when the result is non-empty.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.obroza.live.R;
import com.obroza.live.adapter.RedPacketsItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.RootAndSubCategoryListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

import java.util.List;

/**
 * 红包
 */
public class RedPacketsActivity extends ListBaseActivity{
	
	private List<RootAndSubCategoryListEntity> mDataList = null;
	private Context mContext;
	private RedPacketsItemAdapter mAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_packets);
		mContext = this;
		initView();
		
		mAdapter = new RedPacketsItemAdapter(mContext,mXListView);
		setAdapter(mAdapter);
	}
	
	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected Integer refreashData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					mDataList = NetBiz.GetRootAndSubCategoryList();
					
					if(mDataList != null && mDataList.size() > 0){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								mAdapter.notifyDataSetChanged();
							}
						});
					}
					
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Returns -1 at once, before the background fetch has finished.
		return -1;
	}
	
}
