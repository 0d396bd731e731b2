/*
 * Binds a list of group-buy products to the rows of a pull-to-refresh list and builds the list
 * header, which holds eight category buttons and a banner image. Each row shows the product, its
 * country icon rounded through ImageUtil, a status or countdown for the discount window, a buy
 * button and a favorite toggle. Tapping the favorite area shows a progress dialog and calls NetBiz
 * on a worker thread. The result comes back through mHandler, which hides the dialog, shows a
 * toast and animates the tapped row. setDatas must run before clearData or showBanner, because it
 * creates the loading view and the banner image that those two toggle.
 */
package com.obroza.live.adapter;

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
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.anim.ApplyRotation;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.GroupBuyLiveProductEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.GroupActivity;
import com.obroza.live.ui.activity.HotActivity;
import com.obroza.live.ui.activity.HotCartActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.Date;
import java.util.List;

/**
 * 热优仓Adapter
 *
 */
public class HotTabItemAdapter extends BaseAdapter{

	 /**
	  * Loading row inflated in setDatas; while isChanging is set, getView returns it in place of
	  * every row.
	  */
	 View changing;
	 private Context mContext;
	 private ImageLoader imageLoader;
	 private DisplayImageOptions options;
	 private LayoutInflater mInflater;
	 private List<GroupBuyLiveProductEntity> mDatas;
	 PullToRefreshListView mXListView1;
	 /**
	  * Favorite icon and label of the row tapped last. Its click listener sets them, and mHandler
	  * reads them when the result arrives, so the animation lands on the most recently tapped row.
	  */
	 View tv,tv1;
	 /**
	  * Banner image from the header built by createTop; clearData hides it and showBanner shows
	  * it.
	  */
	 ImageView iv;
	 private ProgressDialog mProgressDialog;
	 
	/**
	 * Message codes the favorite worker thread sends to mHandler.
	 */
	protected static final int MSG_FAVORITRE_FAILED = 2;
	protected static final int MSG_FAVORITRE_SUCCESS = 1;
	 
	/**
	 * The context must be an Activity, and header button clicks cast it to HotActivity; the list
	 * view receives the header on each setDatas call.
	 */
	public HotTabItemAdapter(Context context,List<GroupBuyLiveProductEntity> data,PullToRefreshListView X_ListView) {
		mContext = context;
		mDatas = data;
		mXListView1=X_ListView;
		mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageUtil.getLoader();
		this.options = ImageUtil.getOption();
		// One dialog is created and reused for every favorite request, and mHandler hides it after
		// each one.
		mProgressDialog = new ProgressDialog(mContext);
	}
	
	 /**
	  * Replaces the list by reference. Each call inflates a new loading view and a new header, and
	  * re-points changing and iv at them.
	  */
	 public void setDatas(List<GroupBuyLiveProductEntity> datas){
    	 mDatas=datas;
    	 changing=mInflater.inflate(R.layout.loading, null);
    	 // The category menu and banner (createTop) head the list, in place of the one before.
    	 mXListView1.addHeader(createTop());
     }
	 
	 /**
	  * Enters the loading state: getCount reports one row, getView returns the loading view, and
	  * the banner is hidden.
	  */
	 public void clearData(){
		 isChanging = true;
		 mDatas = null;
		 iv.setVisibility(View.INVISIBLE);
		 changing.setVisibility(View.VISIBLE);
		
	 }
	 
	/**
	 * Ends the loading state. Rows come from mDatas again, which clearData left null, so getCount
	 * reports zero until setDatas supplies a list.
	 */
	public void showBanner(){
		isChanging = false;
		iv.setVisibility(View.VISIBLE);
		changing.setVisibility(View.INVISIBLE);
	}
	@Override
	public int getCount() {
		// One product per row, as createList binds mDatas.get(position). While isChanging is set,
		// exactly one row is reported so the loading view can be shown alone.
		return isChanging ? 1 : (mDatas == null ? 0 : mDatas.size());
	}

	@Override
	public Object getItem(int position) {
		// Null after clearData; position is not range-checked.
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no identity beyond their position.
		return position;
	}

