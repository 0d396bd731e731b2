/*
 * Lists the products of one activity, chosen by the id in the launching intent, with the activity
 * name as title and a picture url passed to the adapter. onCreate reads the extras before initView
 * because initView uses the title, the return-button flag and the url. refreashData reloads page
 * one and loadMoreData appends the pages after it. Both share currentPage and the sort type.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.ActivityItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HotBuyHuiActivity extends ListBaseActivity {
	
	public static HotBuyHuiActivity instance =null;

	private ActivityItemAdapter mAdapter;
	
	private Boolean mIsGone;

	private String mPic;   //商品的附加图片

	private String mActivityName = "";
	
	private String mUrl = "";
	
	private int mId = 0;
	
	private int mSortType = 1; //排序的类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mId = b.getInt("id");
			mActivityName = b.getString("name");
			mUrl = b.getString("url");
			mPic = b.getString("img");
			// An "img" extra, when present, replaces "url" as the picture handed to the adapter.
			if(null != mPic) {
				mUrl = mPic;
			}
			// getBoolean yields false when "gone" is absent, as with intents built by launch, so
			// the return button stays visible.
			mIsGone = b.getBoolean("gone");
		}
		initView();
	}
	
	public static void launch(Context ctx, int id, String name, String imgUrl){
		Intent i = new Intent(ctx, HotBuyHuiActivity.class);
		i.putExtra("id", id);
		i.putExtra("url", imgUrl);
		i.putExtra("name", name);
		ctx.startActivity(i);
	}

	@Override
	protected void initView() {
		super.initView();
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		if (!TextUtils.isEmpty(mActivityName)) {
			textView1.setText(mActivityName);
		}
		
		ImageView btn_return = (ImageView) findViewById(R.id.btn_return);

		if(mIsGone){
			btn_return.setVisibility(View.GONE);
		}

		mAdapter = new ActivityItemAdapter(this,null, mXListView, mUrl, mActivityName);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {
		Integer ret_code = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				// 延时1秒
				Thread.sleep(1000);
				// A refresh always restarts at page 1, so the next load-more call continues from
				// page 2.
				currentPage = 1;
				final List<ProductEntity> dataList = NetBiz.getActivityItems(mId,currentPage,10,mSortType);
				// A null or empty result keeps the current rows and only shows a toast.
				if (dataList != null && dataList.size() > 0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAdapter.setDatas(dataList);
							mAdapter.notifyDataSetChanged();
						}
					});

				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtils.show(HotBuyHuiActivity.this, R.string.no_more_data);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				ret_code = 275;
			}
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			ret_code = 274;
		}
		return ret_code;
	}

	@Override
	protected void loadMoreData() throws Exception {
		// The page is advanced before the fetch and kept even when nothing comes back. After a
		// refresh the first call asks for page 2, and if that is empty the next call asks for page
		// 3.
		currentPage++;
			List<ProductEntity> tempList = NetBiz.getActivityItems(mId, currentPage, 10,mSortType);
			if (tempList != null && tempList.size() > 0) {
				// addDatas takes an ArrayList, so this cast relies on the fetched list being one.
				mAdapter.addDatas((ArrayList<ProductEntity>) tempList);
			} else {
				showToast(R.string.no_more_field);
			}
			super.loadMoreData();
	}

	@Override
	protected void onRefreshComplete() {
		// Re-enables both pull directions once a refresh finishes.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
}
