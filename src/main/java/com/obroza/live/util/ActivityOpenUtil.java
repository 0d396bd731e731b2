/*
 * Starts app screens by building explicit Intents, attaching the extras each target screen reads,
 * and calling startActivity. No state is kept between calls. The two overloads for the product
 * list differ only in the type stored under the category name key.
 */
package com.obroza.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obroza.live.R;
import com.obroza.live.ui.activity.AllProductsListActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

public class ActivityOpenUtil {
	public static ListBaseActivity instance;

	/**
	 * 打开所有商品的列表页面
	 */
	public static void openAllProductsListActivity(Context context, int CId,
			String CName) {
		Intent intent = new Intent(context, AllProductsListActivity.class);
		intent.putExtra("cid", CId);
		intent.putExtra("categoryName", CName);
		context.startActivity(intent);
	}

	/**
	 * This overload stores categoryName as an int extra. The list screen must read it with
	 * getIntExtra here and with getStringExtra for the String overload, or it gets null or the
	 * default value.
	 */
	public static void openAllProductsListActivity(Context context, int CId,
			int CName) {
		Intent intent = new Intent(context, AllProductsListActivity.class);
		intent.putExtra("cid", CId);
		intent.putExtra("categoryName", CName);
		context.startActivity(intent);
	}

	public static void openHwgDetailActivity(Context context, int productId) {
		// The cast needs an Activity: passing an application or service Context throws
		// ClassCastException before any Intent is built.
		Activity act = (Activity) context;
		Intent intent = new Intent(act, HwgDetailActivity.class);
		intent.putExtra("id", productId);
		context.startActivity(intent);
	}

	/**
	 * 打开选择优惠券的页面
	 * 
	 * @param context
	 * @param productId
	 *            商品id
	 * @param count
	 *            商品数量
	 * @param postage
	 *            商品邮费
	 */
	public static void openRedPackets(Context context, int productId,
			int count, double postage) {
		// Same cast as above, so a non-Activity Context fails here.
		Activity act = (Activity) context;
		Intent intent = new Intent(context, WebActivity.class);
		// The title is resolved from a string resource now, in the caller's current locale, and
		// travels as a plain string.
		intent.putExtra(
				"name",
				context.getResources().getString(
						R.string.select_redpack_or_coupon_title));
		// The web screen receives opentype 2 along with the product id, count and postage it needs
		// for coupon selection.
		intent.putExtra("opentype", 2);
		intent.putExtra("productId", productId);
		intent.putExtra("count", count);
		intent.putExtra("postage", postage);
		act.startActivity(intent);
	}
}
