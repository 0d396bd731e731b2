/*
 * Builds a product's whole detail view as a list header, with no real rows. setDatas splits the
 * picture string into Adv items, keeps the comments, then calls createTop. createTop fills a
 * non-looping picture pager, its indicator, the product fields and one row per comment.
 * MyOnPageChangeListener reads the shared data and advIndex fields to move the indicator as pages
 * change.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryDetailItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private DetailEntity mDatas;
	private List<CommentEntity> mComs;
	/**
	 * Each createTop call reassigns viewPager and advIndex, and each setDatas call replaces data;
	 * the page listener reads data and advIndex when an event arrives, so it uses the latest
	 * values.
	 */
	AutoScrollViewPager viewPager = null;
	private AdvIndex advIndex = null;
	List<Adv> data = null;
	PullToRefreshListView mXListView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Only stores its arguments and fetches the image loader and options from ImageUtil; no header
	 * exists until setDatas is called.
	 */
	public LotteryDetailItemAdapter(Context context, DetailEntity datas,
			PullToRefreshListView view) {
		mContext = context;
		mDatas = datas;
		mXListView1 = view;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**
	 * Must run before the header is used, and each call builds the header anew, in place of the one before. picUrl
	 * and coms must be non-null.
	 */
	public void setDatas(DetailEntity datas, List<CommentEntity> coms) {
		mDatas = datas;
		String picUrlAll = datas.getPicUrl();
		// 分割字符串
		String[] url = picUrlAll.replace('$', ',').split(",");
		data = new ArrayList<Adv>(url.length);
		for (int i = 0; i < url.length; i++) {
			// 跳过空地址
			if (url[i] != null && !url[i].equals("")) {
				Adv item = new Adv();
				item.setImageUrl(url[i]);
				data.add(item);
			}
		}
		mComs = coms;
		// createTop reads data and mComs, so both are assigned before it runs.
		mXListView1.addHeader(createTop());
	}

	@Override
	public int getCount() {
		// 内容全部在列表头中显示
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The single row is a blank View because all visible content lives in the header, so a
		// recycled view is returned unchanged.
		if (convertView == null) {
			convertView = new View(mContext);
		}
		return convertView;
	}

	View createTop() {
		View convertView = null;
		convertView = mInflater.inflate(R.layout.lottery_detail_top, null);
		viewPager = (AutoScrollViewPager) convertView
				.findViewById(R.id.scroll_layout);
		// The picture pager ignores clicks and does not loop; the value returned by
		// setInfiniteLoop is what the pager receives as its adapter.
		ImagePagerAdapter adp = new ImagePagerAdapter(mContext, data);
		adp.setCanClick(false);
		viewPager.setAdapter(adp.setInfiniteLoop(false));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);

		if (data != null && advIndex != null) {
			advIndex.generatePageControl(0, data.size(), data);
		}
		TextView tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
		tv_end_time.setText(mDatas.getEndTime());
		
		TextView tv = (TextView) convertView.findViewById(R.id.textView1);
		tv.setText(mDatas.getProductName());
		TextView shop_name = (TextView) convertView.findViewById(R.id.shop_name);
		shop_name.setText(mContext.getResources().getString(R.string.ymei_shop));
		TextView country = (TextView) convertView.findViewById(R.id.country);
		country.setText(mDatas.getCountryName());
		//平台价
		TextView tv1 = (TextView) convertView
				.findViewById(R.id.index_gallery_item_text);
		tv1.setText(StringUtils.getF2PString(mDatas.getPrefPrice()));
		//入市价
		TextView tv2 = (TextView) convertView
				.findViewById(R.id.index_gallery_item_text_old);
		tv2.setText(StringUtils.getF2PString(mDatas.getOrigPrice()));
		//评论数量
		TextView tv3 = (TextView) convertView
				.findViewById(R.id.id_txt_comment);
		tv3.setText("商品总评  "+mDatas.getCommentCount()+"人评价");

		//好评率
		TextView tv4 = (TextView) convertView
				.findViewById(R.id.good_rate);
		tv4.setText(mDatas.getCommentRate() + "%");
		
		//评论信息
		LinearLayout id_comment_ly = (LinearLayout) convertView.findViewById(R.id.id_comment_ly);
		 // Inflates one row per comment and appends it to id_comment_ly in list order; an empty
		 // list leaves the section without rows.
		 int comSize = mComs.size();
		 for(int i=0;i<comSize;i++){
			 CommentEntity comEn = mComs.get(i);
			 View com1 = mInflater.inflate(R.layout.activity_detail_item, null);
			 
			 id_comment_ly.addView(com1);
			 TextView comTv = (TextView) com1.findViewById(R.id.textView2);
			 comTv.setText(comEn.getUserNickName());
			 TextView comTv1 = (TextView) com1.findViewById(R.id.id_txt_com);
			 comTv1.setText(comEn.getComment());
			 String d = comEn.getCreateTime();
			 // Drops the last six characters of createTime and turns each 'T' into a space, so a
			 // value shaped date, T, time, six-character suffix shows as date, space, time;
			 // createTime must be at least six characters long.
			 d = d.substring(0, d.length()-6).replace('T',' ');
			 
			 TextView comTv2 = (TextView) com1.findViewById(R.id.id_time);
			 comTv2.setText(d);
		 }
		 
		TextView tv5 = (TextView) convertView
				.findViewById(R.id.text_des);
		// The description is parsed as HTML and shown as styled text.
		tv5.setText(Html.fromHtml(mDatas.getDescript()));
		return convertView;
	}

	// for Top viewpager
	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			
			if (data != null && advIndex != null) {
				// Maps the pager position into the picture range, e.g. position 4 with three
				// pictures gives index 1, then redraws the indicator with that page selected.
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
}
