/*
 * Lists the user's saved providers from a list of ProviderEntity in activity_collect_seller rows,
 * showing name, city, address and a round avatar. Each bind reattaches two actions: a chat button
 * that opens ChatActivity with the provider's chat id, and a cancel button that removes the
 * provider from the saved list. Removal runs NetBiz on a worker thread and reports back through
 * mHandler, which shows a toast and, on success, asks the hosting CollectActivity to reload.
 * Avatars load asynchronously. The URL stored in the icon's tag decides whether a finished load
 * still belongs to the row.
 */
package com.obroza.live.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.ProviderEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.CollectActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class CollectSellerAdapter extends BaseAdapter{
		 private ProgressDialog mProgressDialog;
		 private LayoutInflater mInflater;
		 private Context mContext;
		 private List<ProviderEntity> mDatas;
		 private ImageLoader imageLoader;
		 private DisplayImageOptions options;
		 PullToRefreshListView mXListView1;
		 
		 public CollectSellerAdapter(Context context,
				 						List<ProviderEntity> datas,
				 						PullToRefreshListView view){
			 	mInflater=LayoutInflater.from(context);
			 	mContext=context;
			 	mDatas=datas;
			 	mXListView1=view;
		        imageLoader=ImageUtil.getLoader();
		        options=ImageUtil.getOption();
		 }
		 
		 public void setDatas(List<ProviderEntity> datas) {
		    	this.mDatas = datas;
		 }
		 
		 
		 @Override
		 public int getCount() {
		        return mDatas==null?0:mDatas.size();
		 }

		 @Override
		 public ProviderEntity getItem(int position) {
		        // Returns the entity itself; the null-list case is not reached because getCount
		        // then reports zero rows.
		        return mDatas.get(position);
		 }

		 @Override
		 public long getItemId(int position) {
		        return position;
		 }

		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
		        return createList(position, convertView);
		 }
		 
		 protected static final int MSG_CANCEL_SUCCESS=1;
		 protected static final int MSG_CANCEL_FAILED=2;
		 /**
		  * Created when the adapter is constructed, so its callback runs on that thread's Looper.
		  * The worker threads from submitFavorirte reach that thread only through this handler.
		  */
		 Handler mHandler=new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_CANCEL_SUCCESS:
						ToastUtils.show(mContext, R.string.cancel_success);
						new Thread(new Runnable(){

							@Override
							public void run() {
								((CollectActivity)mContext).refreashData();
							}
							
						}).start();
						
						break;
					case MSG_CANCEL_FAILED:
						// Empty default keeps the cancel_failed format supplied when the message
						// carries no text.
						String errorMsg="";
						if(msg.obj!=null){
							errorMsg=msg.obj.toString();
						}
						ToastUtils.show(mContext, mContext.getString(R.string.cancel_failed, errorMsg));
						break;
					default:
						break;
					}
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});
		 
		 private View createList(int position, View convertView) {
		        ViewHolder holder;

		        // A new row is inflated when there is nothing to recycle or when the recycled
		        // view's tag holds some other holder class.
		        if (convertView == null
		                || (convertView != null && convertView.getTag()

		                .getClass() != ViewHolder.class)) {
		            convertView = mInflater.inflate(R.layout.activity_collect_seller, null);
		            holder = new ViewHolder();
		            //界面属性与id绑定
		            
		            holder.id_userName = (TextView) convertView
		                    .findViewById(R.id.id_userName);
		            holder.id_countryName=(TextView)convertView.findViewById(R.id.id_country_name);
		            holder.id_adress=(TextView)convertView.findViewById(R.id.id_adress);
		            holder.btn_sale = (TextView) convertView.findViewById(R.id.btn_sale);
		            holder.tv_cancel=(TextView) convertView.findViewById(R.id.tv_cancel);
		            
		            convertView.setTag(holder);
		        } else {
		            holder = (ViewHolder) convertView.getTag();
		        }
		        
		        // Final so the chat, image and cancel listeners capture this row's provider.
		        // Reattaching them on every bind keeps recycled rows pointing at the current
		        // entry.
		        final ProviderEntity en = getItem(position);
		        holder.id_userName.setText(en.getProviderName());
		        holder.id_countryName.setText(en.getCityName());
		        holder.id_adress.setText(en.getAddress());
		        holder.btn_sale.setOnClickListener(new OnClickListener() {
		        	
					@Override
					public void onClick(View v) {
					    // start chat acitivity
						ChatActivity.launcher(mContext, StringUtils.getProviderChatUid(en.getProviderId()), 
								en.getProviderName());
					}
				});
		        // Looked up on every bind instead of cached in the holder.
		        final ImageView icon = (ImageView) convertView.findViewById(R.id.image_show2);
				// The placeholder is reset before any load so a recycled row never keeps the
				// previous provider's avatar.
				icon.setImageResource(R.drawable.photo);
				// The tag records which URL the row currently wants. For a provider with no URL,
				// it holds that null or empty value.
				icon.setTag(en.getPicUrl());
		        
		        if(en.getPicUrl()!=null 
		        		&& !en.getPicUrl().equals("")){
		        	// The bitmap is applied to the captured icon when the load completes, unless
		        	// the row has been rebound to another URL by then. Rows with no URL keep the placeholder.
		        	imageLoader.loadImage(en.getPicUrl(), new ImageLoadingListener(){
						@Override
						public void onLoadingCancelled(
								String imageUri, View view) {
							
						}

						@Override
						public void onLoadingComplete(
								String imageUri, View view, Bitmap loadedImage) {
							// Applies the bitmap only if it exists, is not recycled, and the row
							// still wants this URL. For example, if a row starts loading "a.png"
							// and is rebound to "b.png" before the load ends, the tag reads
							// "b.png" and the first bitmap is dropped.
							if(loadedImage!=null && !loadedImage.isRecycled()
									&& en.getPicUrl().equals(icon.getTag())){
								// The avatar is drawn as a round bitmap sized 500 by 500.
								icon.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 500, 500));
							}
						}

						@Override
						public void onLoadingFailed(
								String imageUri, View view, FailReason failReason) {
							
						}

						@Override
						public void onLoadingStarted(
								String imageUri, View  view) {
						}
		        	});
		        	
		        }
		        holder.tv_cancel.setOnClickListener(new OnClickListener() {
		        	
					@Override
					public void onClick(View v) {
						submitFavorirte(en);	
					}
				});
		        return convertView;
		 }
		 
		 
		 /**
		  * Runs saveProviderFavorite on a new thread so the UI thread never blocks. The outcome is
		  * posted to mHandler.
		  */
		 protected void submitFavorirte(final ProviderEntity en){
			 new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							ResultEntity result=NetBiz.saveProviderFavorite(en.getProviderId());
							// A null result posts nothing, so no toast appears and the list is not
							// reloaded.
							if(result!=null){
								// Code 2 counts as a successful removal; other codes forward the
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
							// Any exception is reported with the generic net_err string.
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
		        TextView id_userName;
		        TextView id_countryName;
		        TextView id_adress;
		        TextView btn_sale;
		        TextView tv_cancel;
		        ImageView image_show2;
		 }
}
