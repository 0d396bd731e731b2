/*
 * Shows a paged product list on a pull-to-refresh view, with the server's sort order picked by
 * four tabs above it. A tab tap recolors the tabs, writes the chosen order into SortType and puts
 * the list into its refreshing state. refreashData loads page 1 for whatever SortType holds, ten
 * items per page, and hands the rows to the adapter on the UI thread. loadMoreData fetches the
 * following pages with the same SortType and appends them to mDatas. SortType, currentPage and
 * mDatas are shared by the tab handler and both loaders, so onClick sets the order before it
 * starts the refresh.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.ShiyuanItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaProductListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

/**
 * 夺宝-->拾元夺宝
 */
public class ShiyuanIndianaActivity extends ListBaseActivity implements
		View.OnClickListener {

	private Context mContext;
	private RadioGroup rg_button_group;
	private RelativeLayout rl_hot, rl_new, rl_progress, rl_need_sort, rl_back;
	private ImageView  iv_sort;
	private TextView tv_hot, tv_new, tv_progress, tv_need;
	private View v_hot_line, v_new_line, v_progress_line, v_line;
	private List<IndianaProductListEntity> mDatas = null;
	private ShiyuanItemAdapter mAdapter;
	/**
	 * One flag shared by all four tabs, not one per tab; each tab also checks SortType, so a tap
	 * selects a tab unless its sort is already chosen, and then only greys that tab and sets this
	 * back to false, without reloading.
	 */
	private boolean IsSelect;
	/**
	 * Order sent to the server: 1 is hot, 2 new, 3 progress, and 4 and 5 are the two directions of
	 * the need-sort tab; only onClick changes it.
	 */
	private int SortType = 3;
	/**
	 * Direction flag for the need-sort tab: 0 means its next selecting tap asks for order 5 with
	 * the first icon, 1 means it asks for order 4 with the other icon, and each such tap flips it.
	 */
	int sort = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiyuan);

		mContext=this;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		rl_back=(RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		rl_hot = (RelativeLayout) findViewById(R.id.rl_hot);
		rl_new = (RelativeLayout) findViewById(R.id.rl_new);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		rl_need_sort = (RelativeLayout) findViewById(R.id.rl_need_sort);
		iv_sort = (ImageView) findViewById(R.id.iv_sort);

		tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_need = (TextView) findViewById(R.id.tv_need);

		v_hot_line = findViewById(R.id.v_hot_line);
		v_hot_line.setVisibility(View.GONE);
		v_new_line = findViewById(R.id.v_new_line);
		v_new_line.setVisibility(View.GONE);
		v_progress_line = findViewById(R.id.v_progress_line);
		v_line = findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);

		// With the hot, new and need underlines hidden above, this marks the progress tab as
		// selected, matching the starting SortType of 3.
		tv_progress.setTextColor(mContext.getResources().getColor(
				R.color.spring_color_red));

		rl_hot.setOnClickListener(this);
		rl_new.setOnClickListener(this);
		rl_progress.setOnClickListener(this);
		rl_need_sort.setOnClickListener(this);

		// mDatas is still null here; the adapter gets real rows only when refreashData calls
		// setDatas.
		mAdapter = new ShiyuanItemAdapter(mContext, mDatas, mXListView);
		setAdapter(mAdapter);
	}
	/**
	 * 更新数据
	 */
	@Override
	public Integer refreashData() {
		// Stays -1 on a normal load, whether or not rows came back; 274 is returned without
		// network and 275 when the fetch throws.
		int ret = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				// A refresh restarts at page 1, so later loadMoreData calls continue from page 2
				// in the current SortType.
				currentPage = 1;
				mDatas = NetBiz.getIndianaProList(currentPage,SortType, 10);

				// Both branches hand the fetched list to the adapter on the UI thread, since list
				// adapters must be changed there; they differ only in the no-data view, which is
				// shown when the server returns null or an empty list.
				if (mDatas != null&&mDatas.size()>0) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
					
				} else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clears the base class's network-loading flag on failure; the success path leaves
				// it untouched.
				isLoadingDataFromNetWork=false;
				ret = 275;
			}
		} else {
			isConnNet = false;
			ret = 274;// 没打开网络
		}

		return ret;
	}

	@Override
	public void loadMoreData() throws Exception {
		// The counter is advanced before the fetch; for example, after refreashData loads page 1,
		// two loadMoreData calls request pages 2 and 3.
		currentPage++;
		List<IndianaProductListEntity> result = null;

		result = NetBiz.getIndianaProList(currentPage,SortType, 10);

		if (result != null && result.size() > 0) {
			// New rows go after the pages already loaded; an empty or null page only shows the
			// no-more-data toast and leaves the list as it is.
			mDatas.addAll(result);
		} else {
			showToast(R.string.no_more_data);
		}
	}
	/**
	 * 刷新完毕
	 */
    @Override
    protected void onRefreshComplete() {
    	// Mode.BOTH enables pull-down refresh and pull-up loading once a refresh has finished.
    	mXListView.setMode(PullToRefreshBase.Mode.BOTH);
    }
	/**
	 * 手动刷新
	 */
	public void refreshManual() {
		// setRefreshing(true) puts the pull-to-refresh list into its refreshing state; every
		// caller in onClick sets SortType first, so the reload uses the new order.
		mXListView.setRefreshing(true);

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hot:
			
			// Selects hot when no tab is marked selected or another order is active: hot turns red
			// with its underline, the other three go grey, SortType becomes 1 and the list
			// reloads. A second tap while hot is the active order takes the else branch instead.
			if (!IsSelect || SortType != 1) {
				tv_hot.setTextColor(mContext.getResources().getColor(
						R.color.spring_color_red));
				v_hot_line.setVisibility(View.VISIBLE);
				tv_new.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_new_line.setVisibility(View.GONE);
				tv_progress.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_progress_line.setVisibility(View.GONE);
				tv_need.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);
				SortType = 1;
				refreshManual();
				IsSelect = true;

			} else {

				// Deselecting greys only this tab and keeps SortType at 1, so the list keeps the
				// hot order and the next hot tap selects it and reloads again.
				IsSelect = false;
				tv_hot.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_hot_line.setVisibility(View.GONE);
			
				
			}
			break;
		case R.id.rl_new:
			
			// Same pattern as hot, with SortType 2 for the new tab.
			if (!IsSelect || SortType != 2) {
				tv_new.setTextColor(mContext.getResources().getColor(
						R.color.spring_color_red));
				v_new_line.setVisibility(View.VISIBLE);
				tv_hot.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_hot_line.setVisibility(View.GONE);
				tv_progress.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_progress_line.setVisibility(View.GONE);
				tv_need.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);
				SortType = 2;
				refreshManual();
				IsSelect = true;

			} else {

				IsSelect = false;
				tv_new.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_new_line.setVisibility(View.GONE);

			}
			break;
		case R.id.rl_progress:
			
			// Same pattern with SortType 3; since IsSelect starts false, the first tap on progress
			// still reloads even though 3 is already the starting order.
			if (!IsSelect || SortType != 3) {
				tv_progress.setTextColor(mContext.getResources().getColor(
						R.color.spring_color_red));
				v_progress_line.setVisibility(View.VISIBLE);
				tv_hot.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_hot_line.setVisibility(View.GONE);
				tv_new.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_new_line.setVisibility(View.GONE);
				tv_need.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);
				SortType = 3;
				refreshManual();
				IsSelect = true;

			} else {

				IsSelect = false;
				tv_progress.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_progress_line.setVisibility(View.GONE);

			}
			
			break;
 		case R.id.rl_need_sort:
 			
	// The need tab owns orders 4 and 5, so SortType < 4 means another tab's order is active. From
	// the start (IsSelect false, sort 0) one tap picks 5 and sets sort to 1, and the next picks 4
	// and sets sort to 0. After a hot tap (IsSelect true, SortType 1), a need tap picks 5, but the
	// next need tap sees IsSelect true and SortType 5 and only greys the tab, because this branch
	// never sets IsSelect.
	if (!IsSelect || SortType < 4) {
			
                        if (sort == 0) {
                       	 ((Activity)mContext).runOnUiThread(new Runnable() {
    						
    						@Override
    						public void run() {
    							iv_sort.setBackgroundResource(R.drawable.icon_zongxurencipailie2);
    							tv_need.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
    							v_line.setVisibility(View.VISIBLE);
    							tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
    							v_hot_line.setVisibility(View.GONE);
    							tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
    							v_new_line.setVisibility(View.GONE);
    							tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
    							v_progress_line.setVisibility(View.GONE);
    							
    							
    						}
    					});

        		
        			// Order 5 goes with the first icon; sort = 1 makes the next selecting tap
        			// choose 4.
        			SortType = 5;
        			refreshManual();
        			sort = 1;
                      }
           else {
        	   ((Activity)mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							 iv_sort.setBackgroundResource(R.drawable.icon_zongxurencipailie);
								tv_need.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
								v_line.setVisibility(View.VISIBLE);
								tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
								v_hot_line.setVisibility(View.GONE);
								tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
								v_new_line.setVisibility(View.GONE);
								tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
								v_progress_line.setVisibility(View.GONE);
							
							
						}
					});
        	   
				
				// Order 4 goes with the other icon; sort = 0 makes the next selecting tap choose 5
				// again.
				SortType = 4;
				refreshManual();
				sort = 0;
           }
                        

	} else {
				// Greys the need tab without touching SortType, sort or the icon, so the list
				// keeps its order and the next selecting tap continues the same direction cycle.
				IsSelect = false;
				tv_need.setTextColor(mContext.getResources().getColor(
						R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);

			}


			
		// The need-sort case has no break and runs on into this default, which only breaks.
		default:
			break;
		}
	}

}
