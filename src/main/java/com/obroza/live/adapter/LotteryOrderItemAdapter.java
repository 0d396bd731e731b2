/*
 * Binds a list of prize orders into list rows, one row per order. Each row shows the product name,
 * prize status, a picture loaded through the shared image loader and the formatted creation time.
 * Tapping a row opens the lottery order detail screen for that product. Two page-change listeners
 * keep an ad page indicator in step with an endlessly paging view pager by wrapping the raw page
 * number onto the ad list.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.entity.PrizeOrderEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.LotteryOrderDetailActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class LotteryOrderItemAdapter extends  BaseAdapter {
	private LayoutInflater mInflater;
	private List<PrizeOrderEntity> mDatas;
	private SlideListEntity mSlidelist = null;
	PullToRefreshListView mXListView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context mContext;
	AutoScrollViewPager viewPager = null;
	AutoScrollViewPager viewPagers = null;
	private AdvIndex advIndex = null;
	private AdvIndex advIndexs = null;
	List<Adv> data = null;
	List<Adv> datas = null;
	private List<ProductEntity> mList;

	private final class ViewHolder {
		public TextView tv_time;
		public ImageView mImg;
		public TextView mNumber;
		TextView mTitle;
		TextView mContent;
		TextView mPrePrice;
		TextView mOriPrice;
		public TextView mState;
		public RelativeLayout rl_lottery;
	}

	
	/**
	 * The image loader and display options are fetched once here and shared by every row this
	 * adapter binds.
	 */
	public LotteryOrderItemAdapter(Context context, List<PrizeOrderEntity> datas,PullToRefreshListView view) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mDatas = datas;
		mXListView1= view;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}
	
	/**
	 * Only swaps the list reference and does not redraw; the new list is read on the next getCount
	 * or getView.
	 */
	public void setDatas(List<PrizeOrderEntity> datas) {
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public PrizeOrderEntity getItem(int position) {
		// Returns null when the list is null or the position is past its end.
		return (null != mDatas && position < mDatas.size()) ? mDatas.get(position): null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);
	}

	View createList(int position, View convertView) {
		ViewHolder holder;
		// A recycled view is reused only when its tag is this adapter's ViewHolder; any other row
		// view gets a fresh layout and holder.
		if (null == convertView || (convertView != null && convertView.getTag().getClass() != ViewHolder.class
					)) {
			convertView = mInflater.inflate(R.layout.lottery_main_detail_item,null);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.mImg = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.rl_lottery = (RelativeLayout) convertView.findViewById(R.id.rl_lottery);
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listener below captures the entry for this exact bind.
		final PrizeOrderEntity en = getItem(position);
		holder.mTitle.setText(en.getProductName());
		holder.mNumber.setText(en.getPrizeStatus());
		imageLoader.displayImage(en.getPicUrl(), holder.mImg, options);
		holder.tv_time.setText(DateUtils.formatJsonDate(en.getCreateTime()));

		// The listener is attached again on every bind, so a recycled row opens the order it
		// currently shows, not the one it first held.
		holder.rl_lottery.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(mContext,LotteryOrderDetailActivity.class);
				intent.putExtra("id", en.getProductId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Maps the raw page onto an ad index by modulo, so with 3 ads page 7 selects ad 1;
			// nothing happens until both the ad list and the indicator are set.
			if (data != null) {
				if (advIndex != null) {
					int index = arg0 % data.size();
					advIndex.generatePageControl(index, data.size(), data);
				}
			}
		}
	}
	
	public class MyOnPageChangeListeners implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Same wrapping as the first listener but for the second ad list and indicator, for
			// example page 4 of 2 ads selects ad 0.
			if (datas != null) {
				if (advIndexs != null) {
					int index = arg0 % datas.size();
					advIndexs.generatePageControl(index, datas.size(), datas);
				}
			}
		}
	}
	
	/**
	 * Both pagers start as null and are returned as they stand.
	 */
	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}
	public AutoScrollViewPager getViewPagers() {
		return viewPagers;
	}
	
}
