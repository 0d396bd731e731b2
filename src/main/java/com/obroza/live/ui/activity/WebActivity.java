/*
 * Shows a web page in a pull-to-refresh WebView whose address and share data arrive as Intent
 * extras. onCreate reads the extras, initUrl rewrites the address from the login state and the
 * "opentype" extra and sets the back and share buttons, and initView then sets up the WebView and
 * loads the page. Links with a target parameter are handled here, and "_blank" ones open in
 * WebSkipActivity. Links with the mStartStr prefix go to UrlResolution. SystemEvent codes 3 to 9
 * are registered in onCreate and removed in onDestroy, and they push login or share data into the
 * page's ymclient JavaScript object.
 */
package com.obroza.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.socialize.utils.Log;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;
import com.obroza.live.util.RedPacketsWebManage;
import com.obroza.live.util.UrlConcat;
import com.obroza.live.util.UrlResolution;

public class WebActivity extends ListBaseActivity implements SystemEvent.EventListener {

	 /**
	  * Set to the most recently created activity at the end of onCreate; nothing in this class
	  * clears it.
	  */
	 static public WebActivity instance = null;

	/**
	 * EXTRA_USE,固定字段标识
	 */
	public static  String EXTRA_USE = "use";
	/**
	 * EXTRA_VIEW　,固定字段标识
	 */
	public static  String EXTRA_VIEW  = "view";
	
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

	private static String TARGET = "target";
	
	private static String TITLE = "title";
	
	/**
	 * 分享的标题
	 */
	String mTitleName = "";
	/**
	 * 分享的封面
	 */
	String mImageUrl = "";

	String mUrl = "";

	/**
	 * Prefix for in-app links; such URLs go to UrlResolution and are never loaded into the
	 * WebView.
	 */
	private String mStartStr = "obroza";
	
	private Context mContext;


	private ImageView btn_return; //左上角键
	

	private ImageView btn_share;   //分享键
	

	/**
	 * From the "opentype" extra. 0, which is also the value when the extra is absent, keeps the
	 * incoming URL. 2 builds a red-packet "use" URL, 10 only sets buttons, 1 gives a red-packet
	 * "view" list and any other positive value a coupon "view" list.
	 */
	private int mOpenType = 0;
	private int mProductId = 0;
	private int mCount = 0;
	private double mPostage = 0;
	
	private RelativeLayout index_top_layout1;
	
	/**
	 * From the "gone" extra; when true, initView hides the back button after initUrl has set it.
	 */
	private Boolean mIsGone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		
		// Each code added here is removed with the same code in onDestroy, so events stop reaching
		// this activity once it is destroyed.
		SystemEvent.addListener(3, this); //实例化监听分享
		SystemEvent.addListener(4, this);
		SystemEvent.addListener(9, this);
		SystemEvent.addListener(5, this);
		SystemEvent.addListener(6, this);
		SystemEvent.addListener(7, this);
		SystemEvent.addListener(8, this);


		 mContext = this;
		 
		// Absent numeric extras read as 0 and absent booleans as false.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mUrl = bundle.getString("url");
			mTitleName = bundle.getString("name");
			mImageUrl = bundle.getString("imgurl");
			this.setContent(mTitleName, mImageUrl, mUrl);
			
