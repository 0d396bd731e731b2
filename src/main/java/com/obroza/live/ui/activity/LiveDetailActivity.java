/*
 * Shows one live-sale product: its image pager, country, stock, postage, prices, favourite state,
 * buttons for contact, buy, consult and share, and the latest consultation list. The product id
 * comes from the launching intent. A background load fills the static DetailActivity.product and a
 * fresh LiveActivity.liveEn on the UI thread. Then bindProductData wires the views from those
 * statics, and loadCommentData fetches comments again on every resume. Favourite toggles run on a
 * worker thread and report through mHandler, which animates the saved tv/tv1 views and updates the
 * local collect store.
 */
package com.obroza.live.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.easemob.chatui.lib.utils.SmileUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.CollectManager;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.ImagePagerAdapter;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.anim.ApplyRotation;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.ProductCommentListEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.ResultProductCommentEntity;
import com.obroza.live.shareui.PublishSelectPicPopupWindowLive;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.IsMail;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailActivity extends ListBaseActivity {
	protected static final int CONTACT_TYPE = 1;
	/**
	 * Number of comments requested per page from NetBiz.getProductCommentList.
	 */
	private static final int PAGE_SIZE = 50;
	public static final String EXTRA_PRODUCT_ID="id";
	private int mProductId;
	private List<LiveProductEntity> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ProgressDialog mProgressDialog;
	private List<ProductCommentListEntity> mList = null;
	AutoScrollViewPager viewPager = null;
	private ImagePagerAdapter adp;
	private AdvIndex advIndex = null;
	List<Adv> data = null;
	/**
	 * Passed unchanged as the conversation type to ChatActivity.launcherPic when contacting the
	 * provider.
	 */
	int type = 1;
	private PublishSelectPicPopupWindowLive menuWindow; // 弹出框
	private TextView tvBuy;
	/**
	 * Set from the "gone" extra; true hides the return button in initView.
	 */
	private Boolean mIsGone=false;
	public static LiveDetailActivity instance;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.live_product_item);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		mInflater = getLayoutInflater();
		
		// initExtra must run before initView, because initView reads mIsGone and mProductId. If
		// there are no extras, finish() does not stop onCreate, so initView still runs with
		// mProductId 0 and binds from the existing statics.
		initExtra();
		initView();
		// Created after initView; only the favourite click path uses it, and that needs user input
		// first.
		mProgressDialog =new ProgressDialog(mContext);
	}

	LinearLayout ly_content;
	
	/**
	 * 获取上一个界面传过来的参数
	 */
	private void initExtra(){
		if(getIntent().getExtras()!=null){
			// Key "id" matches EXTRA_PRODUCT_ID, so ids sent through lanuch are read here; a
			// missing key gives 0.
			mProductId=getIntent().getExtras().getInt("id", 0);
			mIsGone=getIntent().getExtras().getBoolean("gone");
			if(mIsGone==null)mIsGone=false;
		}else{
			ToastUtils.show(this, getResources().getString(R.string.no_product_info));
			finish();
		}
	}
	
	public static void lanuch(Context context,int productId){
		Intent intent=new Intent(context,LiveDetailActivity.class);
		intent.putExtra(EXTRA_PRODUCT_ID, productId);
		context.startActivity(intent);
	}
	protected void initView() {
		super.initView();
		ImageView btn_return = (ImageView) findViewById(R.id.btn_return);

		if (mIsGone) {
			btn_return.setVisibility(View.GONE);
		} else {
			btn_return.setVisibility(View.VISIBLE);
		}
		
		// A positive id triggers a network load. Otherwise the page binds from whatever
		// DetailActivity.product and LiveActivity.liveEn already hold, and bindProductData returns
		// early if either is null.
		if(mProductId>0){
			loadProductDetail();
		}else{
			bindProductData();
		}
	}

	/**
	 * 获取产品信息
	 */
	private void loadProductDetail(){
		super.setWaitEnable(true);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Writes shared static state read later by bindProductData, loadCommentData
					// and other screens; liveEn is replaced with a new entity holding only the
					// live id and end date.
					DetailActivity.product = NetBiz.ProductDetail(mProductId);
					LiveActivity.liveEn = new LiveEntity();
					if (DetailActivity.product != null) {
						LiveActivity.liveEn.setLiveId(DetailActivity.product.getLiveId());
						LiveActivity.liveEn.setLiveEndDate(DetailActivity.product.getLiveEndDate());
						// Views may only be touched on the UI thread. Comments load only after
						// binding, because loadCommentData reads the product just stored.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								setWaitEnable(false);
								bindProductData();
								loadCommentData();
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								setWaitEnable(false);
								// When the product is null, the server description from
								// NetBiz.descript is shown and the screen closes.
								ToastUtils.show(mContext, NetBiz.descript+"");
								finish();
							}
						});
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					// The finally block always posts a call to clear the wait indicator, so it is
					// also cleared when the request throws and neither branch above ran.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							setWaitEnable(false);
						}
					});
				}
			}
		}).start();
	}
	

	/**
	 * 绑定数据 并设置事件变化
	 */
	private void bindProductData(){
		final LiveEntity item = LiveActivity.liveEn;
		final LiveProductEntity en = DetailActivity.product;
		if(item == null || en == null)return ;
		// Image URLs are separated by '$' or ','; empty pieces are skipped. For example
		// "a.jpg$b.jpg,,c.jpg" yields three Adv entries.
		String str = en.getImgList().replace('$', ',');
		String[] urls = str.split(",");
		data = new ArrayList<Adv>(urls.length);
		for (int i = 0; i < urls.length; i++) {
			if (urls[i] == null || urls[i].equals(""))
				continue;
			Adv adv = new Adv();
			adv.setImageUrl(urls[i]);
			data.add(adv);
		}
		advIndex = (AdvIndex) findViewById(R.id.page_control);
		if (data != null && advIndex != null) {
			// Draws the page indicator with the first image selected; MyOnPageChangeListener
			// redraws it on each page change.
			advIndex.generatePageControl(0, data.size(), data);
		}
		viewPager = (AutoScrollViewPager) findViewById(R.id.scroll_layout);
		viewPager.removeAllViews();
		adp = new ImagePagerAdapter(this, data);
		// 是否可以点击放大
		adp.setCanClick(false);
		// Infinite looping is off, so page positions match list indices directly.
		viewPager.setAdapter(adp.setInfiniteLoop(false));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		SimpleDraweeView coutryImg = (SimpleDraweeView) findViewById(R.id.id_country_map);
		if (en.getCountryPicUrl() != null && !en.getCountryPicUrl().equals("")) {
			Uri uriCoutryImg = Uri.parse(en.getCountryPicUrl());
			coutryImg.setImageURI(uriCoutryImg);
		}

		TextView countryName = (TextView) findViewById(R.id.id_country_name);
		countryName.setText(en.getCountryName());
		
		TextView stocks = (TextView) findViewById(R.id.stocks);
		ImageView iv_sale_out = (ImageView) findViewById(R.id.iv_sale_out);
		iv_sale_out.setBackgroundResource(R.drawable.ic_sale_out_small);
		// A positive stock shows the count text; zero or less hides it and shows the sold-out
		// badge.
		if (en.getStocks() > 0) {
			stocks.setVisibility(View.VISIBLE);
			stocks.setText(StringUtils.getString(R.string.a2) + en.getStocks() + StringUtils.getString(R.string.a3));
			iv_sale_out.setVisibility(View.GONE);
		} else {
			stocks.setVisibility(View.GONE);
			iv_sale_out.setVisibility(View.VISIBLE);
		}

		ImageView img_mail_type = (ImageView) findViewById(R.id.img_mail_type);
		IsMail im = new IsMail();
		im.mail(en.getHasPostage(), en.getHasTax(), img_mail_type);

		TextView id_mail_text = (TextView) findViewById(R.id.id_mail_text);
		id_mail_text.setText(SmileUtils.getSmiledText(mContext, en.getProductName()), TextView.BufferType.SPANNABLE);

		TextView tvProductPrice = (TextView) findViewById(R.id.tvProductPrice);
		tvProductPrice.setText(StringUtils.getF2PString(en.getPrice()));
		TextView tvProductPrice1 = (TextView) findViewById(R.id.tvProductPrice1);
		tvProductPrice1.setText(StringUtils.getF2PString(en.getHandMoney()));

		final TextView _tv = (TextView) findViewById(R.id.tv);// 收藏按钮Im
		final TextView _tv1 = (TextView) findViewById(R.id.text);// 收藏按钮Text
		View layout = findViewById(R.id.layout);
		CollectManager manager = new CollectManager(mContext);
		String strs = manager.readCollect(PRODUCT);

		// Derives the favourite flag from the locally stored comma-separated id list; entries must
		// be numeric, because Integer.valueOf throws otherwise. For stored "12,34" and product 34,
		// entry 12 sets the flag to 0, then entry 34 sets it to 1 and stops. With no stored list,
		// the flag keeps its previous value.
		if (strs != null && !strs.equals("")) {
			String[] state = strs.split(",");
			for (int i = 0, len = state.length; i < len; i++) {
				if ((state[i] == null) || state[i].equals(""))
					continue;
				if (en.getProductId() == Integer.valueOf(state[i])) {
					item.setHasKeep(1);
					break;
				}
				item.setHasKeep(0);
			}
		}

		// This display uses the flag on the LiveEntity, while submitFavorirte reads and toggles
		// the flag on the LiveProductEntity.
		if (item.getHasKeep() == 1) {
			_tv.setSelected(true);
			_tv1.setText(R.string.collected_text);
		} else {
			_tv.setSelected(false);
			_tv1.setText(R.string.collect_text);
		}
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!LoginManager.getInstance().isLogin()) {
					LoginActivity.launcher(mContext, true);
				} else {
					// Stores the two favourite views in fields so mHandler can animate them when
					// the result arrives on the UI thread.
					tv = _tv;
					tv1 = _tv1;
					submitFavorirte(en);
				}
			}
		});

		Button btn_contact = (Button) findViewById(R.id.btn_contacts);
		
		btn_contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!LoginManager.getInstance().isLogin()) {
					LoginActivity.launcher(mContext, true);
				} else {
					// Chat opens only when the product has a name; the provider id is converted to
					// a chat user id by StringUtils.
					if (en.getProductName() != null) {
						ChatActivity.launcherPic(mContext, type, StringUtils.getProviderChatUid(en.getProviderId()),
								en.getProviderName(), en.getImgList(), StringUtils.getF2PString(en.getPrice()),
								en.getProductName());

					}
				}
			}
		});
		
		tvBuy = (TextView) findViewById(R.id.tv_go_pay);
		// With zero stock the buy button is disabled and no listener is attached.
		if(en.getStocks()==0){
			tvBuy.setClickable(false);
			tvBuy.setEnabled(false);
		}else{
			tvBuy.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (!LoginManager.getInstance().isLogin()) {
						LoginActivity.launcher(mContext, true);
					} else {
						// Publishes the product through a static field before opening the purchase
						// popup, anchored bottom-centre over the buy button.
						LiveActivity.liveProductEn = en;
						Activity act = ((Activity) (mContext));
						menuWindow = new PublishSelectPicPopupWindowLive(act, itemsOnClick, en);
						menuWindow.showAtLocation((View) act.findViewById(R.id.tv_go_pay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						menuWindow.setNowBuy(true);
					}
				}
			});
		}
		
		View comment = findViewById(R.id.ly_comment);
		
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 未登录直接跳到登录
				if (!LoginManager.getInstance().isLogin()) {
					LoginActivity.launcher(mContext, true);
				} else {
					// Both statics are refreshed before CommentDetailActivity starts, and its
					// identifying data is also passed as extras.
					LiveActivity.liveProductEn = en;
					LiveActivity.liveEn = item;
					Intent intent = new Intent(mContext, CommentDetailActivity.class);
					intent.putExtra("ProductId", en.getProductId());
					intent.putExtra("ProductName", en.getProductName());
					intent.putExtra("ImgList", en.getImgList());
					intent.putExtra("LiveContent", item.getLiveContent());
					mContext.startActivity(intent);
				}
			}
		});
		
		View share = findViewById(R.id.ll_share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text is formatted from the share_product resource with price then
				// name; ICON_URL comes from the base activity.
				String shareContent = mContext.getResources().getString(
                        R.string.share_product, en.getPrice(), en.getProductName());
				((ListBaseActivity)mContext).showShareDialog(shareContent, ICON_URL);
			}
			
		});

	}
	
	
	/**
	 * The dialog text depends on the current flag: 0 means adding, anything else means cancelling.
	 * The request runs off the UI thread, after a one-second pause. Every outcome, including an
	 * exception, sends exactly one message to mHandler.
	 */
	protected void submitFavorirte(final LiveProductEntity item) {
		if (item.getHasKeep() == 0) {
			mProgressDialog.setMessage(mContext.getString(R.string.progress_save_favirate));
		} else {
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
						// Code 1 means the request succeeded. The flag is toggled before sending,
						// so arg1 carries the new state: a flag of 0 becomes 1 and leads to a save
						// in mHandler.
						if (result.getCode() == 1) {
							item.setHasKeep(item.getHasKeep() == 0 ? 1 : 0);
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_SUCCESS;
							msg.arg1 = item.getHasKeep();
							msg.obj = item.getProductId();
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_FAILED;
							// Code 2 is the server's "removed"; a refusal keeps the stored id.
							msg.obj = result.getCode() == 2 ? item.getProductId() : result.getDescript();
							mHandler.sendMessage(msg);
						}
					} else {
						// A null response is reported as a failure carrying the product id, which
						// mHandler passes to delCollect.
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_FAVORITRE_FAILED;
						msg.obj = item.getProductId();
						mHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAVORITRE_FAILED;
					// Exceptions carry the network error text instead of the product id.
					msg.obj = mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Comments are refetched on every resume, so returning from CommentDetailActivity shows
		// new entries. On the first resume the product is usually still null, so that call does
		// nothing.
		loadCommentData();
	}

	private void loadCommentData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final LiveProductEntity en = DetailActivity.product;
				if (en != null) {
					try {
						// Uses currentPage from the base activity together with PAGE_SIZE.
						final ResultProductCommentEntity result = NetBiz.getProductCommentList(currentPage, PAGE_SIZE,
								en.getProductId());
						if (result != null) {
							final List<ProductCommentListEntity> list = result.getData();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									View ly_con = findViewById(R.id.ly_con);//评论区域

									// A total of zero hides the whole comment area. Otherwise the
									// area is shown, the total is displayed, and the list is
									// cleared and rebuilt with one inflated row per comment.
									if (result.getTotalCount() == 0) {
										ly_con.setVisibility(View.GONE);
									}else{
										ly_con.setVisibility(View.VISIBLE);

									ly_content = (LinearLayout) findViewById(R.id.ly_Content);  //最外框的
									TextView totals = (TextView) findViewById(R.id.tv_comment_totals);
									totals.setText("有"+result.getTotalCount()+"条咨询信息");
									ly_content.removeAllViews();
									if (list != null && list.size() > 0) {
										for (int i=0;i<list.size();i++) {
											ProductCommentListEntity pc = list.get(i);
											String time = DateUtils.getDisplayDate(DateUtils.parse(pc.getCommentTime()));
											v = mInflater.inflate(R.layout.activity_live_comment_product, null);
											// Type 0 rows show the poster in the seller-name slot
											// and hide the price tip and buyer name. Other types
											// show the poster as buyer and the replier as seller.
											// An anonymous flag of 1 replaces the poster's nick
											// with a fixed label.
											if (pc.getCommentType() == 0) {
												TextView tv_Replier_name = (TextView) v.findViewById(R.id.tv_seller_name);
												TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
												TextView tvProductPriceTip = (TextView) v.findViewById(R.id.tvProductPriceTip);
												TextView tv_Poster_name = (TextView) v.findViewById(R.id.tv_buyer_name);
												TextView tv_replyComment = (TextView) v.findViewById(R.id.tv_replyComment);
												
												if (pc.getIsAnonymous() == 1) {
													tv_Replier_name.setText("匿名");
												} else {
													tv_Replier_name.setText(pc.getPosterNick());
												}
												tv_replyComment.setText(SmileUtils.getSmiledText(mContext, pc.getContent()), TextView.BufferType.SPANNABLE);
												tvProductPriceTip.setVisibility(View.GONE);
												tv_Poster_name.setVisibility(View.GONE);
												tv_time.setText(time);
												ly_content.addView(v);
											} else {
												v = mInflater.inflate(R.layout.activity_live_comment_product, null);
												TextView tv_Replier_name = (TextView) v.findViewById(R.id.tv_seller_name);
												TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
												TextView tv_Poster_name = (TextView) v.findViewById(R.id.tv_buyer_name);
												TextView tv_replyComment = (TextView) v.findViewById(R.id.tv_replyComment);
												if (pc.getIsAnonymous() == 1) {
													tv_Poster_name.setText("匿名");
												} else {
													tv_Poster_name.setText(pc.getPosterNick());
												}
												tv_Replier_name.setText(pc.getReplierNick());
												tv_replyComment.setText(SmileUtils.getSmiledText(mContext, pc.getContent()), TextView.BufferType.SPANNABLE);

												tv_time.setText(time);
												ly_content.addView(v);
											}
										}
									}else{
										// A positive total with an empty page hides the inner list
										// while the header and count stay visible.
										ly_content.setVisibility(View.GONE);
									}
							 		
									}
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}).start();

	}
	
	/**
	 * Key prefix under which CollectManager keeps favourited product ids.
	 */
	private static String PRODUCT = "fav_product_";//保存收藏成功后标识
	/**
	 * v holds the comment row being built; tv and tv1 are the favourite icon and label captured by
	 * the last favourite click.
	 */
	View v, tv,tv1;
	protected static final int MSG_FAVORITRE_SUCCESS = 1;
	protected static final int MSG_FAVORITRE_FAILED = 2;
	/**
	 * Created during field initialisation on the activity's main thread, so messages are handled
	 * there and views can be updated. Returning false lets the Handler's own handleMessage run as
	 * well.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String stateMsg = "";
			String errorMsg = "";
			CollectManager manager = new CollectManager(mContext);
			switch (msg.what) {
			case MSG_FAVORITRE_SUCCESS:
				mProgressDialog.hide();
				ApplyRotation ar = new ApplyRotation();
				if (msg.obj != null) {
					// obj holds the product id, which becomes the string stored in or removed from
					// the collect list.
					stateMsg = msg.obj.toString();
				}
				// The last argument of applyRotation is 1 when the product is now a favourite and
				// 0 otherwise, so the animation can show the matching state.
				if (msg.arg1 == 1) {
					ToastUtils.show(mContext, R.string.favorite_success);
					ar.applyRotation(0, 360, tv, tv1, 1);
					// The stored entry records the logged-in account together with the product id.
					manager.saveLiveCollect(PRODUCT, LoginManager.getInstance().getAccount(), stateMsg);
				} else {
					ar.applyRotation(0, 360, tv, tv1, 0);
					manager.delCollect(PRODUCT, stateMsg);
				}
				break;
			case MSG_FAVORITRE_FAILED:
				mProgressDialog.hide();
				ApplyRotation ars = new ApplyRotation();
				if (msg.obj != null) {
					stateMsg = msg.obj.toString();
				}
				// Any failure plays the animation toward the not-favourite state and removes
				// stateMsg from the collect store.
				ars.applyRotation(0, 360, tv, tv1, 0);
				ToastUtils.show(mContext, mContext.getString(R.string.favorite_failed, errorMsg));
				manager.delCollect(PRODUCT, stateMsg);
				break;
			}
			return false;
		}
	});
	
	/**
	 * Crops a square from the bitmap and scales it into an x by y image with rounded corners. A
	 * tall source uses its top square; a wide one uses the centred square, so 200x100 gives src
	 * left 50, right 150. x and y are capped at the square side, and the corner radius is half the
	 * smaller of them, so x equal to y gives a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int x, int y) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int width = w, height = h;

		float left, top, right, bottom;
		int roundPx;
		float clip;
		if (w <= h) {
			clip = w / 2;
			left = 0;
			top = 0;
			right = w;
			bottom = w;

			width = w;
			height = w;
		} else {
			clip = h / 2;
			left = (w - h) / 2;
			right = w - left;
			top = 0;
			bottom = h;
			width = h;
			height = h;
		}
		if (x > width)
			x = width;
		if (y > height)
			y = height;

		if (x <= y) {
			roundPx = x / 2;
		} else {
			roundPx = y / 2;
		}

		Bitmap output = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect(0, 0, x, y);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// A transparent clear, then an opaque rounded rectangle as a mask. SRC_IN then draws the
		// bitmap only where the mask has pixels, leaving the corners transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;

	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Any popup item click just closes the purchase popup.
		public void onClick(View v) {
			menuWindow.dismiss();
		}

	};

	@Override
	protected void onRefreshComplete() {
		super.onRefreshComplete();
		// After the base refresh handling, pulling is limited to the top edge.
		mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			if (data != null && advIndex != null) {
				// The position is reduced modulo the image count to pick the selected indicator
				// dot; with looping off, it is already an index.
				int i = position % data.size();
				advIndex.generatePageControl(i, data.size(), data);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

}
