/*
 * Feeds a list with rows that each hold two products, left and right, plus an optional header
 * built from a banner URL and a title. getCount halves the flat product list, rounding up, and
 * createList maps row position p to products 2p and 2p+1, hiding the right cell when 2p+1 runs
 * past the end. Tapping either cell looks the product up again in the current list and opens
 * LiveDetailActivity for product type 2, otherwise HwgDetailActivity with the product id under
 * "id". For that second path the context must be an Activity, since it is cast to one.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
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
import com.obroza.live.R;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.zhy.csdn.DataUtil;

import java.util.List;

public class ActivityItemAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProductEntity> mList;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	PullToRefreshListView mXListView1;
	/**
	 * Header banner URL; createTop loads it only when it is non-null and non-empty.
	 */
	String mUrl;
	/**
	 * Header title, shown only when non-empty; otherwise the layout's own text stays.
	 */
	private String mTitleName = "";

	public ActivityItemAdapter(Context context, List<ProductEntity> datas,
			PullToRefreshListView view, String url, String titleName) {
		this.mContext = context;
		this.mList = datas;
		this.mXListView1 = view;
		this.mUrl = url;
		this.mTitleName = titleName;

		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**
	 * Keeps the given list by reference, so later addDatas calls append to the caller's own list
	 * object.
	 */
	public void setDatas(List<ProductEntity> datas) {
		this.mList = datas;
		// Replacing the data also builds a fresh header, in place of the one before.
		mXListView1.addHeader(createTop());

	}

	/**
	 * Appends in place, so mList must be non-null here; for example, 3 products plus 2 gives 5
	 * products, which getCount turns into 3 rows.
	 */
	public void addDatas(List<ProductEntity> datas) {
		mList.addAll(datas);
	}

	@Override
	public int getCount() {
		// Rows are the product count divided by two, rounded up: 4 products give 2 rows, and 5
		// give 5 / 2 + 1 = 3, the last row holding only a left cell. A null list gives 0.
		return mList == null ? 0 : (mList.size() % 2) == 0 ? mList.size() / 2
				: (mList.size() / 2) + 1;

	}

	@Override
	public Object getItem(int position) {
		// Indexes the flat product list by position directly, not by row pair.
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

	/**
	 * The header view is tagged with its image view rather than a ViewHolder, so the tag-class
	 * check in createList never reuses it as a product row.
	 */
	View createTop() {
		View convertView = mInflater.inflate(R.layout.activity_group_nav, null);

		RelativeLayout layout = ((RelativeLayout) convertView
				.findViewById(R.id.rl_group_title));
		TextView tv_group_title = ((TextView) convertView
				.findViewById(R.id.tv_group_title));
		SimpleDraweeView iv = (SimpleDraweeView) convertView
				.findViewById(R.id.header);

		if (mUrl != null && !mUrl.equals("")) {
			Uri uri = Uri.parse(mUrl);
			ImageUtil.DraweeViewImageUtil(iv, uri);
		}

		convertView.setTag(iv);
		if (!TextUtils.isEmpty(mTitleName))
			tv_group_title.setText(mTitleName);
		return convertView;
	}

	/**
	 * newPos is final so the click listeners below can capture it; each listener reads mList at
	 * click time, so it opens whatever product sits at that index then.
	 */
	View createList(int position, View convertView) {
		final int newPos = position;
		ViewHolder holder;

		// A recycled view is reused only if its tag is a ViewHolder; any other view, such as the
		// header, is replaced by a fresh inflate.
		if (convertView == null || convertView.getTag().getClass() != ViewHolder.class) {

			convertView = mInflater.inflate(
					R.layout.activity_buy_daily_group_item, null);
			holder = new ViewHolder();

			holder.ll_item = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mImg = (SimpleDraweeView) convertView
					.findViewById(R.id.id_newsImg);
			holder.iv_sale_out_left = (ImageView) convertView
					.findViewById(R.id.iv_sale_out_left);
			holder.id_ly = convertView.findViewById(R.id.id_ly);
			holder.current_price = (TextView) convertView
					.findViewById(R.id.current_price);

			holder.salescount_l = (TextView) convertView
					.findViewById(R.id.salescount_l);

			holder.mTitle1 = (TextView) convertView
					.findViewById(R.id.id_title1);
			holder.mImg1 = (SimpleDraweeView) convertView
					.findViewById(R.id.id_newsImg1);
			holder.iv_sale_out_right = (ImageView) convertView
					.findViewById(R.id.iv_sale_out_right);
			holder.id_ly1 = convertView.findViewById(R.id.id_ly1);
			holder.current_price1 = (TextView) convertView
					.findViewById(R.id.current_price1);

			holder.salescount_r = (TextView) convertView
					.findViewById(R.id.salescount_r);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Row p always has a product at index 2p, because the highest row getCount allows is
		// ceil(n/2) - 1, and twice that is at most n - 1.
		ProductEntity en = mList.get(newPos * 2);
		// Reset to one fixed color resource on every bind, recycled or not.
		holder.ll_item.setBackgroundColor(mContext.getResources().getColor(
				R.color.bottom_text_color_normal));

		if (en != null) {
			if (holder.mTitle != null) {
				holder.mTitle.setText(DataUtil.ToDBC(en.getProductName()));
			}
			if (en.getPicUrl() != null && !en.getPicUrl().equals("")) {
				Uri uriPic = Uri.parse(ImageUtil.formatThumbUrl(en.getPicUrl()));
				ImageUtil.DraweeViewImageUtil(holder.mImg, uriPic);
			}
			if (holder.current_price != null)
				holder.current_price.setText(StringUtils.getF2PString(en
						.getPrefPrice()));
			if (holder.salescount_l != null)
				holder.salescount_l.setText(String.format(mContext
						.getResources().getString(R.string.tv_salescount), en
						.getSalesVolume()));

			// 判断库存为零
			if (en.getStocks() == 0) {
				// The sold-out badge appears only when stock is exactly zero; any other value
				// hides it with GONE.
				holder.iv_sale_out_left.setVisibility(View.VISIBLE);
				holder.iv_sale_out_left.setBackgroundResource(R.drawable.ic_sale_out);
			} else {
				holder.iv_sale_out_left.setVisibility(View.GONE);
			}

			holder.id_ly.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int tPos = 0;
					// A negative position falls back to row 0.
					if (newPos >= 0) {
						tPos = newPos;
					}

					final ProductEntity en = mList
							.get(tPos * 2);

					// Type 2 goes through LiveDetailActivity's own launcher; every other type
					// builds an explicit intent to HwgDetailActivity.
					if (en.getProductType() == 2) {
						LiveDetailActivity.lanuch(mContext, en.getProductId());
					} else {
						Activity act = (Activity) mContext;
						Intent intent = new Intent(act, HwgDetailActivity.class);
						intent.putExtra("id", en.getProductId());
						act.startActivity(intent);
					}

				}
			});
			
			// 右边
			if (mList.size() > newPos * 2 + 1) {
				// Reached only when index 2p+1 is in range; for example, with 5 products row 1
				// checks 5 > 3 and shows the right cell.
				convertView.findViewById(R.id.id_ly1).setVisibility(
						View.VISIBLE);

				ProductEntity en1 = mList.get(newPos * 2 + 1);
				if (holder.mTitle1 != null) {
					holder.mTitle1.setText(DataUtil.ToDBC(en1
							.getProductName()));
				}
				if (en1.getPicUrl() != null && !en1.getPicUrl().equals("")) {
					Uri uri = Uri
							.parse(ImageUtil.formatThumbUrl(en1.getPicUrl()));
					ImageUtil.DraweeViewImageUtil(holder.mImg1, uri);
				}
				if (holder.current_price1 != null)
					holder.current_price1.setText(StringUtils.getF2PString(en1
							.getPrefPrice()));
				if (holder.salescount_r != null)
					holder.salescount_r.setText(String.format(mContext
							.getResources().getString(R.string.tv_salescount),
							en1.getSalesVolume()));
				
				// 判断库存为零
				if (en1.getStocks() == 0) {
					holder.iv_sale_out_right.setVisibility(View.VISIBLE);
					holder.iv_sale_out_right
							.setBackgroundResource(R.drawable.ic_sale_out);
				} else {
					holder.iv_sale_out_right.setVisibility(View.GONE);
				}

				holder.id_ly1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						int tPos = 0;
						if (newPos >= 0) {
							tPos = newPos;
						}

						final ProductEntity en = mList
								.get(tPos * 2 + 1);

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
			} else {
				// With 5 products, row 2 checks 5 > 5, which fails and lands here; INVISIBLE
				// rather than GONE keeps the empty cell's space, so the row keeps its two-cell
				// layout.
				convertView.findViewById(R.id.id_ly1).setVisibility(
						View.INVISIBLE);
			}

		}

		return convertView;
	}

	/**
	 * Child views cached for one two-cell row: unsuffixed and _l fields belong to the left
	 * product, while fields ending in 1 or _r belong to the right.
	 */
	private final class ViewHolder {

		public LinearLayout ll_item;
		TextView mTitle;
		TextView mTitle1;
		SimpleDraweeView mImg;
		SimpleDraweeView mImg1;
		public TextView current_price;
		public TextView current_price1;

		public TextView salescount_l;
		public TextView salescount_r;

		ImageView iv_sale_out_left, iv_sale_out_right;

		View id_ly;
		View id_ly1;

	}
}
