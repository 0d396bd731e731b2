/*
 * Binds a grid of tiles, each an image over a name, to a list of CategoryListEntity. With mType 0
 * a tile shows the category name and icon, and a tap opens the product list for that category id
 * and name. With any other type it shows the brand name and picture, and a tap passes the brand id
 * to the ISetTitleBrandText callback. Images load through the shared ImageLoader and display
 * options from ImageUtil.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.CategoryListEntity;
import com.obroza.live.util.ActivityOpenUtil;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private int layout;
	private Context mContext;
	private List<CategoryListEntity> mCategoryList = null;
	private int mType = 0;
	BrandAdapter.ISetTitleBrandText mISetTitleText;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public GridViewAdapter(Context context) {
		mContext = context;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**
	 * Only this constructor sets the callback, so a non-zero type needs it; with the one-argument
	 * constructor the callback stays null.
	 */
	public GridViewAdapter(Context context, BrandAdapter.ISetTitleBrandText iSetTitleText) {
		mContext = context;
		mISetTitleText = iSetTitleText;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();

	}

	public void setDataList(List<CategoryListEntity> categoryList) {
		this.mCategoryList = categoryList;
	}

	/**
	 * Rows already shown keep their old text and image until they are bound again.
	 */
	public void setType(int type) {
		this.mType = type;
	}

	@Override
	public int getCount() {
		return mCategoryList != null ? mCategoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_all_products_item, null);
			holder.iv_classify_img = (ImageView) convertView.findViewById(R.id.iv_classify_img);// 一个图片
			holder.tv_classify_name = (TextView) convertView.findViewById(R.id.tv_classify_name);// 名称
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Needs setDataList to have given a non-null list, which holds whenever getCount is
		// non-zero.
		final  CategoryListEntity en = mCategoryList.get(position);

		if (en != null) {

			if (mType == 0) {
				holder.tv_classify_name.setText(en.getCName());

				imageLoader.displayImage(en.getIcon(), holder.iv_classify_img,
						options);
			} else {
				holder.tv_classify_name.setText(en.getBrandName());
				imageLoader.displayImage(en.getPicUrl(), holder.iv_classify_img,
						options);
			}

		}
		// The listener is reset on each bind and captures this row's entity, so a recycled tile
		// acts for its new position.
		holder.iv_classify_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mType == 0) {
					ActivityOpenUtil.openAllProductsListActivity(mContext,en.getCId(), en.getCName());
				} else {
					
					mISetTitleText.setTitleText(en.getBrandId());
					
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		public ImageView iv_classify_img;
		public TextView tv_classify_name;
	}
}
