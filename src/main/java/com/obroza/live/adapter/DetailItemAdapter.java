/*
 * Renders a list of live-stream products, one row per LiveProductEntity, and builds a separate
 * header view for the current live session. Each row shows an image grid, name, price, stock or
 * sold-out state, up to three comments, and buttons to buy, open comments, collect and share. The
 * header is built by createTop from the static LiveActivity.liveEn and carries the live and seller
 * collect toggles. Every collect click checks login, stores the target views in adapter fields,
 * shows the shared ProgressDialog and starts a worker thread that calls NetBiz. The worker posts a
 * Message to mHandler, which on the main thread updates those views and the local CollectManager
 * store under the LIVE, SELLER or PRODUCT prefix.
 */
package com.obroza.live.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.easemob.chatui.lib.utils.SmileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.CollectManager;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.anim.ApplyRotation;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.LiveListEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.shareui.PublishSelectPicPopupWindowLive;
import com.obroza.live.ui.activity.CommentDetailActivity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.IsMail;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class DetailItemAdapter extends BaseAdapter {

	private static final int PAGE_SIZE = 10;
	private List<LiveProductEntity> mDatas;
	private Context mContext;
	private LayoutInflater mInflater;
	private LiveListEntity mLiveDatas;
	private List<CommentEntity> mComs;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ProgressDialog mProgressDialog;

	/**
	 * Icon and label of the header's live-collect toggle, set by its click handler just before
	 * submitFavorirte; mHandler animates whatever these hold when the reply arrives.
	 */
	View tv;
	View tv1;
	boolean isReset = false;
	View btn_sal;
	View tv_product;
	View tv_sel;

	/**
	 * Prefixes that pick which CollectManager list is read or changed: live sessions, sellers or
	 * products; each list holds comma-separated ids.
	 */
	private static String LIVE = "fav_live_";

	private static String SELLER = "fav_seller_";

	private static String PRODUCT = "fav_product_";

	/**
	 * Collect icon and label of the product row last clicked; rows are recycled, so these are
	 * bound at click time, not in getView.
	 */
	ImageView iv_collect;
	TextView tv_collect;
	/**
	 * Seller follow label from the most recent createTop; mHandler writes to it on both seller
	 * outcomes, so createTop must have run before any seller reply.
	 */
	TextView tv_seller;

	AutoScrollViewPager viewPager = null;
	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	private AdvIndex advIndex = null;
	List<Adv> data = null;

	/**
	 * The list view is kept only so setDatas can add the header to it; the single ProgressDialog
	 * built here is reused by all three submit methods and only hidden, never rebuilt.
	 */
	public DetailItemAdapter(Context context,
			List<LiveProductEntity> datas, PullToRefreshListView listview) {
		super();
		mContext = context;
		mDatas = datas;
		mXListView1 = listview;
		mInflater = LayoutInflater.from(context);

		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		mProgressDialog = new ProgressDialog(mContext);
	}

	/**
	 * Every call builds the header anew, in place of the one before.
	 * LiveActivity.liveEn must be set before this runs, because createTop dereferences it.
	 */
	public void setDatas(List<LiveProductEntity> datas) {
		mDatas = datas;
		mXListView1.addHeader(createTop());
	}
	
	/**
	 * Appends into the list object held since the constructor or setDatas, so that list must be
	 * non-null and modifiable; the adapter does not call notifyDataSetChanged itself.
	 */
	public void addDatas(List<LiveProductEntity> datas) {
		mDatas.addAll(datas);
	}
	
	public void setTop(LiveListEntity liveList) {
		mLiveDatas = liveList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity; callers needing the product must index the
		// list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the ViewHolder pattern: views are looked up once per inflated row and cached in the
	 * tag. A recycled row keeps the previous product's state, which is why containers are cleared
	 * and visibilities and enabled flags are set in both branches below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_detail_list, null);
			holder = new ViewHolder();
			holder.id_pics = (LinearLayout) convertView
					.findViewById(R.id.id_pics);

			holder.mBtn_sal = (TextView) convertView.findViewById(R.id.btn_sale);
			holder.mMailType = (ImageView) convertView
					.findViewById(R.id.id_mail_type);
			holder.mText1 = (TextView) convertView
					.findViewById(R.id.id_mail_text1);
			holder.mText2 = (TextView) convertView
					.findViewById(R.id.id_mail_text2);
			holder.mTvProductPrice = (TextView) convertView
					.findViewById(R.id.tvProductPrice);
			holder.mStocks = (TextView) convertView.findViewById(R.id.stocks);
			holder.iv_sale_out = (ImageView) convertView.findViewById(R.id.iv_sale_out);
			holder.id_out_ly = convertView.findViewById(R.id.id_out_ly);
			holder.tv_buyer = (TextView) convertView
					.findViewById(R.id.tv_buyer_name);
			holder.mSellerName = (TextView) convertView
					.findViewById(R.id.tv_seller_name);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_moreComments = (TextView) convertView
					.findViewById(R.id.tv_moreComments);

			holder.ly_comment_list = (LinearLayout) convertView
					.findViewById(R.id.ly_comment_list);

			holder.li_content = (LinearLayout)convertView.findViewById(R.id.li_content);

			holder.ll_comment = (LinearLayout)convertView.findViewById(R.id.ll_comment);
			holder.ll_share = (LinearLayout)convertView.findViewById(R.id.ll_share);
			holder.img_mail_type = (ImageView) convertView
					.findViewById(R.id.img_mail_type);
			holder.iv_collect = (ImageView) convertView.findViewById(R.id.iv_collect);
			holder.tv_collect = (TextView) convertView.findViewById(R.id.tv_collect);
			holder.ll_collect = (LinearLayout) convertView.findViewById(R.id.ll_collect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final LiveProductEntity product = mDatas.get(position);

		IsMail im = new IsMail();
		im.mail(product.getHasPostage(),product.getHasTax(),holder.img_mail_type);

		// Cleared first because a recycled row still holds the previous product's image rows.
		holder.id_pics.removeAllViews();
		// 图片处理
		if (!TextUtils.isEmpty(product.getImgList())) {
			int index = 0;
			String imgstr = product.getImgList();
			// '$' and ',' are both treated as separators, so "a.jpg$b.jpg,c.jpg" yields three
			// entries; String.split drops trailing empty entries.
			imgstr = imgstr.replace('$', ',');
			String imglist[] = imgstr.split(",");
			int len = imglist.length;

			// 图片分组
			if (len > 0 && len <= 2) {
				// One or two images fit one two-slot row: col is (1+1)/2 = 1 or (2+1)/2 = 1.
				int col = (len + 1) / 2;
				for (int i = 0; i < col; i++) {
					if (len == index)
						break;
					View v = mInflater.inflate(R.layout.activity_detail_list_pic, null);
					SimpleDraweeView id_imgl = (SimpleDraweeView) v.findViewById(R.id.id_imgl);
					SimpleDraweeView id_imgr = (SimpleDraweeView) v.findViewById(R.id.id_imgr);

					Uri uri = Uri.parse(ImageUtil.formatThumbUrl(imglist[index++]));
					ImageUtil.DraweeViewImageUtil(id_imgl, uri);

					// With one image the right slot is made INVISIBLE, which keeps its space in
					// the layout, unlike GONE.
					if (len == index) {
						id_imgr.setVisibility(View.INVISIBLE);
						holder.id_pics.addView(v);
						break;
					}

					uri = Uri.parse(ImageUtil.formatThumbUrl(imglist[index++]));
					ImageUtil.DraweeViewImageUtil(id_imgr, uri);
					holder.id_pics.addView(v);

				}
			} else if (len > 2 && len <= 9) {
				// Three to nine images go in rows of three: col = (len+2)/3, so len 7 gives 3 rows
				// holding 3, 3 and 1. Lists longer than nine fall through both branches and show
				// no images.
				int col = (len + 2) / 3;
				for (int i = 0; i < col; i++) {
					if (len == index)
						break;
					View v = mInflater.inflate(R.layout.activity_detail_list_pic1, null);
					SimpleDraweeView id_imgl = (SimpleDraweeView) v.findViewById(R.id.id_imgl);
					SimpleDraweeView id_imgr = (SimpleDraweeView) v.findViewById(R.id.id_imgr);

					id_imgl.setVisibility(View.VISIBLE);
					Uri uri = Uri.parse(ImageUtil.formatThumbUrl(imglist[index++]));
					ImageUtil.DraweeViewImageUtil(id_imgl, uri);

					// Only the left slot is filled on this row, as for the last row when len is 7;
					// middle and right are hidden.
					if (len == index) {
						SimpleDraweeView id_imgm = (SimpleDraweeView) v.findViewById(R.id.id_imgm);
						id_imgm.setVisibility(View.INVISIBLE);

						id_imgr.setVisibility(View.INVISIBLE);
						holder.id_pics.addView(v);
						break;
					}

					SimpleDraweeView id_imgm = (SimpleDraweeView) v.findViewById(R.id.id_imgm);
					uri = Uri.parse(ImageUtil.formatThumbUrl(imglist[index++]));
					ImageUtil.DraweeViewImageUtil(id_imgm, uri);

					// Two slots filled on this row, as for the last row when len is 8; only the
					// right one is hidden.
					if (len == index) {
						id_imgr = (SimpleDraweeView) v.findViewById(R.id.id_imgr);
						id_imgr.setVisibility(View.INVISIBLE);
						holder.id_pics.addView(v);
						break;
					}

					uri = Uri.parse(ImageUtil.formatThumbUrl(imglist[index++]));
					ImageUtil.DraweeViewImageUtil(id_imgr, uri);
					holder.id_pics.addView(v);	
				}
			}
		}

		// SmileUtils.getSmiledText turns the name into spanned text, so the SPANNABLE buffer type
		// is needed to keep those spans.
		holder.mText1.setText(
				SmileUtils.getSmiledText(mContext,product.getProductName()),
				TextView.BufferType.SPANNABLE);

		// 价格
		holder.mTvProductPrice.setText(StringUtils.getF2PString(product.getPrice()));

		// 库存
		if (product.getStocks() > 0) {
			// Stock of zero or less shows the sold-out image instead of the "a2 count a3" text.
			holder.iv_sale_out.setVisibility(View.GONE);
			holder.mStocks.setVisibility(View.VISIBLE);
			holder.mStocks.setText(StringUtils.getString(R.string.a2) + product.getStocks()
					+ StringUtils.getString(R.string.a3));
		}else{
			holder.mStocks.setVisibility(View.GONE);
			holder.iv_sale_out.setVisibility(View.VISIBLE);
			holder.iv_sale_out.setBackgroundResource(R.drawable.ic_sale_out_small);
		}

		// 卖完了
		if (product.getStocks() == 0){
			// A listener left from a recycled row stays attached here, but a disabled view does
			// not deliver clicks.
			holder.mBtn_sal.setClickable(false);
			holder.mBtn_sal.setEnabled(false);
		}else{
			holder.mBtn_sal.setClickable(true);
			holder.mBtn_sal.setEnabled(true);
			holder.mBtn_sal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 先判断是否登录，如果没有登录就弹出登录页面
					if (!LoginManager.getInstance().isLogin()) {
						LoginActivity.launcher(mContext, true);
						isReset = false;
					}else {// 已经登录了
						// 判断商品是否被卖完。
						if (product.getStocks() == 0) {
							// product is the entity captured for this row, so its stock is read
							// again at the moment of the click.
							ToastUtils.show(mContext,R.string.buy_product_count_zero);
						}else{//立即购买
							LiveDetailActivity.lanuch(mContext, product.getProductId());
						}
					}
				}
			});
		}

		// 评论列表
		holder.ly_comment_list.removeAllViews();
		// getCommentList must return a non-null list. An empty list hides the whole comment block.
		List<CommentEntity>  comments = product.getCommentList();
		int commentCount = comments.size();
		if(commentCount == 0){
			holder.li_content.setVisibility(View.GONE);
		}else{
			holder.li_content.setVisibility(View.VISIBLE);
			// Rows are added only for lists of one to three entries; a longer list leaves the
			// block visible with no rows in it.
			if(commentCount > 0 &&  commentCount <= 3){
				for(int i = 0;i < commentCount;i++){
					// Type 0 is drawn with the li_backcall section hidden and the poster's nick in
					// tv_seller_name. Other types show that section with the replier's nick in
					// tv_seller_name and the poster's in tv_buyer_name.
					if(comments.get(i).getCommentType() == 0){
						View view = mInflater.inflate(R.layout.activity_comment_live_product, null);
						TextView  tv_seller_name=(TextView)view.findViewById(R.id.tv_seller_name);
						View li_backcall=view.findViewById(R.id.li_backcall);
						TextView  tv_replyComment=(TextView)view.findViewById(R.id.tv_replyComment);

						View views = view.findViewById(R.id.view);
						li_backcall.setVisibility(View.GONE);
						// The divider under the last comment is hidden so the list does not end
						// with a line.
						if(i==comments.size()-1){
							views.setVisibility(View.GONE);
						}

						if(comments.get(i).getIsAnonymous() == 1){
							tv_seller_name.setText("匿名");
						}else{
							tv_seller_name.setText(comments.get(i).getPosterNick());
						}

						// 对评论内容进行处理
						tv_replyComment.setText(SmileUtils.getSmiledText(mContext, comments.get(i).getContent()), TextView.BufferType.SPANNABLE);
						holder.ly_comment_list.addView(view);
					}else{

						View view = mInflater.inflate(R.layout.activity_comment_live_product, null);

						TextView  tv_seller_name=(TextView)view.findViewById(R.id.tv_seller_name);
						View li_backcall= view.findViewById(R.id.li_backcall);
						TextView  tv_buyer_name=(TextView)view.findViewById(R.id.tv_buyer_name);

						TextView tv_replyComment = (TextView)view.findViewById(R.id.tv_replyComment);
						li_backcall.setVisibility(View.VISIBLE);

						View views = view.findViewById(R.id.view);
						if(i==comments.size()-1){
							views.setVisibility(View.GONE);
						}
						if(comments.get(i).getIsAnonymous() == 1){
							tv_buyer_name.setText("匿名");
						}else{
							tv_seller_name.setText(comments.get(i).getReplierNick());
						}
						if(i==comments.size()-1){
							views.setVisibility(View.GONE);
						}

						if(comments.get(i).getIsAnonymous() == 1){
							tv_buyer_name.setText("匿名");
						}else{
							tv_buyer_name.setText(comments.get(i).getPosterNick());
						}

						// 对评论内容进行处理
						tv_replyComment.setText(SmileUtils.getSmiledText(mContext, comments.get(i).getContent()), TextView.BufferType.SPANNABLE);

						holder.ly_comment_list.addView(view);

					}

				}
			}

			//  判断评论数量
			int counts = product.getCommentTotal() - 3;
			// Three comments are shown inline, so the link counts the rest: a total of 5 gives
			// "查看更多2条咨询信息 >"; a total of 3 or less hides it.
			if(counts > 0){
				holder.tv_moreComments.setVisibility(View.VISIBLE);
				holder.tv_moreComments.setText("查看更多"+counts+"条咨询信息 >");
			}else{
				// A recycled row may still show this link, so it is hidden here.
				holder.tv_moreComments.setVisibility(View.GONE);
			}

			// 点击跳转到商品详细页
			holder.tv_moreComments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entity goes to DetailActivity through a static field, and only its id
					// travels in the intent under "id".
					DetailActivity.product = product;
					Intent intent = new Intent(mContext, LiveDetailActivity.class);
					intent.putExtra("id", product.getProductId());
					mContext.startActivity(intent);
				}
			});
		}

		// 点击跳转到商品详细页
		if(product.getStocks() == 0){
			// The whole row area follows the same zero-stock gating as the buy button.
			holder.id_out_ly.setClickable(false);
			holder.id_out_ly.setEnabled(false);
		}else{
			holder.id_out_ly.setClickable(true);
			holder.id_out_ly.setEnabled(true);
			holder.id_out_ly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					LiveDetailActivity.lanuch(mContext, product.getProductId());
				}
			});
		}


		//点击跳转到咨询详情页
		holder.ll_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// LiveActivity.liveEn is read at click time and must be non-null, since its live
				// content goes into the intent. The product is handed over through the static
				// LiveActivity.liveProductEn before the activity starts.
				LiveEntity ccc = LiveActivity.liveEn;
				LiveActivity.liveProductEn = product;

				Intent intent =new Intent(mContext, CommentDetailActivity.class);
				intent.putExtra("ProductId", product.getProductId());
				intent.putExtra("ProductName", product.getProductName());
				intent.putExtra("ImgList", product.getImgList());
				intent.putExtra("LiveContent",ccc.getLiveContent());
				mContext.startActivity(intent);
			}
		});

		// 收藏商品
		final ImageView ivCollect = holder.iv_collect;
		final TextView tvCollect = holder.tv_collect;
		// The stored PRODUCT list overrides the server's hasKeep. Each non-matching id sets it to
		// 0 and a match sets 1 and stops: with "12,34" and product 34 it goes 0, then 1. With no
		// stored string, the server value stays. Every non-empty entry must parse as an int, or
		// Integer.valueOf throws from getView.
		CollectManager collectManager = new CollectManager(mContext);
		String strs = collectManager.readCollect(PRODUCT);
		if(strs != null && !strs.equals("")){
			String[] state = strs.split(",");
			int len1 = state.length;
			for(int j = 0; j < len1;j++){
				if(state[j] != null && !state[j].equals("")){

					if(product.getProductId() == Integer.valueOf(state[j])){
						product.setHasKeep(1);
						break;
					}else{
						product.setHasKeep(0);
					}
				}
			}

		}
		// The row's collect icon and label are redrawn here from hasKeep, so a recycled row never
		// keeps the previous product's state.
		if(product.getHasKeep() == 1){
			ivCollect.setSelected(true);
			tvCollect.setText(R.string.collected_text);
		}else{
			ivCollect.setSelected(false);
			tvCollect.setText(R.string.collect_text);
		}

		holder.ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!LoginManager.getInstance().isLogin()){
					LoginActivity.launcher(mContext, true);
					isReset = false;
				}else{
					try {

						// The fields are pointed at this row's views before the request, because
						// mHandler reaches them only through the fields.
						iv_collect = ivCollect;
						tv_collect = tvCollect;
						submitFavorirteProduct(product);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// 分享
		holder.ll_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text fills R.string.share_product with price and name, and the image
				// is the first product picture as a thumbnail. mContext must be a
				// ListBaseActivity, or the cast throws ClassCastException.
				String shareContent = mContext.getResources().getString(R.string.share_product, product.getPrice(), product.getProductName());

				String tmp = product.getImgList();
				String imageUrl = ImageUtil.getFirstProductPic(tmp);
				imageUrl = ImageUtil.formatThumbUrl(imageUrl);

				((ListBaseActivity) mContext).showShareDialog(shareContent, imageUrl);
			}
		});

		return convertView;
	}

	private PublishSelectPicPopupWindowLive menuWindow;

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
		}};


	/**
	 * Views cached per inflated row so that getView on a recycled row skips findViewById.
	 */
	private final class ViewHolder {
		ImageView mGridView;
		TextView mText1, mText2,mTvProductPrice,mStocks,mBuyerName,
				mSellerName,mCountryName,mCountryMap,totals,tv_buyer,mContent,tv_moreComments;
		ImageView mBuyerIcon,mMailType, img_mail_type,iv_sale_out, iv_collect;
		TextView mBtn_sal,tv_collect;
		LinearLayout id_pics, li_content, ly_comment_list, ll_comment,ll_share, ll_collect;
		View id_out_ly;

	}

	// 收藏直播间
	protected void submitFavorirte(final LiveEntity item) {

		// hasKeep chooses only the dialog text: the same saveLiveFavorite call serves both adding
		// and removing. The worker sleeps one second, calls the server and reports through
		// mHandler.
		if (item.getHasKeep() == 0) {
			mProgressDialog.setMessage(mContext.getString(R.string.progress_save_favirate));
		}else{
			mProgressDialog.setMessage(mContext.getString(R.string.progress_cancel_favirate));
		}
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);

					ResultEntity result = NetBiz.saveLiveFavorite(item.getLiveId());
					// When the call returns null no message is sent, so mHandler never hides the
					// progress dialog.
					if (result != null) {

						if (result.getCode() == 1) {
							// hasKeep is flipped on the worker thread before the message is
							// posted: a 0 becomes 1 after a save.
							item.setHasKeep(item.getHasKeep() == 0 ? 1 : 0);

							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_SUCCESS;
							msg.obj = item.getLiveId();
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_FAILED;
							// Code 2 is the server's "removed"; a refusal keeps the stored id.
							msg.obj = result.getCode() == 2 ? item.getLiveId() : result.getDescript();
							mHandler.sendMessage(msg);
						}
					}

				} catch (Exception e) {
					// Any exception, including an interrupted sleep, posts the live failure code
					// with the net_err text as obj.
					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAVORITRE_FAILED;
					msg.obj = mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 收藏商家
	private void submitFavorirteProvider(final LiveEntity item) throws Exception{

		// Reads isFollow, not the entity, to choose the text; createTop and mHandler keep that
		// field current.
		if (isFollow == 0) {
			mProgressDialog.setMessage(mContext.getString(R.string.following));
		}else{
			mProgressDialog.setMessage(mContext.getString(R.string.following_close));
		}

		mProgressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					ResultEntity result = NetBiz.saveProviderFavorite(item.getProviderId());

					if (result != null) {
						if (result.getCode() == 1) {
							result.setCode(result.getCode() == 0 ? 1 : 0);
							// New follow state is the opposite of isFollow and travels in arg1:
							// isFollow 0 gives 1, a follow. mHandler sets isFollow from it.
							int sellerState = isFollow == 0 ? 1 : 0;
							item.setSellerState(sellerState);
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_PROVIDER_SUCCESS;
							msg.arg1 = sellerState;
							msg.obj = item.getProviderId();
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							// On a non-1 code the provider id goes as obj, so mHandler removes it
							// from the SELLER store and shows the follow label.
							msg.what = MSG_FAVORITRE_PROVIDER_FAILED;
							msg.obj = item.getProviderId();
							item.setSellerState(0);
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					// This exception path posts the seller failure code, so the handler runs
					// the seller failure branch.
					item.setSellerState(0);
					msg.what = MSG_FAVORITRE_PROVIDER_FAILED;
					msg.obj = mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	//收藏商品
	private void submitFavorirteProduct(final LiveProductEntity item) throws Exception{

		// Same flow as submitFavorirte, but the new state travels in arg1 and the product id in
		// obj, so mHandler can add or remove the id in the PRODUCT store.
		if (item.getHasKeep() == 0) {
			mProgressDialog.setMessage(mContext.getString(R.string.progress_save_favirate));
		}else{
			mProgressDialog.setMessage(mContext.getString(R.string.progress_cancel_favirate));
		}

		mProgressDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					ResultEntity result = NetBiz.saveProductFavorite(item.getProductId());

					if (result != null) {
						if (result.getCode() == 1) {
							result.setCode(result.getCode() == 0 ? 1 : 0);
							// hasKeep 0 becomes 1 (collected) and 1 becomes 0; mHandler reads arg1
							// to pick the icon, label and store change.
							int hasKeep = item.getHasKeep() == 0 ? 1 : 0;
							item.setHasKeep(hasKeep);
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_PRODUCT_SUCCESS;
							msg.arg1 = hasKeep;
							msg.obj = item.getProductId();
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_PRODUCT_FAILED;
							msg.obj = item.getProductId();
							// A non-1 code marks the product not collected, and mHandler removes
							// its id from the store to match.
							item.setHasKeep(0);
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAVORITRE_PRODUCT_FAILED;
					msg.obj = mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Handler(Callback) binds to the Looper of the thread that builds the adapter, so construction
	 * must happen on the main thread for these UI updates. Returning false lets
	 * Handler.handleMessage run too, which is a no-op here.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String stateMsg = "";

			CollectManager collectManager = new CollectManager(mContext);

			switch (msg.what) {
				case MSG_FAVORITRE_SUCCESS:// 收藏直播间成功
					// hide rather than dismiss, so the same dialog can be shown again by the next
					// submit.
					mProgressDialog.hide();

					if (msg.obj != null) {
						stateMsg = msg.obj.toString();
					}
					ToastUtils.show(mContext, R.string.favorite_success);
					ApplyRotation ar = new ApplyRotation();
					// tv and tv1 are always set by the header click handler before submitFavorirte
					// runs, so they are non-null here.
					ar.applyRotation(0, 360, tv, tv1, 1);

					// stateMsg holds the live id as text; it is stored under LIVE together with
					// the logged-in account.
					collectManager.saveLiveCollect(LIVE,LoginManager.getInstance().getAccount(),stateMsg);
					break;
				case MSG_FAVORITRE_FAILED:// 收藏直播间失败
					mProgressDialog.hide();

					if (msg.obj != null) {
						stateMsg = msg.obj.toString();
					}

					ApplyRotation ars = new ApplyRotation();
					ars.applyRotation(0, 360, tv, tv1, 0);

					// A removal (Code 2) takes the id out of the live favourites store; a refusal
					// or an exception passes a text, which matches no stored id.
					collectManager.delCollect(LIVE,stateMsg);
					break;
				case MSG_FAVORITRE_PROVIDER_FAILED:// 关注店铺失败
					mProgressDialog.hide();

					if (msg.obj != null) {
						stateMsg = msg.obj.toString();
					}
					// Any seller failure resets both the label and isFollow to not-followed, so
					// the next click tries to follow again.
					tv_seller.setText(R.string.follow_seller);
					isFollow = 0;

					collectManager.delCollect(SELLER,stateMsg);
					break;

				case MSG_FAVORITRE_PROVIDER_SUCCESS:// 关注店铺成功
					mProgressDialog.hide();

					if (msg.obj != null) {
						stateMsg = msg.obj.toString();
					}
					// arg1 is the new follow state from the worker: 1 stores the provider id under
					// SELLER, 0 removes it.
					if (msg.arg1 == 1) {
						ToastUtils.show(mContext, R.string.success_follow);
						tv_seller.setText(R.string.followed);
						isFollow = 1;
						collectManager.saveLiveCollect(SELLER,LoginManager.getInstance().getAccount(),stateMsg);
					} else {
						tv_seller.setText(R.string.follow_seller);
						isFollow = 0;
						collectManager.delCollect(SELLER,stateMsg);
					}
					break;

				case MSG_FAVORITRE_PRODUCT_SUCCESS:// 商品收藏成功
					mProgressDialog.hide();

					if (msg.obj != null) {
						stateMsg = msg.obj.toString();
					}
					// arg1 is the new hasKeep: 1 selects the icon and stores the id under PRODUCT,
					// 0 clears both.
					if (msg.arg1 == 1) {
						ToastUtils.show(mContext, R.string.favorite_success);
						iv_collect.setSelected(true);

						tv_collect.setText(R.string.collected_text);
						collectManager.saveLiveCollect(PRODUCT,LoginManager.getInstance().getAccount(),stateMsg);
					} else {
						iv_collect.setSelected(false);
						tv_collect.setText(R.string.collect_text);
						collectManager.delCollect(PRODUCT,stateMsg);
					}
					break;

				case MSG_FAVORITRE_PRODUCT_FAILED:// 商品取消收藏
					mProgressDialog.hide();

					if (msg.obj != null) {
						stateMsg = msg.obj.toString();
					}
					// A failure shows a toast and draws the row as not collected, whatever its
					// state was before.
					ToastUtils.show(mContext, R.string.favorite_product_failed);

					iv_collect.setSelected(false);
					tv_collect.setText(R.string.collect_text);
					collectManager.delCollect(PRODUCT,stateMsg);
					break;
				default:
					break;
			}
			return false;
		}
	});

	PullToRefreshListView mXListView1;


	// 创建详情评价表头
	View createTop() {

		// A new header is inflated on each call. It reads the static LiveActivity.liveEn, so that
		// must be set before setDatas calls this.
		View view = mInflater.inflate(R.layout.live_item_head, null);

		final LiveEntity item = LiveActivity.liveEn;

		ProviderName = item.getProviderName();
		SimpleDraweeView id_newsImg = (SimpleDraweeView) view.findViewById(R.id.id_newsImgs);

		if(item.getMallPhoto() != null && !item.getMallPhoto().equals("")){
			Uri uriMallPhoto = Uri.parse(ImageUtil.formatThumbUrl(item.getMallPhoto()));
			id_newsImg.setImageURI(uriMallPhoto);
		}

		TextView id_title = (TextView) view.findViewById(R.id.id_title);
		id_title.setText(item.getMallName());

		// 设置市场地址
		TextView id_adress = (TextView)view.findViewById(R.id.id_adress);
		id_adress.setText(item.getAddress());
		TextView id_shop_name=(TextView)view.findViewById(R.id.id_shop_name);
		id_shop_name.setText(item.getProviderName());


		// 直播标题
		TextView product_name = (TextView) view.findViewById(R.id.product_name);
		product_name.setText(item.getLiveContent());

		//播放控件
		ImageView iv_play = (ImageView)view.findViewById(R.id.iv_play);
		// Only hasVideo 1 shows the play icon; clicking plays only when the video URL is
		// non-empty.
		if(item.getHasVideo() ==1){
			iv_play.setVisibility(View.VISIBLE);
		}else{
			iv_play.setVisibility(View.GONE);
		}

		iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(item.getVideoUrl())){
					LiveActivity.go2Player(item.getVideoUrl());
				}
			}
		});

		// 国家国旗
		SimpleDraweeView mCountryMap = (SimpleDraweeView)view.findViewById(R.id.id_country_map);

		if(item.getCountryPic() != null && !item.getCountryPic().equals("")){
			// The country picture URI is used as given, while the mall photo above goes through
			// formatThumbUrl.
			Uri uriCountry = Uri.parse(item.getCountryPic());
			mCountryMap.setImageURI(uriCountry);
		}

		final TextView tvIcon = (TextView)view.findViewById(R.id.tv);
		final TextView tvLabel = (TextView) view.findViewById(R.id.text);

		View layout =view.findViewById(R.id.layout);
		CollectManager collectManager = new CollectManager(mContext);
		// Same matching loop as the product rows, but against the LIVE list and the live id; it
		// decides the initial icon and label of the live toggle.
		String str = collectManager.readCollect(LIVE);
		if(str != null && !str.equals("")){
			String[] state = str.split(",");
			int len = state.length;
			for(int i = 0 ; i < len;i++){
				if(state[i] != null && !state[i].equals("")){

					if(item.getLiveId() == Integer.valueOf(state[i])){
						item.setHasKeep(1);
						break;
					}else{
						item.setHasKeep(0);
					}
				}
			}

		}
		if(item.getHasKeep() == 1){
			tvIcon.setSelected(true);
			tvLabel.setText(R.string.collected_text);
		}else{
			tvIcon.setSelected(false);
			tvLabel.setText(R.string.collect_text);
		}

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!LoginManager.getInstance().isLogin()){
					LoginActivity.launcher(mContext, true);
					isReset = false;
				}else{
					tv = tvIcon;
					tv1 = tvLabel;
					submitFavorirte(item);
				}

			}
		});

		// 国家名称
		TextView mCountryName = (TextView)view.findViewById(R.id.id_country_name);
		mCountryName.setText(item.getCountryName());

		ImageView view2 = (ImageView)view.findViewById(R.id.id_shop_icon);
		TextView mBuyerName = (TextView)view.findViewById(R.id.id_shop_name);
		mBuyerName.setText(item.getProviderName());
		tv_seller=(TextView) view.findViewById(R.id.tv_seller);

		// Writes into the same item.hasKeep field the live check above set; the live icon and
		// label are already drawn by this point.
		String strs = collectManager.readCollect(SELLER);
		if(strs != null && !strs.equals("")){
			String[] state = strs.split(",");
			int len = state.length;
			for(int j = 0; j < len;j++){
				String savedId = state[j];
				if(savedId != null && !savedId.equals("")){

					if(item.getProviderId() == Integer.valueOf(savedId)){
						item.setHasKeep(1);
						break;
					}else{
						item.setHasKeep(0);
					}
				}
			}

		}
		// The seller label and isFollow, which the click path and the handler track, are both
		// set from hasKeep here.
		if(item.getHasKeep() == 1){
			tv_seller.setText(R.string.followed);
			isFollow = 1;
		}else{
			tv_seller.setText(R.string.follow_seller);
			isFollow = 0;
		}

		// 商家收藏
		tv_seller.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!LoginManager.getInstance().isLogin()){
					LoginActivity.launcher(mContext, true);
					isReset = false;
				}else{
					try {
						tv_sel = tv_seller;
						submitFavorirteProvider(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		return view;
	}


	/**
	 * what codes that route worker results to mHandler's switch; each must be distinct.
	 */
	protected static final int MSG_FAVORITRE_SUCCESS = 0x0001;
	protected static final int MSG_FAVORITRE_FAILED = 0x0002;
	protected static final int MSG_FAVORITRE_PROVIDER_FAILED = 0x0003;
	protected static final int MSG_FAVORITRE_PROVIDER_SUCCESS = 0x0004;
	protected static final int MSG_FAVORITRE_PROVIDER_ISCOLLECTED = 0x0005;

	/**
	 * 商品收藏
	 */
	protected static final int MSG_FAVORITRE_PRODUCT_SUCCESS = 0x0006;

	/**
	 * 收藏失败
	 */
	protected static final int MSG_FAVORITRE_PRODUCT_FAILED = 0x0007;

	private String ProviderName;
	/**
	 * 0 means not followed, 1 means followed. createTop sets it from the stored SELLER list,
	 * mHandler updates it, and submitFavorirteProvider reads it.
	 */
	private int isFollow;

	/**
	 * Opens the login screen only when no user is logged in; otherwise nothing happens.
	 */
	public void goUser() {
		if(!LoginManager.getInstance().isLogin()){ 
			LoginActivity.launcher(mContext);
		}
	}

	/**
	 * Maps the pager's page to an ad index and passes it to advIndex to redraw the page indicator.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if(data != null){
				if(advIndex != null){
					// Position wraps by the ad count: page 7 with 3 ads gives index 1. data must
					// be non-empty here, since % by zero throws ArithmeticException.
					position = position % data.size();
					advIndex.generatePageControl(position,data.size(), data);
				}
			}
		}
	}

}