	boolean isChanging = false;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The loading view ignores position and convertView; since getCount is 1 in that state, it
		// appears once.
		return isChanging ? changing : createList(position, convertView);
	}
	
	/**
	 * Reuses the ViewHolder of convertView when one is given, then rebinds the row's fields for
	 * this position.
	 */
	View createList(int position,View convertView){
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_group_detail_list,null);
			holder = new ViewHolder();
			//商品图片
			holder.mImg = (ImageView) convertView.findViewById(R.id.recommend_img);
			//商品名
			holder.mProductName=(TextView) convertView.findViewById(R.id.text_title);
			//国家名
			holder.mCountryName=(TextView) convertView.findViewById(R.id.id_country_name);
			//国家图片
			holder.mCountryPicUrl=(ImageView) convertView.findViewById(R.id.id_country_map);
			//当前售价
			holder.mPrice=(TextView) convertView.findViewById(R.id.tvProductPrice);
			holder.mBrandName=(TextView) convertView.findViewById(R.id.tv_brand);
			//分类
			holder.mCategoryName=(TextView) convertView.findViewById(R.id.tv_category);
			//库存
			holder.mStocks=(TextView) convertView.findViewById(R.id.tv_stocks);
			
			//时间
			holder.mDate=(TextView) convertView.findViewById(R.id.id_time);
			//购买
			holder.mBuy = (TextView) convertView.findViewById(R.id.btn_sale);
			//店名
			holder.mShopName=(TextView) convertView.findViewById(R.id.id_shop_name);
			holder.tv=(TextView) convertView.findViewById(R.id.tv);
			holder.tv1=(TextView) convertView.findViewById(R.id.text);
			holder.layout=convertView.findViewById(R.id.layout);
			// Storing the holder as the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final GroupBuyLiveProductEntity en = mDatas.get(position);
		
		//图片填充
		imageLoader.displayImage(ImageUtil.formatThumbUrl(ImageUtil.getFirstProductPic(en.getImgList())), holder.mImg, options);
		// The placeholder is set first so a recycled row doesn't keep the previous product's flag
		// while the new one loads; the final local lets the listener reach this row's view.
		final ImageView ivCountryIcon = holder.mCountryPicUrl;
		holder.mCountryPicUrl.setImageResource(R.drawable.photo);
		imageLoader.loadImage(en.getCountryPicUrl(), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if( null != loadedImage && !loadedImage.isRecycled()){
					// Only an intact bitmap is rounded to 30 by 30 before display.
					ivCountryIcon.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage,30,30));
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
				
			}
		});
		holder.mCountryName.setText(en.getCountryName());
		holder.mProductName.setText(en.getProductName());
		// The stock count is formatted into the product_stocks string resource.
		holder.mStocks.setText(mContext.getResources().getString(R.string.product_stocks, en.getStocks()));
		holder.mBrandName.setText(en.getBrandName());
		holder.mCategoryName.setText(en.getCategoryName());
		holder.mPrice.setText(StringUtils.getF2PString(en.getDiscountPice()));
		holder.mShopName.setText("");
		
		final Date dtEnd = DateUtils.parse(en.getDiscountEnd());
		
		final Date dtBegin = DateUtils.parse(en.getDiscountStart());
		final Date dtNow = new Date();
		
		// Copies captured by the click listener, which stores them in the adapter fields for
		// mHandler.
		final View _tv=holder.tv;
		final View _tv1=holder.tv1;
		// A hasKeep of 1 means saved; the icon's selected state and the label follow it.
		if (en.getHasKeep()==1) {
			holder.tv.setSelected(true);
			holder.tv1.setText(R.string.collected_text);
		}else {
			holder.tv.setSelected(false);
			holder.tv1.setText(R.string.collect_text);
		}
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv=_tv;
				tv1=_tv1;
				submitFavorirte(en);
			}
		});
		// Cleared first because a recycled row may still hold the buy listener of an earlier
		// product; only the in-progress branch sets a new one.
		holder.mBuy.setOnClickListener(null);
		// Three cases from the discount window: not started shows the start date, ended shows
		// group_end, and otherwise a countdown shows. Buying is enabled only in the last case.
		if(dtBegin.after(dtNow)){//团购未开始
			String strDate = DateUtils.getGroupDisplayDate(dtBegin);  
			holder.mDate.setText(strDate);
			holder.mBuy.setEnabled(false);
		}
		else if(dtEnd.before(dtNow)){//团购已经结束 
			holder.mDate.setText(R.string.group_end);
			holder.mBuy.setEnabled(false);
		}
		else{//团购进行中
			
			
			// Minutes left until the end, split into hours and minutes. 1570 minutes gives 26
			// hours, shown as more_of_oneday; 125 gives 2 and 5, shown padded as hours:minutes;
			// exactly 1440 gives 24 and still shows as 24:00.
			long totalMinutes =  DateUtils.compareMinutes(dtEnd, dtNow);
			long hours = totalMinutes /60;
			long minutes = totalMinutes%60;
			if(hours > 24){
				holder.mDate.setText(StringUtils.getString(R.string.more_of_oneday));
			}
			else{
				holder.mDate.setText(StringUtils.getLeftPaddingZero(hours) + ":" + StringUtils.getLeftPaddingZero(minutes));
			
			}
			holder.mBuy.setEnabled(true);
			holder.mBuy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The product is handed over through a static field of HotActivity; the intent
					// carries no extras.
					HotActivity.instance.groupEn = en;
					Intent intent = new Intent(mContext,HotCartActivity.class);
					((Activity)mContext).startActivity(intent);
					
				}
			});
			
			
		}
		
		
		
		return convertView;
	}
	/**
	 * Crops the centre square of bitmap and scales it to whRatio1 by whRatio2, each capped at the
	 * square's side. It then masks the result with a rounded rectangle whose corner radius is half
	 * the smaller size. For example, 100x60 with 30,30 gives a square side of 60 and a clip of 20,
	 * so src spans x 20..80 and the output is 30x30 with radius 15, a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int whRatio1, int whRatio2) {  
        int width = bitmap.getWidth();  
        int height = bitmap.getHeight();  
        float roundPx;  
        float left,top,right,bottom,dst_left,dst_top,dst_right,dst_bottom;  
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
            // Integer division, so an odd difference drops a pixel: 101 by 60 gives a clip of 20
            // and src 20..81.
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
        
        // Caps the target size at the square's side; width and height both equal that side here.
        whRatio1 = whRatio1 > width ? width : whRatio1;
        whRatio2 = whRatio2 > height ? height : whRatio2;
        
        if(whRatio1 <= whRatio2){
        	// Integer halving, so a size of 25 gives a radius of 12.
        	roundPx = whRatio1 / 2;
        }
        else{
        	roundPx = whRatio2 / 2;
        }
        
        
        Bitmap output = Bitmap.createBitmap(whRatio1,  
        		whRatio2, Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(output);  
        Paint paint = new Paint();  
        Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);  
        Rect dst = new Rect((int) dst_left, (int) dst_top, whRatio1, whRatio2);  
        RectF rectF = new RectF(dst);  
        paint.setAntiAlias(true);  
          
        // The background is transparent. The grey rounded rectangle only supplies the mask,
        // because SRC_IN keeps the bitmap's pixels solely where it was drawn.
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(0xff424242);  
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形  
          
        return output;  
    } 
	
	/**
	 * Cached views of one row; tv and tv1 are the favorite icon and label, and layout is the area
	 * tapped to favorite.
	 */
	private final class ViewHolder {
		ImageView mImg;
		TextView mProductName;// 商品名
		TextView mCountryName;// 国家名
		 TextView mCategoryName;// 分类
		 ImageView mCountryPicUrl;//国旗图片
		TextView mStocks;// 库存
		TextView mBrandName;//品牌
		TextView mTag;
		
		TextView mPrice;// 现价
		TextView mContent;
		TextView mDiscountPice;
		TextView mSalesVolume;
		
		TextView mBuy;
		TextView mDate;
		TextView mShopName;
		TextView tv;
		TextView tv1;
		View layout;
	}
	/**
	 * Built without an explicit Looper, so it runs on the thread that constructs the adapter. The
	 * worker thread in submitFavorirte posts here so the dialog, toast and animation run on that
	 * thread.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_FAVORITRE_SUCCESS:
				mProgressDialog.hide();
				ToastUtils.show(mContext, R.string.favorite_success);
				ApplyRotation ar=new ApplyRotation();
				// arg1 carries the new hasKeep value, which is passed to the rotation of the last
				// tapped row's tv and tv1.
				ar.applyRotation(0, 360, tv, tv1, msg.arg1);
				break;
			case MSG_FAVORITRE_FAILED:
				mProgressDialog.hide();
				// The text stays empty when the failure carried no message, as for a null result.
				String errorMsg = "";
				if (msg.obj != null){
					errorMsg = msg.obj.toString();
				}			
				ToastUtils.show(mContext, mContext.getString(R.string.favorite_failed, errorMsg));
				break;					
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * The dialog text is chosen from the state before the request; the same
	 * NetBiz.saveLiveFavorite call is made whether saving or cancelling.
	 */
	protected void submitFavorirte(final GroupBuyLiveProductEntity item) {
		if (item.getHasKeep() == 0) {
			mProgressDialog.setMessage(mContext.getString(R.string.progress_save_favirate));
		} else {
			mProgressDialog.setMessage(mContext.getString(R.string.progress_cancel_favirate));
		}
		mProgressDialog.show();
		new Thread(new Runnable() {		
			@Override
			public void run() {			
				try{					
					ResultEntity result = NetBiz.saveLiveFavorite(item.getProductId());
					if (result != null){		
						if (result.getCode() == 1){
							// The saved state is flipped only when the code is 1, so the text set
							// in createList matches the server after the next refresh. A null
							// result is reported as a failure with no description.
							item.setHasKeep(item.getHasKeep() == 0 ? 1: 0);
							mHandler.obtainMessage(MSG_FAVORITRE_SUCCESS, item.getHasKeep(), 0).sendToTarget();
						} else{
							Message msg = mHandler.obtainMessage();
							msg.what = MSG_FAVORITRE_FAILED;
							msg.obj = result.getDescript();
							mHandler.sendMessage(msg);
						}
					} else {
						mHandler.sendEmptyMessage(MSG_FAVORITRE_FAILED);
					}					
				} catch(Exception e){
					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_FAVORITRE_FAILED;
					msg.obj = mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);					
				}
			}
		}).start();		
	}
	/**
	 * 顶部菜单
	 */
	
	int[] btn_ids = {R.id.imageButton1,R.id.imageButton2,R.id.imageButton3,R.id.imageButton4,
			R.id.imageButton5,R.id.imageButton6,R.id.imageButton7,R.id.imageButton8};
	
	/**
	 * Banner image address: it is loaded into the banner and passed to GroupActivity as the url
	 * extra.
	 */
	private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";
	
	
	 /**
	  * Builds the header and wires the eight buttons in btn_ids to category changes and the banner
	  * to GroupActivity.
	  */
	 View createTop()
	{
		View convertView = mInflater.inflate(R.layout.activity_hot_nav, null);
		for(int i = 0;i < btn_ids.length;i ++)
		{
			ImageView iv = (ImageView) convertView.findViewById(btn_ids[i]);
			// Replaces each button's resource id with its index, 0 to 7, so the click handler can
			// pass v.getId() straight to changeCategory.
			iv.setId(i);
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HotActivity act = (HotActivity) mContext;
					act.changeCategory(v.getId());
				}
			});
		}
		
		// Kept in the iv field for clearData and showBanner; it starts GONE and becomes visible
		// only after showBanner.
		iv = (ImageView) convertView.findViewById(R.id.imageView1);
		iv.setVisibility(View.GONE);
		imageLoader.displayImage(test_url,iv,options);
		
		iv.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v){
				Activity act = (Activity) mContext;
				Intent intent = new Intent(act,GroupActivity.class);
				intent.putExtra("url", test_url);
				act.startActivity(intent);
				
			}
		});
		
		
		return convertView;
		
	}
	
	 /**
	  * Converts dp to pixels with the display density, adding 0.5 to round before the cast: 7 dp
	  * at density 1.5 gives 10.5 + 0.5, so 11.
	  */
	 public static int dip2px(Context context, float dipValue){  
		    float scale = context.getResources().getDisplayMetrics().density;  
		    return (int)(dipValue * scale + 0.5f);  
		}  

}
