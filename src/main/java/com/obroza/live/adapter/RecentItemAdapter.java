/*
 * Adapts a list of NewsItem to rows of the platform's simple_list_item_1 layout, reusing recycled
 * rows. Each bind sets the title and a fresh click listener that sends an ACTION_VIEW intent for
 * the item's link.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.bean.NewsItem;

import java.util.List;

/**
 * News headlines, one title per row; a tap opens the news page in the browser.
 */
public class RecentItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<NewsItem> mDatas;

	public RecentItemAdapter(Context context, List<NewsItem> datas) {
		mContext = context;
		mDatas = datas;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is passed in; a recycled row gets its text
		// and listener replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		final NewsItem item = mDatas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getTitle());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A row without a link does nothing on tap, instead of firing an intent with an
				// empty URI.
				if (!TextUtils.isEmpty(item.getLink())) {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
				}
			}
		});
		return convertView;
	}
}
