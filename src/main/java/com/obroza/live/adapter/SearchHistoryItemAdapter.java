/*
 * Lists search-history strings under a title header that shows only when history exists, and turns
 * a tap on a row into a new search. The header's visibility is fixed when the adapter is
 * constructed, from the list passed then. Tapping a real entry opens SearchListActivity with the
 * text under the "key" extra and finishes the running SearchActivity.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.ui.activity.SearchActivity;
import com.obroza.live.ui.activity.SearchListActivity;

import java.util.List;

public class SearchHistoryItemAdapter extends BaseAdapter {
	PullToRefreshListView mXListView1;
	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * 历史搜索数据集合
	 */
	private List<String> mData = null;

	public SearchHistoryItemAdapter(Context context,
			PullToRefreshListView view, List<String> data) {
		this.mContext = context;
		this.mXListView1 = view;
		mInflater = LayoutInflater.from(context);
		mData = data;
		mXListView1.addHeader(createTop());
	}

	@Override
	public int getCount() {

		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the history string.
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

	private View createList(int index, View convertView) {

		ViewHolder holder = null;

		// A recycled view whose tag is not this adapter's ViewHolder is discarded and a new row is
		// inflated in its place.
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_list_item, null);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			  holder.rl_item = (RelativeLayout) convertView
			  .findViewById(R.id.rl_item);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String content = mData.get(index);
		holder.tv_content.setText(content);
		final String s = content;
		holder.rl_item.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows holding the ten_all or no_search strings are placeholders and do nothing
				// when tapped.
				if (!s.equals(mContext.getResources().getString(R.string.ten_all))&& !s.equals(mContext.getResources().getString(R.string.no_search))) {
					Intent intent = new Intent(mContext, SearchListActivity.class);
				    intent.putExtra("key",s);
				    mContext.startActivity(intent);
				    // Relies on the static SearchActivity.instance being set to the activity
				    // currently showing search.
				    SearchActivity.instance.finish();	
				}
			}
			
		});

		return convertView;

	}

	class ViewHolder {
		public TextView tv_content;
		public RelativeLayout rl_item;
		public RelativeLayout rl_history_str;
	}

	/**
	 * A null or empty history list hides the title; the check runs only here, once, from the
	 * constructor.
	 */
	private View createTop() {
		View convertView =  mInflater.inflate(R.layout.search_title, null);		
		if (mData == null || mData.size() <= 0) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
