/*
 * Gathers app-wide values: message and load codes that handlers compare, type codes for orders,
 * collections, comments, listings and prices, and file paths under external storage. It also holds
 * a few non-final fields, such as screen size, device identifiers and the app name. These start
 * with defaults and can be overwritten at runtime, and every reader sees whatever was stored last.
 */
package com.obroza.live.config;

import android.os.Environment;

/**
 * @file Constants.java
 * @description 静态变量
 */
public class Constants {
	/**
	 * 常量
	 */
	public static final int TIP_ERROR_NO_NETWORK = 0X112;

	/**
	 * The two tip codes differ only in their last digit, so one switch can tell a missing network
	 * apart from a server failure.
	 */
	public static final int TIP_ERROR_SERVER = 0X113;

	public static final int MSG_TOAST = 0;
	// 判断限购
	public static final int TAKE_PART_INT_LIST = 1;
	// 评论类型
	public static final int COMMENT_TO_ME = 0;
	public static final int COMMENT_FROM_ME = 1;
	/**
	 * APP_NAME is not final, so any code can reassign it while the app runs.
	 */
	public static String APP_NAME = "app_hwglive";
	// 根目录
	public static final String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * The external storage directory is read once, when the class first loads, so every derived
	 * path is fixed for the life of the process. The directory paths end with a slash so names can
	 * be appended directly, and SHARE_FILE names a file inside BASE_PATH.
	 */
	public static final String BASE_PATH = SD_PATH + "/hwglive/";
	public final static String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";
	public static final String SHARE_FILE = BASE_PATH + "QrShareImage.png";
	/**
	 * IMEI and TEL are not final; they start empty and hold whatever value was last assigned.
	 */
	public static String IMEI = "";
	public static String TEL = "";
	/**
	 * These defaults of 960 by 640 at density 1.5 hold until code assigns the real metrics, so
	 * anything that reads them earlier gets these values.
	 */
	public static int SCREEN_HEIGHT = 960;

	public static int SCREEN_WIDTH = 640;
	public static float SCREEN_DENSITY = 1.5f;

	/**
	 * 下拉刷新
	 */
	public static final int LOAD_MORE = 0x0110;
	/**
	 * The load codes skip 0x0112 and 0x0113, which are the two TIP_ERROR values. All five codes
	 * are therefore distinct and can share one message field without clashing.
	 */
	public static final int LOAD_REFREASH = 0x0111;
	public static final int LOAD_CHANGE = 0x0114;
	public static final String LOGIN = "com.umeng.login";
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * The platform codes run from 1 to 4, so zero matches no platform.
	 */
	public static final int PLATFORM_PHONE = 1;
	public static final int PLATFORM_QQ = 2;
	public static final int PLATFORM_WEIXIN = 3;
	public static final int PLATFORM_SINAWEIBO = 4;
	// 收藏类型
	public static final int COLLECT_TYPE_SELLER = 0;
	public static final int COLLECT_TYPE_LIVE = 1;
	public static final int COLLECT_TYPE_PRODUCT = 2;

	/**
	 * The order type values are not contiguous: 0, 1, then 4 to 8, with 2 and 3 unused here. An
	 * array indexed by these codes would need nine slots.
	 */
	public static final int ORDER_TYPE_ALL = 0;
	public static final int ORDER_TYPE_WAIT_PAY = 1;// 待付款
	public static final int ORDER_TYPE_WAIT_SUPPLY = 4;// 待补货
	public static final int ORDER_TYPE_WAIT_SEND = 5;// 待发货
	public static final int ORDER_TYPE_WAIT_RECEIVED = 6;// 物流中
	public static final int ORDER_TYPE_COMPLETE = 7;// 已完成
	public static final int ORDER_TYPE_CLOSE = 8;// 已关闭

	/**
	 * 账号在其他地方登录
	 */
	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final int INDIANA_TYPE_HOT = 1;
	public static final int INDIANA_TYPE_NEW = 2;
	public static final int INDIANA_TYPE_PROGRESS = 3;
	public static final int INDIANA_TYPE_NEED_UP = 4;
	public static final int INDIANA_TYPE_NEED_DOWN = 5;

	/**
	 * These are declared out of numeric order: ORDERCOMING is 1, ORDERLOTTERY is 2 and ORDERFINISH
	 * is 3.
	 */
	public static final int ORDERCOMING = 1;
	public static final int ORDERFINISH = 3;
	public static final int ORDERLOTTERY = 2;
	
	public static final int Forget = 1;
	public static final int Regist = 0;
	
	/**
	 * Apart from ALL, which is 0, each PRICETYPE value equals the number in its name: ONE is 1 and
	 * TEN is 10.
	 */
	public static final int PRICETYPE_ALL = 0;
	public static final int PRICETYPE_TEN = 10;
	public static final int PRICETYPE_ONE = 1;
	
	/**
	 * 腾讯开放平台（对应QQ和QQ空间）SDK类型
	 * */
	public static final String TENCENT_OPEN_URL = "请移步官方网站 http://wiki.connect.qq.com/android_sdk使用说明, 查看相关说明.";

	private static final String TIPS = "请移步官方网站 ";
	private static final String END_TIPS = ", 查看相关说明.";
	/**
	 * All the parts are constants, so the concatenation happens at compile time, giving the same
	 * prefix and suffix pattern that TENCENT_OPEN_URL spells out in full.
	 */
	public static final String PERMISSION_URL = TIPS + "http://wiki.connect.qq.com/openapi权限申请" + END_TIPS;

	public static final int IMG_AND_TEXT_CONTENT = 2;
	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";
	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
	public static final String SOCIAL_LINK = "http://www.umeng.com/social";
	/**
	 * SOCIAL_LINK is appended at the end, so changing the link also changes this text.
	 */
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，"
			+ "为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；"
			+ "@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。" + SOCIAL_LINK;
	public static final String WEB_SITE_URL = "http://www.shop-site.example";
}
