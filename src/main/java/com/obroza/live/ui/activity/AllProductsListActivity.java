/*
 * Lists the products of one category, twelve per page, with a sort popup and a brand popup above
 * the list. onCreate reads the category from the launch extras, and initView builds the list
 * adapter and both popups. refreashData loads page one together with the category's brands, and
 * loadMoreData appends later pages. Picking a sort or a brand stores it in mSortType or mBrandId
 * and puts the list into its refreshing state, so the next load queries with the new filter.
 * isOpenPop and isOpenBrand track the popups, and opening either one closes the other.
 */
package com.obroza.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.R;
import com.obroza.live.adapter.BrandAdapter;
import com.obroza.live.adapter.ClockNewItemAdapter;
import com.obroza.live.adapter.SpinnerAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.CategoryListEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.shareui.BrandPopupWindow;
import com.obroza.live.shareui.SpinnerPopupWindow;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.AppUtil;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 分类产品列表界面
 * 
 */
public class AllProductsListActivity extends ListBaseActivity {

	private ClockNewItemAdapter mAdapter;
	private List<ProductEntity> mDatas = null;
	/**
	 * Sort type reported by SpinnerAdapter and sent with every product query; it stays 0 until the
	 * user picks one.
	 */
	private int mSortType = 0;
	private List<CategoryListEntity> mBrandsList;

	private ImageView iv_rotation;
	private TextView tv_select_title;

	private Context mContext;
	private LinearLayout ll_background;
	private LinearLayout noData;

	// TOP部分
	private SpinnerAdapter mSpinnerAdapter;
	private List<String> mDataList;

	private BrandAdapter mBrandAdapter;

	private ExpandableListView expands_list;

	private RelativeLayout rl_classify;
	private RelativeLayout rl_brand;
	private RelativeLayout rl_spinner;

	private TextView tv_brand_title;
	private ImageView iv_brand_rotation;

	// 排序
	private SpinnerPopupWindow mSpinnerPopupWindow;
	// 品牌
	private BrandPopupWindow mBrandPopupWindow;

	private boolean isOpenPop = false;
	private boolean isOpenBrand = false;

