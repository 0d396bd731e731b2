/*
 * Constants handed to a screen that is started for a result and compared in the result callback,
 * which uses them to route the returned data. Each is a small positive int, and the callback
 * matches on the value, not on the name.
 */
package com.obroza.live.config;

/**
 * @file RequestCode.java
 * @description 对外访问的请求int
 */
public class RequestCode {
	public static final int CAPTURE_IMAGE_ACTIVITY_REQ = 1;
	public static final int TAKE_LOCAL_PHOTO_ACTIVITY_REQ = 2;

	/**
	 * 跳转到选择品牌页面
	 */
	public static final int BRAND_ACTIVITY_REQ = 3;

	/**
	 * 跳转到配送地址列表页面
	 */
	public static final int ADDRESS_ACTIVITY_REQ = 1;

	/**
	 * 卖家 --> 商品类别可编辑列表
	 */
	public static final int SELLER_CATEGORY_ACTIVITY_REQ = 4;

	public static final int SKU_ACTIVITY_REQ = 5;

	/**
	 * 创建活动
	 */
	public static final int CREATE_LIVE_ACTIVITY_REQ = 6;

	/**
	 * 选择退货地址列表
	 */
	public static final int RETURN_ADDR_ACTIVITY_REQ = 7;

	/**
	 * 摄像机 --> 直播(剪裁)结束
	 */
	public static final int CAMERA_RESULT_CUT_OVER = 8;
}
