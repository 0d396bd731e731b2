/*
 * Feeds a pull-to-refresh list with one product per row, showing title, preferential and original
 * price, a picture and a buy button. Products arrive through the constructor or setDatas, and both
 * also build a list of DetailEntity copies that hold the name, prices, picture and SKU lists;
 * addDatas appends to the product list only. getView binds each row through createList, and both
 * the row itself and its buy button open the detail screen with the product id.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.shareui.PublishSelectPicPopupWindow;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.zhy.csdn.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class ClockItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	// 上下文
	private Context mContext;
	/**
	 * Products shown one per row; it stays null until a non-null list is supplied, and null gives
	 * zero rows.
	 */
	private List<ProductEntity> mList = null;
	/**
	 * DetailEntity copies built from mList; they are rebuilt only when a non-empty list is
	 * supplied, so an empty list leaves the earlier copies in place.
	 */
	List<DetailEntity> mDetailList = null;
	PullToRefreshListView mXListView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public ClockItemAdapter(Context context, PullToRefreshListView parent,
			List<ProductEntity> datas) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mXListView1 = parent;
		imageLoader = ImageUtil.getLoader();
		// Item images use these options: the default drawable is shown while loading, for an empty
		// URI and on failure, and the image fades in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ymwdefault)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ymwdefault)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ymwdefault)
				// 设置图片加载或解码过程中发生错误显示的图片
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 设置图片以如何的编码方式显示
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(300)) // 是否图片加载好后渐入的动画时间
				.build();
		// A null list is ignored and leaves mList null; an empty list is kept but produces no
		// detail copies.
		if (datas != null) {
			mList = datas;
			if (datas != null && datas.size() > 0) {
				mDetailList = new ArrayList<DetailEntity>();
				for (int i = 0; i < datas.size(); i++) {
					ProductEntity pen = datas.get(i);
					DetailEntity en = new DetailEntity();
					en.setProductName(pen.getProductName());
					en.setPrefPrice(pen.getPrefPrice());
					en.setOrigPrice(pen.getOrigPrice());
					en.setPicUrl(pen.getPicUrl());
					// The SKU lists are assigned by reference, so both entities point at the same
					// list objects.
					en.SkuInfoList = pen.SkuInfoList;
					en.SkusList = pen.SkusList;
					mDetailList.add(en);
				}
			}
		}
	}

	/**
	 * Appends in place to the current list, which is the same object the caller passed in earlier;
	 * mList must be non-null, and the caller still has to notify the list view.
	 */
	public void addDatas(List<ProductEntity> data) {
		mList.addAll(data);
	}

	/**
	 * Follows the constructor's rules: null is ignored; otherwise the list replaces mList and,
	 * when it is non-empty, a fresh copy list replaces mDetailList.
	 */
	public void setDatas(List<ProductEntity> datas) {
		if (datas != null) {
			mList = datas;
			if (datas != null && datas.size() > 0) {
				mDetailList = new ArrayList<DetailEntity>();
				for (int i = 0; i < datas.size(); i++) {
					ProductEntity pen = datas.get(i);
					DetailEntity en = new DetailEntity();
					en.setProductName(pen.getProductName());
					en.setPrefPrice(pen.getPrefPrice());
					en.setOrigPrice(pen.getOrigPrice());
					en.setPicUrl(pen.getPicUrl());
					en.SkuInfoList = pen.SkuInfoList;
					en.SkusList = pen.SkusList;
					mDetailList.add(en);
				}
			}
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		return createList(position, convertView);
	}

	/**
	 * Inflates the header layout without attaching it to a parent.
	 */
	View createTop() {
		View convertView = mInflater.inflate(R.layout.activity_clock_top, null);
		return convertView;
	}

	View createList(final int position, View convertView) {
		final ViewHolder holder;
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(R.layout.activity_clock_item, null);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			holder.id_ly = convertView.findViewById(R.id.id_ly);

			holder.index_gallery_item_text = (TextView) convertView
					.findViewById(R.id.index_gallery_item_text);
			holder.index_gallery_item_text_old = (TextView) convertView
					.findViewById(R.id.index_gallery_item_text_old);
			holder.mGoBuy = (Button) convertView.findViewById(R.id.id_go_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductEntity en = mList.get(position);
		holder.index_gallery_item_text.setText(StringUtils.getF2PString(en
				.getPrefPrice()));
		holder.index_gallery_item_text_old.setText(StringUtils.getF2PString(en
				.getOrigPrice()));
		if (holder.mTitle != null) {
			// A null product name is turned into an empty string before ToDBC converts it.
			holder.mTitle
					.setText(DataUtil.ToDBC(en.getProductName() == null ? ""
							: en.getProductName()));
		}
		if (en.getPicUrl() != null) {
			final ImageView imageView = holder.mImg;
			// displayImage binds the load to the ImageView, so a recycled row drops an earlier
			// pending result and shows the default image while loading or on failure.
			imageLoader.displayImage(en.getPicUrl(), imageView, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					imageView.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		} else {
			// With no URL, the options' empty-URI default image is shown, which also replaces any
			// picture left on a recycled row.
			imageLoader.displayImage(null, holder.mImg, options);
		}
		if (holder.id_ly != null) {
			holder.id_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// position is final and captured, so a click reads the product at this row's
					// index from mList as it stands at click time.
					int pos = position >= 0 ? position : 0;
					ProductEntity en = mList.get(pos);
					int id = en.getProductId();
					Activity act = (Activity) mContext;
					Intent intent = new Intent(act, HwgDetailActivity.class);
					intent.putExtra("id", id);
					act.startActivity(intent);
				}

			});
		}
		if (holder.mGoBuy != null) {
			// The buy button opens the same detail screen with the same id as tapping the row.
			holder.mGoBuy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int pos = position >= 0 ? position : 0;
					ProductEntity en = mList.get(pos);
					int id = en.getProductId();
					Activity act = (Activity) mContext;
					Intent intent = new Intent(act, HwgDetailActivity.class);
					intent.putExtra("id", id);
					act.startActivity(intent);
				}

			});
		}
		return convertView;
	}

	/**
	 * On any click it dismisses menuWindow and clears the field.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			menuWindow = null;
		}
	};
	private PublishSelectPicPopupWindow menuWindow = null;

	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		TextView mTitle, index_gallery_item_text,
				index_gallery_item_text_old;
		ImageView mImg;
		View id_ly;
		Button mGoBuy;
	}
}
