// Stand-in for the Handmark Pull-To-Refresh library's PullToRefreshListView (in the variant the
// app uses, which has addHeader): wraps a ListView made in code, taking the layout's attributes.
// Besides pulling, scrolling the list to its last item starts a refresh from the end when the
// mode allows pulling from the end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		// The layout's id and visibility belong to this wrapper.
		listView.setId(android.R.id.list);
		listView.setVisibility(VISIBLE);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					onScrolledToEnd();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	private View mHeader;

	/**
	 * Puts a view above the list's rows, scrolling with them, in place of the one given before: the
	 * app builds its whole header anew from each refresh's data and hands it here.
	 */
	public void addHeader(View header) {
		if (mHeader != null) {
			getRefreshableView().removeHeaderView(mHeader);
		}
		mHeader = header;
		getRefreshableView().addHeaderView(header);
	}
}
