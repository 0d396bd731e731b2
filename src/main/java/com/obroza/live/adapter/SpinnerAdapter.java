/*
 * Lists strings with a radio marker on the selected one and reports taps through ISetTitleText.
 * isChecked holds the selected position, starting at 0. Each tap passes the tapped text and
 * position to the callback and then stores that position, and getView shows the marker only on the
 * row whose position matches.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obroza.live.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mListData;
	private LayoutInflater mInflater;
	private int isChecked = 0;
	private ISetTitleText mISetTitleText;

	/**
	 * Callback that receives the tapped string and its position.
	 */
	public interface ISetTitleText {

		void setTitleText(String type, int id);
	}

	public SpinnerAdapter(Context context, List<String> data, ISetTitleText sTitleText) {

		this.mListData = data;
		this.mContext = context;
		this.mISetTitleText = sTitleText;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string; the text is read from mListData in getView
		// and in the click listener.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_clock_spinner_item, null);
			holder = new ViewHolder();

			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.rb_checked = (RadioButton) convertView.findViewById(R.id.rb_checked);
			holder.ll_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.rb_checked.setVisibility(View.GONE);
		// Visibility is set on every bind because a recycled row may carry the marker from another
		// position.
		if(isChecked == position) {
			holder.rb_checked.setVisibility(View.VISIBLE);
		} else {
			holder.rb_checked.setVisibility(View.GONE);
		}
		holder.mTextView.setText(mListData.get(position));

		final int pos = position;
		holder.ll_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The callback runs before isChecked changes, and notifyDataSetChanged is not
				// called, so the visible markers move only when rows are next bound.
				mISetTitleText.setTitleText(mListData.get(pos), pos);
				isChecked = pos;
			}

		});
				
		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;
		public RadioButton rb_checked;
		public LinearLayout ll_layout;
	}
}
