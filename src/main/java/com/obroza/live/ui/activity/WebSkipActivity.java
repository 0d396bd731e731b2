/*
 * Opens a link handed over as "outLink", in the same layout as WebActivity but with its top bar
 * hidden and a separate return control that finishes the activity. onCreate reads the extras and
 * adds login data to the link when logged in. initView then sets up the WebView, picks the
 * orientation from "landscape=1" and loads the link. Every link tapped inside the page goes to
 * UrlResolution rather than loading, and opens LoginActivity when logged out. SystemEvent codes 3
 * to 9 push login or share data into ymclient, as in WebActivity.
 */
package com.obroza.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.RedPacketsWebManage;
import com.obroza.live.util.UrlConcat;
import com.obroza.live.util.UrlResolution;

@SuppressLint("ResourceAsColor")
public class WebSkipActivity extends ListBaseActivity implements SystemEvent.EventListener {

	
	public String getmUrl() {
		return mUrl;
	}

	public String getmTitleName() {
		return mTitleName;
	}

	public String getmImageUrl() {
		return mImageUrl;
	}

	private PullToRefreshWebView mXListWebView;

	private WebView webview;
	
	String mActivityName = "";
	
	String mUrl = "";
	
	/**
	 * The page actually loaded. mUrl is the caller's page URL, kept only for sharing.
	 */
	String mOutLink = "";
	
	/**
	 * Shown as the heading; mTitleName is used only for sharing.
	 */
	String mTitle = "";
	
	/**
	 * 分享的标题
	 */
	String mTitleName = "";

	/**
	 * 分享的封面
	 */
	String mImageUrl = "";

    private LinearLayout btn_return_web;
	
	private RelativeLayout index_top_layout1;
	
    /**
     * Set to the most recently created activity at the end of onCreate; nothing in this class
     * clears it.
     */
    public static WebSkipActivity instance = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		// Each code added here is removed with the same code in onDestroy.
		SystemEvent.addListener(3, this); //实例化监听分享
		SystemEvent.addListener(4, this);
		SystemEvent.addListener(9, this);
		SystemEvent.addListener(5, this);
		SystemEvent.addListener(6, this);
		SystemEvent.addListener(7, this);
		SystemEvent.addListener(8, this);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {			
			mOutLink = bundle.getString("outLink"); //外链地址
			mTitle = bundle.getString("title"); //外链标题
			mTitleName = bundle.getString("name"); //标题名称
			mUrl = bundle.getString("url");     //链接地址
			mImageUrl = bundle.getString("imgurl"); //图片地址
			
			this.setContent(mTitleName, mImageUrl, mUrl);
		}
		
		// Done before initView, so the bridge check, the orientation and the load all see the
		// final link.
		if(LoginManager.getInstance().isLogin()){
			 mOutLink = UrlConcat.concatBaseUrl(mOutLink);
		}
		
		initView();
		
