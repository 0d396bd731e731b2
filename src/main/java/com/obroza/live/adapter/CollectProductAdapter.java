/*
 * Shows the user's saved products from a list of YmeiProductEntity in activity_collect_product
 * rows, each with an image, name, price, stock, country name and flag. Each bind reattaches three
 * actions to the row: open a chat with the provider, open a small dialog that links to the product
 * detail, and remove the product from the saved list. Removal calls NetBiz on a worker thread and
 * reports the outcome to mHandler as MSG_CANCEL_SUCCESS or MSG_CANCEL_FAILED. On success, the
 * handler shows a toast and asks the hosting CollectActivity to reload. Images load asynchronously
 * through the shared ImageUtil loader.
 */
package com.obroza.live.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.easemob.chatui.lib.utils.SmileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.YmeiProductEntity;
import com.obroza.live.ui.activity.CollectActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class CollectProductAdapter extends BaseAdapter {
	private List<LiveProductEntity> mList;
	List<Adv> data = null;
	/**
	 * Passed as the first argument to ChatActivity.launcherPic when the chat button is tapped.
	 */
	int type=1;
	private AdvIndex advIndex=null;
	AutoScrollViewPager viewPager = null;
	 private ListView mListView;
	private LayoutInflater mInflater;
	private Context mContext;
	private List<YmeiProductEntity> mDatas;
	private ProgressDialog mProgressDialog;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	PullToRefreshListView mXListView1;

	public CollectProductAdapter(Context context,
			List<YmeiProductEntity> datas,PullToRefreshListView view) {
		 mInflater=LayoutInflater.from(context);
		mContext = context;
		mDatas = datas;
		mXListView1=view;
		  imageLoader=ImageUtil.getLoader();
	      options=ImageUtil.getOption();
	      mListView=view.getRefreshableView();

	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
	
	public void setDatas(List<YmeiProductEntity> datas) {
		this.mDatas = datas;
}
	@Override
	public Object getItem(int position) {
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
	/**
	 * Message codes that removal threads post to mHandler.
	 */
	protected static final int MSG_CANCEL_SUCCESS=1;
	protected static final int MSG_CANCEL_FAILED=2;
	/**
	 * The Handler is created when the adapter is constructed, so its callback runs on the Looper
	 * of the constructing thread. The worker threads in submitFavorirte reach that thread only
	 * through this handler.
	 */
	Handler mHandler=new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CANCEL_SUCCESS:
				ToastUtils.show(mContext, R.string.cancel_success);
				// The cast requires mContext to be a CollectActivity; any other context would
				// throw ClassCastException here.
				new Thread(new Runnable(){

					@Override
					public void run() {
						((CollectActivity)mContext).refreashData();
					}
					
				}).start();
				
				break;
			case MSG_CANCEL_FAILED:
				// Defaults to an empty string so the cancel_failed format still gets an argument
				// when the message has no obj.
				String errorMsg="";
				if(msg.obj!=null){
					errorMsg=msg.obj.toString();
				}
				ToastUtils.show(mContext, mContext.getString(R.string.cancel_failed, errorMsg));
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	private View createList(int position, View convertView) {
		ViewHolder holder;

		// A new row is inflated when there is nothing to recycle or when the recycled view's tag
		// holds some other holder class.
		if (convertView == null
				|| (convertView != null && convertView.getTag()

				.getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(
					R.layout.activity_collect_product, null);
			holder = new ViewHolder();
			holder.id_content = (TextView) convertView
					.findViewById(R.id.text_content);
			holder.id_price = (TextView) convertView
					.findViewById(R.id.tvProductPrice);
			holder.id_image = (ImageView) convertView
					.findViewById(R.id.id_product_img);
			holder.img_flag = (ImageView) convertView.findViewById(R.id.id_country_map);
	
			holder.mCountryName=(TextView) convertView.findViewById(R.id.id_country_name);
			holder.tv_stock = (TextView) convertView.findViewById(R.id.stocks);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			holder.tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
			
			holder.id_img_product = convertView.findViewById(R.id.id_img_product);
			
			holder.btn_sale = (TextView) convertView.findViewById(R.id.btn_sale);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so the click and image listeners below can capture it. Because those listeners are
		// reattached on every bind, a recycled row always acts on the product it currently shows.
		final YmeiProductEntity pe = mDatas.get(position);
		//咨询点击事件处理
		holder.btn_sale.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    // start chat acitivity
				ChatActivity.launcherPic(mContext, type, StringUtils.getProviderChatUid(pe.getProviderId()), 
						pe.getProviderName(),pe.getPicUrl(),StringUtils.getF2PString(pe.getOrigPrice()),pe.getProductName());
			}
		});
		
		// Tapping the product area builds a fresh untitled dialog with two active choices: open
		// the product detail, or close the dialog. The comment-reply option is hidden.
		holder.id_img_product.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(mContext);
	            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.activity_comment_reply_alert_dialog, null);
	            mDialog.setContentView(dialogView);
				final TextView mProductDetail = (TextView) dialogView.findViewById(R.id.tv_product_detail);
				mProductDetail.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LiveDetailActivity.lanuch(mContext, pe.getProductId());
						mDialog.dismiss();
					}    
				});
				TextView mCommentReply = (TextView) dialogView.findViewById(R.id.tv_comment_reply);
				mCommentReply.setVisibility(View.GONE);
				final TextView mCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
				mCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.show(mContext, "取消");
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		});
        // Null or empty URLs skip loading entirely.
        if (pe.getPicUrl()!=null && !pe.getPicUrl().equals("")){
        	// A '$' is treated like ',' as a separator, and only the first entry is shown. For
        	// example, "a.jpg$b.jpg" splits to ["a.jpg", "b.jpg"] and displays a.jpg.
        	String[] imglist = pe.getPicUrl().toString().replace('$', ',').split(",");
        	holder.id_image.setVisibility(View.VISIBLE);
        	imageLoader.displayImage(imglist[0], holder.id_image, options);
        }else{
        	// Hidden when there is no URL; the branch above makes it visible again.
        	holder.id_image.setVisibility(View.INVISIBLE);
        }
        
     
        // Renders the name as spannable text so the smiley markup SmileUtils recognises appears as
        // images.
        holder.tv_productName.setText( SmileUtils.getSmiledText(mContext, pe.getProductName()),TextView.BufferType.SPANNABLE);  
         
		// This looks up the same id as holder.img_flag. The listener writes to that captured view
		// only if it is still bound to this product when the load finishes.
		final ImageView mCountryPic=(ImageView) convertView.findViewById(R.id.id_country_map);
		// Resetting to the placeholder first stops a recycled row from showing the previous
		// product's flag while the new one loads.
		holder.img_flag.setImageResource(R.drawable.photo);//预设国旗图标
		mCountryPic.setTag(pe);
		// loadImage has no target view, so the bitmap is applied only by the completion callback.
		// A failed or cancelled load leaves the placeholder in place.
		imageLoader.loadImage(pe.getCountryPicUrl(),
                new ImageLoadingListener()
           {
               @Override
               public void onLoadingStarted(String imageUri,View view)
               {
               }
               @Override
               public void onLoadingFailed(String imageUri,View view,
                                           FailReason failReason)
               {
               }
               @Override
               public void onLoadingComplete(String imageUri,View view,
                                             Bitmap loadedImage)
               {
               	if (mCountryPic.getTag() != pe) {
               		return;
               	}
               	// The flag is drawn as a round bitmap sized 30 by 30.
               	mCountryPic.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 30, 30));
               }
               @Override
               public void onLoadingCancelled(String imageUri,View view)
               {
               }
           });
		// The stock count is formatted into the product_stocks string resource.
		holder.tv_stock.setText(mContext.getResources().getString(R.string.product_stocks,pe.getStocks()));
		holder.mCountryName.setText(pe.getCountryName().toString());
		holder.id_price.setText(StringUtils.getF2PString(pe.getOrigPrice()));
			
		holder.id_content.setText(SmileUtils.getSmiledText(mContext, pe.getProductName()),BufferType.SPANNABLE);
		// Tapping cancel starts removal for this row's product. There is no confirmation, and the
		// row stays until the activity reloads.
		holder.tv_cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				submitFavorirte(pe);
			}
			
		});
		return convertView;
	}
	
	/**
	 * Runs the network call on a new thread so the UI thread never blocks on it. The outcome is
	 * handed to mHandler as a message.
	 */
	protected void submitFavorirte(final YmeiProductEntity pe) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The product id is sent to saveProductFavorite, and the result code decides
					// which message is posted.
					ResultEntity result = NetBiz.saveProductFavorite(pe.getProductId());
					// A null result posts nothing, so the user sees no toast and the list is not
					// reloaded.
					if(result!=null){
						// Code 2 is treated as a successful removal; any other code posts the
						// server's description as the failure text.
						if(result.getCode()==2){
							result.setCode(0);
							mHandler.sendEmptyMessage(MSG_CANCEL_SUCCESS);
						}else{
							Message msg=mHandler.obtainMessage();
							msg.what=MSG_CANCEL_FAILED;
							msg.obj=result.getDescript();
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					// Any exception from the request is reported with the generic net_err string
					// instead of its own message.
					e.printStackTrace();
					Message msg=mHandler.obtainMessage();
					msg.what=MSG_CANCEL_FAILED;
					msg.obj=mContext.getString(R.string.net_err);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
		
	}

	private final class ViewHolder {
        TextView id_content;
        TextView id_price;
        TextView id_adress;
        TextView tv_stock;
        TextView tv_cancel;
        TextView tv_productName;
        TextView btn_sale;
        ImageView id_image;
        ImageView img_flag;
        View id_img_product;
        TextView mCountryName;
        TextView id_userName;
        TextView id_countryName;
	}
}
