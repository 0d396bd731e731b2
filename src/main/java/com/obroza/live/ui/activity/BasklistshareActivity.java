/*
 * Lists the shared order posts for one product, loaded page by page with pull to refresh and load
 * more. refreashData replaces the list with page 1 and switches the no-data view, and loadMoreData
 * appends the next page. ProductId from the launching intent picks the product for both.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.BasklistShareAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ShowOrderListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class BasklistshareActivity extends ListBaseActivity
{
	private Context mContext;
	private List<ShowOrderListEntity> mDatas = null;
	private BasklistShareAdapter mAdapter;
	/**
	 * ProductId stays 0 when the intent has no extras.
	 */
	private int ProductId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basklistshare);
		mContext = this;
		Bundle extras = new Bundle();
		extras = getIntent().getExtras();
		if(extras!=null){ProductId = extras.getInt("id");}
		initView();
	}

	@Override
	protected void initView()
	{
		super.initView();
		mAdapter = new BasklistShareAdapter(mContext, mDatas, mXListView);
		mAdapter.setId(ProductId);
		setAdapter(mAdapter);
	}

	@Override
	public Integer refreashData()
	{
		if (NetUtil.checkNet(this))
		{
			isConnNet = true;
			try
			{
				mDatas = null;
				currentPage = 1;
				mDatas = NetBiz.getShowOrderListEntity(ProductId, currentPage);
				// A null or empty first page is still passed to the adapter, and the no-data view
				// is shown.
				if (mDatas != null && mDatas.size()>0)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
				}
				else
				{
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			}
			catch (Exception ex)
			{
				// A request that throws is only printed, so the method still returns -1, where the
				// detail screen returns 275.
				ex.printStackTrace();
			}
		}
		else
		{
			isConnNet = false;
			return 274;
		}
		return -1;
	}
	
	@Override
	public void loadMoreData() throws Exception
	{
		// The page number rises before the request. New rows are added to the mDatas list that
		// refreashData filled.
		currentPage++;
		List<ShowOrderListEntity> result = NetBiz.getShowOrderListEntity(
				ProductId, currentPage);
		if (result != null && result.size() > 0)
		{
			mDatas.addAll(result);
		}
		else
		{
			showToast(R.string.no_more_data);
		}
	}

	@Override
	protected void onRefreshComplete()
	{
		// Unlike the detail screen, both pull directions stay enabled after a refresh.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
}
