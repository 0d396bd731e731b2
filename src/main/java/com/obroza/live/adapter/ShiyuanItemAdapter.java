/*
 * Shows a product list two items per row, where row n holds the entries at indexes 2n and 2n+1 of
 * one shared list as a left and a right card. getCount and getItem turn the flat list into rows.
 * createList inflates or recycles a row, binds each half's image, name and sold progress, and
 * attaches click listeners. Tapping a card opens IndianaDetailActivity; tapping its button checks
 * login first, then opens a purchase screen with the product's fields as extras, or shows a toast
 * when nothing is left. The listeners read mDatas when clicked, so after setDatas they use
 * whichever list is current.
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

/**
 * 十元夺宝
 *
 */
public class ShiyuanItemAdapter extends BaseAdapter {

    private Context mContext;
    PullToRefreshListView mXListView1;
    /**
     * Flat product list in which two consecutive entries fill one row; null gives zero rows.
     */
    private List<IndianaProductListEntity> mDatas;
    private LayoutInflater mInflater;

    public ShiyuanItemAdapter(Context context, List<IndianaProductListEntity> data, PullToRefreshListView listView) {
        this.mContext = context;
        this.mXListView1 = listView;
        this.mDatas = data;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Rows are half the list size rounded up: 6 items give 3 rows, and 5 items give 2 + 1 = 3
        // rows, with the last right half empty.
        return mDatas == null ? 0 : mDatas.size() % 2 == 0 ? mDatas.size() / 2 : mDatas.size() / 2 + 1;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the list view changes
     * only once it is notified or rebinds.
     */
    public void setDatas(List<IndianaProductListEntity> datas) {
        this.mDatas = datas;
    }

    @Override
    public IndianaProductListEntity getItem(int position) {

        // Returns a row's left-hand entry, at index position * 2, or null past the end, so row 2
        // maps to index 4. The right-hand entry is read straight from mDatas in createList.
        return this.mDatas == null || (position * 2) >= mDatas.size() ? null : mDatas.get(position * 2);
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
     * Binds one two-card row. position is a row index, not an item index, so every list access
     * doubles it. A recycled convertView must carry the ViewHolder tag, which is set only here.
     */
    View createList(int position, View convertView) {

        // Captured as final for the click listeners, which work out the item index again at click
        // time.
        final int newPos = position;

        ViewHolder vh;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.activity_indiana_item1, null);
            vh = new ViewHolder();
            vh.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            vh.iv_indiana_pro = (SimpleDraweeView) convertView.findViewById(R.id.iv_indiana_pro);
            vh.tv_indiana_content = (TextView) convertView.findViewById(R.id.tv_indiana_content);
            vh.pb_hot_progress = (ProgressBar) convertView.findViewById(R.id.pb_hot_progress);
            vh.btn_indiana = (TextView) convertView.findViewById(R.id.btn_indiana);
            // Button background and visibility, and which badge shows (iv_ten visible, iv_one
            // hidden), are set once at inflation and never changed during binding, so every
            // recycled row keeps them.
            vh.btn_indiana.setVisibility(View.VISIBLE);
            vh.btn_indiana.setBackgroundResource(R.drawable.btn_me_ing);
            vh.tv_hot_progress = (TextView) convertView.findViewById(R.id.tv_hot_progress);

            vh.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
            vh.iv_one.setVisibility(View.GONE);

            vh.iv_ten = (ImageView) convertView.findViewById(R.id.iv_ten);
            vh.iv_ten.setVisibility(View.VISIBLE);

            vh.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl1);
            vh.iv_indiana_pro1 = (SimpleDraweeView) convertView.findViewById(R.id.iv_indiana_pro1);
            vh.tv_indiana_content1 = (TextView) convertView.findViewById(R.id.tv_indiana_content1);
            vh.pb_hot_progress1 = (ProgressBar) convertView.findViewById(R.id.pb_hot_progress1);
            vh.tv_hot_progress1 = (TextView) convertView.findViewById(R.id.tv_hot_progress1);
            vh.btn_indiana1 = (TextView) convertView.findViewById(R.id.btn_indiana1);
            vh.btn_indiana1.setVisibility(View.VISIBLE);
            vh.btn_indiana1.setBackgroundResource(R.drawable.btn_me_ing);

            vh.iv_one1 = (ImageView) convertView.findViewById(R.id.iv_one1);
            vh.iv_one1.setVisibility(View.GONE);

            vh.iv_ten1 = (ImageView) convertView.findViewById(R.id.iv_ten1);
            vh.iv_ten1.setVisibility(View.VISIBLE);

            // Storing the holder on the row lets recycled views skip the findViewById lookups.
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 第一个
        IndianaProductListEntity item = getItem(position);

        // item is null only when position * 2 is past the list end; the left card is then not
        // rebound.
        if (item != null) {

            // The image is loaded only for a non-empty URL; otherwise the drawee is left as it
            // was.
            if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {
                Uri uriIcon = Uri.parse(item.getIconUrl());
                ImageUtil.DraweeViewImageUtil(vh.iv_indiana_pro, uriIcon);
            }
            vh.tv_indiana_content.setText(item.getProductName());
            // Holds the sold count, total minus left, which is used as progress against a max of
            // total. For example, total 50 and left 20 give progress 30 of 50.
            int percentage = item.getTotal() - item.getLeft();
            vh.pb_hot_progress.setMax(item.getTotal());
            vh.pb_hot_progress.setProgress(percentage);


            // The percent label is skipped when total is 0, which avoids dividing by zero.
            // Otherwise it is an integer percent: 30 of 50 shows 60% and 1 of 3 shows 33%.
            if (item.getTotal() != 0) {
                int tv_percentage = (percentage * 100) / item.getTotal();
                vh.tv_hot_progress.setText(tv_percentage + "%");
            }

            vh.rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row index is clamped to zero, then doubled to reach the left entry in
                    // the current mDatas.
                    int pos = newPos >= 0 ? newPos : 0;
                    IndianaProductListEntity indianaProduct = mDatas.get((pos * 2));
                    Intent it = new Intent(mContext, IndianaDetailActivity.class);
                    it.putExtra("id", indianaProduct.getProductId());
                    it.putExtra("openstatus", indianaProduct.getOpenStatus());
                    mContext.startActivity(it);
                }

            });

            vh.btn_indiana.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guests go to the login screen. Logged-in users buy only while stock remains,
                    // with id, total, left, name, icon URL and price passed to IndianaPayActivity.
                    if (LoginManager.getInstance().isLogin()) {
                        int pos = newPos >= 0 ? newPos : 0;
                        IndianaProductListEntity indianaProduct = mDatas
                                .get((pos * 2));
                        // A left count of 0 or below shows a toast instead of opening the payment
                        // screen.
                        if (indianaProduct.getLeft() > 0) {
                            Intent it = new Intent(mContext,
                                    IndianaPayActivity.class);
                            it.putExtra("id", indianaProduct.getProductId());
                            it.putExtra("total", indianaProduct.getTotal());
                            it.putExtra("left", indianaProduct.getLeft());
                            it.putExtra("name",
                                    indianaProduct.getProductName());
                            it.putExtra("url", indianaProduct.getIconUrl());
                            it.putExtra("price", indianaProduct.getPrice());
                            mContext.startActivity(it);
                        } else {
                            ToastUtils.show(mContext,"没有更多的库存了");
                        }
                    } else {
                        LoginActivity.launcher(mContext, false);
                    }

                }
            });
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // 第二个
        if (mDatas.size() > ((newPos * 2) + 1)) {
            // The right card is filled only when index 2n+1 exists; with 5 items, row 2 would need
            // index 5, so its right card is hidden. It is made visible here because an earlier
            // bind of a recycled row may have hidden it.
            View v = convertView.findViewById(R.id.rl1);
            v.setVisibility(View.VISIBLE);
            IndianaProductListEntity item1 = mDatas.get((newPos * 2) + 1);


            if (item1.getIconUrl() != null && !item1.getIconUrl().equals("")) {
                Uri uriIcon = Uri.parse(item1.getIconUrl());

                ImageUtil.DraweeViewImageUtil(vh.iv_indiana_pro1, uriIcon);
            }
            vh.tv_indiana_content1.setText(item1.getProductName());
            // Same sold-count progress and percent computation as the left card, against this
            // entry's own total.
            final int percentage1 = item1.getTotal() - item1.getLeft();
            vh.pb_hot_progress1.setMax(item1.getTotal());
            vh.pb_hot_progress1.setProgress(percentage1);

            if (item1.getTotal() != 0) {
                int tv_percentage = (percentage1 * 100) / item1.getTotal();
                vh.tv_hot_progress1.setText(tv_percentage + "%");
            }

            // Opens the detail screen for index 2 * pos + 1, read from mDatas at click time.
            vh.rl1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = newPos >= 0 ? newPos : 0;
                    IndianaProductListEntity indianaProduct = mDatas.get((pos * 2) + 1);
                    Intent it = new Intent(mContext, IndianaDetailActivity.class);
                    it.putExtra("id", indianaProduct.getProductId());
                    it.putExtra("openstatus", indianaProduct.getOpenStatus());
                    mContext.startActivity(it);
                }

            });

            // Same login and stock checks as the left button, but this one opens ConfirmActivity
            // with the same extras.
            vh.btn_indiana1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (LoginManager.getInstance().isLogin()) {
                        int pos = newPos >= 0 ? newPos : 0;
                        IndianaProductListEntity indianaProduct = mDatas.get((pos * 2) + 1);
                        if (indianaProduct.getLeft() > 0) {
                            Intent it = new Intent(mContext, ConfirmActivity.class);
                            it.putExtra("id", indianaProduct.getProductId());
                            it.putExtra("total", indianaProduct.getTotal());
                            it.putExtra("left", indianaProduct.getLeft());
                            it.putExtra("name", indianaProduct.getProductName());
                            it.putExtra("url", indianaProduct.getIconUrl());
                            it.putExtra("price", indianaProduct.getPrice());
                            mContext.startActivity(it);
                        } else {
                            ToastUtils.show(mContext, "没有更多的库存了");
                        }
                    } else {
                        LoginActivity.launcher(mContext, false);
                    }

                }
            });
        } else {
            // Hides the right card for an odd last item; INVISIBLE keeps its layout space, unlike
            // GONE.
            vh.rl1.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }


    /**
     * Caches the views of both cards; names ending in 1 belong to the right card.
     */
    class ViewHolder {
        private RelativeLayout rl, rl1;
        private SimpleDraweeView iv_indiana_pro, iv_indiana_pro1;
        private TextView tv_indiana_content, btn_indiana, tv_need_count, btn_ing;
        private TextView tv_indiana_content1, btn_indiana1, tv_need_count1, btn_ing1;
        private ProgressBar pb_hot_progress, pb_hot_progress1;
        private TextView tv_hot_progress, tv_residue, tv_hot_progress1, tv_residue1;
        private ImageView iv_one, iv_ten, iv_one1, iv_ten1;
    }

}
