/*
 * Runs a keyword search and shows the matching products in a pull-to-refresh list. The keyword
 * arrives as the "key" intent extra and is shown in the search box. A new keyword entered there
 * replaces mKey, puts the list into its refreshing state and is saved to the same history
 * preferences that SearchActivity reads. refreashData fetches page 1 for mKey and rebuilds the
 * adapter on the UI thread, while loadMoreData fetches later pages by advancing currentPage.
 * onCreate calls initData before getData so the preference key names exist when history is read.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.SearchItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends ListBaseActivity {

	private TextView tv_search_cancle;
	private EditText mEditText;
	private List<ProductEntity> mDatas = null;
	private SearchItemAdapter mAdapter;
	/**
	 * Current keyword; refreashData and loadMoreData both query with it.
	 */
	String mKey = "";//搜索关键字
	private final static String SHAREDPREFERENCES_NAME = "my_search";
	private static String[] KEY_GUIDE_ACTIVITY = new String[10];
	/**
	 * In-memory copy of the history plus one label row, loaded once in onCreate and kept in step
	 * by saveKey through its sublist view.
	 */
	List<String> data = new ArrayList<String>(10); //返回数据
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchlist);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			mKey = extras.getString("key");
		}
		initData();
		getData();
		initView();
	}


	@Override
	protected void initView() {
		super.initView();
		if(mKey!=null && !mKey.equals("")){
			mEditText = (EditText) findViewById(R.id.edit_search);
			mEditText.setText(mKey + "");
		}
		tv_search_cancle = (TextView) findViewById(R.id.tv_search_cancle);
		tv_search_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			}
		});	

		mEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Reacts only to Enter key-down; empty text just keeps focus in the box and
				// returns false.
				if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN){
					String searchContent = mEditText.getText().toString();
					if(TextUtils.isEmpty(searchContent)){
						mEditText.setFocusable(true);
						mEditText.setFocusableInTouchMode(true);
						mEditText.requestFocus();
					}else{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// mKey is set first because refreashData reads it for its query.
						mKey = searchContent;
						mXListView.setRefreshing();
						// Saved after the refresh starts; data is not reread, but saveKey's
						// sublist edits keep it matching what was stored.
						saveKey(mKey);
						return true;
					}
				}
				return false;
			}
		});
		mAdapter = new SearchItemAdapter(this,mDatas);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {
		// Result codes: -1 on success, 275 when the fetch throws, 274 with no network.
		Integer res = 274;
		if(NetUtil.checkNet(this)){ //先判断网络是否连接
			isConnNet = true; //网络连接
			try {
					mDatas = null;
					// A refresh always starts again from page 1 with a null list.
					mDatas = NetBiz.getSearch(1, mDatas, mKey);
					// Adapter and view changes are posted through runOnUiThread so they run on the
					// UI thread, whichever thread calls this.
					SearchListActivity.this.runOnUiThread(new Runnable() {  
						@Override  
						public void run() {
							mAdapter = null;
							mAdapter = new SearchItemAdapter(SearchListActivity.this,mDatas);
							mAdapter.setDatas(mDatas);
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
							// Shows the no-data state when the search returned nothing.
							setNodataEnable(mDatas.size()<=0);
						}  
					});
					res = -1;
			}catch( Exception e)
			{
				e.printStackTrace();
				res = 275;  //服务器无响应
				// Both failure paths reset isLoadingDataFromNetWork before returning.
				isLoadingDataFromNetWork = false;
				return res;
			}
		} else{
			isConnNet = false; //网络未连接
			isLoadingDataFromNetWork = false;
			res = 274;
			return 274;
			
		}

		return res;
	
	}
	//保存新的搜索关键字，在原来基础上添加
		void saveKey(String newKey){
			// Same rule as in SearchActivity: a view without the trailing label, the oldest of ten
			// dropped, the newest written as key0.
			List<String> tData = data.subList(0, data.size()-1);
			if(tData.size()<10){
				tData.add(0, newKey);
			}else{
				tData.remove(9);
				tData.add(0,newKey);
			}
			SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			for(int i=0;i<tData.size();i++){
				editor.putString(KEY_GUIDE_ACTIVITY[i], tData.get(i));
			}
			editor.commit();
		}
		private List<String> getData() {
			data.clear();
			for(int i=0;i<10;i++){
				SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
				String resultStr = settings.getString(KEY_GUIDE_ACTIVITY[i], "");
				if(resultStr!=null && !resultStr.equals(""))
					data.add(resultStr);
			}
			if(data.size()>0)
				data.add(getResources().getString(R.string.ten_all));
			else
				data.add(getResources().getString(R.string.no_search));
			return data;
		}

		void initData(){
			for(int i=0;i<10;i++){
				KEY_GUIDE_ACTIVITY[i] = "key"+i;
			}
		}
	@Override
	public void loadMoreData() throws Exception {
		// The page number moves up before the fetch; the existing mDatas is passed along, and the
		// returned list replaces it.
		currentPage ++;
		mDatas = NetBiz.getSearch(currentPage, mDatas, mKey);
	}


	@Override
	protected void onRefreshComplete() {

		// Enables pulling from both ends again once a refresh finishes.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
