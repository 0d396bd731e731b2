/*
 * Shows one past period of a product: a header with the period's details and, below it, a paged
 * list of participation records. The product id, period number, open status and Ip come from the
 * intent. refreashData fetches the header and page 1, then updates the same adapter on the UI
 * thread, turning the no-data view on when the header is missing. loadMoreData appends later pages
 * to mList, and refershList pushes mList back into the adapter. A tap on rl_newduobao opens
 * IndianaDetailActivity for the product and closes this screen, and the adapter's ViewPager
 * auto-scroll follows onResume and onPause.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.HistoryIndianaDetailItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaHistoryProductDetailEntity;
import com.obroza.live.entity.IndianaInjoinListEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class HistoryIndianaDetailActivity extends ListBaseActivity {

	private LinearLayout ll_back;
	private RelativeLayout rl_newduobao;
	private ImageView btn_share;
	private HistoryIndianaDetailItemAdapter mAdapter;
	private SlideListEntity mSlide = null;
	private IndianaHistoryProductDetailEntity mHistoryDatas = null;
	private List<IndianaInjoinListEntity> mList = null;
	private Context mContext;
	private int mOpenStatus;
	private String mIp;
	private String PeriodNo;
	private int Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_detail);
		mContext = this;
		Bundle extras = getIntent().getExtras();
		// Without extras, Id stays 0 and the strings stay null, and these values are still passed
		// to the adapter and to the requests.
		if (extras != null) {
			Id = extras.getInt("id");
			PeriodNo = extras.getString("periodNo");
			mOpenStatus=extras.getInt("OpenStatus");
			mIp=extras.getString("Ip");
		}
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		btn_share=(ImageView)findViewById(R.id.btn_share);
		// The share button is hidden and the banner that leads to the current product is shown.
		btn_share.setVisibility(View.GONE);
		rl_newduobao=(RelativeLayout)findViewById(R.id.rl_newduobao);
		rl_newduobao.setVisibility(View.VISIBLE);
		rl_newduobao.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				IndianaHistoryProductDetailEntity datas = mHistoryDatas;
				// Taps are ignored until refreashData has loaded the header, since the product id
				// comes from it.
				if (datas == null)
					return;
				Intent i=new Intent(mContext,IndianaDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("id",datas.getProductId());
				i.putExtras(bundle);
				mContext.startActivity(i);
				finish();
			}
			
		});
		ll_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		// The adapter starts with a null header and a null list; refreashData fills both later.
		mAdapter = new HistoryIndianaDetailItemAdapter(mContext, mList,
				mXListView);
		mAdapter.setId(Id);
		mAdapter.setIp(mIp);
		mAdapter.setTopDatas(mOpenStatus,mHistoryDatas);
		mAdapter.setDatas(mList);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {
		Integer ret = -1;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mHistoryDatas = null;
				// A refresh always restarts at page 1, so later loadMoreData calls continue from
				// page 2.
				currentPage = 1;
				mHistoryDatas = NetBiz
						.getIndianaHistoryProductDetail(Id,PeriodNo);
				mList = NetBiz.getIndianaInjoinList(Id,PeriodNo,currentPage);
				// Both branches rebind the adapter, but only a non-null header counts as data,
				// whatever the list holds.
				if (mHistoryDatas != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setTopDatas(mOpenStatus,mHistoryDatas);
							mAdapter.setDatas(mList);
							mAdapter.setId(Id);
							mAdapter.setIp(mIp);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setTopDatas(mOpenStatus,mHistoryDatas);
							mAdapter.setDatas(mList);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				ret = 275;
			}
		} else {
			ret = 274;
			isConnNet = false;
		}
		return ret;
	}

	/**
	 * Starts IndianaDetailActivity, not this class, with the product id under the same "id" key.
	 */
	public static void lanuch(Context context, int productId) {
		Intent intent = new Intent(context, IndianaDetailActivity.class);
		intent.putExtra("id", productId);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Auto-scroll stops while the screen is hidden and restarts on resume; both paths first
		// check that the adapter and its pager exist.
		if (mAdapter != null && mAdapter.getViewPager() != null)
			mAdapter.getViewPager().stopAutoScroll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null && mAdapter.getViewPager() != null)
			mAdapter.getViewPager().startAutoScroll();
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		List<IndianaInjoinListEntity> result = NetBiz.getIndianaInjoinList(Id,
				PeriodNo,currentPage);
		// Results are appended in place to mList, and the adapter is not notified here;
		// refershList does that. A null or empty page shows a toast, and currentPage stays
		// advanced.
		if (result != null && result.size() > 0) {
			mList.addAll(result);
		} else {
			showToast(R.string.no_more_list);
		}
	}

	
	public void refershList() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.setDatas(mList);
				mAdapter.notifyDataSetChanged();
			}
		});
	}
}
