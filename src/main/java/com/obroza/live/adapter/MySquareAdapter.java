/*
 * Drives a feed of shared-order entries with an optional header carousel. setTopDatas inflates a
 * header whose auto-scrolling ViewPager is built from slide entries, and a page indicator that
 * MyOnPageChangeListener keeps in step. createList binds each row: avatar, first image,
 * image-count badge, address, description, and a like state read from the "DoLike" preferences
 * keyed by show id. A like click flips that stored flag, steps the shown count locally, then sends
 * the new state on a background thread and toasts the reply. Fields such as holder, IsLike and the
 * preference editor are overwritten on every bind and are shared by all rows.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.MySquareListEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.BasklistShareDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.ShareOrderDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ShareUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MySquareAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MySquareListEntity> mDatas;
	private Context mContext;
	PullToRefreshListView mXListView1;
	View iv_like;
	TextView tv_img_count;
	TextView tv_message_count;
	TextView tv_like_count;
	View ll_input;
	TextView tv_send;
	EditText ed_comment;
	/**
	 * Holds the like flag read for the row bound most recently.
	 */
	private int getContent;
	private SlideListEntity mSlidelist = null;
	AutoScrollViewPager viewPager = null;
	private AdvIndex advIndex = null;
	List<Adv> data = null;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mEditor;
	/**
	 * One value for all rows: each bind and each like click overwrites it, so a click copies it
	 * into likeState before starting its request.
	 */
	private int IsLike = 0;

	// 评论提交成功
	protected static final int COMMENT_SUBMIT_SUCCESS = 1;
	// 评论提交失败
	protected static final int COMMENT_SUBMIT_FAILED = 2;
	// 评论内容为空
	protected static final int COMMENT_SUBMIT_NOT_NULL = 3;

	/**
	 * 消息处理
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case COMMENT_SUBMIT_SUCCESS:
				// 清空内容
				ed_comment.setText("");
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_success);
				break;
			case COMMENT_SUBMIT_FAILED:
				ed_comment.setText("");
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_failed);
				break;
			case COMMENT_SUBMIT_NOT_NULL:
				ed_comment.setText("");
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_not_null);
				break;
			}
			return false;
		}
	});
	/**
	 * Reassigned on every createList call, so after binding it refers only to the last row bound.
	 */
	ViewHolder holder = null;
	private ImageLoader imageLoader = ImageUtil.getLoader();

	/**
	 * Each call builds the header view anew, in place of the one before.
	 */
	public void setTopDatas(SlideListEntity slidelist) {
		// The slides are stored before createTop runs because createTop reads them from
		// mSlidelist.
		this.mSlidelist = slidelist;
		mXListView1.addHeader(createTop());
	}

	/**
	 * The slides are only stored here. No header exists until setTopDatas is called.
	 */
	public MySquareAdapter(Context context, PullToRefreshListView mXListView,
			List<MySquareListEntity> datas, SlideListEntity slidelist) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = datas;
		mSlidelist = slidelist;
		mXListView1 = mXListView;

	}

	public void setDatas(List<MySquareListEntity> datas) {
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	private final class ViewHolder {
		SimpleDraweeView iv_photo;
		SimpleDraweeView iv_product;
		TextView tv_name;
		TextView tv_product_content;
		TextView tv_address;
		TextView tv_time;
		TextView tv_like_count;
		TextView tv_message_count;
		TextView tv_img_count;
		LinearLayout ll_share_item;
		ImageView iv_like1;
		View iv_like;
		RelativeLayout rl_share;
		RelativeLayout rl_comment;
		RelativeLayout rl_like;
		View ll_input;
		TextView tv_send;
		EditText ed_comment;
		LinearLayout layout;
	}

	@Override
	public MySquareListEntity getItem(int position) {
		return mDatas == null || position >= mDatas.size() ? null : mDatas
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 描述字符串，前面带图标
	 */
	private String descString(MySquareListEntity item) {
		if (item != null && item.getDescription() != null
				&& !item.getDescription().equals("")) {
			return "<img src='2130838156'/>"
					+ item.getDescription();
		}
		return null;
	}

	/**
	 * Inflates a fresh header on every call, so mSlidelist must be set first. When the slide list
	 * is null, the header comes back with an empty pager and no indicator setup.
	 */
	private View createTop() {
		View convertView = mInflater.inflate(
				R.layout.activity_share_order_ad, null);
		viewPager = (AutoScrollViewPager) convertView
				.findViewById(R.id.scroll_layout);
		viewPager.removeAllViews();
		List<SlideEntity> slidelist = mSlidelist.getSlideList();
		if (slidelist != null) {
			int size = slidelist.size();
			// data is shared with MyOnPageChangeListener, so rebuilding it here also changes what
			// the indicator counts.
			data = new ArrayList<>();
			for (int i = 0; i < size; i++) {
				SlideEntity entity = slidelist.get(i);
				Adv adv = new Adv();
				adv.setMessage(entity.getSlideName());
				adv.setImageUrl(entity.getSlidePicture());
				adv.setAdvUrl(entity.getSlideUrl());
				adv.setResId(entity.getResId());

				adv.setContentType(entity.getContentType());
				data.add(adv);
			}

			// The infinite loop lets page positions grow past the slide count, which is why
			// onPageSelected reduces them with a modulo.
			viewPager.setAdapter(new ImagePagerAdapter(mContext, data)
					.setInfiniteLoop(true));
			viewPager
					.setOnPageChangeListener(new MyOnPageChangeListener());
			// Auto-scroll moves one page every 3000 ms.
			viewPager.setInterval(3000);
			viewPager.startAutoScroll();

			advIndex = (AdvIndex) convertView
					.findViewById(R.id.page_control);
			advIndex.removeAllViews();
			if (data != null && advIndex != null) {
				// The indicator starts on the first slide and is redrawn on each page change.
				advIndex.generatePageControl(0, data.size(),
						data);
			}
			return convertView;
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position, convertView);
	}

	View createList(final int position, View convertView) {
		holder = null;
		 // The preferences file "DoLike" maps a show id, written as a string, to 1 for liked or 0
		 // for not liked.
		 mSharedPreferences = mContext.getSharedPreferences("DoLike",
				Context.MODE_PRIVATE);
		 mEditor = mSharedPreferences.edit();
		// A recycled view is reused only when its tag is this adapter's ViewHolder. Any other view
		// is replaced by a freshly inflated, tagged row.
		if (convertView != null && (convertView == null
				|| convertView.getTag().getClass() == ViewHolder.class)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.activity_share_order_item,
					null);
			holder = new ViewHolder();
			holder.ll_share_item = (LinearLayout) convertView
					.findViewById(R.id.ll_share_item);
			holder.iv_photo = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_photo);
			holder.iv_product = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_product);
			holder.tv_img_count = (TextView) convertView
					.findViewById(R.id.tv_img_count);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.rl_share = (RelativeLayout) convertView
					.findViewById(R.id.rl_share);
			holder.rl_comment = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment);
			holder.rl_like = (RelativeLayout) convertView
					.findViewById(R.id.rl_like);
			holder.iv_like = convertView.findViewById(R.id.iv_like);
			holder.tv_product_content = (TextView) convertView
					.findViewById(R.id.tv_product_content);
			holder.tv_message_count = (TextView) convertView
					.findViewById(R.id.tv_message_count);
			holder.tv_like_count = (TextView) convertView
					.findViewById(R.id.tv_like_count);

			holder.ll_input = (RelativeLayout) convertView
					.findViewById(R.id.ll_input);
			holder.tv_send = (TextView) convertView.findViewById(R.id.tv_send);

			holder.ed_comment = (EditText) convertView
					.findViewById(R.id.ed_comment);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			convertView.setTag(holder);
		}

		final MySquareListEntity item = getItem(position);
		TextView imgsize = holder.tv_img_count;
		if (item != null) {
			if (item.getUserIconUrl() != null
					&& !item.getUserIconUrl().equals("")) {
				Uri uri = Uri.parse(item.getUserIconUrl());
				ImageUtil.DraweeViewImageUtil(holder.iv_photo, uri);
			}
			if(item.getImageUrl() != null&& !item.getImageUrl().equals("")){

				// The image URLs come as one comma-separated string and only the first is shown.
				// For example, "a.jpg,b.jpg" shows a.jpg.
				String[] strary = item.getImageUrl().split(",");
				Uri uri = Uri.parse(strary[0]);
				ImageUtil.DraweeViewImageUtil(holder.iv_product, uri);
				int count = 0;
				for (int i = 0; i < strary.length; i++) {
					if (strary[i] != null) {
						count++;
					}
				}
			}
			
			tv_img_count = imgsize;
			// The badge is hidden only for exactly one image. Any other count, including 0, is
			// shown as a number.
			if (item.getImageCount() == 1) {
				tv_img_count.setVisibility(View.GONE);
			} else {
				tv_img_count.setVisibility(View.VISIBLE);
				tv_img_count.setText(String.valueOf(item.getImageCount()));
			}
			holder.tv_name.setText(item.getUserNick());
			holder.tv_time.setText(item.getPublishTime());
			holder.tv_message_count.setText(String.valueOf(item
					.getCommentCount()));
			holder.tv_like_count.setText(String.valueOf(item.getLikeCount()));
			// 国家和省份都有时用分隔符连接
			if (!TextUtils.isEmpty(item.getCountry())
					&& !TextUtils.isEmpty(item.getProvince())) {
				holder.tv_address.setText(item.getCountry() + "·"
						+ item.getProvince());
			} else {
				holder.tv_address.setText(item.getCountry() + item.getProvince());
			}
			// Entries not yet bought show the description with the leading icon. Bought entries,
			// and entries without a description, show the plain text.
			if (item.getIsBought() == 0 && descString(item) != null) {
				holder.tv_product_content.setText(Html.fromHtml(
						descString(item), ImageUtil.getImageGetterInstance(mContext), null));
			} else {
				holder.tv_product_content.setText(item.getDescription());
			}

			// An id never liked defaults to 0. The selected state of iv_like drives the liked look
			// of the icon.
			getContent = mSharedPreferences.getInt(
					String.valueOf(item.getShowId()), 0);
			if (getContent == 1) {
				holder.iv_like.setSelected(true);
				IsLike = 1;
			} else {
				holder.iv_like.setSelected(false);
				IsLike = 0;
			}
			//分享
			holder.rl_share.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast requires the adapter's context to be an Activity.
					ShareUtil.setShare((Activity) mContext, item.getDescription());

				}
			});

			holder.ll_share_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This matches the comment click below except that it needs no login and sends
					// no "IsIndiana" extra.
					if (item.getProductType() == 3) {
						Intent intent = new Intent(mContext,
								BasklistShareDetailActivity.class);
						intent.putExtra("id", item.getShowId());
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								ShareOrderDetailActivity.class);
						intent.putExtra("id", item.getShowId());
						intent.putExtra("state", item.getIsBought());
						mContext.startActivity(intent);
					}

				}
			});
			
			// The row's views are copied into finals so the listeners act on this row even after
			// the holder field is reassigned by later binds.
			final View ivLike = holder.iv_like;
			final View ll_input = holder.ll_input;
			final TextView tvLike = holder.tv_like_count;
			final TextView tv_message_count = holder.tv_message_count;
			final EditText ed_comment = holder.ed_comment;
			final TextView tv_send = holder.tv_send;
			//点赞
			holder.rl_like.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!LoginManager.getInstance().isLogin()) {
						LoginActivity.launcher(mContext, false);
					} else {
						// The stored flag is read again at click time, since IsLike may since have
						// been overwritten by another row's bind.
						IsLike = mSharedPreferences.getInt(String.valueOf(item.getShowId()), 0);

						if (IsLike == 1) {
							Log.d("result",
									String.valueOf(IsLike ));                      

							mEditor.putInt(String.valueOf(item.getShowId()), 0);
							// commit writes the new flag synchronously before the count and the
							// request are updated.
							mEditor.commit();
							// 已点赞，再次点击取消点赞
							IsLike = 0;
							iv_like = ivLike;
							iv_like.setSelected(false);
							tv_like_count = tvLike;
							// If the text still equals the server count, the new value is computed
							// from that count. Otherwise the shown text is parsed, so repeated
							// taps step from what is displayed. For example, with a count of 5,
							// unliking shows "4"; liking again finds "4" differs from "5", parses
							// 4 and shows "5".
							if (tv_like_count.getText().toString().equals(
									String.valueOf(item.getLikeCount()))) {
								tv_like_count.setText(String.valueOf(item
										.getLikeCount() - 1));

							} else {
								String k = String.valueOf(tv_like_count
										.getText());
								int j = Integer.parseInt(k);
								tv_like_count.setText(String.valueOf(j - 1));
							}

						} else {
							Log.d("result",
									String.valueOf(mSharedPreferences.getInt(
											String.valueOf(item.getShowId()), 0)));

							mEditor.putInt(String.valueOf(item.getShowId()), 1);
							mEditor.commit();
							// 未点赞，点击后记为已点赞
							IsLike = 1;
							iv_like = ivLike;
							iv_like.setSelected(true);
							tv_like_count = tvLike;
							if (tv_like_count.getText().toString().equals(
									String.valueOf(item.getLikeCount()))) {
								tv_like_count.setText(String.valueOf(item
										.getLikeCount() + 1));

							} else {
								String k = String.valueOf(tv_like_count
										.getText());
								int j = Integer.parseInt(k);
								tv_like_count.setText(String.valueOf(j + 1));
							}

						}

						// The new state is copied into a final local because the shared IsLike
						// field can change before the thread runs.
						final int likeState = IsLike;
						new Thread(new Runnable() {
							@Override
							public void run() {
								int shareOrderId = item.getShowId();
								try {
									// The request runs off the main thread, and its reply is
									// toasted through runOnUiThread, which requires an Activity
									// context. On an exception the trace is printed with no toast,
									// and the stored flag and shown count keep their new values.
									final ResultEntity ret = NetBiz
											.getShareOrderIsLike(shareOrderId,
													likeState);
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													ToastUtils.show(mContext,
															ret.getDescript());
												}
											});
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}).start();

					}
				}

			});
			//评论
			holder.rl_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-out users are sent to login. Otherwise the detail screen opens with
					// an extra "IsIndiana" of 1.
					if (!LoginManager.getInstance().isLogin()) {
						LoginActivity.launcher(mContext, false);
					} else {
						if (item.getProductType() == 3) {
							Intent intent = new Intent(mContext,
									BasklistShareDetailActivity.class);
							intent.putExtra("id", item.getShowId());
							intent.putExtra("IsIndiana", 1);
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									ShareOrderDetailActivity.class);
							intent.putExtra("id", item.getShowId());
							intent.putExtra("state", item.getIsBought());
							intent.putExtra("IsIndiana", 1);
							mContext.startActivity(intent);
						}

					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Returns the pager from the latest createTop call, or null before setTopDatas has run.
	 */
	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	public class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			if (data != null && advIndex != null) {
				int size = data.size();
				// The looped position is reduced to a slide index. For example, with 3 slides,
				// page 7 becomes 1.
				position = position % size;
				advIndex.generatePageControl(position, data.size(), data);
			}
		}
	}
}
