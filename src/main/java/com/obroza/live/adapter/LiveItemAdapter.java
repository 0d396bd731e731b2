/*
 * Binds live-stream rows for a pull-to-refresh list. Each row shows a mall photo, country,
 * provider, text with emoticons, up to three product thumbnails with prices, brand and category
 * lists, a play button and a favorite toggle. Rows come from the list given to setList, while
 * setTopDatas builds an auto-scrolling slide banner and adds it as a list header. A favorite tap
 * sends the server call from a worker thread, which reports back through mHandler. The handler
 * animates the toggle views last stored in tv and tv1 and updates the favorite ids kept locally
 * under the LIVE key, which every getView reads again to set each row's collected state.
 */
package com.obroza.live.adapter;

import android.app.Activity;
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
import android.widget.ListView;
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
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.ProductListEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class LiveItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Target of setTopDatas: each banner header built by createTop is added to this view.
	 */
	PullToRefreshListView mXListView1;
	private ListView mListView;
	private BuyEntity mDatas;
	private SlideListEntity mSlidelist = null;
	private ProgressDialog mProgressDialog;
	private View mViwe;
	/**
	 * Toggle views of the row whose favorite was tapped most recently. The click listener sets
	 * them just before submitFavorirte, and the handler animates them when the reply arrives, so a
	 * second tap before that reply moves the animation to the newer row.
	 */
	View tv;
	View tv1;
	AutoScrollViewPager viewPager = null;
	private AdvIndex advIndex = null;
	List<Adv> data = null;
	/**
	 * Key prefix for the comma-separated favorite live ids kept by CollectManager; the read in
	 * createList and the save and delete calls in the handler all use it.
	 */
	private static String LIVE = "fav_live_";

	public LiveItemAdapter(Context context, BuyEntity datas,
			SlideListEntity slideData, PullToRefreshListView view) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = datas;
		mXListView1 = view;
		mSlidelist = slideData;

		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		mListView = mXListView1.getRefreshableView();
		// One dialog is shared by every favorite request; each handler branch hides it again.
		mProgressDialog = new ProgressDialog(mContext);

	}
	/**
	 * Rows shown by the list; while it is null, getCount reports zero rows.
	 */
	private List<LiveEntity> mList;
	/**
	 * Accepts the yyyy-[m]m-[d]d form that java.sql.Date.valueOf parses; any exception falls back
	 * to a fixed date instead of returning null.
	 */
	public static java.sql.Date parse(String s) {
		java.sql.Date d = null;
		try {
			d = java.sql.Date.valueOf(s);
		} catch (Exception ex) {
			d = new java.sql.Date(1970, 1, 1);
		}
		return d;
	}
	/**
	 * Returns the hours part (without whole days) of the time between two dates.
	 */
	public static long compareHours(Date endtime, Date start,List<LiveEntity> dtl) {
	     // Worked case: a 27-hour gap gives day = 1 and hour = 27 - 24 = 3; the list argument is
	     // not read.
	     long l=endtime.getTime()-start.getTime();
	     long day=l/(24*60*60*1000);
	     long hour=(l/(60*60*1000)-day*24);
	     return hour;
	}
	 

	public void setDatas(BuyEntity datas) {
		mDatas = datas;
	}

	public void setTopDatas(SlideListEntity slideData) {
		mSlidelist = slideData;
		// Each call inflates and adds another header, so calling it twice leaves two banners in
		// the list; mSlidelist must be non-null for createTop.
		mXListView1.addHeader(createTop());
	}

	public void setList(List<LiveEntity> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LiveEntity getItem(int position) {
		// Returns null for an empty list; otherwise the position must lie within mList.
		return mList == null || mList.size() == 0 ? null : mList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
			return createList(position, view);
		}

	private View createList(int position, View view) {
		ViewHolder holder = null;
		// A recycled view whose tag is not a ViewHolder is not reused; a fresh row is inflated in
		// its place.
		if (view == null
				|| (view != null && view.getTag().getClass() != ViewHolder.class)) {
			view = mInflater.inflate(R.layout.live_item, null);

			holder = new ViewHolder();
			holder.mMallPhoto = (SimpleDraweeView) view
					.findViewById(R.id.id_newsImg);
			holder.mMallName = (TextView) view.findViewById(R.id.id_title);
			holder.mCountryPic = (SimpleDraweeView) view.findViewById(R.id.id_country_map);
			holder.mCountryName = (TextView) view
					.findViewById(R.id.id_country_name);
			holder.mAddress = (TextView) view.findViewById(R.id.id_adress);
			holder.mLiveContent = (TextView) view
					.findViewById(R.id.product_name);
			holder.mProviderName = (TextView) view
					.findViewById(R.id.id_shop_name);
			holder.id_pics = (LinearLayout) view.findViewById(R.id.id_img_top3);
			holder.id_newsImg_out_1 = view
					.findViewById(R.id.id_newsImg_out_1);
			holder.id_newsImg_out_2 = view
					.findViewById(R.id.id_newsImg_out_2);
			holder.id_newsImg_out_3 = view
					.findViewById(R.id.id_newsImg_out_3);
			holder.mPic1 = (SimpleDraweeView) view.findViewById(R.id.id_img_one);
			holder.mPic2 = (SimpleDraweeView) view.findViewById(R.id.id_img_two);
			holder.mPic3 = (SimpleDraweeView) view
					.findViewById(R.id.id_img_three);
			holder.tv_price_1 = (TextView) view.findViewById(R.id.tv_price_1);
			holder.tv_price_2 = (TextView) view.findViewById(R.id.tv_price_2);
			holder.tv_price_3 = (TextView) view.findViewById(R.id.tv_price_3);
			holder.tv = (TextView) view.findViewById(R.id.tv);
			holder.tv1 = (TextView) view.findViewById(R.id.text);
			holder.layout = view.findViewById(R.id.layout);
			holder.id_out_ly = view.findViewById(R.id.id_out_ly);
			holder.mPicUrl = (SimpleDraweeView) view.findViewById(R.id.id_shop_icon);
			holder.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
			holder.tv_category = (TextView) view.findViewById(R.id.tv_category);
			holder.iv_play = (ImageView) view.findViewById(R.id.iv_play);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final LiveEntity item = getItem(position);
		final List<ProductListEntity> productList = item.getProductList();
		// Value 4 is View.INVISIBLE. All three product slots are hidden first so a recycled row
		// shows none left over from its last item; slots keep their space in the layout.
		holder.id_newsImg_out_1.setVisibility(4);
		holder.id_newsImg_out_2.setVisibility(4);
		holder.id_newsImg_out_3.setVisibility(4);
		if(productList!=null) {
			if(productList.size()>0){
				// Slots fill in order: with two products, slots 1 and 2 become visible and slot 3
				// stays hidden.
				holder.tv_price_1.setText((StringUtils.getF2PString(productList.get(0).getPrice()))); 
				if(productList.get(0).getPicUrl() != null && !productList.get(0).getPicUrl().equals("")) {
					Uri uriPic1 = Uri.parse(ImageUtil.formatThumbUrl(ImageUtil.getFirstProductPic(productList.get(0).getPicUrl())));
					ImageUtil.DraweeViewImageUtil(holder.mPic1, uriPic1);
				}
				holder.id_newsImg_out_1.setVisibility(View.VISIBLE);
				holder.id_newsImg_out_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// productList is final and captured per bind, so each slot opens the
						// product that was shown when the row was last bound.
						LiveDetailActivity.lanuch(mContext,productList.get(0).getProductId());		
					}
				});
			}
			if(productList.size()>1){
				holder.tv_price_2.setText((StringUtils.getF2PString(productList.get(1).getPrice())));
				if(productList.get(1).getPicUrl() != null && !productList.get(1).getPicUrl().equals("")) {
					Uri uriPic2 = Uri.parse(ImageUtil.formatThumbUrl(ImageUtil.getFirstProductPic(productList.get(1).getPicUrl())));
					ImageUtil.DraweeViewImageUtil(holder.mPic2, uriPic2);
				}
				holder.id_newsImg_out_2.setVisibility(View.VISIBLE);
				holder.id_newsImg_out_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveDetailActivity.lanuch(mContext,productList.get(1).getProductId());
					}
					});
			}
			if(productList.size()>2){
				holder.tv_price_3.setText((StringUtils.getF2PString(productList.get(2).getPrice())));
				if(productList.get(2).getPicUrl() != null && !productList.get(2).getPicUrl().equals("")) {
					Uri uriPic3 = Uri.parse(ImageUtil.formatThumbUrl(ImageUtil.getFirstProductPic(productList.get(2).getPicUrl())));
					ImageUtil.DraweeViewImageUtil(holder.mPic3, uriPic3);
				}
				holder.id_newsImg_out_3.setVisibility(View.VISIBLE);
				holder.id_newsImg_out_3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveDetailActivity.lanuch(mContext,productList.get(2).getProductId());
					}
					});
			}
		}
		if (item.getMallPhoto() != null && !item.getMallPhoto().equals("")) {
			Uri uriMallPhoto = Uri.parse(ImageUtil.formatThumbUrl(item.getMallPhoto()));
			ImageUtil.DraweeViewImageUtil(holder.mMallPhoto, uriMallPhoto);
		}
		// The country flag is fetched through findViewById rather than the holder and is loaded
		// from its raw URL, with no thumbnail formatting.
		SimpleDraweeView mCountryPic = (SimpleDraweeView) view.findViewById(R.id.id_country_map);
		if (item.getCountryPic() != null && !item.getCountryPic().equals("")) {
			Uri uriCountry = Uri.parse(item.getCountryPic());
			mCountryPic.setImageURI(uriCountry);
		}
		holder.mCountryName.setText(item.getCountryName());
		holder.mProviderName.setText(item.getProviderName());
		// SmileUtils turns emoticon codes in the text into a spannable, hence
		// BufferType.SPANNABLE.
		holder.mMallName.setText(SmileUtils.getSmiledText(mContext,(item.getMallName())),TextView.BufferType.SPANNABLE);
		holder.mAddress.setText(item.getAddress());
		holder.mLiveContent.setText(SmileUtils.getSmiledText(mContext, (item.getLiveContent())),TextView.BufferType.SPANNABLE);
		final View _tv = holder.tv;
		final View _tv1 = holder.tv1;

		CollectManager manager = new CollectManager(mContext);
		// The stored value is a comma-separated list of live ids; when it is null or empty, the
		// item keeps whatever hasKeep it already had.
		String str = manager.readCollect(LIVE);
		if (str != null && !str.equals("")) {
			String[] state = str.split(",");
			int len = state.length;
			for (int i = 0; i < len; i++) {
				if (state[i] != null && !state[i].equals("")) {
					// Each non-matching entry sets hasKeep to 0 until a match sets 1 and stops the
					// loop. With stored "12,40" and live id 40, the first entry sets 0 and the
					// second sets 1.
					if (item.getLiveId() == Integer.valueOf(state[i])) {
						item.setHasKeep(1);
						break;
					} else
						item.setHasKeep(0);
				}
			}
		}
		// hasKeep drives both the selected state of the icon and its label.
		if (item.getHasKeep() == 1) {
			holder.tv.setSelected(true);
			holder.tv1.setText(R.string.collected_text);
		} else {
			holder.tv.setSelected(false);
			holder.tv1.setText(R.string.collect_text);
		}
		//是否显示播放按钮
		if(item.getHasVideo() == 1){
			holder.iv_play.setVisibility(View.VISIBLE);
		}else{
			holder.iv_play.setVisibility(View.GONE);
		}
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginManager.getInstance().isLogin()) {
					LoginActivity.launcher(mContext, false);
				} else {
					// Copied into the shared fields only when a request is about to start, so the
					// handler animates this row's views.
					tv = _tv;
					tv1 = _tv1;	
					submitFavorirte(item);
				}
			}

		});
		holder.id_out_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen entity is passed through a static field on LiveActivity alongside the
				// intent extras.
				LiveActivity.liveEn = item;
				// The cast below requires mContext to be an Activity.
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("id", item.getLiveId());
				intent.putExtra("providerId", item.getProviderId());
				intent.putExtra("name", item.getProviderName());
				intent.putExtra("time", item.getLiveEndDate());
				intent.putExtra("content", item.getProviderName());
				((Activity) mContext).startActivity(intent);
			}

		});
		holder.iv_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap does nothing when the item has no video URL, even though the button is
				// visible whenever hasVideo is 1.
				if(!TextUtils.isEmpty(item.getVideoUrl())){
					LiveActivity.go2Player(item.getVideoUrl());
				}
			}
		});
		// Names are joined with commas and the trailing comma is cut: ["A","B"] gives "A,B,", then
		// "A,B". A null or empty list leaves "".
		String brandName = "";
		String categoryName = "";
		if(item.getBrandNameList() != null){
			for(String brand : item.getBrandNameList()){
				brandName += brand+",";
			}
			if(brandName.length() > 0){
				brandName = brandName.substring(0, brandName.length() - 1);
			}
		}
		if(item.getCategoryNameList() != null){
			for(String category : item.getCategoryNameList()){
				categoryName += category+",";
			}
			if(categoryName.length() > 0){
				categoryName = categoryName.substring(0, categoryName.length() - 1);
			}
		}
		// The joined names fill the placeholders of the live_brand and live_category format
		// strings.
		holder.tv_brand.setText(mContext.getResources().getString(R.string.live_brand,brandName));
		holder.tv_category.setText(mContext.getResources().getString(R.string.live_category,categoryName));
		return view;
	}

	/**
	 * Holds the views looked up once at inflation; createList tells reusable rows apart by this
	 * class of tag.
	 */
	private final class ViewHolder {
		SimpleDraweeView mCountryPic;
		SimpleDraweeView mMallPhoto;
		SimpleDraweeView mPic1, mPic2, mPic3,mPicUrl;
		TextView mMallName, mAddress, mProviderName, mProductPrice,
			mCountryName, mLiveBeginDate, mLiveEndDate,
			mProductList, mLiveCounts, mLiveContent, mBrandId,
			tv, tv1, mCategoryId;
		View layout,id_out_ly;
		LinearLayout id_pics;
		public View id_newsImg_out_1;
		public View id_newsImg_out_2;
		public View id_newsImg_out_3;
		public TextView tv_price_1;
		public TextView tv_price_2;
		public TextView tv_price_3;
		public TextView tv_brand;
		public TextView tv_category;
		ImageView iv_play;
	}

	protected void submitFavorirte(final LiveEntity item) {
		// The message reflects the state before the request: 0 means the tap is adding the
		// favorite, anything else means removing it.
		if (item.getHasKeep() == 0) {
			mProgressDialog.setMessage(mContext
					.getString(R.string.progress_save_favirate));
		} else {
			mProgressDialog.setMessage(mContext
					.getString(R.string.progress_cancel_favirate));
		}
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The request starts only after a one-second pause on the worker thread.
					Thread.sleep(1 * 1000);
					final ResultEntity result = NetBiz
							.saveLiveFavorite(item.getLiveId());
					if (result != null) {
						if (result.getCode() == 1) {
							// On code 1 the item's state is flipped here, on the worker thread,
							// and the new value travels to the handler in arg1 with the live id in
							// obj.
							item.setHasKeep(item.getHasKeep() == 0 ? 1 : 0);
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_SUCCESS;
							msg.obj = item.getLiveId();
							msg.arg1 = item.getHasKeep();
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_FAILED;
							// Code 2 is the server's "removed"; a refusal keeps the stored id.
							msg.obj = result.getCode() == 2 ? item.getLiveId() : result.getDescript();
							mHandler.sendMessage(msg);
						}
					} else {
						// A null result is reported as a network error, the same as a thrown
						// exception.
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_FAVORITRE_FAILED;
						msg.obj = mContext.getString(R.string.net_err);
						mHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including an interrupted sleep, ends up as a failure message
					// carrying the net_err text.
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAVORITRE_FAILED;
					msg.obj = mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	protected static final int MSG_FAVORITRE_SUCCESS = 0x01;
	protected static final int MSG_FAVORITRE_FAILED = 0x02;
	/**
	 * Built without an explicit Looper, so it delivers on the Looper of the thread that constructs
	 * the adapter; construction on the UI thread is needed for the dialog, toast and view calls
	 * here.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String errorMsg = "";
			switch (msg.what) {
			case MSG_FAVORITRE_SUCCESS:
				String stateMsg = "";
				// For a success, obj holds the live id, so stateMsg is that id as text.
				if (msg.obj != null) {
					stateMsg = msg.obj.toString();
				}
				mProgressDialog.hide();
				ToastUtils.show(mContext, R.string.favorite_success);
				ApplyRotation ar = new ApplyRotation();
				ar.applyRotation(0, 360, tv, tv1, 1);
				CollectManager manager = new CollectManager(mContext);
				// arg1 is the item's new state: 1 stores the id together with the logged-in
				// account, and 0 deletes it from the stored list.
				boolean commitSuccess = msg.arg1 == 1 ? manager.saveLiveCollect(LIVE,
						LoginManager.getInstance().getAccount(), stateMsg)
						: manager.delCollect(LIVE, stateMsg);
				if (commitSuccess) {
					ToastUtils.show(mContext, R.string.save_success);
				} else {
					ToastUtils.show(mContext, R.string.save_false);
				}
				break;
			case MSG_FAVORITRE_FAILED:
				String stateMsgs = "";
				mProgressDialog.hide();
				if (msg.obj != null) {
					stateMsgs = msg.obj.toString();
				}
				ApplyRotation ars = new ApplyRotation();
				ars.applyRotation(0, 360, tv, tv1, 0);
				ToastUtils
						.show(
								mContext,
								mContext.getString(
										R.string.favorite_product_failed,
										errorMsg));
				CollectManager delManager = new CollectManager(mContext);
				// The delete uses whatever obj held: the live id for code 2, otherwise the server
				// description or the net_err text.
				boolean commitSucces = delManager.delCollect(LIVE, stateMsgs);
				if (commitSucces) {
					ToastUtils.show(mContext, R.string.save_success);
				} else {
					ToastUtils.show(mContext, R.string.save_false);
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler run its own handleMessage after this callback.
			return false;
		}
	});

	View createTop() {
		View item = mInflater.inflate(R.layout.activity_buy_adv, null);

		viewPager = (AutoScrollViewPager) item.findViewById(R.id.scroll_layout);
		// The pager is emptied before a new adapter is attached, since createTop runs again for
		// each setTopDatas call.
		viewPager.removeAllViews();
		List<SlideEntity> slidelist = mSlidelist.getSlideList();
		// With no slide list, the header is returned with no adapter or page control set up, and
		// data keeps its earlier value.
		if (null == slidelist) {
			return item;
		}
		SlideEntity en = null;
		int size = slidelist.size();
		data = new ArrayList<Adv>();
		Adv adv = null;
		for (int i = 0; i < size; i++) {
			en = slidelist.get(i);
			adv = new Adv();
			adv.setMessage(en.getSlideName());
			adv.setImageUrl(en.getSlidePicture());
			adv.setAdvUrl(en.getSlideUrl());
			adv.setResId(en.getResId());
			adv.setContentType(en.getContentType());
			data.add(adv);
		}
		// The infinite-loop adapter reports positions beyond data.size(), which is why the
		// listener below reduces them by modulo.
		viewPager.setAdapter(new ImagePagerAdapter(mContext, data)
				.setInfiniteLoop(true));
		// Auto-scroll advances one page every 3000 ms once started.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 滚动时间
		viewPager.setInterval(3000);
		// 自动滚动
		viewPager.startAutoScroll();

		advIndex = (AdvIndex) item.findViewById(R.id.page_control);
		advIndex.removeAllViews();
		// The page control is built starting at index 0 for the same Adv list the pager shows.
		if (data != null && advIndex != null) {
			advIndex.generatePageControl(0, data.size(), data);
		}
		return item;
	}

	/**
	 * Returns the pager from the most recent createTop call, or null before the first banner is
	 * built.
	 */
	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (null == data || null == advIndex) {
				return;
			}
			// Maps the looping position onto a real slide: with 5 slides, position 12 selects
			// index 2.
			int i = position % data.size();
			advIndex.generatePageControl(i, data.size(), data);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
}
