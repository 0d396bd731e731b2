/*
 * Shows the saved search history and starts keyword searches. History is kept in a private
 * SharedPreferences file under keys key0 to key9, newest first. getData reads it into the shared
 * data list and adds one trailing label row; saveKey writes the list back through a view of data
 * that leaves out that label. initData must fill the key names before getData or saveKey run, and
 * onCreate does this by calling it before initView. Entering a keyword and pressing Enter saves
 * it, refreshes the list and opens SearchListActivity, while tapping a history row opens it
 * without saving.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.adapter.SearchHistoryItemAdapter;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends ListBaseActivity implements AdapterView.OnItemClickListener{
	private final static String SHAREDPREFERENCES_NAME = "my_search";
	/**
	 * Set to the running screen in onCreate so other code can reach it.
	 */
	public static SearchActivity instance = null;
	/**
	 * Preference key names, filled by initData; the array is static, so every instance shares it.
	 */
	private static String[] KEY_GUIDE_ACTIVITY = new String[10];
	/**
	 * After getData this holds up to ten history entries followed by exactly one label row.
	 */
	List<String> data = new ArrayList<String>(10); //返回数据
	private SearchHistoryItemAdapter mAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		instance = this;
		initData();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		TextView tv_search_close = (TextView) findViewById(R.id.tv_search_close);
		final EditText edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setFocusable(true);
		//设置键盘的搜索键
		edit_search.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter starts a search, so one press does not search
				// twice.
				if(KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN){
					String tex = edit_search.getText().toString();
					if(tex!=null && !tex.equals("")){
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// save is true, so the typed keyword goes to the front of the history
						// before the results screen opens.
						goSearch(tex, true);
						edit_search.setText("");
						// Consumes the key event; the empty-text branch shows a toast and falls
						// through to return false.
						return true;
					}
					else{
						ToastUtils.show(SearchActivity.this, R.string.input_search);
						edit_search.setFocusable(true);
						edit_search.setFocusableInTouchMode(true);
						edit_search.requestFocus();
					}
				}
				return false;
			}
		});
		edit_search.setFocusable(true);
		edit_search.setFocusableInTouchMode(true);
		edit_search.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edit_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(edit_search, 0);
		edit_search.setText("");
		tv_search_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edit_search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				finish();
			 }
		});	

		mAdapter = new SearchHistoryItemAdapter(this, mXListView, getData());
		setAdapter(mAdapter);
		View clear = findViewById(R.id.btnReset);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearData();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		String str = (String) arg0.getItemAtPosition(arg2);
		// The last row is a label, not a keyword: ten_all when history exists, no_search when it
		// is empty; taps on it do nothing.
		if(str.equals(getResources().getString(R.string.ten_all))){
		}else if(str.equals(getResources().getString(R.string.no_search))){
		}else{
			// History taps pass save false, so the stored order stays as it is.
			goSearch(str, false);
		}
	}

	void goSearch(String keyword,boolean save){
		if(save){
			saveKey(keyword);
			refreshList();
		}
		Intent intent = new Intent(this, SearchListActivity.class);
		intent.putExtra("key", keyword);
		startActivity(intent);
	}

	//保存新的搜索关键字，在原来基础上添加
	void saveKey(String newKey){
		// A view over data without the trailing label; adds and removes through it change data
		// too, so the label stays last. data always holds at least the label here, so the end
		// index is never negative.
		List<String> tData = data.subList(0, data.size()-1);
		// Example: with 10 stored entries the view holds 10, so entry 9 (the oldest) is dropped
		// and the new key takes slot 0, keeping ten. A keyword already present is added again
		// rather than moved.
		if(tData.size()<10){
			tData.add(0, newKey);
		}else{
			tData.remove(9);
			tData.add(0,newKey);
		}
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Clearing first removes keys past the new list's length before key0 onward are rewritten
		// in order.
		editor.clear();
		for(int i=0;i<tData.size();i++){
			editor.putString(KEY_GUIDE_ACTIVITY[i], tData.get(i));
		}
		editor.commit();
	}
	private List<String> getData() {
		data.clear();
		// Reads key0 to key9 in order and skips empty values, so gaps close up.
		for(int i=0;i<10;i++){
			SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
			String resultStr = settings.getString(KEY_GUIDE_ACTIVITY[i], "");
			if(resultStr!=null && !resultStr.equals(""))
				data.add(resultStr);
		}
		// One label row is always appended, so the list is never empty and saveKey can always drop
		// its last element.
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

	/**
	 * Wipes the whole preference file, then rebuilds the list, which then shows only the no_search
	 * label.
	 */
	void clearData(){
		SharedPreferences settings = getSharedPreferences(SHAREDPREFERENCES_NAME, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
		refreshList();
	}

	void refreshList(){
		// A new adapter is built each time over the refilled data list.
		setAdapter(new SearchHistoryItemAdapter(SearchActivity.this, mXListView, getData()));
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads history on return, for example after SearchListActivity has saved a keyword to
		// the same preference file.
		refreshList();
	}
}
