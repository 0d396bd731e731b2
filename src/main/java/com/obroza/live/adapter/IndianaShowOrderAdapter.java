/*
 * Shows one order-share post in a pull-to-refresh list: a header with the post's text, pictures,
 * likers and counts, followed by one row per comment. setTopDatas stores the post, the liker list
 * and the comment list. It then builds the header through createTop and passes it to the list's
 * addHeader. Every list position goes through createList, which uses a placeholder layout when
 * there are no comments. setId supplies the post id that the like area puts into its launch Intent
 * when tapped.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.IndianaShowOrderEntity;
import com.obroza.live.entity.ShareOrderCommentEntity;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.ui.activity.OrderLikedDetailActivity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class IndianaShowOrderAdapter extends BaseAdapter {
    /**
     * View type 0 is the placeholder row used when there are no comments, and view type 1 is a
     * comment row; createList picks the layout from these values.
     */
    static final int LAYOUT_TYPE_IMAGE_ONE = 0;
    static final int LAYOUT_TYPE_IMAGE_TWO = 1;
    static final int LAYOUT_TYPE_COUNT = 3;

    /**
     * The post shown in the header; when it is null, createTop leaves the header text and pictures
     * as inflated.
     */
    private IndianaShowOrderEntity mDatas;
    /**
     * Comments for the list rows; getCount treats null and empty differently, so the two are not
     * interchangeable.
     */
    private List<ShareOrderCommentEntity> mList;
    private Context mContext;
    private ImageLoader imageLoader;
    private LayoutInflater mInflater;
    PullToRefreshListView mXListView1;
    /**
     * Assigned in createTop and filled by initdata, so createTop must look it up before it calls
     * initdata, which it does.
     */
    private LinearLayout ll_userlikeicon;
    /**
     * Users who liked the post; when it is null, the header shows no liker icons and no like
     * count, and tapping the like area does nothing.
     */
    private List<ShareOrderLikeCommentEntity> mLikeList;
    /**
     * Sent as the "id" extra when the like area is tapped; it is read at tap time, so setId only
     * has to run before the user taps.
     */
    private int ShowId;

    public IndianaShowOrderAdapter(Context context, IndianaShowOrderEntity Datas,
                                   PullToRefreshListView View) {
        this.mContext = context;
        this.mDatas = Datas;
        this.mXListView1 = View;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all three data sources together; the header reads them at once, while the rows read
     * mList on their next getView.
     */
    public void setTopDatas(IndianaShowOrderEntity data, List<ShareOrderLikeCommentEntity> list, List<ShareOrderCommentEntity> List) {
        this.mDatas = data;
        this.mLikeList = list;
        this.mList = List;
        // Each call builds a new header view, in place of the one before.
        mXListView1.addHeader(createTop());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The same type applies to every position: all rows are placeholders when mList is null or
        // empty, and all are comment rows otherwise, e.g. 3 comments make positions 0 to 2 type 1.
        return mList == null || mList.size() == 0 ? LAYOUT_TYPE_IMAGE_ONE : LAYOUT_TYPE_IMAGE_TWO;
    }

    @Override
    public int getCount() {
        // A null list gives 1 row, an empty list gives 2 rows, and otherwise there is one row per
        // comment, e.g. 5 comments give 5 rows.
        return mList == null ? 1 : mList.size() == 0 ? 2 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ShareOrderCommentEntity getItem(int position) {
        // Returns null past the end of the list, which covers the placeholder rows of an empty
        // list (positions 0 and 1 with size 0).
        return mList == null || position >= mList.size() ? null : mList.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position, convertView);
    }

    // 创建首项
    private View createTop() {
        // A fresh header is inflated and its widgets looked up on every call, so no widget is
        // shared with an earlier header except through ll_userlikeicon.
        View convertView = mInflater.inflate(R.layout.activity_listshare_detail_top, null);
        TextView tv_showtitle = (TextView) convertView.findViewById(R.id.tv_showtitle);
        TextView tv_account = (TextView) convertView.findViewById(R.id.tv_account);
        TextView tv_PublishDate = (TextView) convertView.findViewById(R.id.tv_PublishDate);
        TextView tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
        TextView tv_periodno = (TextView) convertView.findViewById(R.id.tv_periodno);
        TextView tv_salesvolume = (TextView) convertView.findViewById(R.id.tv_salesvolume);
        TextView tv_luckyno = (TextView) convertView.findViewById(R.id.tv_luckyno);
        TextView tv_OpenDate = (TextView) convertView.findViewById(R.id.tv_OpenDate);
        TextView tv_Description = (TextView) convertView.findViewById(R.id.tv_Description);
        LinearLayout ll_pic_list = (LinearLayout) convertView.findViewById(R.id.ll_pic_list);
        TextView tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);
        ll_userlikeicon = (LinearLayout) convertView.findViewById(R.id.ll_userlikeicon);
        RelativeLayout ll_like = (RelativeLayout) convertView.findViewById(R.id.ll_like);
        TextView tv_com_count = (TextView) convertView.findViewById(R.id.tv_com_count);
        // Post text and pictures are filled in only when a post has been set.
        if (mDatas != null) {
            if (mDatas.getImageList() != null && !mDatas.getImageList().equals("")) {
                // Pictures are added only when the image list is non-null and holds at least one
                // entry.
                if (mDatas.getImageList().size() > 0) {
                    List<String> urls = mDatas.getImageList();
                    // The loop below shows one image for each non-null URL in list order.
                    // Clears any pictures already in the container so the image row is not
                    // duplicated when the header is built again.
                    ll_pic_list.removeAllViews();
                    for (int j = 0; j < urls.size(); j++) {
                        if (urls.get(j) == null) {
                            continue;
                        }
                        View v = LayoutInflater.from(mContext)
                                .inflate(R.layout.activity_share_order_detail_pic, null);
                        SimpleDraweeView iv_pic = (SimpleDraweeView) v.findViewById(R.id.iv_pic);
                        Uri picUri = Uri.parse(urls.get(j));
                        ImageUtil.DraweeViewImageUtil(iv_pic, picUri);
                        ll_pic_list.addView(v);
                    }
                }
            }
            tv_showtitle.setText(mDatas.getShowTitle());
            tv_account.setText(mDatas.getAccount());
            tv_PublishDate.setText(mDatas.getPublishDate());
            tv_productname.setText(mDatas.getProductName());
            tv_periodno.setText(mDatas.getPeriodNo());
            // The sales volume is converted to text first, because passing an int to setText would
            // be read as a string resource id.
            tv_salesvolume.setText(String.valueOf(mDatas.getSalesVolume()));
            tv_luckyno.setText(mDatas.getLuckyNo());
            tv_OpenDate.setText(mDatas.getOpenDate());
            tv_Description.setText(mDatas.getDescription());
        }
        // The listener checks mLikeList when tapped, not when the header was built, so a later
        // setTopDatas changes its behaviour.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mLikeList!= null){
                    Intent i = new Intent(mContext, OrderLikedDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", ShowId);
                    i.putExtras(bundle);
                    mContext.startActivity(i);
                }
            }
        });
        // Likers drive both the icon row and the count text, e.g. 8 likers give six icons and a
        // count of 8.
        if (mLikeList != null) {
            initdata();
            tv_like_count.setText("共" + String.valueOf(mLikeList.size()) + "人喜欢");
        }
        // The comment count comes from mList.size(), so an empty list shows 0 while getCount still
        // lists two placeholder rows.
        if (mList != null) {
            tv_com_count.setText("共" + String.valueOf(mList.size()) + "人评论");
        }
        return convertView;
    }

    View createList(int position, View convertView) {
        ViewHolder holder = null;
        // A new row is inflated when there is no view to recycle or the recycled view's tag is not
        // this adapter's ViewHolder.
        if (convertView == null || convertView != null && convertView.getTag().getClass() != ViewHolder.class) {
            int layoutId = 0;
            switch (getItemViewType(position)) {
                case LAYOUT_TYPE_IMAGE_ONE:
                    layoutId = R.layout.activity_null1;
                    break;
                case LAYOUT_TYPE_IMAGE_TWO:
                    layoutId = R.layout.activity_share_order_detail_list;
                    break;
            }
            // The layout follows getItemViewType, so placeholder rows and comment rows are
            // inflated from different layouts.
            convertView = mInflater.inflate(layoutId, null);
            holder = new ViewHolder();
            // Comment widgets are looked up only when a comment list exists; with a null list the
            // holder stays empty, and the binding below is skipped for the same reason.
            if (mList != null) {
                holder.iv_item_photo = (SimpleDraweeView) convertView
                        .findViewById(R.id.iv_item_photo);
                holder.tv_item_name = (TextView) convertView
                        .findViewById(R.id.tv_item_name);
                holder.tv_item_time = (TextView) convertView
                        .findViewById(R.id.tv_item_time);
                holder.tv_item_content = (TextView) convertView
                        .findViewById(R.id.tv_item_content);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mList != null) {
            ShareOrderCommentEntity item = getItem(position);
            // item is null for the placeholder rows of an empty list, so those rows are left
            // unbound.
            if (item != null) {
                // No image request is made when the commenter's icon URL is null or empty.
                if (!TextUtils.isEmpty(item.getUserIconUrl())) {
                    Uri picUri = Uri.parse(item.getUserIconUrl());
                    ImageUtil.DraweeViewImageUtil(holder.iv_item_photo, picUri);
                }
                holder.tv_item_name.setText(item.getUserNick());
                holder.tv_item_time.setText(item.getPostTime());
                holder.tv_item_content.setText(item.getComment());
            }
        }
        return convertView;
    }

    /**
     * Holds a row's widgets in its view tag so a recycled row skips findViewById; createList
     * assigns the four comment fields, while createTop looks up the header widgets directly.
     */
    private final class ViewHolder {
        SimpleDraweeView iv_item_photo;
        TextView tv_item_name;
        TextView tv_item_time;
        TextView tv_item_content;
        TextView tv_showtitle;
        TextView tv_account;
        TextView tv_PublishDate;
        TextView tv_productname;
        TextView tv_periodno;
        TextView tv_salesvolume;
        TextView tv_luckyno;
        TextView tv_OpenDate;
        TextView tv_Description;
        TextView tv_like_count;
        TextView tv_com_count;
        LinearLayout ll_userlikeicon;
        RelativeLayout ll_like;
        LinearLayout ll_pic_list;
    }

    //初始化头像
    private void initdata() {
        // Removes any icons already in the row before new ones are added.
        ll_userlikeicon.removeAllViews();
        if (mLikeList.size() > 0) {
            // At most six icons are shown: with 10 likers the loop adds indices 0 to 5 and leaves
            // out the other four.
            if (mLikeList.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    setItemLayout(i);
                    int i1 = mLikeList.size() - 6;
                }
            } else {
                ll_userlikeicon.removeAllViews();
                for (int i = 0; i < mLikeList.size(); i++) {
                    setItemLayout(i);
                }
            }
        }
    }

    /**
     * Inflates one liker icon for index i and appends it to ll_userlikeicon; i must be below
     * mLikeList.size().
     */
    public void setItemLayout(int i) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.activity_share_order_userlikeicon, null);
        SimpleDraweeView iv_likeuser_icon = (SimpleDraweeView) v.findViewById(R.id.iv_likeuser_icon);
        // An icon whose URL is null, empty or the literal text "(null)" is still added to the row,
        // but with no image set.
        if (mLikeList.get(i).getUserIconUrl() != null
                && !mLikeList.get(i).getUserIconUrl().equals("")
                && !mLikeList.get(i).getUserIconUrl().equals("(null)")) {
            Uri imgUri = Uri
                    .parse(mLikeList.get(i)
                            .getUserIconUrl());
            iv_likeuser_icon.setImageURI(imgUri);
            ImageUtil.DraweeViewImageUtil(iv_likeuser_icon, imgUri);
        }
        ll_userlikeicon.addView(v);
    }

    public void setId(int id) {
        this.ShowId = id;
    }
}
