/*
 * Shows one shared-order post. refreshData fetches the comment list, the like list and the post
 * detail for the show id from the intent. It then fills the header views, adapter, picture strip
 * and liker avatars on the UI thread and wires the click listeners. Liking flips the icon and a
 * saved per-post flag at once, then sends the request and reloads the like list on a worker
 * thread. Sending a comment posts it on a worker thread, reloads the detail and the first comment
 * page, and reports through mHandler. loadMoreData appends later comment pages to mList.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.ShareOrderDetailAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.ShareOrderCommentEntity;
import com.obroza.live.entity.ShareOrderDetailListEntity;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.ShareUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

/**
 * 晒单详情
 *
 */
public class ShareOrderDetailActivity extends ListBaseActivity {
	/**
	 * Message codes handled by mHandler. Each one clears the input, makes the send button
	 * clickable again and hides the input panel; they differ only in the toast shown.
	 */
	protected static final int COMMENT_SUBMIT_SUCCESS = 1;// 提交成功
	protected static final int COMMENT_SUBMIT_FAILED = 2;
	protected static final int COMMENT_SUBMIT_NOT_NULL = 3;// 提交内容为空
	// 晒单item的id
	private int ShowId;
	/**
	 * Read from the intent extra "state"; only the value 1 makes refreshData show the product
	 * block.
	 */
	private int IsBought;// 1：已购买，0：未购买
	/**
	 * Read from the extra "IsIndiana"; when it is 1, initView opens the comment input panel
	 * straight away.
	 */
	private int IsIndiana;//是否夺宝
	/**
	 * Comments of the current show: refreshData and comment sending replace it with page 1, and
	 * loadMoreData appends later pages.
	 */
	private static List<ShareOrderCommentEntity> mList;
	/**
	 * People who liked the show; it is reloaded after every like toggle so the adapter and avatar
	 * row can be refreshed.
	 */
	private static List<ShareOrderLikeCommentEntity> mLikeList;
	private ImageLoader imageLoader;
	private ShareOrderDetailListEntity mDatas;
	private TextView tv_send;
	private ImageView iv_is_post;
	private Context mContext;
	private LinearLayout ll_meagess;
	private LinearLayout ll_comments;
	private RelativeLayout ll_input;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_address;
	private TextView tv_content;
	private TextView tv_seller_name;
	private TextView tv_com_count;
	private EditText ed_comment;
	private ShareOrderDetailAdapter mAdapter;
	private TextView tv_country;
	// 商品名称
	private TextView tv_product_name;
	// 商品价格
	private TextView tv_product_price;
	private TextView tv_like_count;
	private RelativeLayout ll_like;

	private ImageView IsLike;
	private ImageView iv_photo;
	private ImageView iv_photo2;
	private TextView tv_fun;
	private SimpleDraweeView iv_product_small;
	private LinearLayout ll_pic_list;
	private LinearLayout ll_userlikeicon;
	private LinearLayout ll_product_detail;
	private LinearLayout ll_share;
	// 存放点赞情况
	private SharedPreferences mSharedPreferences;
	// 可写的sharedpreferenced
	private SharedPreferences.Editor mEditor;
	// 记录点赞状态
	private int IsLiked = 0;