		instance= this;
       
	}
	
    @Override
    protected void initView() {
        super.initView();
        
        index_top_layout1 = (RelativeLayout) findViewById(R.id.index_top_layout1);
        // The top bar is hidden here, and btn_return_web is the only way back.
        index_top_layout1.setVisibility(View.GONE);
        
        TextView tv = (TextView) findViewById(R.id.tv_web_title);
		
		if(!TextUtils.isEmpty(mTitle))
			tv.setText(mTitle);
        
        
        btn_return_web=(LinearLayout)findViewById(R.id.btn_return_web);
        btn_return_web.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
         
                // Hides the control before finishing so it cannot be tapped twice while the
                // activity closes.
                btn_return_web.setVisibility(View.GONE);
                finish();
            }
        }); //添加触摸监听
        
        
        mXListWebView = (PullToRefreshWebView) findViewById(R.id.id_webview);
        // Pull-to-refresh stays off until the first page finishes.
        mXListWebView.setMode(PullToRefreshBase.Mode.DISABLED); //设置刷新模式以被禁用
        webview = mXListWebView.getRefreshableView();


        final WebSettings webSettings = webview.getSettings();
        
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Network images stay blocked until onPageFinished lifts the block.
        webSettings.setBlockNetworkImage(true);
                     
        //js的本地接口名称
        if (mOutLink.startsWith(RedPacketsWebManage.TRUSTED_PAGES)) {
            // The bridge is exposed only when the starting link begins with TRUSTED_PAGES, checked
            // once here.
            webview.addJavascriptInterface(new RedPacketsWebManage(this),"ymnativescript");
        }
        webview.setWebViewClient(new WebViewClient() {
            
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    
                    UrlResolution.resolutionUrl(WebSkipActivity.this, url);
                    
                    if(LoginManager.getInstance().isLogin()){
                        // This only reassigns mOutLink; nothing here reloads the page with it.
                        mOutLink = UrlConcat.concatBaseUrl(mOutLink);
                    }
                    else{							
                        LoginActivity.launcher(WebSkipActivity.this, true);
                    }
                    
                    super.shouldOverrideUrlLoading(view, url);
                    return true;
                }
       
                @Override
                @SuppressLint("NewApi")
                public void onPageFinished(WebView view, String url) {
                     
                    loading.setVisibility(View.GONE);
                    mXListWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    super.onPageFinished(view, url);
                    webSettings.setBlockNetworkImage(false);           
                    
                    // The return control appears only once a page has finished loading.
                    btn_return_web.setVisibility(View.VISIBLE);                  
                    btn_return_web.setAlpha(100);
                }
           
                @Override
                public void onPageStarted(WebView view, String url,
                        Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
       
       });
        
        // This is a plain substring test anywhere in the link. "a?landscape=1" gives landscape,
        // and so does "landscape=10".
        if(mOutLink.contains("landscape=1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
       
        if (NetUtil.checkNet(this)) {
           loading.setVisibility(View.VISIBLE);
           // Links with the app's in-app prefix are not loaded into the WebView.
           if (!mOutLink.startsWith("obroza")) {
               webview.loadUrl(mOutLink);
               }
        } else {
            // When offline, nothing is loaded and only the message is shown.
            DisPlay("网络异常");
        }
    }
	
	@Override
	public void onEvent(int event, SystemEvent.EventTypeData data) {
		 if (event == 3) { // 登录返回
	           
	            if (LoginManager.getInstance().isLogin()) {

	                String uin = LoginManager.getInstance().getUin();
	                // Integer.parseInt needs uin to be a decimal int string, or it throws
	                // NumberFormatException.
	                int token = Integer.parseInt(uin);

	                String account = LoginManager.getInstance().getAccount();
	                String nick = LoginManager.getInstance().getNick();
	                String videoInfos = LoginManager.getInstance().getSign();
	         
	                // osType is always sent as 1.
	                int osType = 1;
	                onLoginCallBack(token, account, nick, osType, videoInfos);
	            }
	            
	        }
		 // Events 4 to 9 each send mImageUrl with a channel label and are skipped when the cover
		 // image is empty.
		 if (event == 4) {
		 
	            if (!TextUtils.isEmpty(mImageUrl)) {
	                onShareCallBack("", mImageUrl);
	            }
		 }
		 if (event == 5) { // wx
		 
	            if (!TextUtils.isEmpty(mImageUrl)) {
	                onShareCallBack("wx", mImageUrl);
	            }
		 }
		 if (event == 6) { // wx_circle
             
	            if (!TextUtils.isEmpty(mImageUrl)) {
	                onShareCallBack("wx_circle", mImageUrl);
	            }
         }
		 if (event == 7) { // qq
		 
	            if (!TextUtils.isEmpty(mImageUrl)) {
	                onShareCallBack("qq", mImageUrl);
	            }
		 }
		 if (event == 8) { // qzon
		  
	            if (!TextUtils.isEmpty(mImageUrl)) {
	                onShareCallBack("qzone", mImageUrl);
	            }
		 }
		 if (event == 9) { // sina
			 
	            if (!TextUtils.isEmpty(mImageUrl)) {
	                onShareCallBack("sina", mImageUrl);
	            }
		 }
	}
	
	/**
	 * Calls ymclient.onLoginSuccess in the page. Backslashes are escaped before single quotes, so
	 * "a'b" becomes a\'b inside the JavaScript string.
	 */
	private void onLoginCallBack(int uin, String account, String nick, int osType, String token) {
        if (NetUtil.checkNet(this)) {
            // 调用本地js方法 javascript:"+"函数名(参数)
            webview.loadUrl("javascript:ymclient.onLoginSuccess(" + uin + ",'"
                    + account.replace("\\", "\\\\").replace("'", "\\'") + "','"
                    + nick.replace("\\", "\\\\").replace("'", "\\'") + "'," + osType + ",'"
                    + token.replace("\\", "\\\\").replace("'", "\\'") + "')");
        } else {
            DisPlay("网络异常");
        }
    }

    /**
     * Sends the channel label and the cover image URL as two quoted, escaped arguments.
     */
    private void onShareCallBack(String type, String token) {
        if (NetUtil.checkNet(this)) {
            webview.loadUrl("javascript:ymclient.onLoginSuccess('"
                    + type.replace("\\", "\\\\").replace("'", "\\'") + "','"
                    + token.replace("\\", "\\\\").replace("'", "\\'")
                    + "')");
        } else {
            DisPlay("网络异常");
        }
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		SystemEvent.removeListener(3, this);
		SystemEvent.removeListener(4, this);
		SystemEvent.removeListener(5, this);
		SystemEvent.removeListener(6, this);
		SystemEvent.removeListener(7, this);
		SystemEvent.removeListener(8, this);
		SystemEvent.removeListener(9, this);
		
        // Drops cached content and back history once the activity is gone.
        webview.clearCache(true);
        webview.clearHistory();
	}
}
