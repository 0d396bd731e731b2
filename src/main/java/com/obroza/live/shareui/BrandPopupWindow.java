/*
 * Full-screen popup inflated from spinner_window_layout that shows a list through a BrandAdapter
 * supplied after construction. A tap on the surrounding background does not call
 * PopupWindow.dismiss here; it passes 1 to the supplied PopDismiss callback, which decides what
 * happens.
 */
package com.obroza.live.shareui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obroza.live.R;
import com.obroza.live.adapter.BrandAdapter;

public class BrandPopupWindow extends PopupWindow {

	private ListView mListView;
	private LinearLayout ll_background;
	private Context mContext;
	private BrandAdapter mAdapter;
	private SpinnerPopupWindow.PopDismiss mPopDismiss;
	
	/**
	 * popDismiss must not be null, because the background click calls it without a check.
	 */
	public BrandPopupWindow(Context context,SpinnerPopupWindow.PopDismiss popDismiss) {
		super(context);
		mContext = context;
		mPopDismiss=popDismiss;
		init();
	}

	/**
	 * Works only after construction, since init assigns mListView; the list shows nothing until an
	 * adapter is set.
	 */
	public void setAdapter(BrandAdapter adapter){
		mAdapter=adapter;
		mListView.setAdapter(mAdapter);
	}
	private void init() {
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.spinner_window_layout, null);
		ll_background=(LinearLayout)rootView.findViewById(R.id.ll_background);
		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(null);
		mListView = (ListView)rootView.findViewById(R.id.listview);
		ll_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value 1 is the only argument this window ever passes to the callback.
				mPopDismiss.dismiss(1);
			}
		});
	}
}
