/*
 * Binds a list of shared-order entries to one of three row layouts, picked by how many image URLs
 * an entry has. getItemViewType chooses the layout type, and createList inflates that layout only
 * when no recycled view is passed in. The row's views are kept in a ViewHolder stored as the
 * view's tag. Each bind loads up to three images, sets the date, counts and product name, and
 * wires a click that opens a detail screen. setDatas only swaps the list reference, so the rows
 * change once the adapter is notified.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.MyShowListEntity;
import com.obroza.live.ui.activity.BasklistShareDetailActivity;
import com.obroza.live.ui.activity.ShareOrderDetailActivity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class MyShareOrderAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater mInflater;
	private List<MyShowListEntity> mDatas;
	private Context mContext;
	PullToRefreshListView mXListView1;

	public MyShareOrderAdapter(Context context, List<MyShowListEntity> datas,
			PullToRefreshListView mXListView) {
		// The caller's list object is kept as is, not copied, so the caller's later edits to it
		// show up after a notify.
		this.mDatas = datas;
		this.mContext = context;
		this.mXListView1 = mXListView;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setDatas(List<MyShowListEntity> datas) {
		this.mDatas = datas;
	}

	/**
	 * 多布局的数目
	 */
	static final int LAYOUT_TYPE_COUNT = 3;
	
	/**
	 * 布局类型：单张图片
	 */
	static final int LAYOUT_TYPE_IMAGE_ONE = 0;
	/**
	 * 布局类型：两张图片
	 */
	static final int LAYOUT_TYPE_IMAGE_TWO = 1;
	/**
	 * 布局类型：三张图片
	 */
	static final int LAYOUT_TYPE_IMAGE_THREE = 2;

	/**
	 * This must cover every value getItemViewType returns (0 to 2), so that ListView recycles a
	 * row only into a row of the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return LAYOUT_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Two images map to the two-image layout and three or more to the three-image layout; any
		// other count, including a null item or a null or empty image list, maps to the
		// single-image layout.
		int res = LAYOUT_TYPE_IMAGE_ONE;
		MyShowListEntity item = getItem(position);
		if (item != null && item.getImageList() != null) {
			// The count is capped at 3, so an entry with 5 images lands in case 3. Size 0 matches
			// no case and keeps the single-image default.
			switch (Math.min(item.getImageList().size(), 3)) {

			case 1:
				res = LAYOUT_TYPE_IMAGE_ONE;
				break;
			case 2:
				res = LAYOUT_TYPE_IMAGE_TWO;
				break;
			case 3:
				res = LAYOUT_TYPE_IMAGE_THREE;
				break;
			}
		}
		return res;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public MyShowListEntity getItem(int position) {
		// A position at or past the end returns null instead of throwing, and createList then
		// leaves the row unbound.
		return mDatas == null || position >= mDatas.size() ? null : mDatas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);
	}

	class ViewHolder {
		private SimpleDraweeView pic_1;
		private SimpleDraweeView pic_2;
		private SimpleDraweeView pic_3;
		private TextView tv_day;
		private TextView tv_month;
		private TextView tv_product_content;
		private TextView tv_like_count;
		private TextView tv_comment_count;
		private RelativeLayout ll_item;

	}

	View createList(final int position, View convertView) {
		final MyShowListEntity item = getItem(position);
		ViewHolder mViewHolder = null;
		int layoutType = getItemViewType(position);
		// A recycled view is used without checking its layout. This depends on ListView passing
		// only a convertView of the same view type as this position.
		if (convertView == null) {
			int layoutRes = 0;
			switch (layoutType) {
			case LAYOUT_TYPE_IMAGE_ONE:
				layoutRes = R.layout.activity_myshareorder_list1;
				break;
			case LAYOUT_TYPE_IMAGE_TWO:
				layoutRes = R.layout.activity_myshareorder_list2;
				break;
			case LAYOUT_TYPE_IMAGE_THREE:
				layoutRes = R.layout.activity_my_shareorder_list3;
				break;
			default:
				break;
			}
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(layoutRes, null);
			mViewHolder.pic_1 = (SimpleDraweeView) convertView.findViewById(R.id.pic_1);
			mViewHolder.pic_2 = (SimpleDraweeView) convertView.findViewById(R.id.pic_2);
			mViewHolder.pic_3 = (SimpleDraweeView) convertView.findViewById(R.id.pic_3);
			mViewHolder.tv_day = (TextView) convertView
					.findViewById(R.id.tv_day);
			mViewHolder.tv_month = (TextView) convertView
					.findViewById(R.id.tv_month);
			mViewHolder.tv_product_content = (TextView) convertView
					.findViewById(R.id.tv_product_content);
			mViewHolder.tv_like_count = (TextView) convertView
					.findViewById(R.id.tv_like_count);
			mViewHolder.tv_comment_count = (TextView) convertView
					.findViewById(R.id.tv_comments_count);
			mViewHolder.ll_item = (RelativeLayout) convertView
					.findViewById(R.id.ll_item);
			// The holder is stored as the tag so later binds of this view skip the findViewById
			// lookups.
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (item != null) {
			// These branches follow the same size split as getItemViewType, so pic_2 and pic_3 are
			// filled only in the layouts chosen for two or more images. With 4 images the last
			// branch runs and loads indices 0 to 2 only.
			if (item.getImageList() != null && !item.getImageList().isEmpty()) {
				// 一张图片的情况
				if (item.getImageList().size() == 1) {
					List<String> imageList = item.getImageList();
					int count = 0;
					for (int i = 0; i < imageList.size(); i++) {
						if (imageList.get(i) != null) {
							count++;
						}
					}

					Uri uri = Uri.parse(imageList.get(0));
					ImageUtil.DraweeViewImageUtil(mViewHolder.pic_1, uri);

				}
				// 两张图片的情况
				else if (item.getImageList().size() == 2) {
					List<String> imageList = item.getImageList();
					int count = 0;
					for (int i = 0; i < imageList.size(); i++) {
						if (imageList.get(i) != null) {
							count++;
						}
					}
					Uri uri = Uri.parse(imageList.get(0));
					ImageUtil.DraweeViewImageUtil(mViewHolder.pic_1, uri);
					Uri uri2 = Uri.parse(imageList.get(1));
					ImageUtil.DraweeViewImageUtil(mViewHolder.pic_2, uri2);
				}
				// 三张及以上图片的情况
				else {
					List<String> imageList = item.getImageList();
					int count = 0;
					for (int i = 0; i < imageList.size(); i++) {
						if (imageList.get(i) != null) {
							count++;
						}
					}

					Uri uri = Uri.parse(imageList.get(0));
					ImageUtil.DraweeViewImageUtil(mViewHolder.pic_1, uri);
					Uri uri2 = Uri.parse(imageList.get(1));
					ImageUtil.DraweeViewImageUtil(mViewHolder.pic_2, uri2);
					Uri uri3 = Uri.parse(imageList.get(2));
					ImageUtil.DraweeViewImageUtil(mViewHolder.pic_3, uri3);
				}
			}

			// The listener is set on every bind, replacing the one from the view's previous row,
			// so a click always uses the item captured for this position.
			mViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Product type 3 opens BasklistShareDetailActivity with only the id. Every
					// other type opens ShareOrderDetailActivity with the id plus the bought flag
					// under "state".
					if (item.getProductType() == 3) {
						Intent intent = new Intent(mContext,
								BasklistShareDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", item.getShowId());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								ShareOrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", item.getShowId());
						bundle.putInt("state", item.getIsBought());
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}

				}
			});

			mViewHolder.tv_day.setText(item.getDay());
			mViewHolder.tv_month.setText(item.getMonth());
			// The counts go through String.valueOf because setText(int) would treat the number as
			// a string resource id.
			mViewHolder.tv_comment_count.setText(String.valueOf(item
					.getCommentCount()));
			mViewHolder
					.tv_like_count.setText(String.valueOf(item.getLikeCount()));
			mViewHolder.tv_product_content.setText(item.getProductName());

		}
		return convertView;
	}
}
