/*
 * Feeds a pull-to-refresh product list and builds the list's header. setTopDatas inflates a header
 * with an auto-scrolling carousel built from the SlideListEntity, up to four ad tiles and two
 * section labels. The tiles and labels follow the BuyEntity's slide list and whether any product
 * rows exist. setDatas supplies the product rows, addData appends a further page, and getView
 * binds each ProductEntity to a reused row that opens a detail screen on tap. setDatas must run
 * before addData, and before setTopDatas if the product label should reflect the rows.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.SlideIntentUtils;
import com.obroza.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyMassTabItemAdapter extends BaseAdapter {
	private BuyEntity mListDatas = null;
	/**
	 * Rows shown by the list; null until setDatas, so getCount is 0 and addData cannot be used
	 * before then.
	 */
	private List<ProductEntity> mList = null;
	private SlideListEntity mSlidelist = null;
	/**
	 * Carousel of the most recent header, replaced on each createTop and returned by getViewPager.
	 */
	AutoScrollViewPager viewPager = null;

	private Adv adv;
	private AdvIndex advIndex = null;
	/**
	 * Slide models and page indicator of the latest header; MyOnPageChangeListener reads these
	 * fields, so a newer header replaces what older listeners see.
	 */
	List<Adv> data = null;
	private LayoutInflater mInflater; // 视图层
	private Context mContext; // 请求的界面
	private BuyEntity mDatas; // 当前页面原始数据
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	PullToRefreshListView mXListView1;
	/**
	 * Shared by both halves of createTop: it first holds the carousel list, then is overwritten
	 * with mDatas' slide list, and the tile click listeners read it at click time.
	 */
	private List<SlideEntity> slidelist;
	/**
	 * 0 selects the big_hot label strings in the header; any other value selects the daily_group
	 * ones.
	 */
	int mType;

	/**
	 * Stores the sources as given; mList stays null, so the list is empty until setDatas is
	 * called.
	 */
	public DailyMassTabItemAdapter(Context context, SlideListEntity slideData,
			BuyEntity datas, BuyEntity listdatas, PullToRefreshListView view,
			int Type) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = datas;
		mSlidelist = slideData;
		mListDatas = listdatas;
		mXListView1 = view;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		mType = Type;

	}

	/**
	 * 请求以及实施下拉刷新后 重新赋值
	 */
	public void setDatas(BuyEntity datas, BuyEntity listdatas) {
		mDatas = datas;
		mListDatas = listdatas;
		// Rows come from listdatas' group list; addData later appends into this same list
		// reference.
		mList = listdatas.getGroupList();
	}

	/**
	 * 实现加载更多的时候添加到list网格
	 */
	public void addData(BuyEntity datas) {
		// Needs setDatas first, since mList is null before it; nothing here calls
		// notifyDataSetChanged, so the caller must for the new rows to show.
		mList.addAll(datas.getGroupList());
	}

	/**
	 * 设置顶部头的数据
	 * 
	 * @param slideData
	 */
	public void setTopDatas(SlideListEntity slideData) {
		mSlidelist = slideData;
		// Each call builds a new header view, in place of the one before.
		mXListView1.addHeader(createTop());
	}

	/**
	 * 每日必抢
	 * 
	 * 创建头部
	 */
	private View createTop() {

		// 轮播图
		View convertView = mInflater
				.inflate(R.layout.activity_daily_ad, null);

		// The header is inflated with no parent and handed back to setTopDatas; every call makes
		// fresh views.
		viewPager = (AutoScrollViewPager) convertView
				.findViewById(R.id.scroll_layouts);
		viewPager.removeAllViews();
		// A null carousel list skips all pager and indicator setup, leaving the pager without an
		// adapter.
		slidelist = mSlidelist.getSlideList();
		if (slidelist != null) {
			int size = slidelist.size();
			data = new ArrayList<Adv>();
			for (int i = 0; i < size; i++) {
				SlideEntity en = slidelist.get(i);
				adv = new Adv();
				adv.setMessage(en.getSlideName());
				adv.setImageUrl(en.getSlidePicture());
				adv.setAdvUrl(en.getSlideUrl());
				adv.setResId(en.getResId());
				adv.setContentType(en.getContentType());
				data.add(adv);
			}

			// With the infinite loop set, onPageSelected reduces the reported position modulo the
			// slide count.
			ImagePagerAdapter adapter = new ImagePagerAdapter(mContext, data)
					.setInfiniteLoop(true);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPager.setInterval(3000);
			viewPager.startAutoScroll();
			advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);
			advIndex.removeAllViews();
			if (data != null && advIndex != null) {
				// Draws the indicator for slide 0 of data.size() slides.
				advIndex.generatePageControl(0, data.size(), data);
			}
		}
		TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
		TextView tv4 = (TextView) convertView.findViewById(R.id.tv4);
		RelativeLayout rl_layout1 = (RelativeLayout) convertView
				.findViewById(R.id.rl_layout1);
		RelativeLayout layout = (RelativeLayout) convertView
				.findViewById(R.id.rl_layout2);
		RelativeLayout layout1 = (RelativeLayout) convertView
				.findViewById(R.id.rl_layout3);
		RelativeLayout layout2 = (RelativeLayout) convertView
				.findViewById(R.id.rl_layout4);
		RelativeLayout layout3 = (RelativeLayout) convertView
				.findViewById(R.id.rl_layout5);
		RelativeLayout rl_layout6 = (RelativeLayout) convertView
				.findViewById(R.id.rl_layout6);
		SimpleDraweeView iv_ad1 = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_ad1);
		SimpleDraweeView iv_ad2 = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_ad2);
		SimpleDraweeView iv_ad3 = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_ad3);
		SimpleDraweeView iv_ad4 = (SimpleDraweeView) convertView
				.findViewById(R.id.iv_ad4);
		TextView hot_sale = (TextView) convertView.findViewById(R.id.hot_sale);
		TextView hot_sale2 = (TextView) convertView
				.findViewById(R.id.hot_sale2);
		View v_hot = convertView.findViewById(R.id.v_hot);

		// Both branches hide the tile row and its divider when mDatas' slide list is empty, and
		// hide the product-section row when mList is null or empty; they differ only in label
		// strings. A null slide list leaves all of these as inflated.
		if (mType == 0) {
			slidelist = mDatas.getSlideList();

			if (slidelist != null) {
				if (slidelist.size() > 0) {
					hot_sale.setText(R.string.big_hot_kind);
				} else {
					rl_layout1.setVisibility(View.GONE);
					v_hot.setVisibility(View.GONE);
				}

				if (mList != null && mList.size() > 0) {
					hot_sale2.setText(R.string.big_hot_selection);
				} else {
					rl_layout6.setVisibility(View.GONE);
				}
			}
		} else {
			slidelist = mDatas.getSlideList();

			if (slidelist != null) {
				if (slidelist.size() > 0) {
					hot_sale.setText(R.string.daily_group_kind);
				} else {
					rl_layout1.setVisibility(View.GONE);
					v_hot.setVisibility(View.GONE);
				}
				if (mList != null && mList.size() > 0) {
					hot_sale2.setText(R.string.daily_group_hot);
				} else {
					rl_layout6.setVisibility(View.GONE);
				}
			}
		}

		// Only the first four entries get tiles: index 0 goes to iv_ad1 and tv1, up to index 3 to
		// iv_ad4 and tv4, so a list of six fills four and ignores the rest. A caption shows only
		// for a non-null, non-empty name.
		if (slidelist != null && slidelist.size() > 0) {
			for (int i = 0; i < slidelist.size(); i++) {
				Uri uriAd = Uri.parse(ImageUtil.formatThumbUrl(slidelist
						.get(i).getSlidePicture()));
				switch (i) {
				case 0:
					ImageUtil.DraweeViewImageUtil(iv_ad1, uriAd);
					if (slidelist.get(i).getSlideName() != null
							&& !slidelist.get(i).getSlideName().equals("")) {
						tv1.setText(slidelist.get(i).getSlideName());
						tv1.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					ImageUtil.DraweeViewImageUtil(iv_ad2, uriAd);
					if (slidelist.get(i).getSlideName() != null
							&& !slidelist.get(i).getSlideName().equals("")) {
						tv2.setText(slidelist.get(i).getSlideName());
						tv2.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					ImageUtil.DraweeViewImageUtil(iv_ad3, uriAd);
					if (slidelist.get(i).getSlideName() != null
							&& !slidelist.get(i).getSlideName().equals("")) {
						tv3.setText(slidelist.get(i).getSlideName());
						tv3.setVisibility(View.VISIBLE);
					}
					break;
				case 3:
					ImageUtil.DraweeViewImageUtil(iv_ad4, uriAd);
					if (slidelist.get(i).getSlideName() != null
							&& !slidelist.get(i).getSlideName().equals("")) {
						tv4.setText(slidelist.get(i).getSlideName());
						tv4.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		}

		// Each tile opens the slide at its own index, guarded by a size check so a tile without an
		// entry does nothing; with two slides, taps on iv_ad3 and iv_ad4 are ignored.
		iv_ad1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (slidelist != null && slidelist.size() > 0) {
					SlideIntentUtils.openSlideActivity(mContext, slidelist, 0);
				}
			}
		});
		iv_ad2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (slidelist != null && slidelist.size() > 1) {
					SlideIntentUtils.openSlideActivity(mContext, slidelist, 1);
				}
			}
		});
		iv_ad3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (slidelist != null && slidelist.size() > 2) {
					SlideIntentUtils.openSlideActivity(mContext, slidelist, 2);
				}
			}
		});
		iv_ad4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (slidelist != null && slidelist.size() > 3) {
					SlideIntentUtils.openSlideActivity(mContext, slidelist, 3);
				}
			}
		});
		return convertView;
	}

	/**
	 * 轮播图滚动监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Maps the looped position back to a slide index, e.g. position 7 with 3 slides gives
			// 7 % 3 = 1, and redraws the indicator there.
			if (data != null && advIndex != null) {
				int i = position % data.size();
				advIndex.generatePageControl(i, data.size(), data);

			}
		}
	}

	/**
	 * Null until setTopDatas has built a header, then the pager of the newest one.
	 */
	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);
	}

	View createList(int position, View convertView) {
		ViewHolder holder;

		// A recycled view is reused only when its tag is this adapter's ViewHolder; any other view
		// is replaced by a fresh inflation.
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(R.layout.activity_clock_new_item,
					null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_ori_price = (TextView) convertView
					.findViewById(R.id.tv_ori_price);
			holder.t2 = (TextView) convertView.findViewById(R.id.t2);
			holder.tv_sales_colume = (TextView) convertView
					.findViewById(R.id.tv_sales_colume);
			holder.ic_sale_out = (ImageView) convertView
					.findViewById(R.id.ic_sale_out);
			holder.iv_img = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_img);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.ll_discount = (LinearLayout) convertView
					.findViewById(R.id.ll_discount);
			convertView.setTag(holder);
			holder.ll_postage = (LinearLayout) convertView
					.findViewById(R.id.ll_postage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ProductEntity en = mList.get(position);
		if (en != null) {
			holder.tv_title.setText(en.getProductName());
			holder.tv_price.setText(StringUtils.getF2PString(en.getPrefPrice()));
			holder.tv_ori_price.setText(StringUtils.getF2PString(en
					.getOrigPrice()));

			if (en.getOrigPrice() > 0) {
				// Discount on a ten-point scale: pref 80 and orig 100 give 80 * 10 / 100 = 8,
				// shown through the discount string. Equal prices give 10 and hide the badge while
				// keeping its space, and a zero preferred price gives 0 and shows no_discount. A
				// non-positive origPrice skips this whole block.
				float discount = en.getPrefPrice() * 10 / en.getOrigPrice();

				if (discount == 10) {
					holder.ll_discount.setVisibility(View.INVISIBLE);
				} else if (discount == 0) {
					holder.ll_discount.setVisibility(View.VISIBLE);
					holder.t2.setText(mContext.getResources().getString(
							R.string.no_discount));
				} else {
					holder.ll_discount.setVisibility(View.VISIBLE);
					holder.t2.setText(String.format(mContext.getResources()
							.getString(R.string.discount),
							StringUtils.getF1PString(discount)));
				}
			}
			// Stock of exactly zero shows the small sold-out badge; any other value hides it.
			if (en.getStocks() == 0) {
				holder.ic_sale_out.setVisibility(View.VISIBLE);
				holder.ic_sale_out
						.setBackgroundResource(R.drawable.ic_sale_out_small);
			} else {
				holder.ic_sale_out.setVisibility(View.GONE);
			}
			if (en.isHasPostage()) {
				holder.ll_postage.setVisibility(View.VISIBLE);
			} else {
				holder.ll_postage.setVisibility(View.GONE);
			}
			// Concatenation with an empty string turns the sales value into text for setText.
			holder.tv_sales_colume.setText(en.getSalesVolume() + "");
			Uri uriImg = Uri.parse(ImageUtil.formatThumbUrl(en.getPicUrl()));
			holder.iv_img.setImageURI(uriImg);
			// A new listener is set on each bind so a reused row opens the product at its current
			// position.
			if (holder.rl_item != null)
				holder.rl_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						int tPos;
						if (position >= 0) {
							tPos = position;
						} else {
							tPos = 0;
						}
						ProductEntity en = mList.get(tPos);
						// Product type 2 opens the live detail screen; every other type starts
						// HwgDetailActivity with the product id under the "id" extra, which needs
						// mContext to be an Activity.
						if (en.getProductType() == 2) {
							LiveDetailActivity.lanuch(mContext,
									en.getProductId());
						} else {
							Activity act = (Activity) mContext;
							Intent intent = new Intent(act,
									HwgDetailActivity.class);
							intent.putExtra("id", en.getProductId());
							act.startActivity(intent);
						}

					}
				});
		}
		return convertView;
	}

	/**
	 * Caches a row's child views in its tag so rebinding skips findViewById.
	 */
	private final class ViewHolder {
		RelativeLayout rl_item;
		TextView tv_title;
		TextView tv_price;
		TextView t2;
		TextView tv_ori_price;
		TextView tv_sales_colume;
		ImageView ic_sale_out;
		SimpleDraweeView iv_img;
		LinearLayout ll_discount;
		LinearLayout ll_postage;
	}
}
