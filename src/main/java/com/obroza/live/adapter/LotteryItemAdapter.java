/*
 * Lists products as rows, each showing the product name, two prices and a thumbnail, and opens
 * LotteryDetailActivity for the tapped product. getView delegates to createList, which reuses or
 * inflates a row, caches its child views in a ViewHolder tag, and rebinds every field from the
 * DetailEntity at that position. Two pager listener classes each keep one page indicator in step
 * with one Adv list held in the adapter's fields.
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
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.LotteryDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;

import java.util.List;

public class LotteryItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<DetailEntity> mList;
	private SlideListEntity mSlidelist = null;
	AutoScrollViewPager viewPager = null;
	AutoScrollViewPager viewPagers = null;
	private AdvIndex advIndex = null;
	private AdvIndex advIndexs = null;
	List<Adv> data = null;
	List<Adv> datas = null;
	PullToRefreshListView mXListView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	public AutoScrollViewPager getViewPagers() {
		return viewPagers;
	}

	public LotteryItemAdapter(Context context, List<DetailEntity> list,
			PullToRefreshListView view) {
		mInflater = LayoutInflater.from(context);

		mContext = context;
		mList = list;
		mXListView1 = view;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);
	}

	View createList(final int position, View convertView) {
		ViewHolder holder = null;
		// A recycled row is reused only when its tag is a ViewHolder; otherwise a new row is
		// inflated and its holder is stored as the tag.
		if (convertView != null
				&& (convertView == null || convertView.getTag().getClass() == ViewHolder.class)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.lottery_mian_item, null);

			holder = new ViewHolder();

			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.mPrePrice = (TextView) convertView
					.findViewById(R.id.tv_preprice);
			holder.mOriPrice = (TextView) convertView
					.findViewById(R.id.tv_oriprice);
			holder.mImg = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.rl_lottery = (RelativeLayout) convertView
					.findViewById(R.id.rl_lottery);
			convertView.setTag(holder);
		}
		// The position is below getCount, so mList is non-null here; en is final because the click
		// listener below captures it.
		final DetailEntity en = mList.get(position);
		holder.mTitle.setText(en.getProductName());
		// Title and content both show the product name.
		holder.mContent.setText(en.getProductName());
		holder.mPrePrice.setText(StringUtils.getF2PString(en.getPrefPrice()));
		holder.mOriPrice.setText(StringUtils.getF2PString(en.getOrigPrice()));
		// The row's image loads the thumbnail URL that ImageUtil.formatThumbUrl builds from the
		// picture URL, not the picture URL itself.
		imageLoader.displayImage(ImageUtil.formatThumbUrl(en.getPicUrl()),
				holder.mImg, options);
		

		// The listener is set on every bind, so a recycled row drops the product it showed before
		// and opens the one it now shows.
		holder.rl_lottery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LotteryDetailActivity.class);
				// The detail screen receives the product id under the key "id".
				intent.putExtra("id", en.getProductId());
				mContext.startActivity(intent);
			}

		});

		return convertView;
	}

	/**
	 * Holds a row's child views so that rebinding a recycled row skips repeated findViewById
	 * lookups.
	 */
	private final class ViewHolder {
		TextView mTitle;
		TextView mContent;
		TextView mPrePrice;
		TextView mOriPrice;
		public ImageView mImg;
		public RelativeLayout rl_lottery;
	}

	// for Top viewpager
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (data != null && advIndex != null) {
				// Wraps the position into the range of data, e.g. position 5 over two items gives
				// index 1, then redraws advIndex with that page selected.
				int index = position % data.size();
				advIndex.generatePageControl(index, data.size(), data);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	public class MyOnPageChangeListeners implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Uses the same mapping as MyOnPageChangeListener, but applied to datas and advIndexs.
			if (datas != null && advIndexs != null) {
				int index = position % datas.size();
				advIndexs.generatePageControl(index, datas.size(), datas);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
