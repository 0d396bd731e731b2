/*
 * Shows a bottom popup for picking a product's variant options and quantity, then adds the
 * configured item to the cart or opens a buy-now cart screen. The constructor fills the views from
 * a DetailEntity, shows one row of checkboxes per variant group, and dims the host activity's
 * window until dismiss restores it. Each checkbox click records the chosen index in curSku and
 * calls getSkuid. getSkuid matches the chosen name pairs against each SkuInfoEntity's info string
 * to set the SKU id, stock and price. The buy button copies those results into the shared
 * CarEntity and hands it to addToCar, which does its network work on a background thread.
 */
package com.obroza.live.shareui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.SkuEntity;
import com.obroza.live.entity.SkuInfoEntity;
import com.obroza.live.entity.SkuItemEntity;
import com.obroza.live.ui.activity.HwgCartDetailActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.util.DensityUtil;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

public class PublishSelectPicPopupWindow extends PopupWindow implements
        OnClickListener {
    private View mMenuView;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Must be an activity: its window alpha is dimmed and restored here, and addToCar casts it to
     * HwgDetailActivity in buy-now mode.
     */
    Activity mContext;
    DetailEntity mDatas;

    /**
     * When true, the buy button skips the network cart call and opens the cart detail screen with
     * the item.
     */
    boolean nowBuy = false;

    private TextView current_price;
    private TextView color_text;

    /**
     * Cart item built from the product in the constructor; the quantity buttons and the buy button
     * then fill in count, SKU id, price and description before it is sent or passed on.
     */
    CarEntity car = new CarEntity();

    /**
     * Set by getSkuid from the matching SkuInfoEntity. stocks and prefPrice fall back to 0 when no
     * entry matches.
     */
    int skuid, stocks;
    float prefPrice, origPrice;
    String productName;
    /**
     * Built by getSkuid as "Name:Item;" for each matched group, for example "Color:Blue;Size:S;".
     */
    private String mSKUDescript = "";
    double postage;

    /**
     * The id tables are indexed by variant group. sku_ly, sku_view and sku_text hold two ids each,
     * and sku_t holds five checkbox ids per group.
     */
    int[] sku_ly = {R.id.skuly1,
            R.id.skuly2};
    private RelativeLayout skuly1;
    private RelativeLayout skuly2;

    int[] sku_view = {R.id.view1,
            R.id.view2};
    private View view1;
    private View view2;

    private RelativeLayout rl_old_price;


    int[] sku_text = {R.id.id_sku1,
            R.id.id_sku2};

    int[][] sku_t = {
            {R.id.sku_t1_i1, R.id.sku_t1_i2, R.id.sku_t1_i3, R.id.sku_t1_i4, R.id.sku_t1_i5},
            {R.id.sku_t2_i1, R.id.sku_t2_i2, R.id.sku_t2_i3, R.id.sku_t2_i4, R.id.sku_t2_i5}
    };
    int cbNum = 10;
    /**
     * Indexed [group][item]. Only slots for items that exist get a checkbox, the others stay null,
     * which is why clickCheck1 and clickCheck2 test for null.
     */
    CheckBox[][] cbs = new CheckBox[cbNum][cbNum];

    /**
     * Chosen item index for each group. All start at 0, so the first item of every group is the
     * initial choice.
     */
    int[] curSku = new int[3];
    private int skusize;
    int[] offs = new int[]{35, 25, 15, 5, 0, 0};

    /**
     * Wires every view from the product entity. Variant rows start hidden and are shown only for
     * groups present in en.SkusList.
     */
    public PublishSelectPicPopupWindow(Activity context,
                                       OnClickListener itemsOnClick, DetailEntity en) {
        super(context);
        prefPrice = 0;
        stocks = 0;
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
        mDatas = en;
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.publish_dialog, null);

        car.setOrigPrice(en.getOrigPrice());
        car.setPrefPrice(en.getPrefPrice());
        car.setProductName(en.getProductName());
        car.setPostage(en.getPostage());
        car.setProductId(en.getProductId());
        car.setPicUrl(en.getPicUrl());

        skuly1 = (RelativeLayout) mMenuView.findViewById(R.id.skuly1);
        skuly2 = (RelativeLayout) mMenuView.findViewById(R.id.skuly2);

        view1 = mMenuView.findViewById(R.id.view1);
        view2 = mMenuView.findViewById(R.id.view2);

        skuly1.setVisibility(View.GONE);
        skuly2.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);

        rl_old_price = (RelativeLayout) mMenuView.findViewById(R.id.rl_old_price);

        ImageView id_newsImg = (ImageView) mMenuView.findViewById(R.id.id_newsImg);

        // Picture URLs may be separated by '$' or ','. Both become commas, and only the first URL
        // is loaded. For example "a.jpg$b.jpg" shows a.jpg.
        String str = en.getPicUrl().replace('$', ',');
        String[] urls = str.split(",");

        imageLoader.displayImage(urls[0], id_newsImg, options);

        TextView id_title = (TextView) mMenuView.findViewById(R.id.id_title);
        id_title.setText(en.getProductName());

        current_price = (TextView) mMenuView.findViewById(R.id.current_price);
        current_price.setText(StringUtils.getF2PString(en.getPrefPrice()));

        TextView index_gallery_item_text_old = (TextView) mMenuView.findViewById(R.id.index_gallery_item_text_old);
        index_gallery_item_text_old.setText(StringUtils.getF2PString(en.getOrigPrice()));

        color_text = (TextView) mMenuView.findViewById(R.id.color_text);

        ImageView imageView1 = (ImageView) mMenuView.findViewById(R.id.imageView1);
        imageView1.setOnClickListener(this);

        // Variant rows are built only when the product has SKU info entries. Otherwise skusize
        // stays 0, and buy skips the stock check and price override.
        if (en.SkuInfoList.size() > 0) {
            skusize = en.SkusList.size();
            for (int i = 0; i < skusize; i++) {
                SkuEntity skuen = en.SkusList.get(i);
                mMenuView.findViewById(sku_ly[i]).setVisibility(View.VISIBLE);
                mMenuView.findViewById(sku_view[i]).setVisibility(View.VISIBLE);

                TextView id_sku1 = (TextView) mMenuView.findViewById(sku_text[i]);
                id_sku1.setText(skuen.getSKUName());

                int itemsize = skuen.SkuItems.size();

                for (int j = 0; j < itemsize; j++) {
                    SkuItemEntity itemen = skuen.SkuItems.get(j);
                    cbs[i][j] = (CheckBox) mMenuView.findViewById(sku_t[i][j]);
                    cbs[i][j].setVisibility(View.VISIBLE);

                    String skuitemname = itemen.getSKUItemName();
                    cbs[i][j].setText(skuitemname);
                    cbs[i][j].setOnClickListener(this);
                    // Centers the label in a 42dp-wide box through left padding. At density 3, w
                    // is 126px, so a 60px label gets (126-60)/2 = 33px.
                    int w = DensityUtil.dip2px(mContext, 42);
                    int len = (int) PublishSelectPicPopupWindow.getTextViewLength(cbs[i][j]
                            .getPaint(), skuitemname);
                    cbs[i][j].setPadding((w - len) / 2, 0, 0, 0);
                }
            }

            // Resolves the default selection (index 0 in every group) so stock and price are known
            // before any click.
            getSkuid();
        }

        final TextView text_count = (TextView) mMenuView.findViewById(R.id.text_count);
        ImageView button_a = (ImageView) mMenuView.findViewById(R.id.button_a);

        ImageView button_m = (ImageView) mMenuView.findViewById(R.id.button_m);
        button_a.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = car.getCount();
                // Keeps the quantity at 99 or below. The minus button below keeps it at 1 or
                // above.
                if (count < 99) {
                    text_count.setText(String.valueOf(++count));
                    car.setCount(count);
                }
            }
        });

        button_m.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int count = car.getCount();
                if (count > 1) {
                    text_count.setText(String.valueOf(--count));
                    car.setCount(count);
                }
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
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // A release above the top of pop_layout (the dimmed area over the panel) dismisses the
            // popup. Returning true consumes every touch on the root view.
            public boolean onTouch(View v, MotionEvent event) {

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
        // Halves the host window's opacity while the popup is up. dismiss sets it back to 1.
        android.view.WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);

    }

    /**
     * Restores the full opacity of the host window that the constructor dimmed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        android.view.WindowManager.LayoutParams lp = mContext.getWindow()
                .getAttributes();
        lp.alpha = 1;
        mContext.getWindow().setAttributes(lp);
    }

    public void setNowBuy() {
        nowBuy = true;
    }

    /**
     * Maps each checkbox id to its group (clickCheck1 or clickCheck2) and its item index. The
     * close image dismisses, and buy builds the cart item.
     */
    @Override
    public void onClick(View v) {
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
            case R.id.buy:
                // Runs the SKU match again so stocks, prefPrice and mSKUDescript reflect the
                // current selection. The click handlers clear mSKUDescript after matching.
                skuid = getSkuid();
                if (skuid <= 0) {
                    skuid = 0;
                }

                // Items with variants are refused when the matched stock is 0 or lower, and then
                // nothing is sent. This check also covers the case where no SKU entry matched.
                if (skusize > 0) {
                    if (stocks <= 0) {
                        ToastUtils.show(mContext, "您选择的这款商品暂时没有库存，请选择其他类型商品");
                        break;
                    }
                    car.setPrefPrice(prefPrice);
                    car.setSKUDescribe(mSKUDescript);
                }
                car.setProductSKUId(skuid);
                addToCar();

                break;

        }
    }

    /**
     * Sends the cart item from a worker thread and posts the result back to the UI thread. Every
     * UI thread branch ends by dismissing the popup.
     */
    void addToCar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Short-circuit: in buy-now mode NetBizs.addToCar is not called at all.
                    final boolean added = nowBuy || NetBizs.addToCar(car);
                    // Starting an Activity and showing a toast both need the UI thread.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Buy-now passes the CarEntity under "extra_car" to
                            // HwgCartDetailActivity. Otherwise the result is a success toast or
                            // the message held in NetBizs.descript.
                            if (nowBuy) {
                                Bundle bud = new Bundle();
                                bud.putSerializable("extra_car", car);

                                HwgDetailActivity mActivity = (HwgDetailActivity) mContext;
                                mActivity.openActivity(HwgCartDetailActivity.class, bud);
                            } else if (added)
                                ToastUtils.show(mContext, R.string.add_car_ok);
                            else
                                ToastUtils.show(mContext, NetBizs.descript);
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

    /**
     * Makes the item at index the only checked box in the first group, then refreshes the price
     * label from the prefPrice that getSkuid computes.
     */
    void clickCheck1(int index) {

        // 先全清空选择，在选择当前项
        for (int i = 0; i < sku_t[0].length; i++) {
            if (cbs[0][i] != null) {
                if (i == index) {
                    curSku[0] = index;
                    cbs[0][i].setChecked(true);
                } else {
                    cbs[0][i].setChecked(false);
                }
            }

            // Runs on every pass of the loop, so the SKU match and price label are recomputed up
            // to five times per click.
            getSkuid();
            mSKUDescript = "";
            current_price.setText(StringUtils.getF2PString(prefPrice));
        }
    }

    /**
     * Same as clickCheck1 but for the second variant group, which writes curSku[1].
     */
    void clickCheck2(int index) {

        // 先全清空选择，在选择当前项
        for (int i = 0; i < sku_t[1].length; i++) {
            if (cbs[1][i] != null) {
                if (i == index) {
                    curSku[1] = index;
                    cbs[1][i].setChecked(true);
                } else {
                    cbs[1][i].setChecked(false);
                }
            }

            getSkuid();
            mSKUDescript = "";
            current_price.setText(StringUtils.getF2PString(prefPrice));
        }
    }

    /**
     * 根据当前选中的项系，找到对应的SkuID
     */
    int getSkuid() {
        // Step one builds a "Name:Item" key for each group from curSku. With groups
        // Color{Red,Blue} and Size{S,M} and curSku {1,0}, the keys are "Color:Blue", "Size:S" and
        // "".
        String[] skuinfo = new String[3];
        for (int i = 0; i < skuinfo.length; i++) {
            skuinfo[i] = "";
        }
        int SkusListSize = mDatas.SkusList.size();
        for (int i = 0; i < SkusListSize; i++) {
            SkuEntity skuen = mDatas.SkusList.get(i);
            int itemsize = skuen.SkuItems.size();
            for (int j = 0; j < itemsize; j++) {
                SkuItemEntity itemen = skuen.SkuItems.get(j);
                if (curSku[i] == j) {
                    skuinfo[i] += skuen.getSKUName() + ":";
                    skuinfo[i] += itemen.getSKUItemName();
                    break;
                }
            }
        }

        // 根据SKU项找到SkuItemID
        int SkuInfoListSize = mDatas.SkuInfoList.size();
        // Step two takes the first SkuInfoEntity whose info string contains every non-empty key as
        // a whole entry. If none matches, stocks and prefPrice end at 0 and skuid keeps its
        // earlier value.
        for (int i = 0; i < SkuInfoListSize; i++) {
            SkuInfoEntity info = mDatas.SkuInfoList.get(i);
            if (info != null) {
                boolean isMatch = false;
                mSKUDescript = "";
                for (int j = 0; j < SkusListSize; j++) {

                    // Empty keys are skipped, so groups that have no key do not block a match.
                    if (skuinfo[j].length() > 0) {
                        // The key must appear in the info string as a whole entry, not inside a
                        // longer name.
                        if (containsEntry(info.getSkuInfoList(), skuinfo[j])) {
                            Log.d("SKU", skuinfo[j]);
                            mSKUDescript += skuinfo[j] + ";";
                            isMatch = true;
                            current_price.setVisibility(View.VISIBLE);
                            rl_old_price.setVisibility(View.VISIBLE);
                            color_text.setText(R.string.products_provide);
                        } else {
                            // One missing key rejects this entry. It also hides the prices and
                            // shows the not-provided text, though a later matching entry shows
                            // them again.
                            mSKUDescript = "";
                            prefPrice = 0;
                            current_price.setVisibility(View.INVISIBLE);
                            rl_old_price.setVisibility(View.INVISIBLE);
                            color_text.setText(R.string.no_products_provide);
                            isMatch = false;
                            break;
                        }
                    }
                }
                // isMatch is true only if no key failed, since a failing key sets it to false and
                // breaks out of the loop.
                if (isMatch) {
                    stocks = info.getStocks();
                    prefPrice = info.getDiscountPice();
                    skuid = info.getProductSKUId();
                    break;
                } else {
                    prefPrice = 0;
                    stocks = 0;
                }
            } else {
                // A null entry resets skuid to 0 and the search moves on to the next entry.
                skuid = 0;
            }
        }

        return skuid;
    }

    /**
     * Returns the drawn width in pixels of text with the given paint. The constructor uses it to
     * center checkbox labels.
     */
    public static float getTextViewLength(TextPaint paint, String text) {
        float textLength = paint.measureText(text);
        return textLength;
    }

    /**
     * Reports whether key occurs in info with no letter or digit touching either end. For info
     * "Size:SM;Size:S" and key "Size:S", the hit at 0 fails because 'M' follows it, and the hit at
     * 8 ends at the string end, so the result is true.
     */
    static boolean containsEntry(String info, String key) {
        int from = info.indexOf(key);
        while (from >= 0) {
            int end = from + key.length();
            boolean startOk = from == 0 || !Character.isLetterOrDigit(info.charAt(from - 1));
            boolean endOk = end == info.length() || !Character.isLetterOrDigit(info.charAt(end));
            if (startOk && endOk) {
                return true;
            }
            // Restarts one character past the last hit, so overlapping occurrences are still
            // checked.
            from = info.indexOf(key, from + 1);
        }
        return false;
    }

    /**
     * Adds the item to the cart over the network, marks the buy-now id from LoginManager as the
     * selected cart entry, then dismisses the popup on the UI thread.
     */
    void nowBuy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetBizs.addToCar(car);
                    NetBizs.setSelectCar(LoginManager.getInstance().getNowbuyid()
                            + ""); // 设为选中商品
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

    /**
     * Reports whether the popup is in buy-now mode.
     */
    public boolean isNowBuy() {
        return nowBuy;
    }

    /**
     * Sets buy-now mode directly. The no-argument setNowBuy can only turn it on.
     */
    public void setNowBuy(boolean nowBuy) {
        this.nowBuy = nowBuy;
    }
}
