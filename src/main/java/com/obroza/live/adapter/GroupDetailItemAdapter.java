/*
 * A ListView adapter for a group-buy live detail screen. Each row is inflated from
 * activity_detail_list, with its child views cached in a ViewHolder stored in the row's tag. The
 * list header is built by createTop from the static entity LiveActivity.liveEn, so that field must
 * be filled before setDatas is called. setDatas swaps the row list and passes a newly built header
 * to mXListView1.addHeader. The file also holds a page-change listener that drives advIndex, and a
 * static helper that crops and rounds a bitmap.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.GroupBuyLiveListEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class GroupDetailItemAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Row source. It may be null, in which case getCount reports zero rows.
	 */
	private List<GroupBuyLiveListEntity> mDatas;
	private List<CommentEntity> mComs;
	private LayoutInflater mInflater;
	PullToRefreshListView mXListView1;
	AutoScrollViewPager viewPager = null;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * While this is null, onPageSelected skips the page-control update entirely.
	 */
	private AdvIndex advIndex = null;
	View btn_sal;
	// 数据

	List<Adv> data = null;

	public GroupDetailItemAdapter(Context context,
			List<GroupBuyLiveListEntity> datas, PullToRefreshListView view) {
		mContext = context;
		mDatas = datas;
		mXListView1 = view;
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**
	 * Each call builds the header anew, in place of the one before.
	 */
	public void setDatas(List<GroupBuyLiveListEntity> datas) {
		mDatas = datas;
		mXListView1.addHeader(createTop());
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter built with null datas shows nothing but
		// its header.
		return null == mDatas ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int j) {
		// Returns the boxed position rather than the entity, so callers must look up mDatas
		// themselves.
		return j;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated. A recycled convertView
		// already carries its ViewHolder in the tag.
		if (null == convertView) {
			convertView = mInflater
					.inflate(R.layout.activity_detail_list, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.id_pics = (LinearLayout) convertView
					.findViewById(R.id.id_pics);
			viewHolder.mBtn_sal = (TextView) convertView
					.findViewById(R.id.btn_sale);
			viewHolder.mMailType = (ImageView) convertView
					.findViewById(R.id.id_mail_type);
			viewHolder.mText1 = (TextView) convertView
					.findViewById(R.id.id_mail_text1);
			viewHolder.mText2 = (TextView) convertView
					.findViewById(R.id.id_mail_text2);

			viewHolder.mCreateTime = (TextView) convertView
					.findViewById(R.id.reateTime);

			viewHolder.mTvProductPrice = (TextView) convertView
					.findViewById(R.id.tvProductPrice);

			viewHolder.mStocks = (TextView) convertView
					.findViewById(R.id.stocks);

			viewHolder.id_out_ly = convertView.findViewById(R.id.id_out_ly);

			convertView.setTag(viewHolder);
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		}
		GroupBuyLiveListEntity mail = mDatas.get(position);

		return convertView;
	}

	View createTop() {
		View view = mInflater.inflate(R.layout.live_item_head, null);
		// The header reads the shared static entity. If it is null, the first getter call throws a
		// NullPointerException, so LiveActivity must set it before setDatas runs.
		LiveEntity item = LiveActivity.liveEn;
		ImageView id_newsImg = (ImageView) view.findViewById(R.id.id_newsImg);
		imageLoader.displayImage(item.getMallPhoto(), id_newsImg, options);
		TextView id_title = (TextView) view.findViewById(R.id.id_title);
		id_title.setText(item.getMallName());
		TextView id_adress = (TextView) view.findViewById(R.id.id_adress);
		id_adress.setText(item.getAddress());

		TextView id_shop_name = (TextView) view.findViewById(R.id.id_shop_name);
		id_shop_name.setText(item.getProviderName());
		
		TextView product_name = (TextView) view.findViewById(R.id.product_name);
		product_name.setText(item.getLiveContent());

		final ImageView mCountryMap = (ImageView) view
				.findViewById(R.id.id_country_map);
		// The placeholder stays in place until the country picture arrives. loadImage is not bound
		// to the view, so the listener has to set the bitmap itself.
		mCountryMap.setImageResource(R.drawable.photo);
		imageLoader.loadImage(item.getCountryPic(),

		new ImageLoadingListener() {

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
				// The bitmap goes through ImageUtil.toRoundBitmap at 30 by 30 before it is shown.
				// The failed and cancelled callbacks do nothing, which leaves the placeholder
				// showing.
				mCountryMap.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 30, 30));

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
		TextView mCountryName = (TextView) view
				.findViewById(R.id.id_country_name);
		mCountryName.setText(item.getCountryName());
		ImageView view1 = (ImageView) view.findViewById(R.id.id_shop_icon);
		TextView mBuyerName = (TextView) view.findViewById(R.id.id_shop_name);
		mBuyerName.setText(item.getProviderName());

		return view;
	}

	private final class ViewHolder {
		ImageView mGridView;
		LinearLayout id_pics;
		TextView mBuyerName;
		ImageView mBuyerIcon;
		ImageView mMailType;
		TextView mText1;
		TextView mText2;
		TextView mCreateTime;
		TextView mTvProductPrice;
		View id_out_ly;
		TextView mStocks;
		TextView mCountryMap;
		TextView mCountryName;
		TextView mBtn_sal;
	}

	// Page change listener
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (data != null) {
				if (advIndex != null) {
					// The modulo maps an ever-growing pager position onto the ad list, so position
					// 7 with 3 ads gives index 1. data must be non-empty here, or the modulo
					// throws ArithmeticException.
					int index = position % data.size();
					advIndex.generatePageControl(index, data.size(), data);
				}
			}
		}
	}

	/**
	 * Takes a centred square from the source, scales it to at most w1 by h1, and masks it with a
	 * rounded rectangle. For a 200x100 source with w1 = h1 = 30, the crop is x 50..150, the output
	 * is 30x30 and the radius is 15, which gives a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int w1, int h1) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;

		// Portrait and square sources keep their top square. A 100x200 source, for example, is
		// cropped to (0,0)-(100,100).
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;

		} else {
			roundPx = height / 2;
			// Landscape sources lose equal strips on both sides. For 300x100, clip is 100, so the
			// crop is x 100..200.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;

		}
		// Clamping keeps the output no larger than the cropped square, so a 300 request on a 100
		// square yields 100.
		w1 = w1 > width ? width : w1;
		h1 = h1 > height ? height : h1;
		// The radius is half the smaller output side, using integer division. A square output
		// therefore becomes a circle, and 31x31 gives radius 15.
		roundPx = w1 <= h1 ? w1 / 2 : h1 / 2;
		Bitmap output = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect(0, 0, w1, h1);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears the new bitmap to fully transparent, so only the rounded shape drawn next has any
		// alpha.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the rounded rectangle was drawn. The grey colour
		// matters only for its alpha, and drawBitmap scales the src rectangle into dst.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

}
