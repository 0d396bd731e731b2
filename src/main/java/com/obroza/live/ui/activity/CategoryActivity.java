/*
 * Lists the hot products of one category with paging, where the category and the title come from
 * the intent extras. refreashData and changeData both fetch page 1 with getHotItems and reset
 * currentPage. refreashData builds a fresh adapter, while changeData reuses the current one and
 * calls showBanner. loadMoreData advances currentPage and passes the current list so the next page
 * is fetched against it.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.CategoryItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class CategoryActivity extends ListBaseActivity {

	private CategoryItemAdapter mAdapter;
	private List<ProductEntity> mDatas = null;
	/**
	 * Stays 0 without extras. Otherwise it holds the category number passed to every getHotItems
	 * call.
	 */
	int mCategory=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot);
		Bundle bud=getIntent().getExtras();
		if(bud!=null)
		{
			mCategory=bud.getInt("category");
			// The category is used as a 1-based index, so category 1 shows cat1 and 7 shows cat7.
			// The title is set only when extras exist.
			String title=getResources().getString(ids_category[mCategory-1]);
			TextView textView2=(TextView)findViewById(R.id.textView2);
			textView2.setText(title);
		}
		initView();
	}

	/**
	 * Seven titles in order, with position n-1 holding the title for category n.
	 */
	int []ids_category={R.string.cat1,R.string.cat2,R.string.cat3,R.string.cat4,R.string.cat5,R.string.cat6,R.string.cat7};
	@Override
	protected void initView() {
		super.initView();
		if(btn_return!=null)btn_return.setVisibility(View.VISIBLE);
		mAdapter = new CategoryItemAdapter(this,mDatas,mXListView);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {
		Integer result=-1;
		if(NetUtil.checkNet(this))
		{
		isConnNet=true;
			try {
				// null is passed as the existing list, so page 1 builds a new list instead of
				// extending the old one.
				mDatas=null;
					mDatas=NetBiz.getHotItems(1, mDatas,mCategory);
					// currentPage is reset only after the fetch returns, so a throw keeps the
					// previous page number.
					currentPage=1;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAdapter=null;
							mAdapter = new CategoryItemAdapter(CategoryActivity.this,mDatas,mXListView);
							mAdapter.setDatas(mDatas);
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork=false;
				return 275;
			}
		}
		else
		{
			isConnNet=false;isLoadingDataFromNetWork=false;
			return (274);
		}
		return result;
	}
	public void loadMoreData() throws Exception
	{
		// currentPage is advanced before the request, so it stays advanced even if getHotItems
		// throws.
		currentPage++;
			// The returned list replaces mDatas, but this method does not notify the adapter.
			mDatas=NetBiz.getHotItems(currentPage, mDatas,mCategory);
	}
	@Override
	protected void onRefreshComplete() {
		// BOTH keeps pull-up paging on after each refresh.
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
	}
	@Override
	public Integer changeData() 
	{
		Integer result=-1;
		if(NetUtil.checkNet(this))
		{
		isConnNet=true;
			try {
				mDatas=null;
					mDatas=NetBiz.getHotItems(1, mDatas,mCategory);
					currentPage=1;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The existing adapter is reused here and shows its banner before the
							// new data is set.
							mAdapter.showBanner();
							mAdapter.setDatas(mDatas);
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork=false;
				return 275;
			}
		}
		else
		{
			isConnNet=false;
			isLoadingDataFromNetWork=false;
			return (274);
		}
		return result;
	}

}
