/*
 * Backs a shopping-cart list in which each row shows one CarEntity with its product, shop, prices
 * and quantity, plus and minus buttons, a delete button, an item check box and a shop check box.
 * Each position's row is inflated once and kept in mViews. The total, the selected ids and the
 * select-all state are all read from the check boxes of those cached rows. Ticking a box updates
 * its entity and the total, then spreads to rows of the same shop and finally to the outer
 * select-all box, while three ignore flags keep these cascades from re-entering one another.
 * Deleting asks for confirmation, calls NetBizs.delCar on a worker thread and reports back on the
 * UI thread.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.biz.NetBizs;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.HwgCartActivity;
import com.obroza.live.ui.activity.HwgDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;
import com.zhy.csdn.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: HwgCartTabItemAdapter.java
 * @Package com.obroza.live.adapter
 * @Description: 购物车adapter
 */
public class HwgCartTabItemAdapter extends BaseAdapter {

    /**
     * Select-all box of the hosting screen. checkIsAll writes to it without a null check, so it
     * must be assigned before any check box cascade reaches checkIsAll.
     */
    public CheckBox outCheck;
    /**
     * Raised while checkIsAll or checkAll sets boxes, so the shop and item listeners only update
     * their own entity and the total, and do not spread further.
     */
    private boolean ignoreCheckAll = false;//检查全选局部
    /**
     * Raised while checkShop ticks item boxes, so each item listener skips checkOne and does not
     * rewrite shop boxes in the middle of the loop.
     */
    private boolean ignoreCheckOne = false;
    /**
     * Raised while checkOne sets shop boxes, so each shop listener skips checkShop and does not
     * push the value back into item boxes.
     */
    private boolean ignoreCheckShop = false;

    /**
     * Row view for each list position, with the same index as mDatas. A position with no entry
     * here is treated as unticked everywhere.
     */
    private List<View> mViews = new ArrayList<View>();

    private Context mContext;
    private List<CarEntity> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;

    /**
     * Total label captured by the first countPrice call that passes a non-null view. Button and
     * check box clicks reuse it, and they update no label until it is set.
     */
    TextView mTotalMoney = null;

    public HwgCartTabItemAdapter(Context context, List<CarEntity> data) {
        mContext = context;
        // Keeps a reference to the caller's list, so entity changes made here, such as count and
        // isCheck, are visible to the caller.
        mDatas = data;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
    }

    public void setDatas(List<CarEntity> datas) {
        mDatas = datas;
        // Dropping the cached rows makes createList inflate fresh rows from the new list. Without
        // this, the old rows would keep showing the old entities.
        mViews.clear();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return createList(position, convertView);
    }

    private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";

