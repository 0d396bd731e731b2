/*
 * Shows the user's shipping addresses in a pull-to-refresh list and reloads them whenever the
 * screen resumes or returns with an OK result. refreashData fetches the list through NetBiz. When
 * data comes back, it puts a fresh AddressItemAdapter in place on the UI thread; when nothing
 * comes back, it switches to the no-data state. ListBaseActivity's LoadDatasTask drives each
 * reload. The static instance points at the live screen from onCreate until onDestroy, so other
 * code can call refreshAddr.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.AddressItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

/**
 * 地址列表
 * 
 */
public class AddressActivity extends ListBaseActivity {
	/**
	 * Cleared in onDestroy, so callers must check it for null before calling refreshAddr.
	 */
	public static AddressActivity instance = null;
	private AddressItemAdapter mAdapter;

	private List<AddrEntity> mDatas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		initView();
		instance = this;
	}

	/**
	 * The context must be an Activity because it is cast to start this screen for a result; any
	 * other Context throws ClassCastException.
	 */
	public static void launcher(Context context, int requestCode) {
		Intent intent = new Intent(context, AddressActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initView() {
		super.initView();
		TextView add_address = (TextView) findViewById(R.id.add_address);
		add_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddressActivity.this,
						AddressEditActivity.class);
				startActivity(intent);
			}
		});

		// mDatas is still null here, so the list starts empty until the first load.
		mAdapter = new AddressItemAdapter(this, mDatas);
		setAdapter(mAdapter);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only on an OK result, and only once the base class has created the list view.
		if (resultCode == Activity.RESULT_OK && mXListView != null) {
			new ListBaseActivity.LoadDatasTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0x111);
		}
	}

	/**
	 * Returns 0x112 without network, 0x113 if the fetch throws, and -1 otherwise, including when
	 * the result is null.
	 */
	@Override
	public Integer refreashData() {
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mDatas = null;
				mDatas = NetBiz.getShippingAddrList();
				if (mDatas != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each non-null result gets a new adapter instead of updating the old
							// one, and the no-data view is then hidden.
							mAdapter = null;
							mAdapter = new AddressItemAdapter(
									AddressActivity.this, mDatas);
							mAdapter.setDatas(mDatas);
							setAdapter(mAdapter);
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
				isLoadingDataFromNetWork = false;
				return 0x113;
			}
			return -1;
		}

		isConnNet = false;
		isLoadingDataFromNetWork = false;
		return 0x112;
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onResume() {
		// mAdapter already exists because onCreate ran initView, and every resume reloads the
		// list, including the return from the add-address screen.
		mAdapter.notifyDataSetChanged();
		refreshAddr();
		super.onResume();
	}

	public void refreshAddr() {
		if (mXListView != null) {
			new ListBaseActivity.LoadDatasTask()
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0x111);
		}
	}
}
