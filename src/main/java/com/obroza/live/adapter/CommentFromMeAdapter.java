/*
 * Binds a list of MyCommentListEntity records to rows of the activity_comment_from_me layout for a
 * ListView, and reuses each row's views through a ViewHolder stored in the row's tag. getView
 * hands every row to createList. createList fills the poster nickname, content, product name and
 * reply text, loads the product thumbnail with Universal Image Loader, and loads the user icon
 * asynchronously with a URL check that guards against row recycling. Tapping a row's content area
 * opens a title-less dialog that offers the product detail page or cancel. setDatas and addDatas
 * change the backing list but leave redrawing to the caller.
 */
package com.obroza.live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.easemob.chatui.lib.utils.SmileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.entity.MyCommentListEntity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.List;

//商品评论列表adapter
public class CommentFromMeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Held by reference, not copied, so addDatas appends into the caller's own list; may be null,
	 * which getCount treats as empty.
	 */
	private List<MyCommentListEntity> mDatas;
	 PullToRefreshListView mXListView1;

	private String test_url = "http://img2.imgtn.bdimg.com/it/u=947201190,2494832654&fm=21&gp=0.jpg";
	AutoScrollViewPager viewPager = null;

	/**
	 * Loader and display options come from ImageUtil once, at construction, and are reused for the
	 * product thumbnail in every row.
	 */
	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public CommentFromMeAdapter(Context context, List<MyCommentListEntity> data, PullToRefreshListView view) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = data;
		mXListView1 = view;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();

	}

	/**
	 * Only swaps the list reference; neither this nor addDatas calls notifyDataSetChanged, so the
	 * caller must do that for the ListView to redraw.
	 */
	public void setDatas(List<MyCommentListEntity> data) {
		this.mDatas = data;
	}

	/**
	 * Appends to the current list, so mDatas must be non-null and mutable: a null list throws
	 * NullPointerException, and a fixed-size list such as one from Arrays.asList throws
	 * UnsupportedOperationException.
	 */
	public void addDatas(List<MyCommentListEntity> data) {
		this.mDatas.addAll(data);
	}

	@Override
	public int getCount() {
		// Example: a null list gives 0 rows; a list of 5 comments gives 5.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId return the position itself, so callers receive an index, not
		// a MyCommentListEntity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);

	}

	// 创建评论列表项
	private View createList(int position, View convertView) {
		ViewHolder holder;
		// A recycled row is reused only when its tag is this adapter's ViewHolder; any other row
		// gets a fresh inflate, so the cast in the else branch only sees a ViewHolder.
		if (convertView == null || convertView == null
				|| convertView.getTag().getClass() != ViewHolder.class) {
			convertView = mInflater.inflate(
					R.layout.activity_comment_from_me, null);
			holder = new ViewHolder();
			holder.id_userName = (TextView) convertView
					.findViewById(R.id.name_txt);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.content_txt);
			holder.tv_productname = (TextView) convertView
					.findViewById(R.id.reply_name);
			holder.tv_replyContent = (TextView) convertView
					.findViewById(R.id.reply_content_txt);
			holder.img_product = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.img_userIcon = (ImageView) convertView
					.findViewById(R.id.header_image);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.ly_dialog = convertView
					.findViewById(R.id.rlContent);
			convertView.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listeners capture this row's entity; the listener is replaced on
		// every bind, so a recycled row always acts on the comment it currently shows.
		final MyCommentListEntity mc = mDatas.get(position);
		// Each tap builds a new Dialog from mContext, which has to be an Activity context for the
		// dialog window to be shown.
		holder.ly_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Dialog mDialog = new Dialog(mContext);
				// Window features must be requested before setContentView, or the framework
				// throws, so this call comes first.
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_comment_reply_alert_dialog, null);
				mDialog.setContentView(dialogView);
				TextView mCommentReply = (TextView) dialogView
						.findViewById(R.id.tv_comment_reply);
				// The reply option in the shared dialog layout is hidden here, leaving only
				// product detail and cancel.
				mCommentReply.setVisibility(View.GONE);
				TextView mProductDetail = (TextView) dialogView
						.findViewById(R.id.tv_product_detail);
				mProductDetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Opens the live detail page for this comment's product id, then dismisses
						// the dialog.
						LiveDetailActivity.lanuch(mContext,
								mc.getProductId());
						mDialog.dismiss();
					}
				});
				TextView mCancel = (TextView) dialogView
						.findViewById(R.id.tv_cancel);
				mCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ToastUtils.show(mContext, "取消");
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		});

		// Each text goes through SmileUtils.getSmiledText and is set with BufferType.SPANNABLE so
		// any returned spans are kept.
		holder.id_userName.setText(
				SmileUtils.getSmiledText(mContext, mc.getPosterNick()),
				TextView.BufferType.SPANNABLE);
		holder.tv_content.setText(
				SmileUtils.getSmiledText(mContext, mc.getContent()),
				TextView.BufferType.SPANNABLE);
		holder.tv_productname.setText(
				SmileUtils.getSmiledText(mContext, mc.getProductName()),
				TextView.BufferType.SPANNABLE);
		holder.tv_replyContent
				.setText(SmileUtils.getSmiledText(mContext,
						mc.getReplyContent()), TextView.BufferType.SPANNABLE);

		// displayImage ties the load to the ImageView itself, using the URL returned by
		// ImageUtil.formatThumbUrl and the shared options.
		imageLoader.displayImage(
				ImageUtil.formatThumbUrl(mc.getProductPicUrl()),
				holder.img_product, options);
		// The header image is captured as a final local so the async callback can set the bitmap;
		// the view is tagged with the URL it currently shows, so a late bitmap for a recycled row
		// is dropped.
		final ImageView mUserIcon = (ImageView) convertView
				.findViewById(R.id.header_image);
		// Keyed by R.id.header_image, so this URL does not overwrite any other tag stored on the
		// view.
		mUserIcon.setTag(R.id.header_image, mc.getUserIconUrl());
		// A null icon URL shows the bundled placeholder; a non-null URL shows the placeholder
		// until the load completes, and a failed or cancelled load leaves it there.
		holder.img_userIcon.setImageResource(R.drawable.photo);
		if (mc.getUserIconUrl() != null) {
			imageLoader.loadImage(mc.getUserIconUrl(), new ImageLoadingListener() {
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
					// Example: a row bound to icon A is recycled for icon B before A finishes; the
					// tag now reads B, A does not equal B, and A's bitmap is dropped. The URL
					// cannot be null here, because loading starts only for a non-null URL.
					if (!mc.getUserIconUrl().equals(mUserIcon.getTag(R.id.header_image))) {
						return;
					}
					// The loaded bitmap is passed through ImageUtil.toRoundBitmap with 100 and 100
					// before it is shown.
					mUserIcon.setImageBitmap(ImageUtil.toRoundBitmap(
							loadedImage, 100, 100));
				}
	
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		
		holder.tv_date.setText(DateUtils.getDisplayDate(mc.getCommentTime()));
 
		return convertView;
	}

	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Caches the row's views after one round of findViewById so later binds skip the lookups;
	 * img_userIcon and the local mUserIcon refer to the same header_image view.
	 */
	private final class ViewHolder {
	    View ly_dialog; 
		TextView id_userName;
		TextView tv_content;
		TextView tv_productname;
		TextView tv_replyContent;
		ImageView img_product;
		ImageView img_userIcon;
		TextView tv_date;
 
	}
}
