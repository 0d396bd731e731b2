/*
 * Feeds a pull-to-refresh list in which each row shows two products side by side, or a single
 * loading view while a reload is in progress. getCount turns the product count into a row count,
 * and createList maps row n to products 2n and 2n+1, hiding the right half when the last row has
 * only one product. The isChanging flag, set by clearData and cleared by showBanner, makes the one
 * row return the shared loading view that setDatas inflates, so setDatas has to run before
 * clearData. Tapping either half opens the detail screen with that product's id.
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
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.util.ImageUtil;
import com.zhy.csdn.DataUtil;

import java.util.List;

public class CategoryItemAdapter extends BaseAdapter {
	/**
	 * Flat product list; row n shows items 2n and 2n+1, and null yields no rows outside loading
	 * mode.
	 */
	private List<ProductEntity> mDatas;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	// 上下文
	private Context mContext;
	PullToRefreshListView mXListView1;
	/**
	 * Picture loaded for any product whose picUrl is null.
	 */
	private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";

	public CategoryItemAdapter(Context context, List<ProductEntity> datas,
			PullToRefreshListView parent) {
		this.mContext = context;
		this.mDatas = datas;
		this.mXListView1 = parent;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**
	 * Replaces the list and inflates a fresh loading view into changing; it does not notify the
	 * list view, so the caller has to.
	 */
	public void setDatas(List<ProductEntity> datas) {
		this.mDatas = datas;
		changing = mInflater.inflate(R.layout.loading, null);
	}

	View changing;
	ImageView iv;

	/**
	 * 清空数据，隐藏banner并显示加载中视图
	 */
	public void clearData() {
		// Setting the flag first makes getCount report one row and getView return the loading
		// view, so nothing indexes the now-null list.
		isChanging = true;
		mDatas = null;
		iv.setVisibility(View.INVISIBLE);
		changing.setVisibility(View.VISIBLE);
	}

	public void showBanner() {
		isChanging = false;
		iv.setVisibility(View.VISIBLE);
		changing.setVisibility(View.INVISIBLE);
	}

	// 每行显示两个商品
	@Override
	public int getCount() {
		// Halves the product count, rounding up: 5 products give 5/2+1 = 3 rows and 4 give 2;
		// loading mode always has exactly one row.
		return isChanging ? 1 : mDatas == null ? 0
				: mDatas.size() % 2 == 0 ? mDatas.size() / 2
						: mDatas.size() / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return isChanging ? changing : createList(position, convertView);
	}

	boolean isChanging = false;

	int[] btn_ids = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3,
			R.id.imageButton4, R.id.imageButton5, R.id.imageButton6,
			R.id.imageButton7, R.id.imageButton8 };

	View createList(int position, View convertView) {
		final int newPos = position;
		ViewHolder holder;
		// Reuses a recycled row only when its tag is this adapter's ViewHolder; otherwise it
		// inflates the two-product layout and caches its child views in a new holder.
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(R.layout.activity_category_item,
					null);
			holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.id_title);
			holder.mImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
			holder.mSales = (TextView) convertView
					.findViewById(R.id.salescount_l);
			holder.id_ly = convertView.findViewById(R.id.id_ly);

			holder.mTitle1 = (TextView) convertView
					.findViewById(R.id.id_title1);
			holder.mImg1 = (ImageView) convertView
					.findViewById(R.id.id_newsImg1);
			holder.mSales1 = (TextView) convertView
					.findViewById(R.id.salescount_r);
			holder.id_ly1 = convertView.findViewById(R.id.id_ly1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The left half shows product 2n, so row 2 shows products 4 and 5.
		final ProductEntity en = mDatas.get(newPos * 2);
		if (holder.mTitle != null) {
			holder.mTitle.setText(DataUtil.ToDBC(en.getProductName()));
		}
		// A null URL falls back to test_url, so the image view is always reloaded rather than
		// keeping a recycled row's picture.
		if (en.getPicUrl() != null) {
			imageLoader.displayImage(en.getPicUrl(), holder.mImg, options);
		} else {
			imageLoader.displayImage(test_url, holder.mImg, options);
		}
		holder.id_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The captured row index is resolved against mDatas when the click happens, not
				// when the row was bound.
				int pos = newPos >= 0 ? newPos : 0;
				ProductEntity en = mDatas.get(pos * 2);
				int id = en.getProductId();
				Activity act = (Activity) mContext;
				Intent intent = new Intent(act, DetailActivity.class);
				intent.putExtra("id", id);
				act.startActivity(intent);
			}

		});
		if (holder.mSales != null) {
			holder.mSales.setText(new String(en.getSalesVolume() + "\ufffd\u02f9\ufffd\ufffd\ufffd"));
		}

		// The right half needs product 2n+1: with 5 products, row 2 checks 5 > 5, which fails, so
		// the half is hidden.
		if (mDatas.size() > position * 2 + 1) {
			View id_ly1 = convertView.findViewById(R.id.id_ly1);
			id_ly1.setVisibility(View.VISIBLE);
			final ProductEntity en1 = mDatas.get(newPos * 2 + 1);

			if (holder.mTitle1 != null) {
				holder.mTitle1.setText(DataUtil.ToDBC(en1.getProductName()));
			}
			if (en1.getPicUrl() != null) {
				imageLoader.displayImage(en1.getPicUrl(), holder.mImg1, options);
			} else {
				imageLoader.displayImage(test_url, holder.mImg1, options);
			}

			if (holder.mSales1 != null) {
				holder.mSales1.setText(new String(en1.getSalesVolume() + "\ufffd\u02f9\ufffd\ufffd\ufffd"));
			}
			holder.id_ly1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int pos = newPos >= 0 ? newPos : 0;
					ProductEntity en = mDatas.get(pos * 2 + 1);
					int id = en.getProductId();
					Activity act = (Activity) mContext;
					Intent intent = new Intent(act, DetailActivity.class);
					intent.putExtra("id", id);
					act.startActivity(intent);
				}

			});
		} else {
			View id_ly1 = convertView.findViewById(R.id.id_ly1);
			// INVISIBLE still takes up the half's space, and it also undoes a VISIBLE state left
			// on a recycled row.
			id_ly1.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds one row's child views; the fields ending in 1 belong to the right half.
	 */
	private final class ViewHolder {
		TextView mTitle, mContent, mDate;
		ImageView mImg;
		TextView mTitle1, mContent1, mDate1;
		ImageView mImg1;
		TextView mSales;
		TextView mSales1;
		View id_ly, id_ly1;
	}
}
