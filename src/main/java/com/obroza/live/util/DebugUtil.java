/*
 * Builds a BuyEntity filled with placeholder products and activities, so list screens can be
 * exercised without server data. getDebugData creates new lists and entities on every call, so no
 * result shares list or entity objects with another. The static arrays supply sample values, and
 * image entries are chosen by index modulo three.
 */
package com.obroza.live.util;

import com.obroza.live.entity.ActivityEntity;
import com.obroza.live.entity.BuyEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.SlideEntity;

import java.util.ArrayList;

/**
 * 调试用
 * 
 */
public class DebugUtil {

	/**
	 * Three sample product names, the same count as the three-entry image and price arrays.
	 */
	private static String[] names = new String[] { "\ufffd\ufffd\ufffd\u07bd\ufffd\ufffd\u05b1\ufffd\ufffd swisse \u04b6\ufffd\ufffd\ufffd\ufffd 500ml \u0536\ufffd\ubc35\ufffd\ufffd/\ufffd\ufffd\ufffd\ufffd/\u026b\ufffd\ufffd/\u01b6\u046a \ufffd\u0176\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u067d\ufffd\ufffd\u00b3\u00b4\ufffd\u043b",
			"\ufffd\ufffd\ufffd\ufffd\ufffd\u05bb\ufffd\ufffd\ufffd\ufffdgodiva\ufffd\ufffd\ufffd\ufffd\ufffd\u07f5\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00b624\ufffd\ufffd\ufffd\u027f\ufffd\ufffd\ufffd\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd\ufffd",
			"\u04e2\ufffd\ufffd\ufffd\ufffd\u01b7\ufffd\ufffdecco\ufffd\ufffd\ufffd\ufffd241703\u016e\u02bf\u01bd\ufffd\ufffd\u016f\ufffd\ufffd\u053c\ufffd\ufffd\u04652014\ufffd\ufdac\ufffd\ufffd\ufffd\ufffd\ufffd" };

	private static String[] pics = new String[] {
			"http://p5.img.ymatou.com/upload/product/small/9ada214449044e7bbfd373d25f563dad_s.jpg",
			"http://p5.img.ymatou.com/upload/product/small/4e2a899d3e60433cabbddc0148ab9c8b_s.jpg",
			"http://p5.img.ymatou.com/upload/product/small/7e2ecb17949442ac846ab9ec2816d767_s.jpg" };
	/**
	 * Each market price is above the price at the same index in price: 209 against 159, 400
	 * against 312, and 1080 against 998.
	 */
	private static float[] marketprice = new float[] { 209f, 400f, 1080f };
	private static float[] price = new float[] { 159f, 312f, 998f };

	private static String[] address = new String[] { "\ufffd\u0134\ufffd\ufffd\ufffd\ufffd\ufffd New South Wales",
			"\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\u04e2\ufffd\ufffd Londonderry" };

	private static String[] tagsss = new String[] { "\ufffd\ufffd\ufffd\ufffd\u01b7", "\u02b3\u01b7", "\u042c\ufffd\ufffd" };

	private static String slidepicurl = "http://img.ymatou.com/sc/slide/201516/20150106225540252_0.jpg";

	private static String slideurl = "http://www.ymatou.com";

	private static String testPicUrl = "http://img.ymatou.com/sc/slide/201516/20150106225540252_0.jpg";

	private static String activityPicUrl = "http://p5.img.ymatou.com/upload/staticcontent/e9cb83eb53394847986b1e767f3d2ba9.jpg";

	/**
	 * Public, static and non-final, so any code can change it; it starts as true.
	 */
	public static boolean IsDebug = true;

	/**
	 * Three slide images. Index i % 3 in getDebugData walks through them in order and wraps
	 * around.
	 */
	private static String[] slideurls = new String[] {
			"http://p5.img.ymatou.com/upload/staticcontent/690221afe5254283968832900c2d54af.jpg",
			"http://p5.img.ymatou.com/upload/staticcontent/e9cb83eb53394847986b1e767f3d2ba9.jpg",
			"http://p5.img.ymatou.com/upload/staticcontent/94e76f68901a46068587fdbe02938260.jpg" };

	public static BuyEntity getDebugData() {

		BuyEntity ret = new BuyEntity();

		{
			for (int i = 0; i < 5; i++) {
				SlideEntity en = new SlideEntity();
				en.setSlidePicture(slideurls[i % 3]);
			}
		}
		{

			// A new list is attached first, and the loop then appends 15 products through
			// getClockList.
			ret.setClockList(new ArrayList<ProductEntity>());
			for (int i = 0; i < 15; i++) {
				ProductEntity en = new ProductEntity();
				en.setProductName("XXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
				en.setPrefPrice(10000f);
				en.setOrigPrice(10000f);
				// i % 3 cycles 0, 1, 2, 0, and so on, so the 15 products use each of the three
				// pictures five times.
				en.setPicUrl(pics[i % 3]);
				ret.getClockList().add(en);
			}
		}
		{

			// Activities are added with no fields set, only to give the list 15 entries.
			ret.setActivityList(new ArrayList<ActivityEntity>());
			for (int i = 0; i < 15; i++) {
				ActivityEntity en = new ActivityEntity();
				ret.getActivityList().add(en);
			}
		}
		{

			// Built like the clock list but with its own 15 product objects, so a change to one
			// list's entries does not show in the other.
			ret.setGroupList(new ArrayList<ProductEntity>());
			for (int i = 0; i < 15; i++) {
				ProductEntity en = new ProductEntity();
				en.setProductName("XXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
				en.setPrefPrice(10000f);
				en.setOrigPrice(10000f);
				en.setPicUrl(pics[i % 3]);
				ret.getGroupList().add(en);
			}
		}

		return ret;
	}
}
