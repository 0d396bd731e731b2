/*
 * Shows the shopping-cart entries named in the "select" extra together with the user's shipping
 * addresses. refreashData fetches the cart and address lists, drops entries whose id is absent
 * from mSelect, and rebuilds CartDetailAdapter through runOnUiThread; its return value tells the
 * base class whether the load finished, had no network or failed. onResume reloads on every resume
 * after the first.
 */
package com.obroza.live.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.CartDetailAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CartDetailActivity extends ListBaseActivity {
	public static  CartDetailActivity instancePay = null;

	RelativeLayout gopay_ly;
	private CartDetailAdapter mAdapter;
	private List<CarEntity> mDatas = null;
	private List<AddrEntity> mAdds = null;

	TextView totalMoney;
	CarEntity mCarEntity;
	CheckBox checkBox1 = null;
	/**
	 * 是否第一次创建
	 */
	boolean isOnCreate = true;
	String mCost = "";
	String mSelect = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cart_detail_main);

		// 界面初始化
		initView();

		// The return button is shown only when the "cost" extra is missing or empty.
		if (getIntent().getExtras() != null) {
			Bundle bun = getIntent().getExtras();
			mCost = bun.getString("cost");
			mSelect = bun.getString("select");
			if (mCost == null || mCost.length() <= 0) {
				findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	public Integer refreashData() {
		Integer integer;
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				// Both lists are refetched on every call, replacing the previous data.
				mDatas = null;
				mDatas = NetBiz.getShoppingCarList();
				mAdds = NetBiz.getShippingAddrList();
				if (mDatas != null) {
					// 获取选择的购物车数据

					List<CarEntity> remove = new ArrayList<CarEntity>();
					for (int i = 0; i < mDatas.size(); i++) {
						CarEntity en = mDatas.get(i);
						// Ids are matched as whole digit runs, so id 1 does not match a selection
						// containing 12. mSelect must be non-null, since a launch without extras leaves it as
						// "".
						if (!Pattern.compile("(^|\\D)" + Pattern.quote(en.getShoppingCarId() + "") + "(\\D|$)").matcher(mSelect).find()) {
							remove.add(en);
						}
					}

					// Entries are collected first and removed after the loop, so the list is not
					// changed while it is being indexed; e.g. selection "3,12" with ids 1, 3 and
					// 12 keeps 3 and 12.
					mDatas.removeAll(remove);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A new adapter is built on every successful load, then given the
							// select-all box, the cost and the selection string.
							mAdapter = null;
							mAdapter = new CartDetailAdapter(CartDetailActivity.this, mDatas);
							mAdapter.setDatas(mDatas, mAdds);
							setAdapter(mAdapter);

							mAdapter.outCheck = checkBox1;
							mAdapter.notifyDataSetChanged();

							mAdapter.setCost(mCost);
							mAdapter.setCars(mSelect);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// mAdapter is null if the first load fails before any success, so
							// these fallback branches skip it then.
							if (mAdapter != null) {
								mAdapter.setDatas(mDatas, mAdds);
								mAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mAdapter != null) {
							mAdapter.setDatas(mDatas, mAdds);
							mAdapter.notifyDataSetChanged();
						}
					}
				});
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return 275;
			}
			integer = -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			integer = 274;
		}
		return integer;
	}

	@Override
	protected void onRefreshComplete() {

		// Pull-to-refresh is turned off after each load.
		mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The first resume after onCreate is skipped; later ones reload the list.
		if (isOnCreate) {
			isOnCreate = false;
		} else {
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
		}
	}

}
