/*
 * Shows the winners of a finished draw for one order and product, under a header with the product
 * picture, name, prize status and end time. onCreate reads the six extras OrderId, ProductId,
 * ProductName, PrizeStatus, PicUrl and EndTime and expects them to be present. initView fills the
 * header and calls loadData. loadData fetches the winner list on a worker thread and inflates one
 * row per winner into a LinearLayout on the UI thread. refreashData only checks connectivity and
 * does not reload the winners.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adapter.LotteryItemAdapter;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.PrizeWinEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class LotteryOpenDetailActivity extends ListBaseActivity {

	private LotteryItemAdapter mAdapter;
	public static LotteryOpenDetailActivity instance = null;
	public static BuyEntity buyEn = null;
	public static ProductEntity proEn = null;
	private List<PrizeWinEntity> mDatas = null;
	private SlideListEntity mSlide = null;
	private int pageSize = 12;
	private int featureId;
	private int mUin;
	boolean isReset = false;
	private int mOrderId = 0;
	private int mProductId = 0;
	private String mProductName = "";
	private String mPrizeStatus = "";
	private String mPicUrl = "";
	private String mEndTime = "";
	private View view;
	private ImageLoader imageLoader;
	private LayoutInflater mInflater;
	private LinearLayout mListView;
	private RelativeLayout rl_bottome;
	String[] chars = {"7", "8", "9", "/", "4", "5", "6", "*", "1", "2", "3", "-", ".", "0", "=", "+"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lottery_open_detail_main);
		ShareContent.mLotteryOpenDetailActivity = this;
		featureId = 100;
		Bundle mBundle = getIntent().getExtras();
		mOrderId = mBundle.getInt("OrderId");
		mProductId = mBundle.getInt("ProductId");
		mProductName = mBundle.getString("ProductName");
		mPrizeStatus = mBundle.getString("PrizeStatus");
		mPicUrl = mBundle.getString("PicUrl");
		mEndTime = mBundle.getString("EndTime");
		mInflater = getLayoutInflater();
		imageLoader = ImageUtil.getLoader();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		mListView = (LinearLayout) findViewById(R.id.ll_content);
		rl_bottome = (RelativeLayout) findViewById(R.id.rl_bottome);
		ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
		TextView tv_order_code = (TextView) findViewById(R.id.tv_order_code);
		TextView tv_state = (TextView) findViewById(R.id.tv_state);
		TextView tv_bottom_text = (TextView) findViewById(R.id.tv_bottom_text);

		imageLoader.displayImage(mPicUrl, iv_image);
		tv_order_code.setText(mProductName);
		tv_state.setText(mPrizeStatus);
		// The end_time string resource is formatted with mEndTime as its argument.
		tv_bottom_text.setText(getResources().getString(R.string.end_time,
				mEndTime));
		loadData();
	}

	/**
	 * A null or empty result shows the no-data state; an exception is only printed and clears
	 * isLoadingDataFromNetWork.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDatas = null;
					mDatas = NetBiz.GetPrizeWinList(mOrderId, mProductId);
					if (mDatas != null && mDatas.size() > 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Earlier rows are removed first, so a second load does not
								// duplicate winners.
								mListView.removeAllViews();
								for (int i = 0, len = mDatas.size(); i < len; i++) {
									PrizeWinEntity en = mDatas.get(i);
									// Each row shows one winner's account, numeric id and mobile
									// number in list order, e.g. three winners give three rows.
									view = mInflater.inflate(
											R.layout.lottery_open_detail_item,
											null);
									TextView mAccount = (TextView) view
											.findViewById(R.id.tv_account);
									TextView mId = (TextView) view
											.findViewById(R.id.tv_id);
									TextView mPhone = (TextView) view
											.findViewById(R.id.tv_phone);

									mAccount.setText(en.getUserAccount());
									mId.setText(String.valueOf(en.getId()));
									mPhone.setText(en.getUserMobile());
									mListView.addView(view);
								}
								// Hides the no-data state once at least one row has been added.
								setNodataEnable(false);
							}
						});
					} else {
						setNodataEnable(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					isLoadingDataFromNetWork = false;
				}
			}
		}).start();
	}

	/**
	 * Returns -1 when online and 274 otherwise; the winner list is loaded only from initView, once
	 * per onCreate.
	 */
	@Override
	public Integer refreashData() {

		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			return -1;
		} else {
			isConnNet = false;
			isLoadingDataFromNetWork = false;
			return 274;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the registration made in onCreate.
		ShareContent.mLotteryOpenDetailActivity = null;
	}

	@Override
	protected void onRefreshComplete() {
		mXListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
	}
}