	/**
	 * Created during instance initialisation, so its callback runs on the thread that built the
	 * activity; the comment thread reports here. Returning false lets Handler's own handleMessage
	 * run as well.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case COMMENT_SUBMIT_SUCCESS:
				tv_send.setClickable(true);
				ed_comment.setText("");
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_success);
				break;
			case COMMENT_SUBMIT_FAILED:
				ed_comment.setText("");
				tv_send.setClickable(true);
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_failed);
				break;
			case COMMENT_SUBMIT_NOT_NULL:
				ed_comment.setText("");
				tv_send.setClickable(true);
				ll_input.setVisibility(View.GONE);
				ToastUtils.show(mContext, R.string.reply_not_null);
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_order_detail);
		imageLoader = ImageUtil.getLoader();
		mContext = this;
		Intent intent = getIntent();
		// Missing extras fall back to 0, so without an "id" the requests are made for show 0 and
		// the product block stays hidden.
		ShowId = intent.getIntExtra("id", 0);
		IsBought = intent.getIntExtra("state", 0);
		IsIndiana=intent.getIntExtra("IsIndiana", 0);
		initView();
	}

	protected void initView() {
		super.initView();
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_meagess = (LinearLayout) findViewById(R.id.ll_meagess);
		ll_comments = (LinearLayout) findViewById(R.id.ll_comments);
		ll_input = (RelativeLayout) findViewById(R.id.ll_input);
		tv_send = (TextView) findViewById(R.id.tv_send);
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		IsLike = (ImageView) findViewById(R.id.iv_IsLike);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_pic_list = (LinearLayout) findViewById(R.id.ll_pic_list);
		tv_content = (TextView) findViewById(R.id.tv_content);
		ll_product_detail = (LinearLayout) findViewById(R.id.ll_product_detail);
		iv_photo2 = (ImageView) findViewById(R.id.iv_photo2);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_fun = (TextView) findViewById(R.id.tv_fun);
		iv_is_post = (ImageView) findViewById(R.id.iv_is_post);
		iv_product_small = (SimpleDraweeView) findViewById(R.id.iv_product_small);
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_price = (TextView) findViewById(R.id.tv_product_price);
		tv_com_count = (TextView) findViewById(R.id.tv_com_count);
		tv_like_count = (TextView) findViewById(R.id.tv_like_count);
		ll_userlikeicon = (LinearLayout) findViewById(R.id.ll_userlikeicon);
		ll_like = (RelativeLayout) findViewById(R.id.ll_like);
		// mDatas and the lists have not been loaded from this screen yet; the adapter gets loaded
		// data only when refreshData calls setTopDatas again.
		mAdapter = new ShareOrderDetailAdapter(this, mDatas, mXListView);
		mAdapter.setTopDatas(mDatas, IsBought, mLikeList, mList);
		setAdapter(mAdapter);
        // Mode 0 is MODE_PRIVATE. Entries are keyed by the show id as a string and hold 1 after a
        // like tap and 0 after an unlike tap.
        mSharedPreferences=mContext.getSharedPreferences("DoLike", 0);
        mEditor=mSharedPreferences.edit();
        
        if(IsIndiana==1){
        	inputTitleDialog();
        }
	}

	@Override
	public Integer refreashData() {
		// The network calls below run on the caller's thread and every view change is posted with
		// runOnUiThread. Returns 274 when no network is found, 275 when any call throws, and -1
		// otherwise, including when the detail comes back null.
		if (NetUtil.checkNet(this)) {
			isConnNet = true;
		} else {
			isConnNet = false;
			return 274;
		}
		try {
			mDatas = null;
			currentPage = 1;
			mList = NetBiz.getShareOrderCommentList(ShowId, currentPage);
			mLikeList = NetBiz.getShareOrderLikeList(ShowId, currentPage);
			// The detail is fetched last; if it is null the no-data view is shown even when the
			// comments and likes loaded.
			mDatas = NetBiz.getShareOrderDetailList(ShowId);
			if (mDatas != null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter.setTopDatas(mDatas, IsBought, mLikeList,
								mList);
						mAdapter.notifyDataSetChanged();
						setNodataEnable(false);

						if (mDatas.getImageList() != null
								&& !mDatas.getImageList().equals("")
								&& mDatas.getImageList().size() > 0) {
							List<String> urls = mDatas.getImageList();
							// The loop walks every entry and skips the null ones.
							// Cleared before adding so a repeated refresh does not duplicate the
							// pictures.
							ll_pic_list.removeAllViews();
							for (int j = 0; j < urls.size(); j++) {
								if (urls.get(j) == null) {
									continue;
								}
								View v = LayoutInflater.from(mContext)
										.inflate(
												R.layout.activity_share_order_detail_pic,
												null);
								SimpleDraweeView iv_pic = (SimpleDraweeView) v
										.findViewById(R.id.iv_pic);
								Uri picUri = Uri.parse(urls.get(j));
								ImageUtil.DraweeViewImageUtil(iv_pic, picUri);
								ll_pic_list.addView(v);
							}
						}

						// The poster's avatar is fetched at 100x100 and drawn as a round bitmap
						// into both photo views once it arrives.
						if (!TextUtils.isEmpty(mDatas.getUserIconUrl())) {
							imageLoader.loadImage(mDatas.getUserIconUrl(),
									new ImageSize(100, 100),
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String imageUri, View view) {

										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {

										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											if (loadedImage != null
													&& !loadedImage
															.isRecycled()) {

												iv_photo2
														.setImageBitmap(ImageUtil
																.toRoundBitmap(
																		loadedImage,
																		500, 500));
												iv_photo.setImageBitmap(ImageUtil
														.toRoundBitmap(
																loadedImage,
																500, 500));
											}

										}

										@Override
										public void onLoadingCancelled(
												String imageUri, View view) {

										}
									});
						}
						tv_name.setText(mDatas.getUserNick());
						tv_time.setText(mDatas.getPublishTime());
						// The address is set when the country or the province is non-empty; when
						// both are empty the view keeps its earlier text.
						if (!TextUtils.isEmpty(mDatas.getCountry())
								|| !TextUtils.isEmpty(mDatas.getProvince())) {

							tv_address
									.setText(mDatas.getCountry() + "·"
											+ mDatas.getProvince());
						}

						// content
						tv_content.setText(mDatas.getDescription());
						// The product card is shown only for IsBought 1; any other value,
						// including the default 0, hides it.
						if (IsBought != 1) {
							ll_product_detail.setVisibility(View.GONE);
						} else {
							ll_product_detail.setVisibility(View.VISIBLE);

							if (mDatas.getProduct() != null) {

								if (!TextUtils.isEmpty(mDatas.getProduct()
										.getIconUrl())) {
									Uri picUri = Uri.parse(mDatas.getProduct()
											.getIconUrl());
									ImageUtil.DraweeViewImageUtil(
											iv_product_small, picUri);

								}
								// product_name
								tv_product_name.setText(mDatas.getProduct()
										.getProductName());
								tv_product_price.setText(StringUtils
										.getF2PString(mDatas.getProduct()
												.getPrice()));
								tv_seller_name.setText(mDatas.getProduct()
										.getProviderName());
								tv_country.setText(mDatas.getProduct()
										.getCountryName());
								tv_fun.setText("粉丝："
										+ String.valueOf(mDatas.getProduct()
												.getFansCount()));
								// The marker shows when either the postage or the tax flag is 1,
								// e.g. postage 1 with tax 0 still shows it.
								if (mDatas.getProduct().getHasPostage() == 1 || mDatas.getProduct()
										.getHasTax() == 1) {
									iv_is_post.setVisibility(View.VISIBLE);
								} else {
									iv_is_post.setVisibility(View.GONE);
								}
							}
						}
					}
				});

				// Posted after the fill-in runnable, so it runs after it on the UI thread. The
				// listeners set here replace any set by an earlier refresh.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						//判断点赞状态
						if(mDatas!=null){
							// IsLiked holds the action the next tap performs, the opposite of the
							// server state: server 0 (not liked) shows the plain icon and sets
							// IsLiked to 1, so a tap likes.
							if(mDatas.getIsLiked()==0){
								IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like);
								IsLiked=1;
							}else{
								IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like_sta);
								IsLiked=0;
							}
						}
						ll_like.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The liker list opens only after both the like list and the
								// detail have loaded; it is keyed by the show id from the detail.
								if (mLikeList != null && mDatas != null) {
									Intent i = new Intent(mContext,
											OrderLikedDetailActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("id", mDatas.getShowId());
									i.putExtras(bundle);
									mContext.startActivity(i);
								}

							}
						});

						// Avatars and the count come from the same list, e.g. 3 likers give three
						// icons and "共3人喜欢".
						if (mLikeList != null) {
							// 加载喜欢
							initdata();
							tv_like_count.setText("共"
									+ String.valueOf(mLikeList.size()) + "人喜欢");
						}
						if (mList != null) {
							tv_com_count.setText("共"
									+ String.valueOf(mList.size()) + "人评论");
						}
						IsLike.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Guests are sent to login and the like state is left unchanged.
								if (!LoginManager.getInstance()
										.isLogin()) {
									LoginActivity.launcher(
											mContext, false);
								}else if (mDatas != null) {
									// IsLiked(判断是否已经点赞：1：点赞，0：取消点赞)：先更改文本的显示，然后请求网络
									if(IsLiked==1){
										IsLike.setClickable(false);
										IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like_sta);
										// commit writes synchronously, so the flag is on disk
										// before the request thread starts.
										mEditor.putInt(String.valueOf(mDatas.getShowId()), 1);
										mEditor.commit();
										IsLiked=0;
									}else{
										IsLike.setClickable(false);
										IsLike.setImageResource(R.drawable.shaidanguangchang_icon_like);
										mEditor.putInt(String.valueOf(mDatas.getShowId()), 0);
										mEditor.commit();
										IsLiked=1;
									}
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												// IsLiked was flipped above, so the state just shown
												// is 1 - IsLiked. If the request throws, the icon is
												// never made clickable again.
												ResultEntity ret=NetBiz.getShareOrderIsLike(ShowId, 1 - IsLiked);
												// The like list is reloaded after the toggle so the
												// adapter shows the new liker set.
												mLikeList = NetBiz.getShareOrderLikeList(ShowId, currentPage);
												((Activity) mContext).runOnUiThread(new Runnable() {

													@Override
													public void run() {
														// The icon stays unclickable from the tap until this
														// point, which blocks a second toggle while a
														// request is in flight.
														IsLike.setClickable(true);
														mAdapter.setTopDatas(mDatas,
																IsBought, mLikeList,
																mList);
														mAdapter.notifyDataSetChanged();
														setNodataEnable(false);
														// The server's description text is shown as the
														// toast, whether or not the toggle succeeded.
														ToastUtils.show(mContext, ret.getDescript());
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

						ll_share.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Sharing is skipped until the detail has loaded and passes only
								// its description text.
								if (mDatas != null) {
									ShareUtil.setShare((Activity)mContext, mDatas.getDescription());
								}
							
							}
						});

						ll_comments.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!LoginManager.getInstance()
										.isLogin()) {
									LoginActivity.launcher(
											mContext, false);
								} else {
									// Logged-in users get the inline input panel; guests go to
									// login first.
									inputTitleDialog();
								}
							}
						});

						tv_send.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The post, the detail reload and the comment reload all run on
								// this worker thread; only the adapter update and the handler
								// messages reach the UI thread.
								new Thread(
										new Runnable() {
											@Override
											public void run() {
												try {
													tv_send.setClickable(false);
													String content = ed_comment
															.getText()
															.toString();
													ResultEntity result = NetBiz
															.PostComment(
																	ShowId,
																	content);
													mDatas = NetBiz
															.getShareOrderDetailList(ShowId);
													// The comment list is reset to page 1, so paging
													// restarts from the top after a comment is sent.
													currentPage = 1;
													mList = NetBiz
															.getShareOrderCommentList(
																	ShowId,
																	currentPage);
													if (result != null) {
														// Code 1 counts as success. Any other code goes to
														// the COMMENT_SUBMIT_NOT_NULL branch and its toast,
														// and a null result sends no message at all.
														if (result.getCode() == 1) {
															mHandler.sendEmptyMessage(COMMENT_SUBMIT_SUCCESS);
														} else {
															final Message msg = mHandler
																	.obtainMessage();
															msg.what = COMMENT_SUBMIT_NOT_NULL;
															msg.obj = result.getDescript();
															mHandler.sendMessage(msg);
														}
													}
													((Activity) mContext).runOnUiThread(new Runnable() {

														@Override
														public void run() {
															// The adapter is given the reloaded detail and
															// page-1 comments together with the current like
															// list.
															mAdapter.setTopDatas(
																	mDatas,
																	IsBought,
																	mLikeList,
																	mList);
															mAdapter.notifyDataSetChanged();
															setNodataEnable(false);
														}
													});

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).start();
							}
						});
					}
				});

			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
						setNodataEnable(true);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
			isLoadingDataFromNetWork = false;
			return 275;
		}
		return -1;
	}

	@Override
	public void loadMoreData() throws Exception {
		// Paging continues from page 1 loaded in refreshData, so the first call asks for page 2
		// and each later call asks for the next page.
		currentPage++;
		List<ShareOrderCommentEntity> result = NetBiz
				.getShareOrderCommentList(ShowId, currentPage);
		// An empty or null page only shows a toast, and mList is left as it was.
		if (result != null && result.size() > 0) {
			mList.addAll(result);
		} else {
			showToast(R.string.no_more_comment);
		}

	}

	@Override
	protected void onRefreshComplete() {
		// After a refresh the list accepts only pulls from the end, which is where loadMoreData is
		// triggered.
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}

	private void inputTitleDialog() {

		// Showing the panel is all it takes; the text is sent from the tv_send listener.
		ll_input.setVisibility(View.VISIBLE);
	}

	// 加载喜欢图片
	private void initdata() {
		// At most six avatars are drawn: nine likers give six icons, while the count text still
		// shows all nine.
		ll_userlikeicon.removeAllViews();
		if (mLikeList.size() > 0) {
			if (mLikeList.size() > 6) {
				for (int i = 0; i < 6; i++) {
					setItemLayout(i);
				}
				int xlessThan = mLikeList.size() - 6;
			} else {
				ll_userlikeicon.removeAllViews();
				for (int i = 0; i < mLikeList.size(); i++) {
					setItemLayout(i);
				}

			}
		}
	}

	/**
	 * Adds one avatar for mLikeList entry i, so i must be below the list size. An empty or null
	 * icon URL still adds the item, but with no image.
	 */
	public void setItemLayout(int i) {
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.activity_share_order_userlikeicon, null);
		SimpleDraweeView iv_likeuser_icon = (SimpleDraweeView) v
				.findViewById(R.id.iv_likeuser_icon);
		if (mLikeList.get(i).getUserIconUrl() != null
				&& !TextUtils.isEmpty(mLikeList.get(i).getUserIconUrl())) {
			Uri imgUri = Uri.parse(mLikeList.get(i).getUserIconUrl());
			iv_likeuser_icon.setImageURI(imgUri);
			ImageUtil.DraweeViewImageUtil(iv_likeuser_icon, imgUri);
		}
		ll_userlikeicon.addView(v);
	}
}
