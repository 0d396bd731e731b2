/*
 * Hosts the app's bottom-tab shell: it builds a TabHost of five child activities, switches between
 * them through a custom radio group, and keeps two unread badges current. onCreate starts several
 * background jobs (advert fetch, favourites sync, chat account login, push registration), and each
 * worker thread posts its UI changes back through runOnUiThread. initView runs only after AdTop's
 * fetch ends, whether it succeeds, finds nothing or fails, because the COV tab's intent is built
 * from the fetched advert. A push-notification click stores a target class through setUriData, and
 * the next onResume launches it through doUriManager. A static instance lets other screens call
 * reset, goUser, goMsg and goCollect.
 */
package com.obroza.live.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatui.lib.db.UserDao;
import com.easemob.chatui.lib.domain.NetConnectionState;
import com.easemob.chatui.lib.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;
import com.obroza.live.AppManager;
import com.obroza.live.CollectManager;
import com.obroza.live.HwgApplication;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.FeatureDetailEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.ProviderEntity;
import com.obroza.live.entity.ReplyCommentCountEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.entity.YmeiProductEntity;
import com.obroza.live.ui.view.MyRadioGroup;
import com.obroza.live.util.SlideIntentUtils;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements EMEventListener so onResume can register it for new-message events from the chat
 * manager.
 */
public class MainActivity extends TabActivity implements EMEventListener {

	public static final String TAG = MainActivity.class.getSimpleName();
	public static final String TAB_LIVE = "LIVE_ACTIVITY";
	public static final String TAB_COV = "COV_ACTIVITY";
	public static final String TAB_ME = "ME_ACTIVITY";
	public static final String TAB_CART = "CART_ACTIVITY";

	/**
	 * Set near the end of onCreate, so it stays null when the account_removed branch returns
	 * early. The shown code never clears it in onDestroy.
	 */
	private static MainActivity instance = null;

	private TabHost mTabHost;
	private MyRadioGroup mTabButtonGroup;

	private Intent inCov;

	NetConnectionState ns;

	CartActivity mCar = null;

	private TextView mTvUnreadCount;

	private TextView mTvUnreadCountHx;

	/**
	 * Holds the radio id of the tab last actually shown. The hot button updates it only when inCov
	 * is non-null.
	 */
	int mCurCheck = R.id.main_tab_order;

	/**
	 * When true, tapping the Me button calls reset and returns to the order tab instead of calling
	 * goUser. reset sets it, and every other tab selection clears it, as does a logged-out
	 * onResume.
	 */
	boolean isReset = false;

	private RelativeLayout console_line_bottom;

	private SimpleDraweeView ad_Img;
	private Uri adUri;

	private RadioButton main_tab_hot;

	public static final String TAB_ORDER = "ORDER_ACTIVITY";
	public static final String TAB_HWG = "HWG_ACTIVITY";
	public static final String TAB_HOT = "HOT_ACTIVITY";

	/**
	 * The fields from here through AdPictureUrl are written by the AdTop worker thread from the
	 * first slide. They are read on the UI thread only after runOnUiThread hands control back.
	 */
	private SlideListEntity mSlide = null;
	private int AdContentType;
	private int AdResId;
	private String AdUrl;
	private String AdName;
	private String AdPictureUrl;
	protected static final String TAGs = MainActivity.class.getSimpleName();
	
	private PushAgent mPushAgent;

	private FeatureDetailEntity mFeatureDetail = null;
	private int mActivityId;
	private String mActivityName;
	private String mActivityTopImage;
	private String mActivityDescription;

	/**
	 * Built in AdTop only when at least one slide exists. Otherwise it stays null when initView
	 * passes it to SlideIntentUtils.openType.
	 */
	private Adv adv;

	public boolean isClose() {
		return isClose;
	}

	private boolean isClose = false;

	public static MainActivity getInstance() {
		return instance;
	}
	public void setResetState(boolean type){
		this.isReset=type;
	}

