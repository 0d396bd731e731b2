/*
 * Builds a bottom popup where the user picks a live product's options (SKUs) and a quantity, then
 * either opens the cart screen with that choice or shows an added-to-cart toast. The constructor
 * copies fixed product fields into car and shows one row of check boxes per SkusList entry. It
 * also dims the host activity, and dismiss restores it. Each option click stores the chosen item
 * index in curSku and calls getSkuid, which looks for the SkuInfoList entry matching every
 * selected option and copies its stock, discount price and SKU id into shared fields. The buy
 * button reads those fields before handing car to addToCar.
 */
package com.obroza.live.shareui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.SkuEntity;
import com.obroza.live.entity.SkuInfoEntity;
import com.obroza.live.entity.SkuItemEntity;
import com.obroza.live.ui.activity.CartActivity;
import com.obroza.live.util.DensityUtil;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

public class PublishSelectPicPopupWindowLive extends PopupWindow implements
		OnClickListener {

	private View mMenuView;
	private RelativeLayout skuly1, skuly2;
	private LinearLayout ll_sku1;
	private LinearLayout ll_sku2;
	float origPrice;
	/**
	 * Discount price of the SKU entry matched by getSkuid, or 0 when the current selection matches
	 * none; the option click handlers show it and buy copies it into car.
	 */
	float prefPrice;
	/**
	 * Stock of the matched SKU entry; 0 when nothing matches, which buy treats as out of stock.
	 */
	int stocks;
	String productName;
	/**
	 * Product SKU id of the last matched entry; getSkuid keeps the previous value when no entry
	 * matches and sets 0 only for a null entry.
	 */
	int skuid;
	double postage;
	/**
	 * Matched keys, each followed by a semicolon, e.g. "Color:Red;Size:L;"; built by getSkuid and
	 * stored on car at buy time.
	 */
	private String mSKUDescript = "";

	/**
	 * When true, addToCar opens CartActivity with the selection instead of showing a toast.
	 */
	boolean nowBuy = false;

	private ImageLoader imageLoader = ImageUtil.getLoader();
	private DisplayImageOptions options = ImageUtil.getOption();

	CarEntity car = new CarEntity(); // 选择的商品的属性
	LiveProductEntity mDatas; // 商品信息参数
	Activity mContext;
	private View view1;
	private View view2;
	private RelativeLayout rl_old_price;
	private TextView current_price;

	/**
	 * Row i of these id tables holds the layout, divider, title and check boxes for SkusList entry
	 * i. So the layout fits at most two options with at most ten items each.
	 */
	int[] sku_ly = { R.id.skuly1, R.id.skuly2 };
	int[] sku_view = { R.id.view1, R.id.view2 };
	int[] sku_text = { R.id.id_sku1, R.id.id_sku2 };
	int[][] sku_t = {
			{ R.id.sku_t1_i1, R.id.sku_t1_i2, R.id.sku_t1_i3, R.id.sku_t1_i4,
					R.id.sku_t1_i5, R.id.sku_t1_i6, R.id.sku_t1_i7,
					R.id.sku_t1_i8, R.id.sku_t1_i9, R.id.sku_t1_i10 },
			{ R.id.sku_t2_i1, R.id.sku_t2_i2, R.id.sku_t2_i3, R.id.sku_t2_i4,
					R.id.sku_t2_i5, R.id.sku_t2_i6, R.id.sku_t2_i7,
					R.id.sku_t2_i8, R.id.sku_t2_i9, R.id.sku_t2_i10 } };

	int cbNum = 10;
	/**
	 * Filled in the constructor as [option][item]; slots with no item stay null, and clickCheck1
	 * and clickCheck2 skip them.
	 */
	CheckBox[][] cbs = new CheckBox[cbNum][cbNum];
	private TextView color_text;

	/**
	 * Selected item index per option; it starts at 0, so the first item of each option counts as
	 * chosen before any click.
	 */
	int[] curSku = new int[3];
	private int skusize;
	private LinearLayout ll_type1;
	private LinearLayout ll_type2;
	int[] offs = new int[]{35, 25, 15, 5, 0, 0};

	public PublishSelectPicPopupWindowLive(Activity context,
			OnClickListener itemsOnClick, LiveProductEntity entity) {
		super(context);
		mDatas = entity;
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.publish_dialog, null);

		// Only fields that don't depend on the option choice are set here; the SKU price,
		// description and id are set when buy is pressed.
		car.setOrigPrice(entity.getOrigPrice());
		car.setPrefPrice(entity.getPrefPrice());
		car.setProductName(entity.getProductName());
		car.setProductId(entity.getProductId());
		car.setPicUrl(entity.getPicUrl());
		skuly1 = (RelativeLayout) mMenuView.findViewById(R.id.skuly1);
		skuly2 = (RelativeLayout) mMenuView.findViewById(R.id.skuly2);
		ll_sku2 = (LinearLayout) mMenuView.findViewById(R.id.ll_sku2);
		ll_type2 = (LinearLayout) mMenuView.findViewById(R.id.ll_type2);
		view1 = mMenuView.findViewById(R.id.view1);
		view2 = mMenuView.findViewById(R.id.view2);
		// Hide both option rows and dividers; the SKU loop below shows only as many rows as the
		// product has options.
		skuly1.setVisibility(View.GONE);
		skuly2.setVisibility(View.GONE);
		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		rl_old_price= (RelativeLayout) mMenuView.findViewById(R.id.rl_old_price);
		// 获得窗口的图片
		ImageView id_newsImg = (ImageView) mMenuView
				.findViewById(R.id.id_newsImg);

		// Image URLs may be split by '$' or ','; e.g. "a.jpg$b.jpg" becomes ["a.jpg","b.jpg"] and
		// only a.jpg is shown.
		String imgs = entity.getImgList().replace('$', ',');
		String[] urls = imgs.split(",");

		imageLoader.displayImage(urls[0], id_newsImg, options);

		// 设置窗口的标题
		TextView id_title = (TextView) mMenuView.findViewById(R.id.id_title);
		id_title.setText(entity.getProductName());

		// 设置窗口的当前价格
		current_price = (TextView) mMenuView.findViewById(R.id.current_price);
		current_price.setText(StringUtils.getF2PString(entity.getPrice()));

		// 设置窗口的原价
		TextView index_gallery_item_text_old = (TextView) mMenuView
				.findViewById(R.id.index_gallery_item_text_old);
		index_gallery_item_text_old.setText(StringUtils.getF2PString(entity
				.getHandMoney()));

		color_text = (TextView) mMenuView.findViewById(R.id.color_text);

		// 点击转播弹出框关闭按钮,关闭弹出框
		ImageView imageView1 = (ImageView) mMenuView
				.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		
		// Option rows are built only when the product has SKU entries; otherwise skusize stays 0
		// and buy skips the stock check.
		if (entity.SkuInfoList.size() > 0) {
			skusize = entity.SkusList.size();

			for (int i = 0; i < skusize; i++) {
				SkuEntity skuen = entity.SkusList.get(i);
				mMenuView.findViewById(sku_ly[i]).setVisibility(View.VISIBLE);
				mMenuView.findViewById(sku_view[i]).setVisibility(View.VISIBLE);

				TextView id_sku1 = (TextView) mMenuView
						.findViewById(sku_text[i]);
				id_sku1.setText(skuen.getSKUName());

				int itemsize = skuen.SkuItems.size();
				// Items after the fifth sit on a second line of check boxes, so that line is shown
				// only when the option has more than five items.
				if (i == 0) {
					if (itemsize > 5) {
						ll_sku2.setVisibility(View.VISIBLE);
					} else {
						ll_sku2.setVisibility(View.GONE);
					}
				} else {
					if (itemsize > 5) {
						ll_type2.setVisibility(View.VISIBLE);
					} else {
						ll_type2.setVisibility(View.GONE);
					}
				}
				for (int j = 0; j < itemsize; j++) {
					SkuItemEntity itemen = skuen.SkuItems.get(j);
					cbs[i][j] = (CheckBox) mMenuView.findViewById(sku_t[i][j]);
					cbs[i][j].setVisibility(View.VISIBLE);
					String skuitemname = itemen.getSKUItemName();
					cbs[i][j].setText(skuitemname);
					cbs[i][j].setOnClickListener(PublishSelectPicPopupWindowLive.this);
					
					//居中设置
					int w = DensityUtil.dip2px(mContext, 42);
					int len = (int) getTextViewLength(cbs[i][j].getPaint(), skuitemname);
					cbs[i][j].setPadding((w-len)/ 2, 0, 0, 0);
					
				}
			}
			// Matches the default choice (item 0 of every option), so the price, stock and labels
			// are set before any click.
			getSkuid();
		}

		final TextView text_count = (TextView) mMenuView
				.findViewById(R.id.text_count); // 选择的数量
		final ImageView button_a = (ImageView) mMenuView
				.findViewById(R.id.button_a);
		final ImageView button_m = (ImageView) mMenuView
				.findViewById(R.id.button_m);

		button_a.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = car.getCount();
				// Raising the count stops at 99 and at the product's stock; the count is kept on
				// car so buy uses it.
				if (count < 99) {
					if (count < entity.getStocks()) {
						text_count.setText(String.valueOf(++count));
						car.setCount(count);
					} else
						ToastUtils.show(mContext, R.string.buy_product_count_out);
				}
			}
		});

		button_m.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = car.getCount();
				// The count never drops below 1.
				if (count > 1) {
					text_count.setText(String.valueOf(--count));
					car.setCount(count);
				} else
					ToastUtils.show(mContext, R.string.buy_product_count_min);
			}
		});
		mMenuView.findViewById(R.id.buy).setOnClickListener(this);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// Translucent black background behind the popup content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A touch released above the top of pop_layout, in the dimmed area, closes the
				// popup; returning true consumes every touch on the root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		// Dim the host activity to half opacity while the popup is open.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 0.5f;
		mContext.getWindow().setAttributes(lp);
	}

	@Override
	public void dismiss() {
		// A close through this method sets the host window's opacity back to 1, undoing the
		// constructor's dimming.
		super.dismiss();
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 1f;
		mContext.getWindow().setAttributes(lp);
	}

	// 非购物车购买商品 ...
	public void setNowBuy() {
		nowBuy = true;
	}

	@Override
	public void onClick(View v) {
		// Check box ids map to item indexes 0 to 9 in the first option row (clickCheck1) or the
		// second (clickCheck2).
		switch (v.getId()) {
		case R.id.imageView1:
			dismiss();
			break;
		case R.id.sku_t1_i1:
			clickCheck1(0);
			break;
		case R.id.sku_t1_i2:
			clickCheck1(1);
			break;
		case R.id.sku_t1_i3:
			clickCheck1(2);
			break;
		case R.id.sku_t1_i4:
			clickCheck1(3);
			break;
		case R.id.sku_t1_i5:
			clickCheck1(4);
			break;
		case R.id.sku_t1_i6:
			clickCheck1(5);
			break;
		case R.id.sku_t1_i7:
			clickCheck1(6);
			break;
		case R.id.sku_t1_i8:
			clickCheck1(7);
			break;
		case R.id.sku_t1_i9:
			clickCheck1(8);
			break;
		case R.id.sku_t1_i10:
			clickCheck1(9);
			break;
		case R.id.sku_t2_i1:
			clickCheck2(0);
			break;
		case R.id.sku_t2_i2:
			clickCheck2(1);
			break;
		case R.id.sku_t2_i3:
			clickCheck2(2);
			break;
		case R.id.sku_t2_i4:
			clickCheck2(3);
			break;
		case R.id.sku_t2_i5:
			clickCheck2(4);
			break;
		case R.id.sku_t2_i6:
			clickCheck2(5);
			break;
		case R.id.sku_t2_i7:
			clickCheck2(6);
			break;
		case R.id.sku_t2_i8:
			clickCheck2(7);
			break;
		case R.id.sku_t2_i9:
			clickCheck2(8);
			break;
		case R.id.sku_t2_i10:
			clickCheck2(9);
			break;
		case R.id.buy:
			// Recompute the match from the current choice just before buying; an id of 0 or less
			// is stored as 0.
			skuid = getSkuid();
			if (skuid <= 0) {
 
					skuid = 0;
			}
			// Only products with options need the matched entry's stock checked and its price and
			// description copied into car.
			if (skusize > 0) {
				// The stock check uses the whole product's stock and the matched SKU's stocks
				// field, which is 0 when the selection matches no SKU.
				if (mDatas.getStocks() <= 0 || stocks <= 0) {
					ToastUtils.show(mContext, "您选择的这款商品暂时没有库存，请选择其他类型商品");
					return;
				} else {
					car.setPrefPrice(prefPrice);
					car.setSKUDescribe(mSKUDescript);
				}
			} 
			car.setProductSKUId(skuid);
			addToCar(); 
			break;
		default:
			break;
		}
	}

	// 添加到购物车
	void addToCar() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The worker thread only posts to the UI thread. The choice travels to
							// CartActivity as the serialized car plus skuid and product stock
							// extras; otherwise only a toast is shown.
							if (nowBuy) {
								Intent intent = new Intent(mContext,
										CartActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("CarData", car); // 序列化
								intent.putExtras(mBundle); // 发送数据
								intent.putExtra("skuid", skuid);
								intent.putExtra("stocks", mDatas.getStocks());
								mContext.startActivity(intent);
							} else {
								ToastUtils.show(mContext, R.string.add_car_ok);
							}
							// The popup closes in both branches, which also brings back the host
							// window's opacity.
							dismiss();
						}
					});

				} catch (Exception e) {
					ToastUtils.show(mContext, R.string.net_err);
					e.printStackTrace();
				}
			}
		}).start();
	}

	void clickCheck1(int index) {
		// Works like a radio group: checks the clicked box, unchecks the rest of row 0 and records
		// the index in curSku[0]. Matching and the price refresh run on each pass with the same
		// choice.
		for (int i = 0; i < sku_t[0].length; i++) {
			if (cbs[0][i] != null) {
				if (i == index) {
					curSku[0] = index;
					cbs[0][i].setChecked(true);
				} else {
					cbs[0][i].setChecked(false);
				}
			}
			skuid=getSkuid();
			// Buy calls getSkuid again, which rebuilds this description before it is stored.
			mSKUDescript = "";
			// When the choice matches no entry, getSkuid has already hidden this label and set
			// prefPrice to 0.
			current_price.setText(StringUtils.getF2PString(prefPrice));
		}
	}

	/**
	 * Same as clickCheck1 for the second option row, recording the index in curSku[1].
	 */
	void clickCheck2(int index) {
		for (int i = 0; i < sku_t[1].length; i++) {
			if (cbs[1][i] != null) {
				if (i == index) {
					curSku[1] = index;
					cbs[1][i].setChecked(true);
				} else {
					cbs[1][i].setChecked(false);
				}
			}
			skuid=getSkuid(); // 刷新产品ID
			mSKUDescript = "";
			current_price.setText(StringUtils.getF2PString(prefPrice));
		}
	}

	/**
	 * 根据当前选个SKU匹配skuid
	 * 
	 */
	int getSkuid() {
		// One key per option, e.g. "Color:Red" when curSku[0] points at Red in SkusList[0]; unused
		// slots stay empty.
		String[] skuinfo = new String[] { "", "", "" };
		int SkusListSize = mDatas.SkusList.size();
		for (int i = 0; i < SkusListSize; i++) {
			SkuEntity skuen = mDatas.SkusList.get(i);
			int itemsize = skuen.SkuItems.size();
			for (int j = 0; j < itemsize; j++) {
				SkuItemEntity itemen = skuen.SkuItems.get(j);
				// If an option's curSku index is past its item count, its key stays empty and
				// matching ignores it.
				if (curSku[i] == j) {
					skuinfo[i] += skuen.getSKUName() + ":";
					skuinfo[i] += itemen.getSKUItemName();
					break;
				}
			}
		}
		int SkuInfoListSize = mDatas.SkuInfoList.size();
		// Scans entries in order and stops at the first whose info string holds every non-empty
		// key; prefPrice, stocks and skuid come from that entry.
		for (int i = 0; i < SkuInfoListSize; i++) {
			SkuInfoEntity info = mDatas.SkuInfoList.get(i);
			if (info != null) {
				boolean isMatch = false;
				// The description starts over for each candidate entry, so only the matched
				// entry's keys remain.
				mSKUDescript = "";
				for (int j = 0; j < SkusListSize; j++) {
					if(skuinfo[j].length() > 0){				// 跳过未选择的规格
						// The key must appear in the info string as a whole entry.
						if (PublishSelectPicPopupWindow.containsEntry(info.getSkuInfoList(), skuinfo[j])) {
							Log.d("SKU", skuinfo[j]);
							mSKUDescript += skuinfo[j] + ";";
							isMatch = true;
							// 设置每一份的存在没有产品..显示或隐藏原价和当前价格
							current_price.setVisibility(View.VISIBLE);
							rl_old_price.setVisibility(View.VISIBLE);
							color_text.setText(R.string.products_provide);
						} else {
							mSKUDescript = "";
							prefPrice = 0.0f;
							// 设置每一份的存在没有产品..显示或隐藏原价和当前价格
							current_price.setVisibility(View.INVISIBLE);
							rl_old_price.setVisibility(View.INVISIBLE);
							color_text.setText(R.string.no_products_provide);
							isMatch = false;
							break;
						}
					}
				} 
				if (isMatch) {
					stocks = info.getStocks();
					prefPrice = info.getDiscountPice();
					skuid = info.getProductSKUId();
					break;
				} else {
					// No match: price and stock go to 0, and the scan moves on to the next entry.
					prefPrice = 0.0f;
					stocks = 0;
				}
			} else {
				// A null entry resets skuid to 0 but does not end the scan.
				skuid = 0;
			}
		}
		return skuid;
	}
	public static float getTextViewLength(TextPaint paint, String text){  
	     // 得到使用该paint写上text的时候,像素为多少  
		float textLength = paint.measureText(text);
	    return textLength;  
	}  

	// 立即购买,先添一个购物车,再选中
	void nowBuy() {
		// Adds car to the server cart, then selects the cart entry whose id LoginManager holds,
		// and closes the popup on the UI thread. A failure shows the network error toast instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					NetBizs.addToCar(car);
					NetBizs.setSelectCar(String.valueOf(LoginManager
							.getInstance().getNowbuyid()));
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
				} catch (Exception e) {
					ToastUtils.show(mContext, R.string.net_err);
					e.printStackTrace();
				}
			}
		}).start();
	}

	public boolean isNowBuy() {
		return nowBuy;
	}

	public void setNowBuy(boolean nowBuy) {
		this.nowBuy = nowBuy;
	}

}
