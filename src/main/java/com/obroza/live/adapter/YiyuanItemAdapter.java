/*
 * Backs a list in which each row shows two products side by side, pairing the entries of one flat
 * list so that row n holds entries 2n and 2n+1. getCount halves the list size, rounding up.
 * getItem returns a row's left entry, and getView inflates or recycles a two-cell row through a
 * ViewHolder before binding both cells. Each cell shows an image, a name and a sold progress bar,
 * and opens a detail screen when tapped. Its buy button sends a logged-in user to a confirm screen
 * while stock remains, or to login otherwise. Click handlers read the list field again at tap
 * time, so a list passed to setDatas affects later taps on rows already shown.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.entity.IndianaProductListEntity;
import com.obroza.live.ui.activity.ConfirmActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaPayActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class YiyuanItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    PullToRefreshListView mXListView1;
    /**
     * The caller's list itself, held by reference rather than copied; may be null, which getCount
     * reports as zero rows.
     */
    private List<IndianaProductListEntity> mDatas;

    public YiyuanItemAdapter(Context context,
                             List<IndianaProductListEntity> data,
                             PullToRefreshListView view) {
        mContext = context;
        mXListView1 = view;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no list there are no rows, so the list view never asks for a row.
        if (mDatas == null)
            return 0;
        // Two products per row, rounded up: 4 entries give 2 rows, 5 entries give 5 / 2 + 1 = 3
        // rows, the last with only a left cell.
        if (mDatas.size() % 2 == 0) {
            return mDatas.size() / 2;
        } else {
            return mDatas.size() / 2 + 1;
        }
    }

    /**
     * Only swaps the reference; the list view redraws once the adapter is notified of the change.
     */
    public void setDatas(List<IndianaProductListEntity> data) {
        mDatas = data;
    }

    @Override
    public IndianaProductListEntity getItem(int position) {
        // Maps a row to its left entry: with 5 entries, row 2 gives index 4, and row 3 gives null
        // because 6 is past the end.
        return (mDatas != null && position * 2 < mDatas.size()) ? mDatas
                .get(position * 2) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids are stable only while the list order is.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position, convertView);
    }

    View createList(int position, View convertView) {
        // Copied into a final local so the click handlers below can capture the row index.
        final int newPos = position;
        ViewHolder holder = null;
        // A fresh row is inflated and its views looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_indiana_item1,
                    null);
            holder = new ViewHolder();
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            holder.iv_indiana_pro = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_indiana_pro);
            holder.tv_indiana_content = (TextView) convertView
                    .findViewById(R.id.tv_indiana_content);
            holder.pb_hot_progress = (ProgressBar) convertView
                    .findViewById(R.id.pb_hot_progress);
            holder.btn_indiana = (TextView) convertView
                    .findViewById(R.id.btn_indiana);
            // These visibility and background settings run only at inflate time, so a recycled row
            // keeps whatever state it already has.
            holder.btn_indiana.setVisibility(View.VISIBLE);
            holder.btn_indiana.setBackgroundResource(R.drawable.btn_me_ing);
            holder.tv_hot_progress = (TextView) convertView
                    .findViewById(R.id.tv_hot_progress);
            holder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
            holder.iv_one.setVisibility(View.VISIBLE);
            holder.iv_ten = (ImageView) convertView.findViewById(R.id.iv_ten);
            holder.iv_ten.setVisibility(View.GONE);
            holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
            holder.iv_indiana_pro1 = (SimpleDraweeView) convertView
                    .findViewById(R.id.iv_indiana_pro1);
            holder.tv_indiana_content1 = (TextView) convertView
                    .findViewById(R.id.tv_indiana_content1);
            holder.pb_hot_progress1 = (ProgressBar) convertView
                    .findViewById(R.id.pb_hot_progress1);
            holder.tv_hot_progress1 = (TextView) convertView
                    .findViewById(R.id.tv_hot_progress1);
            holder.btn_indiana1 = (TextView) convertView
                    .findViewById(R.id.btn_indiana1);
            holder.btn_indiana1.setVisibility(View.VISIBLE);
            holder.btn_indiana1.setBackgroundResource(R.drawable.btn_me_ing);
            holder.iv_one1 = (ImageView) convertView.findViewById(R.id.iv_one1);
            holder.iv_one1.setVisibility(View.VISIBLE);
            holder.iv_ten1 = (ImageView) convertView.findViewById(R.id.iv_ten1);
            holder.iv_ten1.setVisibility(View.GONE);
            // Storing the holder lets the else branch skip the findViewById calls for recycled
            // rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IndianaProductListEntity item = getItem(position);
        if (item != null) {
            // Only non-empty URLs are parsed and handed to the image loader.
            if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {
                Uri uriIcon = Uri.parse(item.getIconUrl());
                ImageUtil.DraweeViewImageUtil(holder.iv_indiana_pro, uriIcon);
            }
            holder.tv_indiana_content.setText(item.getProductName());
            // Despite its name this is the count sold, not a percentage: total 200 with 50 left
            // gives 150.
            int percentage = item.getTotal() - item.getLeft();
            holder.pb_hot_progress.setMax(item.getTotal());
            holder.pb_hot_progress.setProgress(percentage);
            // Guards the division; with total 200 and 150 sold the label reads 150 * 100 / 200 =
            // 75%, integer division rounding down.
            if (item.getTotal() != 0) {
                int tv_percentage = (percentage * 100) / item.getTotal();
                holder.tv_hot_progress.setText(tv_percentage + "%");
            }
            // Listeners are set on every bind, so a recycled row always acts on its current
            // position rather than the row it last showed.
            holder.rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int i = 0;
                    if (newPos >= 0)
                        i = newPos;
                    // The entry is fetched from mDatas at tap time, not from the item bound above.
                    IndianaProductListEntity item = mDatas
                            .get(i * 2);
                    Intent i1 = new Intent(mContext,
                            IndianaDetailActivity.class);
                    i1.putExtra("id", item.getProductId());
                    i1.putExtra("openstatus", item.getOpenStatus());
                    mContext.startActivity(i1);

                }
            });
            holder.btn_indiana.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Buying needs a logged-in user; otherwise the login screen is launched
                    // instead.
                    if (LoginManager.getInstance().isLogin()) {
                        int i = 0;
                        if (newPos >= 0) {
                            i = newPos;
                        }
                        IndianaProductListEntity item = mDatas
                                .get(i * 2);
                        // The confirm screen opens only while units remain; at zero it shows a
                        // toast instead.
                        if (item.getLeft() > 0) {
                            Intent i1 = new Intent(mContext,
                                    ConfirmActivity.class);
                            i1.putExtra("id", item.getProductId());
                            i1.putExtra("total", item.getTotal());
                            i1.putExtra("left", item.getLeft());
                            i1.putExtra("name", item.getProductName());
                            i1.putExtra("url", item.getIconUrl());
                            i1.putExtra("price", item.getPrice());
                            mContext.startActivity(i1);
                        } else {
                            ToastUtils.show(mContext, "没有更多的库存了");
                        }
                    } else {
                        LoginActivity.launcher(mContext, false);
                    }
                }

            });
        } else {
            // With no left entry nothing is bound to the left cell.
            holder = (ViewHolder) convertView.getTag();
        }
        // The right-hand cell of the row shows the item at newPos * 2 + 1, if any
        if (mDatas.size() > newPos * 2 + 1) {
            // Made visible again because a recycled row may have hidden this cell for an odd last
            // row.
            convertView.findViewById(R.id.rl1).setVisibility(View.VISIBLE);
            IndianaProductListEntity item1 = mDatas.get(newPos * 2 + 1);
            if (item1.getIconUrl() != null && !item1.getIconUrl().equals("")) {
                Uri uriIcon = Uri.parse(item1.getIconUrl());
                ImageUtil.DraweeViewImageUtil(holder.iv_indiana_pro1, uriIcon);
            }
            holder.tv_indiana_content1.setText(item1.getProductName());
            // Same sold count as the left cell, applied to the right cell's bar and label.
            int percentage = item1.getTotal() - item1.getLeft();
            holder.pb_hot_progress1.setMax(item1.getTotal());
            holder.pb_hot_progress1.setProgress(percentage);
            if (item1.getTotal() != 0) {
                int tv_percentage = (percentage * 100) / item1.getTotal();
                holder.tv_hot_progress1.setText(tv_percentage + "%");
            }
            // Same behaviour as the left cell, using index newPos * 2 + 1.
            holder.rl1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int i = 0;
                    if (newPos >= 0)
                        i = newPos;
                    IndianaProductListEntity item1 = mDatas
                            .get(i * 2 + 1);
                    Intent i1 = new Intent(mContext,
                            IndianaDetailActivity.class);
                    i1.putExtra("id", item1.getProductId());
                    i1.putExtra("openstatus", item1.getOpenStatus());
                    mContext.startActivity(i1);
                }
            });
            holder.btn_indiana1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginManager.getInstance().isLogin()) {
                        int i = 0;
                        if (newPos >= 0) {
                            i = newPos;
                        }
                        // Right-cell entry, again read from mDatas when the button is tapped.
                        IndianaProductListEntity item = mDatas
                                .get(i * 2 + 1);
                        if (item.getLeft() > 0) {
                            // The right cell's buy button opens ConfirmActivity, the same as the
                            // left cell's.
                            Intent i1 = new Intent(mContext,
                                    ConfirmActivity.class);
                            i1.putExtra("id", item.getProductId());
                            i1.putExtra("total", item.getTotal());
                            i1.putExtra("left", item.getLeft());
                            i1.putExtra("name", item.getProductName());
                            i1.putExtra("url", item.getIconUrl());
                            i1.putExtra("price", item.getPrice());
                            mContext.startActivity(i1);
                        } else {
                            ToastUtils.show(mContext, "没有更多的库存了");
                        }
                    } else {
                        LoginActivity.launcher(mContext, false);
                    }
                }

            });
        } else {
            // An odd-sized list leaves the last row with no right entry, so that cell is hidden;
            // for 5 entries, row 2 hides it.
            holder.rl1.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the views found at inflate time for both cells; fields ending in 1 belong to the
     * right cell.
     */
    class ViewHolder {
        /**
         * 商品图片
         */
        private SimpleDraweeView iv_indiana_pro;
        /**
         * 商品文字说明
         */
        private TextView tv_indiana_content;
        /**
         * 需要次数
         */
        private TextView tv_need_count;
        /**
         * 剩余次数
         */
        private TextView tv_residue;
        /**
         * 橙色进度条
         */
        private ProgressBar pb_hot_progress;
        /**
         * 进度
         */
        private TextView tv_hot_progress;
        /**
         * 参与按钮
         */
        private TextView btn_indiana;
        /**
         * 开奖中按钮
         */
        private TextView btn_ing;
        /**
         * 一元购的图片标记
         */
        private ImageView iv_one;
        /**
         * 十元购的图片标记
         */
        private ImageView iv_ten;
        /**
         * Right-cell product image, loaded from the second entry of the row.
         */
        private SimpleDraweeView iv_indiana_pro1;
        /**
         * 商品文字说明
         */
        private TextView tv_indiana_content1;
        /**
         * 需要次数
         */
        private TextView tv_need_count1;
        /**
         * 剩余次数
         */
        private TextView tv_residue1;
        /**
         * 橙色进度条
         */
        private ProgressBar pb_hot_progress1;
        /**
         * 进度
         */
        private TextView tv_hot_progress1;
        /**
         * 参与按钮
         */
        private TextView btn_indiana1;
        /**
         * 开奖中按钮
         */
        private TextView btn_ing1;

        private ImageView iv_one1;
        private ImageView iv_ten1;
        /**
         * Whole-cell containers; their clicks open the detail screen, and rl1 is hidden when a row
         * has no right entry.
         */
        private RelativeLayout rl;
        private RelativeLayout rl1;
    }

}
