/*
 * Binds MyCommentListEntity records to activity_comment_to_me rows for a ListView, and reuses
 * views through a ViewHolder kept in each row's tag. createList fills the poster nickname and
 * content, the replier nickname and reply text, and the product thumbnail. It also loads a user
 * icon asynchronously and applies it only if a URL tag still matches. Tapping the content area
 * opens a title-less dialog with three actions: open the product detail page, start
 * CommentReplyActivity for this comment, or cancel. setDatas and addDatas change the backing list
 * without notifying the ListView.
 */
package com.obroza.live.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.obroza.live.ui.activity.CommentReplyActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.List;

//商品评论回复adapter
public class CommentToMeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Stored by reference, so addDatas grows the caller's list; null counts as an empty list in
	 * getCount.
	 */
	private List<MyCommentListEntity> mDatas;
	PullToRefreshListView mXListView1;

	AutoScrollViewPager viewPager = null;

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	public CommentToMeAdapter(Context context, List<MyCommentListEntity> data, PullToRefreshListView view) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = data;
		mXListView1 = view;
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();

	}

	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged afterwards for the
	 * rows to refresh.
	 */
	public void setDatas(List<MyCommentListEntity> data) {
		this.mDatas = data;
	}

	/**
	 * Requires a non-null, mutable list: null throws NullPointerException and a fixed-size list
	 * throws UnsupportedOperationException.
	 */
	public void addDatas(List<MyCommentListEntity> data) {
		this.mDatas.addAll(data);
	}

	@Override
	public int getCount() {
		// Example: null gives 0 rows; 3 comments give 3 rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity, and getItemId does the same.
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
		// Reuses a row only when its tag is this adapter's ViewHolder; any other row is inflated
		// fresh, so the cast below only sees a ViewHolder.
		if (convertView == null || convertView == null
				|| convertView.getTag().getClass() != ViewHolder.class) {
			convertView = mInflater.inflate(
					R.layout.activity_comment_to_me, null);
			holder = new ViewHolder();
			holder.id_sellerName = (TextView) convertView
					.findViewById(R.id.name_txt);
			holder.tv_replyContent = (TextView) convertView
					.findViewById(R.id.content_txt);
			holder.id_userName = (TextView) convertView
					.findViewById(R.id.reply_name);
			holder.tv_Content = (TextView) convertView
					.findViewById(R.id.reply_content_txt);
			holder.img_product = (ImageView) convertView
					.findViewById(R.id.product_image);
			holder.img_userIcon = (ImageView) convertView
					.findViewById(R.id.header_image);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.mProduct = (TextView) convertView
					.findViewById(R.id.tv_product_detail);
			holder.ly_dialog = convertView
					.findViewById(R.id.rlContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so every listener below acts on this bind's comment; rebinding a recycled row
		// replaces the listener with one for the new comment.
		final MyCommentListEntity mc = mDatas.get(position);
		holder.ly_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new Dialog is built per tap; mContext must be an Activity context for its
				// window to show.
				final Dialog mDialog = new Dialog(mContext);
				// Must run before setContentView, or the framework throws.
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_comment_reply_alert_dialog, null);
				mDialog.setContentView(dialogView);
				TextView mProductDetail = (TextView) dialogView
						.findViewById(R.id.tv_product_detail);
				mProductDetail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LiveDetailActivity.lanuch(mContext,
								mc.getProductId());
						mDialog.dismiss();
					}
				});
				TextView mCommentReply = (TextView) dialogView
						.findViewById(R.id.tv_comment_reply);
				mCommentReply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ToastUtils.show(mContext, "回复咨询");
						Intent intent = new Intent(mContext,
								CommentReplyActivity.class);
						// The comment id goes out with the poster's nickname under ReplierNick and
						// the comment content under ReplyContent; these key names must match what
						// CommentReplyActivity reads.
						intent.putExtra("CommentId", mc.getCommentId());
						intent.putExtra("ReplierNick", mc.getPosterNick());
						intent.putExtra("ReplyContent", mc.getContent());
						// Started without FLAG_ACTIVITY_NEW_TASK, so this also depends on mContext
						// being an Activity.
						mContext.startActivity(intent);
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

		//用户昵称
		holder.id_sellerName.setText(mc.getPosterNick());
		//商家回复
		holder.tv_replyContent.setText(SmileUtils.getSmiledText(mContext,
				mc.getContent()), TextView.BufferType.SPANNABLE);
		
		// The poster nickname above is set as plain text, while the replier nickname and reply
		// text pass through SmileUtils and are set as SPANNABLE.
		holder.id_userName.setText(
				SmileUtils.getSmiledText(mContext, mc.getReplierNick()),
				TextView.BufferType.SPANNABLE);
		holder.tv_Content.setText(
				SmileUtils.getSmiledText(mContext, mc.getReplyContent()),
				TextView.BufferType.SPANNABLE);

		// The thumbnail URL from ImageUtil.formatThumbUrl is loaded by displayImage, which binds
		// the load to the ImageView with the shared options.
		imageLoader.displayImage(
				ImageUtil.formatThumbUrl(mc.getProductPicUrl()),
				holder.img_product, options);
		// The header view is held as a final local for the async callback and tagged with its URL;
		// the bitmap is applied only if the row still shows that URL when the load ends.
		final ImageView mUserIcon = (ImageView) convertView
				.findViewById(R.id.header_image);
		// Copied into a final local so the callback compares against the URL bound now, not
		// whatever the entity holds later.
		final String iconUrl = mc.getUserIconUrl();
		// Uses the header view's own unkeyed tag, which is separate from the ViewHolder stored on
		// convertView.
		mUserIcon.setTag(iconUrl);
		// A null URL gets the placeholder; otherwise the placeholder shows until the load
		// succeeds, and stays after a failure or cancel.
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
					// Example: the row was bound to icon A and then recycled for icon B; the tag
					// reads B, A does not equal B, and A's late bitmap is discarded. iconUrl is
					// non-null here, because loading starts only when the URL is non-null.
					if (!iconUrl.equals(mUserIcon.getTag())) {
						return;
					}
					// The bitmap is passed through ImageUtil.toRoundBitmap with 100 and 100 before
					// it replaces the placeholder.
					mUserIcon.setImageBitmap(ImageUtil.toRoundBitmap(
							loadedImage, 100, 100));
				}
	
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
		// Formats the comment time with DateUtils.getDisplayDate.
		holder.tv_date.setText(DateUtils.getDisplayDate(mc.getCommentTime()));

		return convertView;
	}

	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Holds each row's views after a single round of findViewById; img_userIcon and the local
	 * mUserIcon are the same header_image view.
	 */
	private final class ViewHolder {
		View ly_dialog; 
		TextView id_sellerName;
		TextView id_userName;
		TextView tv_replyContent;
		TextView tv_Content;
		ImageView img_product;
		ImageView img_userIcon;
		TextView tv_date;
		TextView mProduct;
 
	}
}