    /**
     * 每个位置的视图只创建一次并缓存在mViews中，convertView不被复用
     */
    View createList(int position, View convertView) {
        View view = null;
        // Final copy of the position, for the listeners below, which read mDatas through it.
        final int newPos = position;
        // Views are created in position order and cached forever, so a position only gets a fresh
        // view when the cache is exactly that long. setDatas clears the cache, so rows are rebuilt
        // for the new list.
        if (mViews.size() <= position) {

            view = mInflater.inflate(
                    R.layout.activity_cart_item, null);
            mViews.add(view);

            // The listeners capture this entity object, so they keep acting on it even if mDatas
            // is later replaced.
            final CarEntity en = mDatas.get(newPos);
            RelativeLayout id_ly = (RelativeLayout) view.findViewById(R.id.id_ly);
            id_ly.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Assumes the adapter was built with an Activity context.
                    Activity act = (Activity) mContext;
                    Intent intent = new Intent(act, HwgDetailActivity.class);
                    intent.putExtra("id", en.getProductId());
                    act.startActivity(intent);

                }
            });

            TextView mTitle = (TextView) view.findViewById(R.id.id_title);
            ImageView mImg = (ImageView) view
                    .findViewById(R.id.id_newsImg);

            if (mTitle != null) {
                mTitle.setText(DataUtil.ToDBC(en.getProductName()));
            }

            if (en.getPicUrl() != null) {
                imageLoader.displayImage(en.getPicUrl(), mImg,
                        options);
            } else {
                imageLoader.displayImage(test_url, mImg,
                        options);
            }

            TextView text_shop = (TextView) view.findViewById(R.id.text_shop);
            text_shop.setText(en.getShopName());

            TextView color_text = (TextView) view.findViewById(R.id.color_text);
            color_text.setText(en.getSkuInfoList());

            // The shop header and divider stay visible only on rows flagged isTop. Other rows
            // still hold a hidden shop box, which checkAll, checkShop and checkIsAll still read
            // and set.
            if (!en.isIsTop()) {
                RelativeLayout shop_top = (RelativeLayout) view.findViewById(R.id.shop_top);
                shop_top.setVisibility(View.GONE);
                View div_mar = view.findViewById(R.id.div_mar);
                div_mar.setVisibility(View.GONE);
            }

            TextView current_price = (TextView) view.findViewById(R.id.current_price);
            current_price.setText(StringUtils.getF2PString(en.getPrefPrice()));

            TextView index_gallery_item_text_old = (TextView) view.findViewById(R.id.index_gallery_item_text_old);
            index_gallery_item_text_old.setText(StringUtils.getF2PString(en.getOrigPrice()));

            final TextView text_count = (TextView) view.findViewById(R.id.text_count);
            text_count.setText(String.valueOf(en.getCount()));

            ImageView button_a = (ImageView) view.findViewById(R.id.button_a);
            ImageView button_m = (ImageView) view.findViewById(R.id.button_m);
            button_a.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int count = en.getCount();
                    // Caps the quantity at 99. At 98 a tap shows 99; at 99 nothing changes and the
                    // total is not recomputed.
                    if (count < 99) {
                        text_count.setText(String.valueOf(++count));
                        en.setCount(count);
                        countPrice(mTotalMoney);
                    }
                }
            });

            button_m.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the entity through mDatas and newPos rather than en. The floor is 1:
                    // at 2 a tap gives 1, and at 1 nothing changes.
                    if (mDatas != null && mDatas.size() > 0) {
                        int count = mDatas.get(newPos).getCount();
                        if (count > 1) {
                            text_count.setText(String.valueOf(--count));
                            mDatas.get(newPos).setCount(count);
                            countPrice(mTotalMoney);
                        }

                    }
                }
            });

            ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
            imageView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only opens the confirmation dialog. The delete request runs after
                    // confirmation.
                    comDelCar(en.getShoppingCarId());
                }
            });

            if (mDatas != null && mDatas.size() > 0) {

                CheckBox cb_shop = (CheckBox) view.findViewById(R.id.checkBox_shop);
                CheckBox cb = (CheckBox) view.findViewById(R.id.checkBox2);
                // Initial states come from the entity flag and are set before the listeners are
                // attached, so building a row starts no cascade.
                cb_shop.setChecked(en.isIsCheck());
                cb.setChecked(en.isIsCheck());
                cb_shop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Updates only this row's entity. checkShop then sets the item boxes of
                        // the same shop, and their listeners update those entities in turn.
                        mDatas.get(newPos).setIsCheck(isChecked);
                        countPrice(mTotalMoney);

                        if (!ignoreCheckAll&&!ignoreCheckShop) {
                            checkShop(en.getShopName(), isChecked);
                        }
                    }
                });
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        mDatas.get(newPos).setIsCheck(isChecked);
                        countPrice(mTotalMoney);

                        // Outside a cascade, a manual item change recomputes the shop boxes of its
                        // shop through checkOne.
                        if (!ignoreCheckOne&&!ignoreCheckAll) {
                            checkOne(en.getShopName(), isChecked);
                        }
                    }
                });
            }

        } else {
            // Returns the cached row unchanged. It is not rebound, so its texts stay as they were
            // set when it was built, apart from button updates to the quantity.
            view = mViews.get(position);
        }

        return view;
    }

    /**
     * Spreads a shop box change to the item boxes of every cached row with the same shop name,
     * matched with equals. Rows not yet inflated are skipped and keep their entity flag.
     */
    void checkShop(String shopname, boolean isChecked) {
        ignoreCheckOne=true;
        if (mViews != null && mViews.size() > 0) {
            for (int i = 0; i < mDatas.size(); i++) {
                CarEntity en = mDatas.get(i);
                if (en.getShopName().equals(shopname)&&i<mViews.size()) {
                    CheckBox cb = (CheckBox) mViews.get(i).findViewById(R.id.checkBox2);
                    cb.setChecked(isChecked);
                }
            }
        }
        ignoreCheckOne=false;

        // Runs after ignoreCheckOne is cleared, once all item boxes of the shop have settled.
        checkIsAll();

    }

    /**
     * Recomputes the shop boxes after one item box changes. If every cached item of the shop now
     * matches isChecked, the shop boxes follow it. Otherwise they are unticked. For example,
     * unticking one of three ticked items unticks the shop boxes.
     */
    void checkOne(String shopname, boolean isChecked) {
        // Keeps the shop box writes below from calling checkShop, which would overwrite the item
        // boxes the user just changed.
        ignoreCheckShop=true;
        if (mViews != null && mViews.size() > 0) {
            // Collects only cached rows of the shop, so the uniformity test ignores rows that have
            // not been inflated.
            List<View> listSameShop = new ArrayList<View>();
            for (int i = 0; i < mDatas.size(); i++) {
                CarEntity en = mDatas.get(i);
                if (en.getShopName().equals(shopname)&&i<mViews.size()) {
                    listSameShop.add(mViews.get(i));
                }
            }

            boolean allgo = true;
            for (int i = 0; i < listSameShop.size(); i++) {
                CheckBox cb = (CheckBox) listSameShop.get(i).findViewById(R.id.checkBox2);
                if (cb.isChecked() != isChecked) {
                    allgo = false;
                    break;
                }
            }

            for (int i = 0; i < listSameShop.size(); i++) {
                CheckBox cb = (CheckBox) listSameShop.get(i).findViewById(R.id.checkBox_shop);
                if (allgo) {//相同商铺都一致时才跟随选择
                    cb.setChecked(isChecked);
                } else {
                    cb.setChecked(false);
                }
            }
        }

        ignoreCheckShop=false;
        checkIsAll();

    }


    /**
     * Select-all ends up ticked only if every position has a cached row and both its item box and
     * its shop box are ticked. For example, with 3 items and 2 cached rows the result is false.
     */
    public void checkIsAll() {

        boolean allChecked = true;
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (i < mViews.size()) {
                    View v = mViews.get(i);
                    CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox2);

                    CheckBox checkBox_shop = (CheckBox) v.findViewById(R.id.checkBox_shop);

                    if (!cb.isChecked()||!checkBox_shop.isChecked()) {
                        allChecked = false;
                        break;
                    }
                } else {
                    allChecked = false;
                }
            }
        }

        // checkAll returns at once while this flag is raised, so a call that reaches it from this
        // setChecked leaves the rows untouched.
        ignoreCheckAll=true;
        outCheck.setChecked(allChecked);
        ignoreCheckAll=false;
    }

    /**
     * Does nothing while ignoreCheckAll is raised, and also does nothing, not even to the entity
     * flags, when no rows are cached yet. Otherwise every entity flag follows isAll and both boxes
     * of each cached row are set. Each box listener still calls countPrice, so the total follows.
     */
    public void checkAll(boolean isAll) {
        if(!ignoreCheckAll){
            ignoreCheckAll=true;
            if (mViews != null && mViews.size() > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setIsCheck(isAll);

                    if (i < mViews.size()) {
                        View v = mViews.get(i);
                        CheckBox cb = (CheckBox) v.findViewById(R.id.checkBox_shop);
                        cb.setChecked(isAll);
                        CheckBox cb1 = (CheckBox) v.findViewById(R.id.checkBox2);
                        cb1.setChecked(isAll);
                    }


                }
            }
            ignoreCheckAll=false;
        }
    }

    void comDelCar(final int carid) {
        // The context must be a HwgCartActivity. The cast throws for any other host.
        HwgCartActivity act = (HwgCartActivity) mContext;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
        alertDialog.setTitle(act.getString(R.string.del_car));
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // The positive button carries the cancel text and only closes the dialog.
        alertDialog.setPositiveButton(act.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

        // The negative button carries the confirm text and starts the delete.
        alertDialog.setNegativeButton(act.getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        delCar(carid);
                    }
                });
        alertDialog.show();
    }

    void delCar(final int carid) {
        // The network call runs off the UI thread. The toast and the list refresh are posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean ret = NetBizs.delCar(carid);
                    // A false return still refreshes the list, with the failure message.
                    int resId = ret ? R.string.del_ok : R.string.del_bad;
                    final HwgCartActivity act = (HwgCartActivity) mContext;
                    final int rID = resId;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(act, rID);
                            act.refreshCarOne();
                        }
                    });

                } catch (Exception e) {
                    final Activity act = (Activity) mContext;
                    act.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // On any exception only the network error toast is shown, and
                            // refreshCarOne is not called.
                            ToastUtils.show(act, R.string.net_err);
                        }
                    });

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the first non-null argument is kept, and later arguments are ignored. It sums prefPrice
     * × count over rows whose cached item box is ticked. For example, ticked rows of 12.5 × 2 and
     * 3 × 1 give 28.0. If no label has been set yet, nothing is computed and mPrice keeps its old
     * value.
     */
    public void countPrice(TextView totalMoney) {

        if (mTotalMoney == null) {
            mTotalMoney = totalMoney;
        }
        if (mTotalMoney != null) {
            float total = 0;
            if (mDatas != null) {
                for (int i = 0; i < mDatas.size(); i++) {
                    boolean check = false;
                    if (i < mViews.size()) {
                        CheckBox cb = (CheckBox) mViews.get(i).findViewById(R.id.checkBox2);
                        check = cb.isChecked();
                    }
                    if (check) {
                        CarEntity en = mDatas.get(i);
                        total += en.getPrefPrice() * en.getCount();
                    }
                }
            }

            if (mTotalMoney != null) {
                mTotalMoney.setText("合计：" + StringUtils.getF2PString(total));
            }
            mPrice = total;
        }

    }

    /**
     * Last total computed by countPrice, returned by getCost.
     */
    float mPrice = 0;

    /**
     * Not recomputed here, so it may be stale if the boxes changed while no total label was set.
     */
    public float getCost() {
        return mPrice;
    }

    /**
     * Returns the ids of ticked rows joined with commas, such as "3,7", or "" when none are
     * ticked. Rows without a cached view are skipped, as in countPrice.
     */
    public String getSelectCar() {

        String ret = "";
        // Unlike getCount, this assumes mDatas is not null.
        for (int i = 0; i < mDatas.size(); i++) {

            CarEntity en = mDatas.get(i);
            if (i >= mViews.size()) {
                continue;
            }
            CheckBox cb = (CheckBox) mViews.get(i).findViewById(
                    R.id.checkBox2);
            if (cb.isChecked()) {
                ret += en.getShoppingCarId() + ",";
            }
        }
        if (ret.length() == 0) {
            return ret;
        }
        // Strips the trailing comma, so "3,7," becomes "3,7".
        return ret.substring(0, ret.length() - 1);
    }
}
