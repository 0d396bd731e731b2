/*
 * An adapter that shows products two per row in a pull-to-refresh list. setDatas takes the product
 * list from BuyEntity.getGroupList and adds a header whose image is loaded from mUrl. getView
 * hands each row to createList, which binds the products at 2n and 2n+1 and wires their clicks to
 * a detail screen. Until setDatas runs, mList is null and the count is zero.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.zhy.csdn.DataUtil;

import java.util.List;

public class GroupItemAdapter extends BaseAdapter {

	private Context mContext;
	private BuyEntity mDatas;

	private List<ProductEntity> mList;

	// Fallback image when a product has no picture
	private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";
	private String[] urls = {
			"http://p5.img.ymatou.com/upload/staticcontent/690221afe5254283968832900c2d54af.jpg",
			"http://p5.img.ymatou.com/upload/staticcontent/e9cb83eb53394847986b1e767f3d2ba9.jpg",
			"http://p5.img.ymatou.com/upload/staticcontent/94e76f68901a46068587fdbe02938260.jpg" };

	private LayoutInflater mInflater;

	PullToRefreshListView mXListView1;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * URL of the header image, supplied at construction and loaded by createTop.
	 */
	String mUrl;

	public GroupItemAdapter(Context context, BuyEntity datas,
			PullToRefreshListView view, String url) {
		mContext = context;
		mDatas = datas;
		mXListView1 = view;
		mUrl = url;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	public void setDatas(BuyEntity datas) {
		mDatas = datas;
		// Each call builds the header anew, in place of the one before; datas must not be null.
		mList = datas.getGroupList();
		mXListView1.addHeader(createTop());

	}

	@Override
	public int getCount() {
		// Rounds up, so 5 products give 3 rows and the last row has only its left cell filled.
		return null == mList ? 0 : (mList.size() % 2 == 0 ? mList.size() / 2
				: mList.size() / 2 + 1);
	}

	@Override
	public Object getItem(int j) {
		return null == mList ? null : mList.get(j);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);
	}

	View createTop() {
		View view = mInflater.inflate(R.layout.activity_group_nav, null);
		ImageView iv = (ImageView) view.findViewById(R.id.header);
		imageLoader.displayImage(mUrl, iv, options);
		// The header is tagged with its ImageView rather than a ViewHolder. createList relies on
		// this to tell header views apart from product rows.
		view.setTag(iv);
		return view;
	}

	// Each row shows two products: positions 2n and 2n+1
	View createList(int position, View convertView) {
		// j chooses the binding path. A value of 0 reuses the recycled row's ViewHolder, and 1
		// inflates a new row. A recycled view whose tag is not a ViewHolder, such as the header,
		// is replaced instead of being cast.
		final int j;
		if (null != convertView) {
			if (convertView == null
					|| convertView.getTag().getClass() == ViewHolder.class) {
				j = 0;
			} else {
				j = 1;
			}
		} else {
			j = 1;
		}

		final ViewHolder holder;
		switch (j) {
		case 0:
			holder = (ViewHolder) convertView.getTag();
			break;
		case 1:
			convertView = mInflater.inflate(
					R.layout.activity_buy_daily_group_item, null);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			holder.id_ly = convertView.findViewById(R.id.id_ly);
			holder.mTitle1 = (TextView) convertView
					.findViewById(R.id.id_title1);
			holder.mImg1 = (ImageView) convertView
					.findViewById(R.id.id_newsImg1);
			holder.id_ly1 = convertView.findViewById(R.id.id_ly1);

			convertView.setTag(holder);
			break;
		default:
			holder = new ViewHolder();
			break;
		}
		final int newPos = position;
		// The left cell takes product 2*position, so row 2 shows products 4 and 5.
		ProductEntity en = mList.get(newPos * 2);
		if (holder.mTitle != null) {
			holder.mTitle.setText(DataUtil.ToDBC(en.getProductName()));
		}
		if (en.getPicUrl() != null) {

			imageLoader.displayImage(en.getPicUrl(), holder.mImg, options);
		} else {
			imageLoader.displayImage(test_url, holder.mImg, options);
		}
		// The listener is set again on every bind, so a recycled row opens its current product
		// rather than the one it showed before.
		holder.id_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Negative positions are clamped to 0 before the product index is computed.
				int i = newPos >= 0 ? newPos : 0;
				ProductEntity en = mList.get(i * 2);
				// Product type 2 opens the live detail screen; other types open DetailActivity.
				if (en.getProductType() == 2) {
					LiveDetailActivity.lanuch(mContext, en.getProductId());
				} else {
					// This cast requires mContext to be an Activity; any other Context throws a
					// ClassCastException.
					Activity act = (Activity) mContext;
					Intent intent = new Intent(act, DetailActivity.class);
					intent.putExtra("id", en.getProductId());
					act.startActivity(intent);
				}
			}
		});
		// The right cell is filled only when index 2*position+1 exists. With 5 products, row 2
		// checks 5 > 5, which fails, so the cell is set INVISIBLE and keeps its space in the
		// layout.
		if (mList.size() > position * 2 + 1) {
			convertView.findViewById(R.id.id_ly1).setVisibility(View.VISIBLE);
			en = mList.get(newPos * 2 + 1);
			if (holder.mTitle1 != null) {
				holder.mTitle1.setText(DataUtil.ToDBC(en.getProductName()));
			}
			if (en.getPicUrl() != null) {
				imageLoader.displayImage(en.getPicUrl(), holder.mImg1, options);
			} else {
				imageLoader.displayImage(test_url, holder.mImg1, options);
			}
			holder.id_ly1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = newPos >= 0 ? newPos : 0;
					ProductEntity en = mList.get(i * 2 + 1);
					if (en.getProductType() == 2) {
						LiveDetailActivity.lanuch(mContext, en.getProductId());
					} else {
						Activity act = (Activity) mContext;
						Intent intent = new Intent(act, DetailActivity.class);
						intent.putExtra("id", en.getProductId());
						act.startActivity(intent);
					}
				}
			});
		} else {
			convertView.findViewById(R.id.id_ly1).setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private final class ViewHolder {
		int pos;
		TextView mTitle;
		TextView mTitle1;
		View id_ly;
		View id_ly1;
		ImageView mImg;
		ImageView mImg1;
		TextView mDate;
		TextView mDate1;
		TextView mContent;
		TextView mContent1;
	}
}
