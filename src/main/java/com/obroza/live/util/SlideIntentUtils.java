/*
 * Every entry point ends in buildIntent, which picks the target screen by ContentType, adds the
 * extras that screen takes and always adds the boolean "gone". openType returns the intent with
 * gone set to true for the caller to use. openActivity starts it with gone set to false.
 * openSlideActivity first copies a SlideEntity into an Adv. A type with no screen of its own falls
 * back to the web screen when the slide has an address.
 */
package com.obroza.live.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obroza.live.adv.Adv;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.ui.activity.AllProductsListActivity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.HotBuyHuiActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.LiveDetailActivity;
import com.obroza.live.ui.activity.LotteryDetailActivity;
import com.obroza.live.ui.activity.WebActivity;

import java.util.List;

/**
 * Opens the screen a slide (banner, ad, promotion tab) points at. The slide's ContentType says
 * what ResId is; SlideUrl, SlideName and SlidePicture go along as address, title and picture.
 */
public class SlideIntentUtils {

	/** 网页: SlideUrl in WebActivity */
	public static final int TYPE_WEB = 1;
	/** 专题: ResId is a feature (ActivityId), HotBuyHuiActivity */
	public static final int TYPE_FEATURE = 2;
	/** 海外购商品: ResId is a product, HwgDetailActivity */
	public static final int TYPE_HWG_PRODUCT = 3;
	/** 直播商品: ResId is a live product, LiveDetailActivity */
	public static final int TYPE_LIVE_PRODUCT = 4;
	/** 直播: ResId is a live, DetailActivity */
	public static final int TYPE_LIVE = 5;
	/** 分类: ResId is a category, AllProductsListActivity */
	public static final int TYPE_CATEGORY = 6;
	/** 夺宝商品: ResId is a duobao product, IndianaDetailActivity */
	public static final int TYPE_INDIANA_PRODUCT = 7;
	/** 抽奖商品: ResId is a lottery product, LotteryDetailActivity */
	public static final int TYPE_LOTTERY_PRODUCT = 8;

	/**
	 * The intent of the promotion tab of MainActivity ("gone": the screen hides its back
	 * button). null when there is no slide or it points nowhere.
	 */
	public static Intent openType(Activity activity, Adv adv) {
		return buildIntent(activity, adv, true);
	}

	/**
	 * Opens the screen of a tapped banner; a slide that points nowhere does nothing.
	 */
	public static void openActivity(Adv adv, Context context) {
		Intent intent = buildIntent(context, adv, false);
		if (intent == null) {
			return;
		}
		// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the screen of the slide at index.
	 */
	public static void openSlideActivity(Context context, List<SlideEntity> slidelist, int index) {
		// index must lie within slidelist, or get throws.
		SlideEntity en = slidelist.get(index);
		Adv adv = new Adv();
		adv.setMessage(en.getSlideName());
		adv.setImageUrl(en.getSlidePicture());
		adv.setAdvUrl(en.getSlideUrl());
		adv.setResId(en.getResId());
		adv.setContentType(en.getContentType());
		openActivity(adv, context);
	}

	private static Intent buildIntent(Context context, Adv adv, boolean gone) {
		if (adv == null) {
			return null;
		}
		Intent intent;
		// Any value other than 2 to 8, TYPE_WEB included, reaches default.
		switch (adv.getContentType()) {
		case TYPE_FEATURE:
			intent = new Intent(context, HotBuyHuiActivity.class);
			intent.putExtra("id", adv.getResId());
			intent.putExtra("name", adv.getMessage());
			// The feature screen gets the slide's title and address as well as its id.
			intent.putExtra("url", adv.getAdvUrl());
			break;
		case TYPE_HWG_PRODUCT:
			intent = new Intent(context, HwgDetailActivity.class);
			// The product screens (types 3, 4, 7 and 8) get only the id.
			intent.putExtra("id", adv.getResId());
			break;
		case TYPE_LIVE_PRODUCT:
			intent = new Intent(context, LiveDetailActivity.class);
			intent.putExtra("id", adv.getResId());
			break;
		case TYPE_LIVE:
			intent = new Intent(context, DetailActivity.class);
			intent.putExtra("id", adv.getResId());
			intent.putExtra("name", adv.getMessage());
			break;
		case TYPE_CATEGORY:
			intent = new Intent(context, AllProductsListActivity.class);
			intent.putExtra("id", adv.getResId());
			intent.putExtra("name", adv.getMessage());
			break;
		case TYPE_INDIANA_PRODUCT:
			intent = new Intent(context, IndianaDetailActivity.class);
			intent.putExtra("id", adv.getResId());
			break;
		case TYPE_LOTTERY_PRODUCT:
			intent = new Intent(context, LotteryDetailActivity.class);
			intent.putExtra("id", adv.getResId());
			break;
		default:
			// TYPE_WEB, and any other slide that carries an address.
			if (TextUtils.isEmpty(adv.getAdvUrl())) {
				return null;
			}
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("url", adv.getAdvUrl());
			intent.putExtra("name", adv.getMessage());
			intent.putExtra("imgurl", adv.getImageUrl());
			break;
		}
		// Added to every intent built here.
		intent.putExtra("gone", gone);
		return intent;
	}
}
