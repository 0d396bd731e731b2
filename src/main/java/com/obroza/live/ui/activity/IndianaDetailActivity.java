/*
 * Shows one product period with its header data and a paged list of participation entries.
 * onCreate reads the product id and period number from the intent, turning a missing period into
 * an empty string, and initView binds an adapter over an empty list. refreashData loads the
 * product detail and page 1 of the entries, then hands both to the adapter on the UI thread;
 * loadMoreData appends later pages to the same list. The adapter's view pager auto-scroll is
 * stopped in onPause and restarted in onResume.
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
import com.obroza.live.adapter.IndianaDetailItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaHistoryProductDetailEntity;
import com.obroza.live.entity.IndianaInjoinListEntity;
import com.obroza.live.entity.IndianaProductDetailEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

/**
 * 夺宝详情
 */
public class IndianaDetailActivity extends ListBaseActivity {
	private Context mContext;

	private SlideListEntity mSlide = null;
	private IndianaProductDetailEntity mDatas = null;
	private IndianaHistoryProductDetailEntity mHistoryDatas = null;
	/**
	 * refreashData replaces this list wholesale and loadMoreData grows it in place, so the adapter
	 * must be handed it again after a refresh.
	 */
	private List<IndianaInjoinListEntity> mList = new java.util.ArrayList<IndianaInjoinListEntity>();

	private IndianaDetailItemAdapter mAdapter;

	private int Id;
	// 获奖期数
	private String PeriodNo;
	// 开奖类型（0未加入 不可跟新一期）
	private int mOpenStatus;
	// 是否加入过一元购
	private int mIsjoin;
	/**
	 * Compared against mOpenStatus to decide whether the rl_newduobao row is shown.
	 */
	private static int NOTJOIN = 0;

	private LinearLayout ll_back;
	private ImageView btn_share;
	private RelativeLayout rl_newduobao,rl_nextduobao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_indiana_detail);

		mContext = this;
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			Id = extras.getInt("id");
			PeriodNo = extras.getString("PeriodNo");
			if (PeriodNo == null) {
				PeriodNo = "";
			}
		}
		
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		btn_share = (ImageView) findViewById(R.id.btn_share);
		btn_share.setVisibility(View.GONE);
		rl_newduobao = (RelativeLayout) findViewById(R.id.rl_newduobao);
		rl_nextduobao = (RelativeLayout) findViewById(R.id.rl_nextduobao);
	
		// Opens a new copy of this screen for the same product with no period extra, so that copy
		// reads PeriodNo as an empty string.
		rl_nextduobao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDatas == null) {
					return;
				}
				Intent i = new Intent(mContext, IndianaDetailActivity.class);
				i.putExtra("id", mDatas.getProductId());
				startActivity(i);
						
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				IndianaDetailActivity.this.finish();
			}
		});
		// The data is still null and the list empty here; refreashData fills them in later.
		mAdapter = new IndianaDetailItemAdapter(mContext, mList, mXListView);
		mAdapter.setTopDatas(mDatas);
		mAdapter.setDatas(mList);
		mAdapter.setId(Id);
		mAdapter.setPeriodNo(PeriodNo);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData() {

		// Returns 274 without touching data when NetUtil.checkNet fails, 275 when loading throws,
		// and -1 otherwise, including when no detail came back.
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
		} else {
			isConnNet = false;
			return 274;
		}

		try {
			mDatas = null;
			// A refresh always restarts paging at page 1, so a following loadMoreData asks for
			// page 2.
			currentPage = 1;

			mDatas = NetBiz.getIndianaProductDetail(Id, PeriodNo);
			if (mDatas != null) {

				String mPeriodNo = mDatas.getPeriodNo();
				mOpenStatus = mDatas.getOpenStatus();
				mIsjoin = mDatas.getIsJoin();
				// Entries are requested with the period number the server returned rather than the
				// one from the intent, which may be empty.
				mList = NetBiz.getIndianaInjoinList(Id, mPeriodNo, currentPage);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// An open status of 0 hides the row and any other value shows it.
						if (mOpenStatus != NOTJOIN) {
							rl_newduobao.setVisibility(View.VISIBLE);
						} else {
							rl_newduobao.setVisibility(View.GONE);
						}

						mAdapter.setTopDatas(mDatas);
						mAdapter.setDatas(mList);
						mAdapter.setId(Id);
						mAdapter.setPeriodNo(PeriodNo);
						mAdapter.notifyDataSetChanged();
						setNodataEnable(false);
					}
				});
			} else {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// With no detail, the adapter gets a null header and the list from the
						// previous load, and the no-data state is shown.
						mAdapter.setTopDatas(mDatas);
						mAdapter.setDatas(mList);
						mAdapter.notifyDataSetChanged();
						setNodataEnable(true);
					}
				});
			}

		} catch (Exception e) {

			e.printStackTrace();
			isLoadingDataFromNetWork = false;
			return 275;
		}

		return -1;
	}

	/**
	 * Starts this screen with only a product id, so it opens with an empty period number.
	 */
	public static void lanuch(Context context, int productId) {
		Intent intent = new Intent(context, IndianaDetailActivity.class);
		intent.putExtra("id", productId);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAdapter != null) {
			if (mAdapter.getViewPager() != null) {
				mAdapter.getViewPager().stopAutoScroll();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			if (mAdapter.getViewPager() != null) {
				mAdapter.getViewPager().startAutoScroll();
			}
		}

	}

	@Override
	protected void onRefreshComplete() {
		// After a refresh the list is switched to accept pulls from its end only.
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	@Override
	public void loadMoreData() throws Exception {
		currentPage++;
		// Later pages use the period number the server returned, matching the first page.
		List<IndianaInjoinListEntity> result = NetBiz.getIndianaInjoinList(Id,
				mDatas != null ? mDatas.getPeriodNo() : PeriodNo, currentPage);
		// A null or empty page leaves the list as is and shows a no-more toast; currentPage has
		// already been incremented either way.
		if (result != null && result.size() > 0) {
			mList.addAll(result);
		} else {

			showToast(R.string.no_more_list);
		}

	}

	/**
	 * loadMoreData changes mList without notifying the adapter; this method pushes the list and
	 * redraws on the UI thread.
	 */
	public void refershList() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mAdapter.setDatas(mList);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	public void refershTop() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mAdapter.setTopDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
		});
	}


}
