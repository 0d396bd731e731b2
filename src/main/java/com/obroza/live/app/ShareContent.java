/*
 * Keeps one public static slot for each of fifteen screen classes, so other code can reach a
 * running screen instance directly instead of passing it along. Every slot starts null, and
 * nothing here assigns or clears it. Whoever stores an instance must also reset it, and every
 * reader must check for null before use.
 */
package com.obroza.live.app;

import com.obroza.live.ui.activity.AllProductsActivity;
import com.obroza.live.ui.activity.AllProductsListActivity;
import com.obroza.live.ui.activity.DailyMassActivity;
import com.obroza.live.ui.activity.HwgBuyActivity;
import com.obroza.live.ui.activity.HwgCartDetailActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.IndianaActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.LotteryDetailActivity;
import com.obroza.live.ui.activity.LotteryOpenDetailActivity;
import com.obroza.live.ui.activity.LotteryOrderActivity;
import com.obroza.live.ui.activity.LotteryOrderDetailActivity;
import com.obroza.live.ui.activity.MeActivity;
import com.obroza.live.ui.activity.YiyuanIndianaActivity;

/**
 * 保存各页面的静态引用
 */
public class ShareContent {
	public static HwgCartDetailActivity hwgCarDetailActivity = null;
	public static HwgBuyActivity hwgHwgBuyActivity = null;
	public static IndianaActivity indianaActivity = null;
	public static IndianaDetailActivity indianaDetailActivity = null;
	public static HwgDetailActivity hwgHwgDetailActivity = null;
	public static DailyMassActivity dailyMassActivity = null;
	public static AllProductsActivity allProductsActivity = null;
	public static AllProductsListActivity allProductsListActivity = null;
	public static YiyuanIndianaActivity yiyuanIndianaActivity = null;
	/**
	 * This field has the same name as its class, so the type is written fully qualified. Inside
	 * this class, a bare LotteryActivity in an expression refers to the field, not the type.
	 */
	public static com.obroza.live.ui.activity.LotteryActivity LotteryActivity = null;
	public static LotteryOpenDetailActivity mLotteryOpenDetailActivity = null;
	public static LotteryOrderDetailActivity mLotteryOrderDetailActivity = null;
	public static LotteryOrderActivity mLotteryOrderActivity = null;
	public static LotteryDetailActivity mLotteryDetailActivity = null;
	public static MeActivity mMeActivity = null;
	
}
