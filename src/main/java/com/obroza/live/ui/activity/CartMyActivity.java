/*
 * Shows the user's shopping cart as a pull-to-refresh list with a running total, and sends
 * checkout to the pay screen only when logged in. refreashData fetches the cart through NetBiz and
 * posts the UI work back with runOnUiThread: on success it rebuilds the adapter and calls
 * setPayEnable(true), and on a null cart or a failure it calls setPayEnable(false). checkBox1 is
 * handed to each new adapter as outCheck. hadPay is a separate path that checks shipping addresses
 * on its own thread and reports the result with a toast.
 */
package com.obroza.live.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.HwgCartTabItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class CartMyActivity extends ListBaseActivity {

	HwgCartTabItemAdapter mAdapter;
	private List<CarEntity> mDatas = null;
	/**
	 * Set to this activity each time a logged-in user opens PayActivity through the pay button,
	 * and null until that happens.
	 */
	public static CartMyActivity instancePay=null;
	/**
	 * Reassigned to outCheck after every adapter rebuild, so each new adapter points at the same
	 * checkbox view.
	 */
	CheckBox checkBox1=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_detail_main);
		initView();
		// Any intent extras show the return button, whatever they contain.
		if(getIntent().getExtras()!=null)
		{
			findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void initView() {
		super.initView();
		Button btn_go_pay=(Button)findViewById(R.id.btn_go_pay);
		btn_go_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(LoginManager.getInstance().isLogin())
				{
					openActivity(PayActivity.class);
					CartMyActivity.instancePay=CartMyActivity.this;
				}
				else 
				{
					// A logged-out user gets LoginActivity with flag 1 instead of the pay screen.
					Bundle bud=new Bundle();bud.putInt("flag", 1);
					openActivity(LoginActivity.class,bud);
				}
			}
		});
		// mDatas is still null here, so the list starts empty until refreashData loads the cart.
		mAdapter=new HwgCartTabItemAdapter(this, mDatas);
		setAdapter(mAdapter);
		checkBox1=(CheckBox)findViewById(R.id.checkBox1);
		mAdapter.outCheck=checkBox1;
		gopay_ly=(RelativeLayout)findViewById(R.id.gopay_ly);
		totalMoney=(TextView)findViewById(R.id.textView1);
	}

	RelativeLayout gopay_ly;
	TextView totalMoney;
	@Override
	public Integer refreashData() {
		Integer result=-1;
		if(NetUtil.checkNet(this))
		{
		isConnNet=true;
			try {
				// Cleared first, so a fetch that throws leaves mDatas null rather than holding the
				// previous cart.
				mDatas=null;
					mDatas=NetBiz.getShoppingCarList();
					if(mDatas!=null)
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// A new adapter is built for every loaded cart.
								mAdapter=new HwgCartTabItemAdapter(CartMyActivity.this, mDatas);
								setAdapter(mAdapter);
								mAdapter.outCheck=checkBox1;
								mAdapter.notifyDataSetChanged();
								setPayEnable(true);
							}
						});
					else
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// On a null cart the existing adapter keeps its old rows, and only
								// the pay bar and the no-data view change.
								mAdapter.notifyDataSetChanged();
								setPayEnable(false);
							}
						});
			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
						setPayEnable(false);
					}
				});
				e.printStackTrace();
				isLoadingDataFromNetWork=false;
				// 275 is returned after a failed fetch and 274 when there is no network. The
				// normal path returns -1.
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

	@Override
	protected void onRefreshComplete() {
		// After a refresh only pulling from the start is allowed, so the cart has no pull-up
		// paging.
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
	}
	/**
	 * true shows the pay bar and recomputes the total, which needs mDatas to be non-null. false
	 * hides the bar. Either way the no-data view is set to the opposite of ena.
	 */
	void setPayEnable(boolean ena)
	{
		if(ena)
		{
			gopay_ly.setVisibility(View.VISIBLE);
			float total=0;
			for(int i=0;i<mDatas.size();i++)
			{
				CarEntity en=mDatas.get(i);
				// The total is the sum of unit price times count. For example, 2 items at 9.5 and
				// 1 item at 3 give 22.0, which getF2PString formats.
				total+=en.getPrefPrice()*en.getCount();
			}
			totalMoney.setText("\ufffd\u03fc\u01a3\ufffd"+StringUtils.getF2PString(total));
		}else
		{
			gopay_ly.setVisibility(View.INVISIBLE);
		}
		setNodataEnable(!ena);
	}
	
	public void refreshCar() {
		// Skips the reload when the list view doesn't exist yet or isFirstIn is set, and otherwise
		// passes 273 to LoadDatasTask on the thread pool.
		if(mXListView!=null&&!isFirstIn)
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
	}

	/**
	 * A non-empty address list shows order_bad, and a null or empty list shows addr_first.
	 * Exceptions are only printed, so no toast appears.
	 */
	public void hadPay() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					List<AddrEntity> list = NetBiz.getShippingAddrList();
					if(list!=null&&list.size()>0)
					{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.show(CartMyActivity.this, R.string.order_bad);
							}
						});
					}
					else
					{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.show(CartMyActivity.this, R.string.addr_first);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