	/**
	 * Stays 0 until a brand is chosen in the popup, and is sent with every product query.
	 */
	private int mBrandId = 0;
	private int mCategoryId = 0;
	private int mResId = 0;
	private String mSlideName = "";
	/**
	 * Page size used for the first page and for each load-more request.
	 */
	private static int PAGE_SIZE = 12;
	private List<ProductEntity> mList = null;
	private String mCategoryName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_products);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mCategoryName = mBundle.getString("categoryName");
			// An int from the app's screens, a String from a page link (UrlResolution).
			String cid = String.valueOf(mBundle.get("cid")).trim();
			// String.valueOf turns a missing key into "null", which fails the digits-only check,
			// and so do signs and inner spaces; for example "42" or " 42 " gives 42, while "-3" or
			// a missing cid gives 0.
			mCategoryId = cid.matches("\\d+") ? Integer.parseInt(cid) : 0;
			mSlideName = mBundle.getString("name");
			mResId = mBundle.getInt("id");
			// A slide name replaces categoryName and a positive id replaces the cid, so a launch
			// with id 15 and cid 42 loads category 15.
			if (mSlideName != null) {
				mCategoryName = mSlideName;
			}
			if (mResId > 0) {
				mCategoryId = mResId;
			}
		}
		mContext = this;
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		noData = (LinearLayout) findViewById(R.id.no_data);
		spinnerLayout();

		mAdapter = new ClockNewItemAdapter(this, mXListView,
				mDatas);
		mAdapter.setDatas(mDatas);
		setAdapter(mAdapter);
	}

	private void spinnerLayout() {

		mDataList = new ArrayList<String>();
		mDataList.add(getResources().getString(R.string.clock_sort_hot));
		mDataList.add(getResources().getString(R.string.clock_sort_sales_volume));

		tv_select_title = (TextView) findViewById(R.id.tv_select_title);
		iv_rotation = (ImageView) findViewById(R.id.iv_rotation);
		rl_classify = (RelativeLayout) findViewById(R.id.rl_classify);

		tv_brand_title = (TextView) findViewById(R.id.tv_brand_title);
		iv_brand_rotation = (ImageView) findViewById(R.id.iv_brand_rotation);
		rl_brand = (RelativeLayout) findViewById(R.id.rl_brand);

		rl_spinner = (RelativeLayout) findViewById(R.id.rl_spinner);

		expands_list = (ExpandableListView) findViewById(R.id.expands_list);
		expands_list.setVisibility(View.GONE);
		rl_spinner.setVisibility(View.VISIBLE);
		// The sort list has only the two labels added above, and the tab starts on the first one.
		tv_select_title.setText(mDataList.get(0));

		// 排序
		rl_classify.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View arg0) {

				// 品牌收起
				if (isOpenBrand) {
					// Opening the sort popup first closes the brand popup, so the two never show
					// together.
					isOpenBrand = false;
					// 字体统一暗色
					tv_brand_title.setTextColor(getResources().getColor(
							R.color.title_color_black));
					// 旋转
					iv_brand_rotation.setRotation((float) 360.0);
					// 品牌弹窗
					mBrandPopupWindow.dismiss();
				}
				// 排序
				if (isOpenPop) {
					// The sort tab toggles: a second tap closes the popup, while the first tints
					// the title, turns the arrow to 180 degrees and drops the popup at full width
					// below the title.
					isOpenPop = false;
					tv_select_title.setTextColor(getResources().getColor(
							R.color.title_color_black));
					iv_rotation.setRotation((float) 360.0);
					mSpinnerPopupWindow.dismiss();
				} else {
					isOpenPop = true;
					tv_select_title.setTextColor(getResources().getColor(
							R.color.spring_text_checked_blue));
					iv_rotation.setRotation((float) 180.0);
					mSpinnerPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
					mSpinnerPopupWindow.showAsDropDown(tv_select_title);
				}

			}
		});

		// 品牌
		rl_brand.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				// 排序收起
				if (isOpenPop) {
					isOpenPop = false;
					// 字体统一暗色
					tv_select_title.setTextColor(getResources().getColor(
							R.color.title_color_black));
					// 旋转
					iv_rotation.setRotation((float) 360.0);
					// 排序弹窗
					mSpinnerPopupWindow.dismiss();
				}
				// Same toggle for the brand popup, which is also anchored below the sort title.
				if (isOpenBrand) {
					isOpenBrand = false;
					// 字体统一暗色
					tv_brand_title.setTextColor(getResources().getColor(
							R.color.title_color_black));
					// 旋转
					iv_brand_rotation.setRotation((float) 360.0);
					// 品牌弹窗
					mBrandPopupWindow.dismiss();
				} else {
					isOpenBrand = true;
					tv_brand_title.setTextColor(getResources().getColor(
							R.color.spring_text_checked_blue));
					// 旋转
					iv_brand_rotation.setRotation((float) 180.0);
					mBrandPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
					mBrandPopupWindow.showAsDropDown(tv_select_title);
				}
			}
		});
		// The three callback fields below are instance initializers, so they already exist when
		// this runs from onCreate.
		mSpinnerAdapter = new SpinnerAdapter(this, mDataList,
				mISetTitleText);
		// Both popups share mPopDismiss, which tells them apart by the type they report.
		mSpinnerPopupWindow = new SpinnerPopupWindow(this, mPopDismiss);
		mSpinnerPopupWindow.setAdapter(mSpinnerAdapter);

		mBrandAdapter = new BrandAdapter(this, mISetTitleBrandText);
		mBrandPopupWindow = new BrandPopupWindow(this, mPopDismiss);
		mBrandPopupWindow.setAdapter(mBrandAdapter);
	}

	// 收起弹窗时执行
	SpinnerPopupWindow.PopDismiss mPopDismiss = new SpinnerPopupWindow.PopDismiss() {
		@Override
		public void dismiss(int type) {
			// Type 0 is the sort popup; any other value closes the brand popup.
			if (type == 0){
				closeSpinner();
			}else{
				closeBrands();
			}
		}
	};
	// 服务于分类头部滑动选项
	SpinnerAdapter.ISetTitleText mISetTitleText = new SpinnerAdapter.ISetTitleText() {
		@Override
		public void setTitleText(String titleText, int type) {
			// Closes the popup before storing the type, so a reload started from the refreshing
			// state uses the new sort.
			closeSpinner();
			tv_select_title.setText(titleText);
			mSortType = type;
			mXListView.setRefreshing();
		}
	};

	// 服务于品牌弹窗的滑动选项
	BrandAdapter.ISetTitleBrandText mISetTitleBrandText = new BrandAdapter.ISetTitleBrandText() {
		@Override
		public void setTitleText(int brandId) {
			closeBrands();
			mBrandId = brandId;
			mXListView.setRefreshing();
		}
	};

	// 收起排序SpinnerPopWindow
	@SuppressLint("NewApi")
	private void closeSpinner() {
		// Resets the sort tab to its closed look; closeBrands below does the same for the brand
		// tab.
		isOpenPop = false;
		tv_select_title.setTextColor(getResources().getColor(
				R.color.title_color_black));
		iv_rotation.setRotation((float) 360.0);
		mSpinnerPopupWindow.dismiss();
	}

	// 收起品牌弹窗
	@SuppressLint("NewApi")
	private void closeBrands() {
		isOpenBrand = false;
		tv_brand_title.setTextColor(getResources().getColor(
				R.color.title_color_black));
		iv_brand_rotation.setRotation((float) 360.0);
		mBrandPopupWindow.dismiss();
	}

	/**
	 * Always restarts at page 1 and also reloads the brand list, so any filter change resets
	 * paging. Returns 0x112 without network, 0x113 if either call throws, and -1 otherwise.
	 */
	@Override
	public Integer refreashData() {
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
			try {
				mList = null;
				currentPage = 1;
				mList = NetBiz.getCategoryProuctList(mCategoryId, mBrandId,
						mSortType, currentPage, PAGE_SIZE);
				mBrandsList = NetBiz.GetCategoryBrandList(mCategoryId);

				// Brands only reach the popup when page one has products; an empty or null page
				// clears the list and shows the no-data view.
				if (mList != null && mList.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							noData.setVisibility(View.INVISIBLE);
							
							// With no brands, the brand adapter gets just the category name.
							if(mBrandsList != null && mBrandsList.size() > 0){
								mBrandAdapter.setBrandsData(mBrandsList, mCategoryName);
								mBrandPopupWindow.setAdapter(mBrandAdapter);
								
								mBrandAdapter.notifyDataSetChanged();	
							}else{
								mBrandAdapter.setBrandsDataName(mCategoryName);
								mBrandPopupWindow.setAdapter(mBrandAdapter);
								
								mBrandAdapter.notifyDataSetChanged();
							}
							mAdapter.setDatas(mList);
							setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();

						}
					});

					// These two lines run only for a non-empty first page. The Runnable above is
					// only posted, so they may run before the list on screen updates.
					isLoadingDataFromNetWork = true;
					AppUtil.setRefreashTime(this, newsType);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mList);
							mAdapter.notifyDataSetChanged();
							noData.setVisibility(View.VISIBLE);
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
		// Allows pulling from either end once a refresh finishes, unlike the address list, which
		// allows pulls only from the start.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void loadMoreData() throws Exception {
		// After a refresh currentPage is 1, so the first call asks for page 2, which holds items
		// 13 to 24. The counter is not rolled back when a page comes back empty, so the next call
		// asks for page 3.
		currentPage++;
		// This local mList shadows the field, leaving the first page's list untouched.
		List<ProductEntity> mList = NetBiz.getCategoryProuctList(
				mCategoryId, mBrandId, mSortType, currentPage, PAGE_SIZE);
		if (mList != null && mList.size() > 0) {
			// Appends to the adapter's existing items; a null or empty page only shows the
			// no-more-data toast.
			mAdapter.addDatas(mList);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					ToastUtils.show(AllProductsListActivity.this,
							R.string.no_more_data);
				}
			});
		}
	}
}
