/*
 * Shows a paged product list with a two-option sort selector in a drop-down popup. Picking an
 * option in SpinnerAdapter closes the popup, stores the choice in mType and starts a list refresh.
 * refreashData then fetches page 1 with getClockItems using that mType and rebuilds the adapter,
 * and loadMoreData appends later pages through addDatas. isOpenPop, the title colour and the arrow
 * rotation are changed together by showSpinWindow and closeSpinner.
 */
package com.obroza.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.ClockNewItemAdapter;
import com.obroza.live.adapter.SpinnerAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.shareui.SpinnerPopupWindow;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.AppUtil;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockActivity extends ListBaseActivity {
	private ClockNewItemAdapter mAdapter;
	private List<ProductEntity> mDatas = null;
	private SpinnerPopupWindow mSpinnerPopupWindow;
	private SpinnerAdapter mSpinnerAdapter;
	/**
	 * Starts at 0 and is replaced by currentType from the spinner callback. Every getClockItems
	 * call receives it.
	 */
	private int mType = 0; // 排序方式
	private TextView tv_select_title;
	private ImageView iv_rotation;
	private Context mContext;
	/**
	 * Each tap on rl_spinner reads this flag to choose between opening and closing the popup.
	 */
	private boolean isOpenPop = false;
	private RelativeLayout rl_spinner;
	private List<String> mDataList;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock);
		getResources().getDisplayMetrics();
		mContext = this;

		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		spinnerLayout();
		mAdapter = new ClockNewItemAdapter(this, mXListView, mDatas);
		mAdapter.setDatas(mDatas);
		setAdapter(mAdapter);
	}

	/**
	 * Dismissing the popup only resets the header state, and the type argument is ignored.
	 */
	SpinnerPopupWindow.PopDismiss mPopDismiss = new SpinnerPopupWindow.PopDismiss() {

		@Override
		public void dismiss(int type) {
			closeSpinner();
		}
	};

	SpinnerAdapter.ISetTitleText mISetTitleText = new SpinnerAdapter.ISetTitleText() {

		@Override
		public void setTitleText(String currentText, int currentType) {
			// mType is set before setRefreshing, so the refresh it starts fetches with the new
			// sort order.
			closeSpinner();
			tv_select_title.setText(currentText);
			mType = currentType;
			mXListView.setRefreshing();
		}
	};

	private void spinnerLayout() {
		mDataList = new ArrayList<String>();

		// Two labels, hot then sales volume. The same list feeds SpinnerAdapter, and the first
		// label is the starting title.
		mDataList.add(getResources().getString(R.string.clock_sort_hot));
		mDataList.add(getResources().getString(R.string.clock_sort_sales_volume)); 

		tv_select_title = (TextView) findViewById(R.id.tv_select_title);
		iv_rotation = (ImageView) findViewById(R.id.iv_rotation);
		rl_spinner = (RelativeLayout) findViewById(R.id.rl_spinner);

		tv_select_title.setText(mDataList.get(0));

		rl_spinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isOpenPop) {
					closeSpinner();
				} else {
					showSpinWindow();
				}
			}
		});
		mSpinnerAdapter = new SpinnerAdapter(this, mDataList, mISetTitleText);
		mSpinnerPopupWindow = new SpinnerPopupWindow(this, mPopDismiss);
		mSpinnerPopupWindow.setAdapter(mSpinnerAdapter);
	}

	@SuppressLint("NewApi")
	private void showSpinWindow() {
		isOpenPop = true;
		tv_select_title
				.setTextColor(getResources().getColor(R.color.spring_text_checked_blue));
		// The arrow flips to 180 while the popup is open, and closeSpinner sets 360, which looks
		// the same as 0.
		iv_rotation.setRotation(180);
		// FILL_PARENT width lets the popup span the screen below the title.
		mSpinnerPopupWindow.setWidth(LayoutParams.FILL_PARENT);
		mSpinnerPopupWindow.showAsDropDown(tv_select_title);
	}

	@SuppressLint("NewApi")
	private void closeSpinner() {
		isOpenPop = false;
		tv_select_title.setTextColor(getResources().getColor(R.color.title_color_black));
		iv_rotation.setRotation(360);
		mSpinnerPopupWindow.dismiss();
	}

	@Override
	public Integer refreashData() {
		Integer result = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				// The page is reset and a null list is passed, so results start fresh from page 1.
				currentPage = 1;
				mDatas=NetBiz.getClockItems(currentPage, mDatas,mType);
				
				// A null or empty result keeps the current adapter and shows no_more_data, and the
				// method still returns -1.
				if(mDatas!=null&&mDatas.size()>0)
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							mAdapter = null;
							mAdapter = new ClockNewItemAdapter(ClockActivity.this, mXListView, mDatas);
							mAdapter.setDatas(mDatas);	
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					});
					// The loading flag and the stored refresh time are set only when rows arrived.
					// newsType comes from the base class.
					isLoadingDataFromNetWork = true;
					AppUtil.setRefreashTime(this, newsType);
				}
				else
				{
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							ToastUtils.show(ClockActivity.this,
									R.string.no_more_data);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return (274);
		}
		return result;
	}

	@Override
	protected void onRefreshComplete() {
		mXListView
				.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
	}

	protected void loadMoreData() throws Exception 
	{
		currentPage++;
		// The new page comes back as its own list and is appended through addDatas, and mDatas is
		// not reassigned here.
		final List<ProductEntity> mList=NetBiz.getClockItems(currentPage, mDatas,
				mType);
		// Only null counts as no more data. An empty list is still passed to addDatas.
		if(mList!=null)
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mAdapter.addDatas(mList);
				}
			});
		else
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ToastUtils.show(ClockActivity.this, R.string.no_more_data);
				}
			});
	}
}
