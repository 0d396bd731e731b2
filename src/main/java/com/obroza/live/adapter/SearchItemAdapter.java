/*
 * Shows a list of products as rows of two, a left and a right slot, each with its title,
 * thumbnail, price, sales count and a sold-out badge. getCount turns the product count into a row
 * count. createList inflates or reuses a row, then fills the left slot from index 2·row and the
 * right slot from index 2·row+1 when that index exists. Tapping a slot reads the product from
 * mList again and opens a detail screen chosen by product type. setDatas swaps mList, which
 * getCount, the row fill and the click handlers all read.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.zhy.csdn.DataUtil;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter {

	/**
	 * Products in display order; row r shows the entries at indices 2r and 2r+1.
	 */
	private List<ProductEntity> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public SearchItemAdapter(Context context, List<ProductEntity> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();

	}

	/**
	 * Only swaps the list reference; rows show the new data the next time they are drawn.
	 */
	public void setDatas(List<ProductEntity> list) {
		mList = list;
	}

	// Each row shows two products side by side
	@Override
	public int getCount() {
		// Rounds up so an odd last product gets its own row: 5 products give 5/2+1 = 3 rows, 4
		// give 2.
		return mList == null ? 0 : (mList.size() % 2 == 0 ? mList.size() / 2
				: mList.size() / 2 + 1);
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

	View createList(final int position, View convertView) {
		final int newPos = position;
		ViewHolder holder = null;
		// Builds a new row when there is nothing to recycle or the recycled view's tag is not this
		// adapter's ViewHolder.
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(R.layout.activity_buy_daily_group_item,
					null);
			holder = new ViewHolder();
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
			holder.mTitle1 = (TextView) convertView.findViewById(R.id.id_title1);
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
		// The left slot always exists for a valid row, because the row count is rounded up.
		ProductEntity en = mList.get(newPos * 2);
		if (holder.mTitle != null)
			holder.mTitle.setText(DataUtil.ToDBC(en.getProductName()));
		// The image request is skipped when the URL is null or empty.
		if (en.getPicUrl() != null && !en.getPicUrl().equals("")) {
			Uri uri = Uri.parse(ImageUtil.formatThumbUrl(en.getPicUrl()));
			ImageUtil.DraweeViewImageUtil(holder.mImg, uri);
		}

		holder.current_price.setText(StringUtils.getF2PString(en.getPrefPrice()));

		holder.salescount_l.setText(String.format(mContext.getResources()
				.getString(R.string.tv_salescount), en.getSalesVolume()));
		// The badge is hidden explicitly in the else branch, because a recycled row may still show
		// it from an earlier product.
		if (en.getStocks() == 0) {
			holder.iv_sale_out_left.setVisibility(View.VISIBLE);
			holder.iv_sale_out_left
					.setBackgroundResource(R.drawable.ic_sale_out);
		} else {
			holder.iv_sale_out_left.setVisibility(View.GONE);
		}
		holder.id_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int tPos = newPos >= 0 ? newPos : 0;
				// The product is looked up again at tap time, so a list swapped in by setDatas is
				// the one that decides the target.
				ProductEntity en = mList.get(tPos * 2);

				// Type 2 and type 3 each open their own detail screen; any other type falls
				// through to the HwgDetailActivity intent below.
				if (en.getProductType() == 2) {
					LiveDetailActivity.lanuch(mContext, en.getProductId());
				} else if (en.getProductType() == 3) {
					IndianaDetailActivity.lanuch(mContext, en.getProductId());
				} else {
					// This branch needs the adapter's Context to be an Activity, or the cast
					// throws.
					Activity act = (Activity) mContext;
					Intent intent = new Intent(act, HwgDetailActivity.class);
					intent.putExtra("id", en.getProductId());
					act.startActivity(intent);
				}
			}
		});

		// Checks that a right-hand product exists: with 5 products, row 2 needs index 5 and 5 > 5
		// fails, so the right slot is hidden.
		if (mList.size() > position * 2 + 1) {
			convertView.findViewById(R.id.id_ly1).setVisibility(View.VISIBLE);
			en = mList.get(newPos * 2 + 1);
			if (holder.mTitle1 != null)
				holder.mTitle1.setText(DataUtil.ToDBC(en.getProductName()));
			if (en.getPicUrl() != null && !en.getPicUrl().equals("")) {
				Uri uri = Uri.parse(ImageUtil.formatThumbUrl(en.getPicUrl()));
				ImageUtil.DraweeViewImageUtil(holder.mImg1, uri);
			}
			holder.current_price1.setText(StringUtils.getF2PString(en
					.getPrefPrice()));

			holder.salescount_r.setText(String.format(mContext.getResources()
					.getString(R.string.tv_salescount), en.getSalesVolume()));

			if (en.getStocks() == 0) {
				holder.iv_sale_out_right.setVisibility(View.VISIBLE);
				holder.iv_sale_out_right
						.setBackgroundResource(R.drawable.ic_sale_out);
			} else {
				holder.iv_sale_out_right.setVisibility(View.GONE);
			}
			holder.id_ly1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int tPos = newPos >= 0 ? newPos : 0;
					// Mirrors the left handler, but uses the odd index 2·row+1.
					ProductEntity en = mList.get(tPos * 2 + 1);

					if (en.getProductType() == 2) {
						LiveDetailActivity.lanuch(mContext, en.getProductId());
					} else if (en.getProductType() == 3) {
						IndianaDetailActivity
								.lanuch(mContext, en.getProductId());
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
			// INVISIBLE, unlike GONE, keeps the empty slot's space in the layout.
			convertView.findViewById(R.id.id_ly1).setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the views of both slots so a recycled row is refilled without looking its views up
	 * again.
	 */
	private final class ViewHolder {
		SimpleDraweeView mImg;
		TextView mTitle;
		public TextView current_price, salescount_l, salescount_r,
				current_price1;
		ImageView iv_sale_out_left, iv_sale_out_right;
		View id_ly, id_ly1;
		SimpleDraweeView mImg1;
		TextView mTitle1;
	}
}