	/**
	 * Forces the order tab and button and sets isReset, so the next Me tap resets again rather
	 * than opening the profile. The resetmain argument is not read.
	 */
	public void reset(boolean resetmain) {
		isReset = true;
		mTabButtonGroup.check(R.id.main_tab_order);
		mTabHost.setCurrentTabByTag(TAB_ORDER);
		mCurCheck = R.id.main_tab_order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 账号被移除后恢复时，退出登录并跳转到登录页
		if (null != savedInstanceState) {
			boolean isRemove = savedInstanceState.getBoolean(
					"account_removed", false);
			if (isRemove) {
				HwgApplication.getInstance().logout(null);
				finish();
				startActivity(new Intent(MainActivity.this,
						com.easemob.chatui.lib.activity.LoginActivity.class));
				return;
			}
		}

		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getInstance().addActivity(this);

		setContentView(R.layout.activity_main);

		// Calls the private no-argument overload below, not the framework lookup. It must follow
		// setContentView so the ids resolve.
		findViewById();

		// Only logs memory state. availMem >> 10 turns bytes into KiB, so 2097152 bytes logs as
		// 2048k.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo(); //创建一个MemoryInfo对象     
		am.getMemoryInfo(info); //将MemoryInfo对象和系统最小内存行为参数传入 
		Log.i("Memory", "系统剩余内存:" + (info.availMem >> 10) + "k");
		Log.i("Memory", "系统是否处于低内存运行：" + info.lowMemory);
		Log.i("Memory", "当系统剩余内存低于" + info.threshold + "时就看成低内存运行");

		//首先加载首页广告图
		initAdTop();
		
		//获取关注
		saveFav();
		
		instance = this;
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		
		loginXHChat();
		printKeyValue();
		
		//友盟
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart(); 
		mPushAgent.enable();
		// 点击通知：自定义行为的 uri、act、params（逗号分隔）交给 onResume 里的 doUriManager
		mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				// Reads the payload extras. A params value of "id:5,type:2" becomes the list
				// ["id:5","type:2"], and an empty or missing value gives null. REORDER_TO_FRONT
				// brings the existing MainActivity forward, so its onResume consumes the stored
				// data through doUriManager.
				String params = msg.extra.get("params");
				setUriData(msg.extra.get("uri"), msg.extra.get("act"), TextUtils.isEmpty(params) ? null
						: new ArrayList<String>(Arrays.asList(params.split(","))));
				context.startActivity(new Intent(context, MainActivity.class).addFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
			}
		});
		//notification sound 0:禁用声音　１：启用声音
		mPushAgent.setNotificationPlaySound(1);
		// 推送服务设备标识
		String device_token = UmengRegistrar.getRegistrationId(this);
		Log.i("==device_token==", device_token);
		PushAgent.sendSoTimeout(this, (10*60));
	}
	
	/**
	 * Called from onCreate, which is already on the UI thread, so AdTop runs at once. AdTop does
	 * its network work on its own thread.
	 */
	private void initAdTop() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdTop();
			}
		});
	}

	private String mUri;
	private String mAct;
	private ArrayList<String> mParams;

	/**
	 * Stores a pending navigation target. The next doUriManager consumes it, normally in onResume.
	 */
	public void setUriData(String uri, String act,
			ArrayList<String> params) {
		this.mUri = uri;
		this.mAct = act;
		this.mParams = params;
	}
	
	private void doUriManager(){
		if (!(mUri==null || TextUtils.isEmpty(mUri))) {
			// 取 "//" 之后的部分作为要打开的类名
			String className = mUri.substring(mUri.indexOf("//"))
					.replace("//", "");
			Intent intent = new Intent();
			intent.setClassName(this, className);
			if (mParams != null && mParams.size() > 0) {
				for (int i = 0; i < mParams.size(); i++) {
					String[] value = mParams.get(i).split(":");
					intent.putExtra(value[0], Integer.parseInt(value[1]));
				}
			}
			startActivity(intent);
			if (this != null && !(mAct == null)) {
				// Checks the direction markers in this order: RTL, then LTR, then BTT. Any other
				// non-null act slides in from the top.
				if (mAct.contains("RTL")) {
					overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.slide_out_to_right);
				} else if (mAct.contains("LTR")) {
					overridePendingTransition(R.anim.slide_in_from_left,
							R.anim.slide_out_to_left);
				} else if (mAct.contains("BTT")) {
					overridePendingTransition(R.anim.slide_in_from_bottom,
							R.anim.slide_out_to_bottom);
				} else {
					overridePendingTransition(R.anim.slide_in_from_top,
							R.anim.slide_out_to_top);
				}
			}
			// Only mUri is cleared, which is enough to stop a later resume from relaunching the
			// target. mAct and mParams keep their values until the next setUriData.
			mUri = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When this was the last activity in its task, a new MainActivity is started as it is
		// destroyed.
		if (isTaskRoot()) {
			startActivity(new Intent(MainActivity.this, MainActivity.class));
		}
	}
	
	private void printKeyValue(){
		Bundle bun = getIntent().getExtras();
		if(bun!=null){
			Set<String> keySet = bun.keySet();
			for (String key : keySet) {
				// Bundle.getString returns null for non-String extras, so those keys log as
				// "key:null".
				String value = bun.getString(key);
				Log.i(TAGs, key+":"+value);
			}
		}
	}
	
	

	/**
	 * Reuses one Toast, so a quick series of calls replaces the text instead of queueing several
	 * toasts.
	 */
	public void toast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(text);
		mToast.show();
	}
	
	private Toast mToast;

	@Override
	protected void onResume() {
		super.onResume();
		// While logged in, every resume refreshes the reply badge, registers for new messages and
		// resyncs favourites. While logged out, it hides both badges and clears isReset.
		if (LoginManager.getInstance().isLogin()) {
			loadReplyCount();
			EMChatManager.getInstance().registerEventListener(this,
					new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
			saveFav();
		} else {
			isReset = false;
			mTvUnreadCountHx.setVisibility(View.INVISIBLE);
			mTvUnreadCount.setVisibility(View.INVISIBLE);
		}
		// Runs whether or not the user is logged in, so a notification target opens even for
		// logged-out users.
		doUriManager();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reads LastTimeStamp from the "Ymei_Live_Reply" preferences (0 when absent) and queries the
	 * count off the main thread. A count of 5 shows "5", and 0 hides the badge with GONE. On a
	 * null result or an exception the badge is left as it was. This class never writes
	 * LastTimeStamp.
	 */
	private void loadReplyCount() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SharedPreferences mSharedPreferences = getSharedPreferences(
							"Ymei_Live_Reply", Context.MODE_PRIVATE);
					int LastTimeStamp = mSharedPreferences.getInt(
							"LastTimeStamp", 0);
					final ReplyCommentCountEntity replyEn = NetBiz
							.getReplyCommentCount(LastTimeStamp);
					if (replyEn != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (replyEn.getReplyCount() > 0) {
									mTvUnreadCount.setVisibility(View.VISIBLE);
									mTvUnreadCount.setText(String
											.valueOf(replyEn.getReplyCount()));
								} else {
									mTvUnreadCount.setVisibility(View.GONE);

								}
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Caches the views this class touches later. mTabHost is not set here but in initView.
	 */
	private void findViewById() {
		console_line_bottom = (RelativeLayout) findViewById(R.id.console_line_bottom);
		mTabButtonGroup = (MyRadioGroup) findViewById(R.id.home_radio_button_group);
		main_tab_hot = (RadioButton) findViewById(R.id.main_tab_hot);
		ad_Img = (SimpleDraweeView) findViewById(R.id.ad_Img);
		mTvUnreadCount = (TextView) findViewById(R.id.tv_unread_count);
		mTvUnreadCountHx = (TextView) findViewById(R.id.tv_unread_count_hx);
	}

	/**
	 * Must run exactly once on the UI thread after AdTop has set adv, because inCov depends on it.
	 * Tabs are added in the order ORDER, HWG, COV, LIVE, ME, and the order tab is shown first.
	 */
	private void initView() {
		mTabHost = getTabHost();
		Intent inBuy = new Intent(this, LiveActivity.class);
		Intent inMeetingHall = new Intent(this, MySquareActivity.class);
		Intent inHwg = new Intent(this, HwgBuyActivity.class);
		//判断推广位的打开方式
		inCov = SlideIntentUtils.openType(this, adv);
		
		
		
		Intent inOrder = new Intent(this, IndianaActivity.class);
		Intent inMe = new Intent(this, MeActivity.class);

		mTabHost.addTab(mTabHost.newTabSpec(TAB_ORDER).setIndicator(TAB_ORDER)
				.setContent(inOrder));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_HWG).setIndicator(TAB_HWG)
				.setContent(inHwg));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_COV).setIndicator(TAB_COV)
				.setContent(inCov));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_LIVE).setIndicator(TAB_LIVE)
				.setContent(inBuy));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_ME).setIndicator(TAB_ME)
				.setContent(inMe));

		mTabHost.setCurrentTabByTag(TAB_ORDER);

		mTabButtonGroup
				.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MyRadioGroup group,
							int checkedId) {
						switch (checkedId) {
						case R.id.main_tab_order: // 切换我的收藏
							isReset = false;
							saveFav();
							mTabHost.setCurrentTabByTag(TAB_ORDER);
							mCurCheck = R.id.main_tab_order;
							break;
						case R.id.main_tab_hwg:
							isReset = false;
							mTabHost.setCurrentTabByTag(TAB_HWG);
							mCurCheck = R.id.main_tab_hwg;
							break;
						case R.id.main_tab_hot: // 切换推广位
							isReset = false;
							// With no advert intent, the hot button shows a message and mCurCheck
							// keeps its previous value.
							if (inCov !=null) {
								mTabHost.setCurrentTabByTag(TAB_COV);
								mCurCheck = R.id.main_tab_hot;
							}else {
								ToastUtils.show(MainActivity.this, R.string.no_top);
							}
							
							
							break;
						case R.id.main_tab_buy: // 切换直播
							isReset = false;
							mTabHost.setCurrentTabByTag(TAB_LIVE);
							mCurCheck = R.id.main_tab_buy;
							break;
						case R.id.main_tab_me:
							// When isReset is false this opens the profile or the login screen.
							// When it is true it goes back to the order tab.
							if (!isReset) {
								goUser();
							} else {
								reset(true);
							}
							break;
						}
					}
				});
	}

	/**
	 * When logged out, this opens login with the tab unchanged and clears isReset.
	 */
	public void goUser() {
		if (LoginManager.getInstance().isLogin()) {
			mTabHost.setCurrentTabByTag(TAB_ME);
			mTabButtonGroup.check(R.id.main_tab_me);
		} else {
			LoginActivity.launcher(MainActivity.this, true);
			isReset = false;
		}
	}

	/**
	 * Unlike goUser and goCollect, this switches the tab without checking any radio button.
	 */
	public void goMsg() {
		if (LoginManager.getInstance().isLogin()) {
			mTabHost.setCurrentTabByTag(TAB_COV);
		} else {
			LoginActivity.launcher(MainActivity.this, true);
			isReset = false;
		}
	}

	public void goCollect() {
		if (LoginManager.getInstance().isLogin()) {
			mTabHost.setCurrentTabByTag(TAB_ORDER);
			mTabButtonGroup.check(R.id.main_tab_order);
		} else {
			LoginActivity.launcher(MainActivity.this, true);
			isReset = false;
		}
	}

	public void pointGone() {
		mTvUnreadCountHx.setVisibility(View.INVISIBLE);
		mTvUnreadCount.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// mShowClose lets only one dialog open at a time. Back arrives as both a down and an up
		// event, and without the flag each would open its own dialog. The button labelled cancel
		// (positive) only clears the flag, and the one labelled ok (negative) exits the app.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !mShowClose) {
			mShowClose = true;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					MainActivity.this);
			alertDialog.setTitle(getString(R.string.app_close));
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mShowClose = false;
				}
			});
			alertDialog.setPositiveButton(getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mShowClose = false;
						}
					});
			alertDialog.setNegativeButton(getString(R.string.btn_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppManager.getInstance().AppExit(MainActivity.this);
						}
					});
			alertDialog.show();
		}
		// Every Back event is consumed here, so the default finish-on-back never happens. All
		// other keys go to the superclass.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
	}

	private boolean mShowClose = false;

	public static void launcher(Context cxt) {
		Intent intent = new Intent(cxt, MainActivity.class);
		cxt.startActivity(intent);
	}

	/**
	 * saveFav always requests page 1 with a size of 10 for each list.
	 */
	private int currentPage = 1;
	private int PAGE_SIZE = 10;
	private List<ProviderEntity> mDatas = null;
	private List<LiveEntity> mLiveDatas = null;
	private List<YmeiProductEntity> mProductDatas = null;

	private static String LIVE = "fav_live_";
	private static String SELLER = "fav_seller_";
	private static String PRODUCT = "fav_product_";

	/**
	 * Fetches the followed providers, lives and products, then clears the local records under the
	 * three prefixes for the current account and saves each returned id. A fetch exception happens
	 * before the clear, so the old records survive. Empty or null lists still leave that prefix
	 * cleared. It runs from onCreate, from every logged-in onResume and when the order tab is
	 * selected.
	 */
	public void saveFav() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mDatas = NetBiz.getMyKeepProviderList(currentPage,
							PAGE_SIZE);
					mLiveDatas = NetBiz.getMyKeepLiveList(currentPage, PAGE_SIZE);
					mProductDatas = NetBiz.getMyKeepProductList(currentPage, PAGE_SIZE);
					CollectManager manager = new CollectManager(
							MainActivity.this);
					manager.clearAllCollect(SELLER, LoginManager.getInstance().getAccount(), String.valueOf(0));
					manager.clearAllCollect(LIVE, LoginManager.getInstance().getAccount(), String.valueOf(0));
					manager.clearAllCollect(PRODUCT, LoginManager.getInstance().getAccount(), String.valueOf(0));
					if (mDatas != null && mDatas.size() > 0) {
						for (int i = 0; i < mDatas.size(); i++) {
							ProviderEntity en = mDatas.get(i);
							manager.saveLiveCollect(SELLER, LoginManager.getInstance().getAccount(),
									String.valueOf(en.getProviderId()));
						}
					}
					if (mLiveDatas != null && mLiveDatas.size() > 0) {
						for (int i = 0; i < mLiveDatas.size(); i++) {
							LiveEntity en = mLiveDatas.get(i);
							manager.saveLiveCollect(LIVE, LoginManager.getInstance().getAccount(),
									String.valueOf(en.getLiveId()));
						}
					}
					if (mProductDatas != null && mProductDatas.size() > 0) {
						for (int i = 0; i < mProductDatas.size(); i++) {
							YmeiProductEntity en = mProductDatas.get(i);
							manager.saveLiveCollect(PRODUCT, LoginManager.getInstance().getAccount(),
									String.valueOf(en.getProductId()));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}
	/**
	 * Fetches the slide list with argument 8 and uses only the first slide. When its content type
	 * equals 2, it also fetches the feature detail by resId and replaces the advert url and
	 * message with that detail's top image and name. In all three outcomes (slides, no slides,
	 * exception) initView is posted, so the tabs always get built.
	 */
	private void AdTop() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					mSlide = NetBiz.getSlideList(8); 
					if (mSlide != null && mSlide.getSlideList() != null
							&& mSlide.getSlideList().size() > 0) {
						AdContentType = mSlide.getSlideList().get(0)
								.getContentType();
						AdResId = mSlide.getSlideList().get(0).getResId();
						AdUrl = mSlide.getSlideList().get(0).getSlideUrl();
						AdPictureUrl = mSlide.getSlideList().get(0)
								.getSlidePicture();
						AdName = mSlide.getSlideList().get(0).getSlideName();
						adv = new Adv();
						adv.setContentType(AdContentType);
						adv.setResId(AdResId);
						adv.setAdvUrl(AdUrl);
						adv.setImageUrl(AdPictureUrl);
						adv.setMessage(AdName);
						if (AdContentType == 2) {
							mFeatureDetail = NetBiz.getFeatureDetail(AdResId);
							if (mFeatureDetail != null) {
								mActivityName = mFeatureDetail
										.getActivityName();
								mActivityTopImage = mFeatureDetail
										.getActivityTopImage();
								mActivityDescription = mFeatureDetail
										.getActivityDescription();
								adv.setAdvUrl(mActivityTopImage);
								adv.setMessage(mActivityName);
							}
						}
						runOnUiThread(new Runnable() {
							@Override
							@SuppressLint("NewApi")
							public void run() {
								initView();
								// With a picture url, this shows the advert image and replaces the
								// hot button's top drawable and label with the slide's image and
								// name. Otherwise the image view is hidden and the button keeps
								// its layout defaults.
								if (!(AdPictureUrl == null)) {
									adUri = Uri.parse(AdPictureUrl);
									ad_Img.setImageURI(adUri);
									ad_Img.setVisibility(View.VISIBLE);
									Drawable drawable=getResources().getDrawable(R.drawable.fafafa);
									main_tab_hot.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
									main_tab_hot.setText(AdName);
								} else {
									ad_Img.setVisibility(View.GONE);
								}
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initView();
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							initView();
						}
					});
				}
			}

		}).start();
	}

	/**
	 * 登录环信聊天
	 */
	protected void loginXHChat() {
		// The chat username is "u" plus the uin, and the password is the MD5 of that username.
		// Account creation is tried first. Login proceeds only if creation succeeded or failed
		// with error code -1015, and any other failure skips login.
		if (LoginManager.getInstance().isLogin()) {
			new Thread(new Runnable() {
			@Override
			public void run() {
			final String hxUname = "u" + LoginManager.getInstance().getUin();
			final String hxPwd = StringUtils.md5(hxUname);
			EaseMobException easeEX = null;
			try {
				EMChatManager.getInstance().createAccountOnServer(hxUname,
						hxPwd);
				HwgApplication.getInstance().setUserName(hxUname);// 需要保存好用户名
			} catch (EaseMobException e) {
				e.printStackTrace();
				easeEX = e;
			}
			if (easeEX == null || easeEX.getErrorCode() == -1015) {
				try {
					EMChatManager.getInstance().login(hxUname, hxPwd,
							new EMCallBack() {

								@Override
								public void onSuccess() {
									// 登陆成功，保存用户名密码
									HwgApplication.getInstance().setUserName(
											hxUname);
									HwgApplication.getInstance()
											.setPassword(hxPwd);

									// Local groups and conversations are loaded before
									// processContactsAndGroups, and any failure there is only
									// printed. The nickname update still runs afterwards.
									HwgApplication.currentUserNick = LoginManager
											.getInstance().getNick();
									try {
										// 加载所有本地群和会话
										EMGroupManager.getInstance()
												.loadAllGroups();
										EMChatManager
												.getInstance()
												.loadAllConversations();
										// 处理好友和群组
										processContactsAndGroups();
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 更新当前用户的nickname
									boolean updatenick = EMChatManager
											.getInstance()
											.updateCurrentUserNick(
													HwgApplication.currentUserNick
															.trim());
									if (!updatenick) {
										Log.e("LoginActivity",
												"update current user nick fail");
									}
								}

								@Override
								public void onProgress(int progress,
										String status) {

								}

								@Override
								public void onError(int code, String message) {
									Log.e("LoginActivity", "code:" + code
											+ ",message:" + message);
								}
							});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			}
			}).start();
		}

	}

	/**
	 * Builds a username-keyed map of contacts with index headers and adds the fixed
	 * "item_new_friends" and "item_groups" entries. The map is stored first in the application and
	 * then in the database, followed by the blacklist and the server groups. Exceptions go to the
	 * caller, whose onSuccess catches them.
	 */
	private void processContactsAndGroups() throws EaseMobException {
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 添加user"申请和通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 存入内存
		HwgApplication.getInstance().setContactList(userlist);
		System.out.println("----------------" + userlist.values().toString());
		// 存入db
		UserDao dao = new UserDao(MainActivity.this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

		// 获取黑名单列表
		List<String> blackList = EMContactManager.getInstance()
				.getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();
	}

	/**
	 * The header is taken from the nick when set, otherwise from the username. New contacts have
	 * only a username at this point. "3abc" gives "#", "zhang" gives "Z", and a first letter whose
	 * pinyin falls outside a–z also gives "#". "item_new_friends" always gets an empty header.
	 */
	protected void setUserHearder(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * Receives the new-message events registered in onResume but takes no action. The badges are
	 * set in loadReplyCount and pointGone.
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		//当屏幕由竖屏变成了横屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			console_line_bottom.setVisibility(View.GONE);
			Log.i("info", "landscape");
		}
		//当屏幕由横屏变成了竖屏
		else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			console_line_bottom.setVisibility(View.VISIBLE);
			Log.i("info", "portrait");
		}
	}

}
