/*
 * Shows past draw periods, each row being either an opened result or a waiting period depending on
 * the entry's open status. Status 2 selects the full result layout with image, period, open date,
 * account, city, IP, lucky number and join count. Any other status, or a missing entry, selects a
 * layout that shows only the period. getItemViewType and createList use the same status test, so a
 * recycled view always has the holder fields its branch needs. Clicks open a history detail or a
 * live detail screen, both keyed by the product id set through setId.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.entity.HistoryOpenListEntity;
import com.obroza.live.ui.activity.HistoryIndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.util.ImageUtil;

import java.util.List;

/**
 * 往期揭晓
 *
 */
public class TophaseoutAdapter extends BaseAdapter {

    /**
     * Entries to show; null gives an empty list.
     */
    private List<HistoryOpenListEntity> mDatas;
    private Context mContext;
    PullToRefreshListView mXListView1;
    private LayoutInflater mInflater;
    private int mOpenStatus;
    /**
     * Product id sent with every click; it stays 0 until setId is called.
     */
    private int proId;

    public TophaseoutAdapter(Context context, List<HistoryOpenListEntity> data, PullToRefreshListView listView) {

        this.mDatas = data;
        this.mContext = context;
        this.mXListView1 = listView;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the product id for later clicks and returns the same value.
     */
    public int setId(int id) {

        proId = id;
        return id;
    }

    public void setDatas(List<HistoryOpenListEntity> datas) {

        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public HistoryOpenListEntity getItem(int position) {
        return this.mDatas == null || position >= mDatas.size() ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Opened and waiting rows use different layouts, so they must not be recycled into each other
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        HistoryOpenListEntity item = getItem(position);
        // Status 2 maps to type 1, and anything else, including a null entry, maps to type 0,
        // matching the layout choice in createList.
        return item != null && item.getOpenStatus() == 2 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createList(position, convertView);
    }

    View createList(int position, View convertView) {

        // The entry is final so the click listeners bound below keep this row's entry rather than
        // looking it up again.
        final HistoryOpenListEntity item = getItem(position);
        ViewHolder vh;
        if (convertView == null) {

            if (item != null && item.getOpenStatus() == 2) {
                convertView = mInflater.inflate(R.layout.tophaseout_item, null);
                vh = new ViewHolder();

                vh.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
                vh.rl_top = (LinearLayout) convertView.findViewById(R.id.rl_top);

                vh.iv_tophaseout_pro = (SimpleDraweeView) convertView.findViewById(R.id.iv_tophaseout_pro);
                vh.tv_periodno = (TextView) convertView.findViewById(R.id.tv_periodno);
                vh.tv_opendate = (TextView) convertView.findViewById(R.id.tv_opendate);
                vh.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
                vh.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
                vh.tv_ip = (TextView) convertView.findViewById(R.id.tv_ip);
                vh.tv_luckyno = (TextView) convertView.findViewById(R.id.tv_luckyno);
                vh.tv_joincount = (TextView) convertView.findViewById(R.id.tv_joincount);

            } else {
                // The waiting layout fills only tv_periodno and rl_top, leaving the other holder
                // fields null. The view type split keeps such a view from ever being bound as an
                // opened row.
                convertView = mInflater.inflate(R.layout.tophaseout_item_waiting, null);
                vh = new ViewHolder();

                vh.tv_periodno = (TextView) convertView.findViewById(R.id.tv_periodno);
                vh.rl_top = (LinearLayout) convertView.findViewById(R.id.rl_top);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A null entry leaves a recycled view's content and listeners unchanged.
        if (item != null) {
            if (item.getOpenStatus() == 2) {
                if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {

                    Uri uriIcon = Uri.parse(item.getIconUrl());
                    ImageUtil.DraweeViewImageUtil(vh.iv_tophaseout_pro, uriIcon);
                }
                vh.tv_periodno.setText(item.getPeriodNo());
                vh.tv_opendate.setText(item.getOpenDate() + ")");
                vh.tv_account.setText(item.getAccount());
                vh.tv_city.setText(item.getCity());
                vh.tv_ip.setText(item.getIP());
                vh.tv_joincount.setText(String.valueOf(item.getJoinCount()));
                vh.tv_luckyno.setText(item.getLuckNo());

                // Opened rows go to HistoryIndianaDetailActivity with id, periodNo, OpenStatus and
                // Ip in a Bundle.
                vh.rl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, HistoryIndianaDetailActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("id", proId);
                        b.putString("periodNo", item.getPeriodNo());
                        b.putInt("OpenStatus", item.getOpenStatus());
                        b.putString("Ip", item.getIP());
                        i.putExtras(b);
                        mContext.startActivity(i);
                    }

                });
            } else {
                vh.tv_periodno.setText(item.getPeriodNo());

                // Waiting rows listen on rl_top and open IndianaDetailActivity with only the id
                // and the period. The period key here is PeriodNo, capitalised unlike the
                // opened-row key.
                vh.rl_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mContext, IndianaDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", proId);
                        bundle.putString("PeriodNo", item.getPeriodNo());
                        i.putExtras(bundle);
                        mContext.startActivity(i);
                    }

                });
            }
        }


        return convertView;
    }

    /**
     * Holds views for either layout; the waiting layout fills only tv_periodno and rl_top.
     */
    class ViewHolder {
        private RelativeLayout rl;
        private LinearLayout rl_top;
        private SimpleDraweeView iv_tophaseout_pro;
        private TextView tv_periodno, tv_opendate, tv_account, tv_luckyno, tv_joincount, tv_city, tv_ip;

    }

}
