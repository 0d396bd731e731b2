/*
 * Shows one row per shared-order post: the poster's icon and nickname, publish time, title, period
 * number, product name, description and a strip of pictures. getItem returns null for positions
 * past the end, and createList then skips the field binding but still attaches the click handler.
 * Tapping a row opens BasklistShareDetailActivity with the post id, an IsIndiana value of 0 and
 * the period number in a bundle.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.entity.ShowOrderListEntity;
import com.obroza.live.ui.activity.BasklistShareDetailActivity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class BasklistShareAdapter extends BaseAdapter {
	private Context mContext;

	private List<ShowOrderListEntity> mDatas;

	PullToRefreshListView mXListView1;

	private LayoutInflater mInflater;
	private int proId;

	/**
	 * Replaces the list by reference; getCount and getItem read the new list from then on.
	 */
	public void setDatas(List<ShowOrderListEntity> data) {
		this.mDatas = data;
	}

	public BasklistShareAdapter(Context context,
			List<ShowOrderListEntity> Datas, PullToRefreshListView view) {
		this.mContext = context;
		this.mXListView1 = view;
		this.mDatas = Datas;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ShowOrderListEntity getItem(int position) {
		// Bounds-checked against the size, so an index at or past the end yields null instead of
		// throwing.
		return mDatas != null && position < mDatas.size() ? mDatas.get(position)
				: null;
	}

	/**
	 * Stores the id in proId and returns the same value unchanged.
	 */
	public int setId(int id) {
		proId = id;
		return id;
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
		final ShowOrderListEntity item = getItem(position);
		// Only a null convertView triggers an inflate; any recycled view is taken to carry this
		// adapter's ViewHolder as its tag.
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.activity_basklistshare_item, null);

			holder = new ViewHolder();
			holder.ll_pic_list = (LinearLayout) convertView
					.findViewById(R.id.ll_pic_list);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl);
			holder.iv_showorderlist_icon = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_showorderlist_icon);
			holder.tv_account = (TextView) convertView
					.findViewById(R.id.tv_account);
			holder.tv_showtitle = (TextView) convertView
					.findViewById(R.id.tv_showtitle);
			holder.tv_productname = (TextView) convertView
					.findViewById(R.id.tv_productname);
			holder.tv_periodno = (TextView) convertView
					.findViewById(R.id.tv_periodno);
			holder.tv_publishDate = (TextView) convertView
					.findViewById(R.id.tv_publishDate);
			holder.tv_description = (TextView) convertView
					.findViewById(R.id.tv_description);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (item != null) {
			//UserIconUrl 用户头像
			if (item.getUserIconUrl() != null
					&& !item.getUserIconUrl().equals("")) {
				// The icon is loaded only for a non-empty URL.
				Uri uriIcon = Uri.parse(item.getUserIconUrl());
				ImageUtil.DraweeViewImageUtil(holder.iv_showorderlist_icon,
						uriIcon);
			}
			
			// 列表晒单图片集合
			if (item.getImageList() != null
					&& !item.getImageList().equals("")) {
				List<String> urls = item.getImageList();
				// Cleared before refilling, so a recycled row does not keep pictures from the post
				// it showed before.
				holder.ll_pic_list.removeAllViews();
				
				// One picture view is inflated per URL and null entries are skipped, so three URLs
				// with one null yield two pictures.
				for (int j = 0; j < urls.size(); j++) {
					if (urls.get(j) == null) {
						continue;
					}
					View v = LayoutInflater.from(mContext).inflate(R.layout.activity_shareorder_list_pic,
							null);
					SimpleDraweeView iv_pic = (SimpleDraweeView)v.findViewById(R.id.iv_pic);
					Uri picUri = Uri.parse(urls.get(j));
					ImageUtil.DraweeViewImageUtil(iv_pic, picUri);
					holder.ll_pic_list.addView(v);
				}
				
			}
			
			//用户名
			holder.tv_account.setText(item.getUserNick());
			//発布时间
			holder.tv_publishDate.setText(item.getPublishDate());
			//晒单标題
			holder.tv_showtitle.setText(item.getShowTitle());
			//第几期
			holder.tv_periodno.setText(item.getPeriodNo());
			//产品名称
			holder.tv_productname.setText(item.getProductName());
			//描述
			holder.tv_description.setText(item.getDescription());
		}

		// Rebound on every call, so the handler always uses the item captured for this position.
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, BasklistShareDetailActivity.class);
				Bundle bundle = new Bundle();
				// IsIndiana is always 0 from this list, sent alongside the post id and the period
				// number.
				bundle.putInt("id", item.getShowId());
				bundle.putInt("IsIndiana", 0);
				bundle.putString("PeriodNo", item.getPeriodNo());
				i.putExtras(bundle);
				mContext.startActivity(i);
			}
		});

		return convertView;
	}

	/**
	 * Views looked up once per inflated row and reused on every rebind.
	 */
	class ViewHolder {
		// 标题，模板图片，用户名，发布时间
		private LinearLayout ll_pic_list;
		private RelativeLayout rl_item;
		private SimpleDraweeView iv_showorderlist_icon;
		private TextView tv_account;
		private TextView tv_publishDate;
		private TextView tv_showtitle;
		private TextView tv_periodno;
		private TextView tv_productname;
		private TextView tv_description;
		private SimpleDraweeView pic1;
		private SimpleDraweeView pic2;
		private SimpleDraweeView pic3;
	}
}
