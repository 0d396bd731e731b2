// Stand-in for the Handmark Pull-To-Refresh library's PullToRefreshWebView: wraps a WebView made in
// code, taking the layout's attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		// The layout's id and visibility belong to this wrapper.
		webView.setId(View.NO_ID);
		webView.setVisibility(VISIBLE);
		return webView;
	}
}
