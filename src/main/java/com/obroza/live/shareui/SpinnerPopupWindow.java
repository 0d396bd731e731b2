/*
 * A full-screen popup whose list shows a SpinnerAdapter supplied after construction. Tapping the
 * surrounding background reports position 0 to an optional PopDismiss callback, leaving the
 * closing to the owner.
 */
package com.obroza.live.shareui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obroza.live.R;
import com.obroza.live.adapter.SpinnerAdapter;

public class SpinnerPopupWindow extends PopupWindow{

	private Context mContext;
	private PopDismiss mPopDismiss;
	private LinearLayout ll_background;
	private ListView mListView;
	private SpinnerAdapter mAdapter;
	
	public SpinnerPopupWindow(Context context){
		super(context);
		mContext=context;
		init();
	}
	
	public SpinnerPopupWindow(Context context,PopDismiss popDismiss){
		super(context);
		mContext=context;
		mPopDismiss=popDismiss;
		init();
	}
	
	/**
	 * init has already bound mListView, so the adapter attaches at once.
	 */
	public void setAdapter(SpinnerAdapter adapter){
		this.mAdapter=adapter;
		mListView.setAdapter(mAdapter);
	}
	
	private void init() {

		View view = LayoutInflater.from(mContext).inflate(R.layout.spinner_window_layout, null);
		ll_background = (LinearLayout) view.findViewById(R.id.ll_background);

		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(null);
		mListView=(ListView) view.findViewById(R.id.listview);
		
		ll_background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With the one-argument constructor there is no callback, and background taps do
				// nothing.
				if (mPopDismiss != null) {
					mPopDismiss.dismiss(0);
				}
			}
		});
	}
	
	/**
	 * Implemented by the owner to close the popup; background taps pass position 0.
	 */
	public interface PopDismiss{
		void dismiss(int position);
	}
	
}
