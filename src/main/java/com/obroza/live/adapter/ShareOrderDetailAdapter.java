/*
 * Drives a list whose first row is a header for one shared order post and whose other rows each
 * show one comment on it. The header shows the author, time, place, text, pictures, an optional
 * product card, liker avatars and like and comment counts. setTopDatas stores the post, the bought
 * flag, the like list and the comment list by reference, and it does not refresh the list itself.
 * getView passes to createList, which inflates one of two layouts by position, keeps the found
 * views in a ViewHolder tag, and binds either the header or comment position-1. The holder field
 * is shared between calls, so initdata and setItemLayout write into whichever holder createList
 * assigned last.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.R;
import com.obroza.live.entity.ShareOrderCommentEntity;
import com.obroza.live.entity.ShareOrderDetailListEntity;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.ui.activity.OrderLikedDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;

import java.util.List;

public class ShareOrderDetailAdapter extends BaseAdapter {
    
    /**
     * Only position 0 gets this type, and with it the header layout. Every other position gets
     * LAYOUT_TYPE_IMAGE_TWO and the comment layout.
     */
    static final int LAYOUT_TYPE_IMAGE_ONE = 0;
    static final int LAYOUT_TYPE_IMAGE_TWO = 1;
    /**
     * This is the number of view types given to the list. getItemViewType returns only 0 or 1, and
     * both are below this value, as a BaseAdapter type must be.
     */
    static final int LAYOUT_TYPE_COUNT = 3;
    
    /**
     * Comments shown after the header. When this is null, only the header row exists and the
     * comment count is not set.
     */
    private List<ShareOrderCommentEntity> mList;
    /**
     * Users who liked the post. When this is null, the like count, the liker avatars and the like
     * click all do nothing.
     */
    private List<ShareOrderLikeCommentEntity> mLikeList;
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Set by each createList call and then read by initdata and setItemLayout. Those two must run
     * after createList has assigned the holder for the header row.
     */
    ViewHolder holder = null;
    PullToRefreshListView mXListView1;
    private ShareOrderDetailListEntity mDatas;
    /**
     * A value of 1 shows the product card in the header, and any other value hides it.
     */
    private int IsBought;
    
    /**
     * The two lists stay null until setTopDatas is called, so until then getCount is 1 and only
     * the header is shown.
     */
    public ShareOrderDetailAdapter(Context context,ShareOrderDetailListEntity data,PullToRefreshListView XListView1) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        imageLoader = ImageUtil.getLoader();
        mXListView1 = XListView1;
        mDatas = data;
    }

    /**
     * All four values are replaced together. Any list passed as null later turns off its part of
     * the header on the next bind.
     */
    public void setTopDatas(ShareOrderDetailListEntity data,int IsBought,List<ShareOrderLikeCommentEntity> likeDatas,List<ShareOrderCommentEntity> list) {
        mDatas = data;
        mLikeList = likeDatas;
        mList = list;
        this.IsBought = IsBought;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUT_TYPE_COUNT;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The type depends only on the position: 0 gives the header and any other position gives a
        // comment row.
        ShareOrderCommentEntity entity = getItem(position);
        return (position == 0) ? LAYOUT_TYPE_IMAGE_ONE : LAYOUT_TYPE_IMAGE_TWO;
    }  

    @Override
    public int getCount() {
        // The extra row is the header. For example, 3 comments give 4 rows, and a null list gives
        // 1.
        return (mList != null) ? mList.size()+1 : 1;
    }

    @Override
    public ShareOrderCommentEntity getItem(int position) {
        // Indexes mList without a shift, so createList passes position-1 to reach comment rows.
        // With 3 comments, getItem(3) or any higher index returns null.
        return (mList != null && position < mList.size()) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are offset by one, so the header row has id 1 and the first comment row has id 2.
        return position + 1;
    }
    
    /**
     * Inflates a fresh header and binds it the same way as the header branch of createList, but
     * through local views rather than a holder. Liker avatars added by initdata go into
     * holder.ll_userlikeicon, not into this view.
     */
    private View createTop() {
        View convertView = mInflater.inflate(R.layout.activity_share_order_detail_top, null);
        TextView tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);
        TextView tv_address = (TextView)convertView.findViewById(R.id.tv_address);
        LinearLayout ll_pic_list = (LinearLayout)convertView.findViewById(R.id.ll_pic_list);
        TextView tv_content = (TextView)convertView.findViewById(R.id.tv_content);
        LinearLayout ll_product_detail = (LinearLayout)convertView.findViewById(R.id.ll_product_detail);
        final ImageView iv_photo2 = (ImageView)convertView.findViewById(R.id.iv_photo2);
        final ImageView iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
        TextView tv_seller_name = (TextView)convertView.findViewById(R.id.tv_seller_name);
        TextView tv_country = (TextView)convertView.findViewById(R.id.tv_country);
        TextView tv_fun = (TextView)convertView.findViewById(R.id.tv_fun);
        final ImageView iv_is_post = (ImageView)convertView.findViewById(R.id.iv_is_post);
        SimpleDraweeView iv_product_small = (SimpleDraweeView)convertView.findViewById(R.id.iv_product_small);
        TextView tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
        TextView tv_product_price = (TextView)convertView.findViewById(R.id.tv_product_price);
        TextView tv_com_count = (TextView)convertView.findViewById(R.id.tv_com_count);
        TextView tv_like_count = (TextView)convertView.findViewById(R.id.tv_like_count);
        RelativeLayout ll_like = (RelativeLayout)convertView.findViewById(R.id.ll_like);
        if(mDatas != null){
            // When the picture list is null or empty, the picture container is left as inflated.
            if(mDatas.getImageList() != null && !mDatas.getImageList().equals("") && mDatas.getImageList().size() > 0) {
                List<String> urls = mDatas.getImageList();
                // The loop below skips the null entries wherever they appear.
                // Cleared before re-adding so a repeated bind does not duplicate pictures.
                ll_pic_list.removeAllViews();
                for(int j = 0; j < urls.size();j++) {
                    if (urls.get(j) == null)
                        continue;
                    View v = LayoutInflater.from(mContext).inflate(R.layout.activity_share_order_detail_pic, null);
                    SimpleDraweeView iv_pic = (SimpleDraweeView) v.findViewById(R.id.iv_pic);
                    Uri picUri = Uri.parse(urls.get(j));
                    ImageUtil.DraweeViewImageUtil(iv_pic, picUri);
                    ll_pic_list.addView(v);
                  }
            }
            if(!TextUtils.isEmpty(mDatas.getUserIconUrl())){
                // Loads the author avatar at 100x100 through Universal Image Loader. Failure and
                // cancel leave both photo views unchanged.
                imageLoader.loadImage(mDatas.getUserIconUrl(), new ImageSize(100, 100), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {}

                    @Override
                    public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                        if (loadedImage != null && !loadedImage.isRecycled()) {
                            // Each header photo view gets its own rounded copy of the same bitmap
                            // at 500x500.
                            iv_photo2.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 500, 500));
                            iv_photo.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 500, 500));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {}
                });
            }
            
            tv_name.setText(mDatas.getUserNick());
            tv_time.setText(mDatas.getPublishTime());
            // The place is shown when either part is non-empty. For example, country A and
            // province B give "A·B". When both are empty, the text view keeps its layout text.
            if(!TextUtils.isEmpty(mDatas.getCountry()) || !TextUtils.isEmpty(mDatas.getProvince()))
                tv_address.setText(mDatas.getCountry()+"·"+mDatas.getProvince());
            tv_content.setText(mDatas.getDescription());
            // The product card's fields are filled only when the flag is 1 and a product is
            // present.
            if (IsBought != 1) {
                ll_product_detail.setVisibility(View.GONE);
            } else {
                ll_product_detail.setVisibility(View.VISIBLE);
                if(mDatas.getProduct() != null) {
                    if(!TextUtils.isEmpty(mDatas.getProduct().getIconUrl())){
                        Uri picUri = Uri.parse(mDatas.getProduct().getIconUrl());
                        ImageUtil.DraweeViewImageUtil(iv_product_small, picUri);
                    }
                    tv_product_name.setText(mDatas.getProduct().getProductName());
                    tv_product_price.setText(StringUtils.getF2PString(mDatas.getProduct().getPrice()));
                    tv_seller_name.setText(mDatas.getProduct().getProviderName());
                    tv_country.setText(mDatas.getProduct().getCountryName());
                    tv_fun.setText("粉丝："+String.valueOf(mDatas.getProduct().getFansCount()));
                    // The marker shows when either the postage flag or the tax flag equals 1, and
                    // is hidden otherwise.
                    if (mDatas.getProduct().getHasPostage() == 1 || mDatas.getProduct().getHasTax() == 1) {
                        iv_is_post.setVisibility(View.VISIBLE);
                    } else
                        iv_is_post.setVisibility(View.GONE);
                }
            }
        }
        // The click opens OrderLikedDetailActivity with the post's show id under the key "id". It
        // does so only once a like list has been set.
        ll_like.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mLikeList != null){
                    Intent i = new Intent(mContext, OrderLikedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", mDatas.getShowId());
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            }
        });
        // Both counts are set only when their lists are non-null. Otherwise the layout's own text
        // stays.
        if(mLikeList != null) {
            initdata();
            // The count uses the full list size. For example, 8 likers show 8 here even though
            // initdata draws only 6 avatars.
            tv_like_count.setText("共"+String.valueOf(mLikeList.size()) +"人喜欢");
        }
        if(mList != null) {
            tv_com_count.setText("共"+String.valueOf(mList.size()) +"人评论");
        }
        return convertView;
    }
    
    /**
     * Clears holder.ll_userlikeicon and refills it with at most the first six likers. For example,
     * 9 likers give avatars 0 to 5, and 4 likers give all four. holder must be a header holder,
     * because comment-row holders have no ll_userlikeicon.
     */
    private void initdata(){
        holder.ll_userlikeicon.removeAllViews();
        if (mLikeList.size() > 0){
            if(mLikeList.size() > 6) {
                for(int i = 0;i<6;i++){
                    setItemLayout(i);
                    int i1 = mLikeList.size()-6;
                    
                }
            } else {
                holder.ll_userlikeicon.removeAllViews();
                for(int i = 0;i<mLikeList.size();i++){
                    setItemLayout(i);
                }
                
            }
        }
    }
    
    /**
     * Inflates one small avatar view for liker i, sets its image when the URL is non-empty, and
     * appends it to holder.ll_userlikeicon. i must be below mLikeList.size().
     */
    public void setItemLayout(int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_share_order_userlikeicon, null);
        final SimpleDraweeView iv_likeuser_icon = (SimpleDraweeView)v.findViewById(R.id.iv_likeuser_icon);
        if(mLikeList.get(i).getUserIconUrl() != null && !mLikeList.get(i).getUserIconUrl().equals("")){
            Uri imgUri = Uri.parse(mLikeList.get(i).getUserIconUrl());
            iv_likeuser_icon.setImageURI(imgUri);
            ImageUtil.DraweeViewImageUtil(iv_likeuser_icon, imgUri);
        }
        holder.ll_userlikeicon.addView(v);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position,convertView);
    }
    
    /**
     * @param convertView You should check that this view is non-null and of an appropriate type before using
     */
    View createList(int position, View convertView) {
        // A new view is built when none is recycled, or when the recycled view's tag is not a
        // ViewHolder. Otherwise the cached views are reused.
        if (convertView == null || (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
            int layoutId = 0;
            switch (getItemViewType(position)) {
            case LAYOUT_TYPE_IMAGE_ONE:
                layoutId = R.layout.activity_share_order_detail_top;
                break;
            case LAYOUT_TYPE_IMAGE_TWO:
                layoutId = R.layout.activity_share_order_detail_list;
                break;
            }
            // layoutId is always set here, because getItemViewType returns only the two cased
            // values.
            convertView = mInflater.inflate(layoutId, null);
            holder = new ViewHolder();
            // A holder gets only the fields of the layout it was built for. The fields of the
            // other layout stay null.
            if (layoutId == R.layout.activity_share_order_detail_list){
                holder.iv_item_photo = (SimpleDraweeView)convertView.findViewById(R.id.iv_item_photo);
                holder.tv_item_name = (TextView)convertView.findViewById(R.id.tv_item_name);
                holder.tv_item_time = (TextView)convertView.findViewById(R.id.tv_item_time);
                holder.tv_item_content = (TextView)convertView.findViewById(R.id.tv_item_content);
            } else {
                holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
                holder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
                holder.ll_pic_list = (LinearLayout)convertView.findViewById(R.id.ll_pic_list);
                holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
                holder.ll_product_detail = (LinearLayout)convertView.findViewById(R.id.ll_product_detail);
                holder.iv_photo2 = (ImageView)convertView.findViewById(R.id.iv_photo2);
                holder.iv_photo = (ImageView)convertView.findViewById(R.id.iv_photo);
                holder.tv_seller_name = (TextView)convertView.findViewById(R.id.tv_seller_name);
                holder.tv_country = (TextView)convertView.findViewById(R.id.tv_country);
                holder.tv_fun = (TextView)convertView.findViewById(R.id.tv_fun);
                holder.iv_is_post = (ImageView)convertView.findViewById(R.id.iv_is_post);
                holder.iv_product_small = (SimpleDraweeView)convertView.findViewById(R.id.iv_product_small);
                holder.tv_product_name = (TextView)convertView.findViewById(R.id.tv_product_name);
                holder.tv_product_price = (TextView)convertView.findViewById(R.id.tv_product_price);
                holder.tv_com_count = (TextView)convertView.findViewById(R.id.tv_com_count);
                holder.tv_like_count = (TextView)convertView.findViewById(R.id.tv_like_count);
                holder.ll_userlikeicon = (LinearLayout)convertView.findViewById(R.id.ll_userlikeicon);
                holder.ll_like = (RelativeLayout)convertView.findViewById(R.id.ll_like);
            }
            // The tag lets later binds of this recycled view skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            // Assigning the shared field here also points initdata at this row's views.
            holder = (ViewHolder) convertView.getTag();
        }
        // Row 0 is the header. Any other row shows comment position-1, so row 2 shows
        // mList.get(1).
        if(position != 0) {
            ShareOrderCommentEntity item = getItem(position-1);
            // A null item means the index is past the end of mList, and the row is left as it was.
            if(item != null){
                // Without a URL the recycled row's avatar is cleared.
                if(!TextUtils.isEmpty(item.getUserIconUrl())){
                    Uri picUri = Uri.parse(item.getUserIconUrl());
                    ImageUtil.DraweeViewImageUtil(holder.iv_item_photo, picUri);
                } else {
                    holder.iv_item_photo.setImageURI((Uri) null);
                }
                holder.tv_item_name.setText(item.getUserNick());
                holder.tv_item_time.setText(item.getPostTime());
                holder.tv_item_content.setText(item.getComment());
            }
        } else {
            if(mDatas != null){
                if(mDatas.getImageList() != null && !mDatas.getImageList().equals("") && mDatas.getImageList().size() > 0) {
                    List<String> urls = mDatas.getImageList();
                    // As in createTop, the loop below skips null URLs wherever they appear.
                    holder.ll_pic_list.removeAllViews();
                    for(int j = 0; j < urls.size();j++) {
                        if (urls.get(j) == null)
                            continue;
                        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_share_order_detail_pic, null);
                        SimpleDraweeView iv_pic = (SimpleDraweeView) v.findViewById(R.id.iv_pic);
                        Uri picUri = Uri.parse(urls.get(j));
                        ImageUtil.DraweeViewImageUtil(iv_pic, picUri);
                        holder.ll_pic_list.addView(v);
                      }
                }
                if(!TextUtils.isEmpty(mDatas.getUserIconUrl())){
                    // the shared holder field may point to another row once the image arrives
                    final ViewHolder topHolder = holder;
                    imageLoader.loadImage(mDatas.getUserIconUrl(), new ImageSize(100, 100), new ImageLoadingListener() {
    
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {}
    
                        @Override
                        public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
    
                        @Override
                        public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                            if (loadedImage != null && !loadedImage.isRecycled()) {
                                topHolder.iv_photo2.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 500, 500));
                                topHolder.iv_photo.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage, 500, 500));
                            }
                        }
    
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {}
                    });
                }
                
                holder.tv_name.setText(mDatas.getUserNick());
                holder.tv_time.setText(mDatas.getPublishTime());
                if(!TextUtils.isEmpty(mDatas.getCountry()) || !TextUtils.isEmpty(mDatas.getProvince()))
                    holder.tv_address.setText(mDatas.getCountry()+"·"+mDatas.getProvince());
                holder.tv_content.setText(mDatas.getDescription());
                // This applies the same bought-flag rule as createTop to the recycled header
                // views.
                if (IsBought != 1) {
                    holder.ll_product_detail.setVisibility(View.GONE);
                } else {
                    holder.ll_product_detail.setVisibility(View.VISIBLE);
                    if(mDatas.getProduct() != null) {
                        if(!TextUtils.isEmpty(mDatas.getProduct().getIconUrl())){
                            Uri picUri = Uri.parse(mDatas.getProduct().getIconUrl());
                            ImageUtil.DraweeViewImageUtil(holder.iv_product_small, picUri);
                        }
                        holder.tv_product_name.setText(mDatas.getProduct().getProductName());
                        holder.tv_product_price.setText(StringUtils.getF2PString(mDatas.getProduct().getPrice()));
                        holder.tv_seller_name.setText(mDatas.getProduct().getProviderName());
                        holder.tv_country.setText(mDatas.getProduct().getCountryName());
                        holder.tv_fun.setText("粉丝："+String.valueOf(mDatas.getProduct().getFansCount()));
                        if (mDatas.getProduct().getHasPostage() == 1 || mDatas.getProduct().getHasTax() == 1) {
                            holder.iv_is_post.setVisibility(View.VISIBLE);
                        } else
                            holder.iv_is_post.setVisibility(View.GONE);
                    }
                }
            }
            // Setting the listener on each bind replaces the previous one, so it always reads the
            // current mLikeList and mDatas.
            holder.ll_like.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(mLikeList != null){
                        Intent i = new Intent(mContext, OrderLikedDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", mDatas.getShowId());
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }
                }
            });
            if(mLikeList != null) {
                // Runs after holder was set for this header row above, so the avatars land in this
                // row's container.
                initdata();
                holder.tv_like_count.setText("共"+String.valueOf(mLikeList.size()) +"人喜欢");
            }
            if(mList != null) {
                holder.tv_com_count.setText("共"+String.valueOf(mList.size()) +"人评论");
            }
        }
                        
        return convertView;
    }
    
    /**
     * One holder class serves both layouts. Each instance fills only the fields found in its own
     * layout.
     */
    private final class ViewHolder{
        SimpleDraweeView iv_item_photo;
        TextView tv_item_name;
        TextView tv_item_time;
        TextView tv_item_content;
        ImageView iv_is_post;
        TextView tv_name,tv_time,tv_address,tv_content,tv_seller_name,tv_country,tv_fun,tv_product_name,tv_product_price,tv_com_count,tv_like_count;
        ImageView iv_photo2,iv_photo;
        LinearLayout ll_product_detail,ll_pic_list,ll_userlikeicon;
        RelativeLayout ll_like;
        SimpleDraweeView iv_product_small;
    }
}