			mOpenType = bundle.getInt("opentype");
			mProductId = bundle.getInt("productId");
			mCount = bundle.getInt("count");
			mPostage = bundle.getDouble("postage");			
			mIsGone = bundle.getBoolean("gone");
		}
		
		// The buttons must be found before initUrl, which sets their visibility.
		btn_return = (ImageView) findViewById(R.id.btn_return);		
		btn_share = (ImageView)findViewById(R.id.btn_share);
		
   
		// initUrl must run before initView, because initView reads the final mUrl for the bridge
		// check and for loading.
		initUrl();    

		initView();	

		 instance =this;
	}
	
	/**
	 * The URL is only rewritten through UrlConcat.concatBaseUrl while logged in; when logged out
	 * only the buttons change and mUrl stays as passed in.
	 */
	private void initUrl(){  //设置网路URl
		
		if(LoginManager.getInstance().isLogin()){
			    
			if(mOpenType > 0){ 
				if( mOpenType == 2){
					// With opentype 2 and productId 0, mUrl keeps the extra value and is not
					// passed through concatBaseUrl.
					if(mProductId > 0){
							 btn_share.setVisibility(View.GONE);  //分享
							 btn_return.setVisibility(View.VISIBLE);
							 // Example: productId 5, count 1, postage 0 gives
							 // "...action=use&productId=5&count=1&postage=0.000000", because %f
							 // prints six decimals.
							 String baseUrl = String.format("%s%s&productId=%d&count=%d&postage=%f", "https://www.app-host.example/app/redpacklist.aspx?action=",
									 WebActivity.EXTRA_USE, mProductId, mCount, mPostage);
							 mUrl = UrlConcat.concatBaseUrl(baseUrl);

					}
				}else if( mOpenType == 10 ){  
					 btn_return.setVisibility(View.VISIBLE);  //左上角back键
					 btn_share.setVisibility(View.GONE);  //分享
				}
				else{	 //没有分享键
					btn_return.setVisibility(View.VISIBLE);  //左上角back键
					String baseUrl = "";
					if(mOpenType == 1){
						 btn_share.setVisibility(View.GONE);  //分享
						 baseUrl = "http://www.app-host.example/app/redpacklist.aspx?action=";
					}else{
						btn_return.setVisibility(View.VISIBLE);  //左上角back键
						btn_share.setVisibility(View.GONE);  //分享
						baseUrl = "http://www.app-host.example/app/couponlist.aspx?action="; //优惠券地址
		            }
					// For example, opentype 1 yields the red-packet list base followed by "view".
					mUrl = UrlConcat.concatBaseUrl(baseUrl + WebActivity.EXTRA_VIEW);
	            }
			}else{
			 // opentype 0 or below keeps the caller's URL, adds login data to it and hides the
			 // back button.
			 mUrl = UrlConcat.concatBaseUrl(mUrl);
			 btn_return.setVisibility(View.GONE);//back键隐藏
	        }
			
			Log.d("WEB_URL", mUrl);
		}else{
			
			// Both branches show the back button; only a type other than 9 also hides share.
			if(mOpenType == 9){
				 btn_return.setVisibility(View.VISIBLE);
			}else {
				 btn_return.setVisibility(View.VISIBLE);
				 btn_share.setVisibility(View.GONE);
			}
		}
		
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void initView() {
		super.initView();
        
		index_top_layout1 = (RelativeLayout) findViewById(R.id.index_top_layout1);
		
		// Checked after initUrl, so a true "gone" extra wins over whatever opentype chose.
		if(mIsGone)
			btn_return.setVisibility(View.GONE);

		TextView tv = (TextView) findViewById(R.id.tv_web_title);
		
		if(!TextUtils.isEmpty(mTitleName))
			tv.setText(mTitleName);		

		mXListWebView = (PullToRefreshWebView) findViewById(R.id.id_webview);
		// Pull-to-refresh stays off until the first page finishes, when onPageFinished turns it
		// on.
		mXListWebView.setMode(PullToRefreshBase.Mode.DISABLED); //设置刷新模式以被禁用
		webview = mXListWebView.getRefreshableView();

		final WebSettings webSettings = webview.getSettings();

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //内置类,启动js window.open();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// Network images stay blocked until onPageFinished lifts the block.
		webSettings.setBlockNetworkImage(true);

		                              //js的本地接口名称
		if (mUrl.startsWith(RedPacketsWebManage.TRUSTED_PAGES)) {
			// The native bridge is exposed only when the starting URL begins with TRUSTED_PAGES.
			// The check runs once here, not on later navigations.
			webview.addJavascriptInterface(new RedPacketsWebManage(this),
					"ymnativescript");
		}

		webview.setWebViewClient(new WebViewClient() {

			// Returning true stops the WebView from loading the link itself. Prefixed links go to
			// UrlResolution. Any link with a target parameter is consumed, but only "_blank"
			// starts WebSkipActivity. All other links get the default handling.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// target=_blank 的链接在新的页面中打开
				boolean ret = true;

				Uri uri = Uri.parse(url);
				if (uri != null) {

					if (url.startsWith(mStartStr)) {  //判断url是够为"obroza"开头 
						UrlResolution.resolutionUrl(mContext, url);
						return ret;
					}
					if (uri.getQueryParameter(TARGET) != null) {  //获取"target"参数中存放的值 
						// 是target=_blank
						if (uri.getQueryParameter(TARGET).contentEquals("_blank")) {

							if (LoginManager.getInstance().isLogin()) {
								// While logged in, the "url" extra handed on is mUrl run through
								// concatBaseUrl again.
								mUrl = UrlConcat.concatBaseUrl(mUrl);
							}

							
							Intent intent = new Intent(mContext,
									WebSkipActivity.class);
							
							intent.putExtra("outLink", url);
							intent.putExtra("name", mTitleName);
							intent.putExtra("url", mUrl);
							intent.putExtra("imgurl", mImageUrl);

							// The title is forwarded only when present and non-empty;
							// WebSkipActivity shows it as its heading.
							if(uri.getQueryParameter(TITLE) != null && !uri.getQueryParameter(TITLE).equals("")){
								String title = uri.getQueryParameter(TITLE);
								intent.putExtra(TITLE, title);
							}
							startActivity(intent);
						}
						return ret;
					}
				}
				ret = super.shouldOverrideUrlLoading(view, url);
				return ret;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// loading is the progress view inherited from the base class.
				loading.setVisibility(View.GONE);
				mXListWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

				super.onPageFinished(view, url);
				webSettings.setBlockNetworkImage(false);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

		});

		// When offline, nothing is loaded and only the message is shown. A starting URL with the
		// in-app prefix is never loaded here.
		if (NetUtil.checkNet(this)) {
			loading.setVisibility(View.VISIBLE);
			if (!mUrl.startsWith(mStartStr)) {
				webview.loadUrl(mUrl);
			}
		} else {
			DisPlay("网络异常");
		}
	}

	/**
	 * Builds a javascript: URL calling ymclient.onLoginSuccess. Backslashes are escaped before
	 * quotes, so the backslashes added for quotes are not doubled. For example, O'Neil becomes
	 * O\'Neil.
	 */
	private void onLoginCallBack(int uin, String account, String nick,
			int osType, String token) {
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
	 * Passes the share channel label and the cover image URL to the page as two quoted, escaped
	 * arguments.
	 */
	private void onShareCallBack(String type, String token) {
		if (NetUtil.checkNet(this)) {
			webview.loadUrl("javascript:ymclient.onLoginSuccess('"
					+ type.replace("\\", "\\\\").replace("'", "\\'") + "','"
					+ token.replace("\\", "\\\\").replace("'", "\\'") + "')");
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
		 
		 // Events 4 to 9 each send mImageUrl with a channel label ("" for 4) and are skipped when
		 // there is no cover image.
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

}
