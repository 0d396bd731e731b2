/*
 * Supplies a fixed list of ten rows, each inflated from the red-packets item layout with no data
 * bound, so every row looks the same.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;

public class RedPacketsItemAdapter extends BaseAdapter {
    PullToRefreshListView mXListView1;
    private LayoutInflater mInflater;

    public RedPacketsItemAdapter(Context context,
                                 PullToRefreshListView view) {
        mInflater = LayoutInflater.from(context);
        this.mXListView1 = view;
    }

    @Override
    public int getCount() {
        // The row count is constant and tied to no data; getItem returns null for every position.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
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
     * Inflates only when no recycled view is given; the empty ViewHolder is stored as the tag, so
     * recycled rows skip inflation.
     */
    private View createList(int position, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_red_packets_item,
                    null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    class ViewHolder {

    }
}
