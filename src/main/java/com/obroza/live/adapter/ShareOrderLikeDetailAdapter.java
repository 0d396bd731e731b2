/*
 * Lists the users who liked a post, one row per entry showing an avatar and a nickname. setDatas
 * swaps the list reference without refreshing the list. getView passes to createList, which
 * inflates the row layout when no view is recycled, keeps the avatar and name views in a
 * ViewHolder tag, and binds the entry at that position.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.entity.ShareOrderLikeCommentEntity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

public class ShareOrderLikeDetailAdapter extends BaseAdapter {
    PullToRefreshListView mXListView1;

    private List<ShareOrderLikeCommentEntity> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;

    public ShareOrderLikeDetailAdapter(Context context,List<ShareOrderLikeCommentEntity> mLikeList,PullToRefreshListView XListView1) {
        mDatas = mLikeList;
        mContext = context;
        mXListView1 = XListView1;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return (mDatas != null) ? mDatas.size() : 0;
    }

    @Override
    public ShareOrderLikeCommentEntity getItem(int position) {
        // Returns null for a null list or an index at or past its end.
        return (mDatas != null && position < mDatas.size()) ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Only the reference is replaced. The list is not told to redraw here.
     */
    public void setDatas(List<ShareOrderLikeCommentEntity> data){
        mDatas = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position,convertView);
    }
    
    private View createList(int position, View convertView) {
        ShareOrderLikeCommentEntity item = getItem(position);
        ViewHolder holder = null;
        // A recycled view reuses the holder from its tag, so findViewById runs only for new rows.
        if (convertView == null ) {
            if(item != null){
                convertView = mInflater.inflate(R.layout.activity_like_detail_item, null);
                holder = new ViewHolder();
                holder.iv_usericon  = (SimpleDraweeView) convertView.findViewById(R.id.iv_usericon);
                holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            }
            convertView.setTag(holder);
        } else { 
            holder = (ViewHolder) convertView.getTag();
        }
        if(item != null){
            // The avatar is set only when the URL is not null, not empty and not the literal text
            // "(null)". Otherwise the image view is left as it is.
            if(item.getUserIconUrl() != null && !item.getUserIconUrl().equals("") && !item.getUserIconUrl().equals("(null)")) {
                Uri uriIcon = Uri.parse(item.getUserIconUrl());
                ImageUtil.DraweeViewImageUtil(holder.iv_usericon, uriIcon);
            }
            holder.tv_username.setText(item.getUserNick());
        }
        return convertView;
    }

    class ViewHolder {
        private SimpleDraweeView iv_usericon;
        private TextView tv_username;
    }
}
