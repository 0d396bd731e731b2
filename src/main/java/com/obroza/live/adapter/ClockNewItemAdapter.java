/*
 * Feeds a pull-to-refresh list with one product per row, drawn with a Fresco image view, title,
 * sales count, current and original price, a sold-out mark, a postage badge and a discount label.
 * The constructor and setDatas store the product list and, when it is non-empty, build
 * DetailEntity copies beside it; addDatas appends to the product list only. createList derives the
 * discount in tenths from the two prices and either hides the label, shows the no-discount text or
 * shows the formatted rate. A row tap opens the live detail screen for product type 2 and the
 * other detail screen for every other type.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.obroza.live.R;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.shareui.PublishSelectPicPopupWindow;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.ActivityOpenUtil;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ClockNewItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	// 上下文
	private Context mContext;
	/**
	 * Products shown one per row; null gives zero rows.
	 */
	private List<ProductEntity> mList = null;
	List<DetailEntity> mDetailList = null;
	PullToRefreshListView mXListView1;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";
	private PublishSelectPicPopupWindow menuWindow = null;

	public ClockNewItemAdapter(Context context, PullToRefreshListView parent,
			List<ProductEntity> datas) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mXListView1 = parent;
		imageLoader = ImageUtil.getLoader();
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
		// Null input is ignored; non-empty input also rebuilds mDetailList with copies of the
		// name, prices and picture URL, sharing the SKU lists by reference.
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

	/**
	 * Appends in place to the current product list without rebuilding mDetailList; mList must be
	 * non-null, and the caller still has to notify the list view.
	 */
	public void addDatas(List<ProductEntity> data) {
		mList.addAll(data);
	}

	/**
	 * Follows the constructor's rules: null is ignored, an empty list replaces mList only, and a
	 * non-empty list also gets fresh detail copies.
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

	View createTop() {
		View convertView = mInflater.inflate(R.layout.activity_clock_top, null);
		return convertView;
	}

	View createList(final int position, View convertView) {
		ViewHolder holder;
		// Reuses a recycled row only when its tag is this adapter's ViewHolder; otherwise it
		// inflates the row layout and caches every child view in a new holder.
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(R.layout.activity_clock_new_item,
					null);
			holder = new ViewHolder();
			holder.iv_img = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_img);

			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.tv_ori_price = (TextView) convertView
					.findViewById(R.id.tv_ori_price);
			holder.t2 = (TextView) convertView.findViewById(R.id.t2);
			holder.ic_sale_out = (ImageView) convertView
					.findViewById(R.id.ic_sale_out);
			holder.ll_postage = (LinearLayout) convertView
					.findViewById(R.id.ll_postage);
			holder.ll_discount = (LinearLayout) convertView
					.findViewById(R.id.ll_discount);
			holder.tv_sales_colume = (TextView) convertView
					.findViewById(R.id.tv_sales_colume);
			holder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry shows a toast and returns the row without binding any field.
		ProductEntity en = mList.get(position);
		if (en != null) {
			holder.tv_title.setText(en.getProductName());
			holder.tv_sales_colume.setText(en.getSalesVolume() + "");

			// Zero stock shows the small sold-out mark; the else branch hides it again, so a
			// recycled row does not keep it.
			if (en.getStocks() == 0) {
				holder.ic_sale_out.setVisibility(View.VISIBLE);
				holder.ic_sale_out
						.setBackgroundResource(R.drawable.ic_sale_out_small);
			} else {
				holder.ic_sale_out.setVisibility(View.GONE);
			}
			holder.tv_price
					.setText(StringUtils.getF2PString(en.getPrefPrice()));
			holder.tv_ori_price
					.setText(StringUtils.getF2PString(en.getOrigPrice()));

			// Only a positive original price is used as the divisor.
			if (en.getOrigPrice() > 0) {
				// The discount is the price ratio in tenths: a preferential price of 80 over an
				// original 100 gives 800 / 100 = 8, which goes into the discount string. Equal
				// prices give 10 and hide the label, and a preferential price of 0 gives 0 and
				// shows the no-discount text.
				float discount = (en.getPrefPrice() * 10) / en.getOrigPrice();
				if (discount == 10) {
					// INVISIBLE rather than GONE keeps the label's space in the row.
					holder.ll_discount.setVisibility(View.INVISIBLE);
				} else if (discount == 0) {
					holder.ll_discount.setVisibility(View.VISIBLE);
					holder.t2.setText(mContext.getResources().getString(
							R.string.no_discount));
				} else {
					holder.ll_discount.setVisibility(View.VISIBLE);
					holder.t2.setText(String.format(
							mContext.getResources().getString(
									R.string.discount),
							StringUtils.getF1PString(discount)));
				}
			}

			// Only a non-empty URL is loaded, after it is passed through ImageUtil.formatThumbUrl.
			if (en.getPicUrl() != null && !en.getPicUrl().equals("")) {
				Uri uriPic = Uri.parse(ImageUtil.formatThumbUrl(en.getPicUrl()));
				holder.iv_img.setImageURI(uriPic);
			}

			// Set in both branches, so the badge matches each product even on a recycled row.
			if (en.isHasPostage()) {
				holder.ll_postage.setVisibility(View.VISIBLE);
			} else {
				holder.ll_postage.setVisibility(View.GONE);
			}

			if (holder.rl_item != null) {
				holder.rl_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// position is captured, so the click reads the product at this row's index
						// from mList as it stands at click time.
						int pos = position >= 0 ? position : 0;
						ProductEntity en = mList.get(pos);
						// 商品类型2为直播商品
						if (en.getProductType() == 2) {
							LiveDetailActivity.lanuch(mContext,
									en.getProductId());
						} else {
							ActivityOpenUtil.openHwgDetailActivity(mContext,
									en.getProductId());
						}
					}

				});
			}
		} else {
			ToastUtils.show(mContext, "没有数据！");
			return convertView;
		}
		return convertView;
	}

	/**
	 * Caches one row's child views so that recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		public SimpleDraweeView iv_img;
		public TextView tv_title;
		public TextView tv_price;
		public TextView tv_ori_price;
		public TextView t2;
		public ImageView ic_sale_out;
		public LinearLayout ll_postage;
		public LinearLayout ll_discount;
		public RelativeLayout rl_item;
		public TextView tv_sales_colume;
	}
}
