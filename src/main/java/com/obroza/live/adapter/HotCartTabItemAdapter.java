/*
 * Shows one product row for a group-buy order: the single entity in mDatas with its image, name,
 * prices, country, an address area, a note field and a quantity counter. createList inflates the
 * row once, caches its views in a ViewHolder tag, and wires the plus and minus buttons. Those
 * buttons read the counter text, keep it between 1 and the stock, write it back, and pass the new
 * count to the OnProductCountChanged callback and the entity. getProductCount and getUserNote read
 * the counter and the note back out of the pull-to-refresh list's attached child views. Cart
 * deletion asks for confirmation in a dialog, calls the network on a worker thread, and posts the
 * toast and cart refresh back to the UI thread, so mContext must be a CartActivity on that path.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.GroupBuyLiveProductEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.CartActivity;
import com.obroza.live.ui.activity.LiveActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HotCartTabItemAdapter extends BaseAdapter {
    private Context mContext;
    private PullToRefreshListView mPullListView;
    private GroupBuyLiveProductEntity mDatas;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private boolean ignoreCheckAll = false;
    private boolean ignoreCheckOne = false;
    private boolean ignoreCheckShop = false;

    private AddrEntity maddr;

    public CheckBox outCheck;

    private List<View> mViews = new ArrayList<View>();
    /**
     * Set by countPrice on its first call; once it is non-null, later countPrice calls do nothing.
     */
    TextView mTotalMoney = null;

    /**
     * May be null; the count buttons then still update the label but neither notify anyone nor
     * update the entity's count.
     */
    private CartTabItemAdapter.OnProductCountChanged mProductCountChanged;

    private String test_url = "http://p5.img.ymatou.com/upload/staticcontent/e882862a0ae24e8ca496fc7eb4798485.jpg";

    /**
     * The list view passed here is the one whose attached children getProductCount and getUserNote
     * search; data can be replaced later through setDatas.
     */
    public HotCartTabItemAdapter(Context context,
                                 PullToRefreshListView pullListView, GroupBuyLiveProductEntity data, CartTabItemAdapter.OnProductCountChanged productCountChanged) {
        mContext = context;
        mDatas = data;
        mPullListView = pullListView;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
        mProductCountChanged = productCountChanged;
    }

    /**
     * Only swaps the references; the shown row changes on the next getView, which the caller must
     * trigger, for example with notifyDataSetChanged.
     */
    public void setDatas(GroupBuyLiveProductEntity datas, AddrEntity addr) {
        mDatas = datas;
        maddr = addr;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position, convertView);
    }

    /**
     * getChildAt indexes the list's currently attached children, so position counts from the first
     * visible child, not from the adapter's data. If that child or its counter is missing, the
     * default count 1 is returned. Text that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public int getProductCount(int position) {
        TextView tvCount = null;
        View contentView = mPullListView.getRefreshableView().getChildAt(position);// 拿到对应位置view
        if (contentView != null) {
            tvCount = (TextView) contentView.findViewById(R.id.text_count);
            if (tvCount != null) {
                return Integer.parseInt(tvCount.getText().toString());
            }
        }
        return 1;
    }

    /**
     * Stored as the row view's tag so a recycled row can skip every findViewById lookup.
     */
    private final class ViewHolder {
        ImageView id_newsImg;
        TextView current_price;
        TextView deposit_price;
        TextView id_mail_text;
        TextView mtext1;
        TextView mtext2;
        TextView mtext3;
        TextView mtext_count;

        ImageView mCountryMap;
        TextView mCountryname;

        View mAddAdress;
        TextView addText;
        TextView addText_name;
        TextView addText_phone;
        TextView addText_adress;
        EditText mid_note_ly;

        /**
         * 增加
         */
        public View mbutton_a;

        /**
         * 减少
         */
        public View mbutton_m;
    }

    /**
     * Inflates only when there is no view to recycle; a recycled view already carries its holder
     * and the address click listener, so only the data and the two count listeners are bound again
     * below.
     */
    View createList(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_order_item_detail_new, null);
            holder = new ViewHolder();
            holder.id_newsImg = (ImageView) convertView.findViewById(R.id.id_newsImg);
            holder.id_mail_text = (TextView) convertView.findViewById(R.id.id_mail_text);
            holder.current_price = (TextView) convertView.findViewById(R.id.current_price);
            holder.deposit_price = (TextView) convertView.findViewById(R.id.deposit_price);
            holder.mtext1 = (TextView) convertView.findViewById(R.id.text1);
            holder.mtext2 = (TextView) convertView.findViewById(R.id.text2);
            holder.mtext3 = (TextView) convertView.findViewById(R.id.text3);
            holder.mCountryMap = (ImageView) convertView.findViewById(R.id.id_country_map);
            holder.mCountryname = (TextView) convertView.findViewById(R.id.id_country_name);
            holder.addText = (TextView) convertView.findViewById(R.id.add_tx_adress);
            holder.addText_name = (TextView) convertView.findViewById(R.id.text1);
            holder.addText_phone = (TextView) convertView.findViewById(R.id.text2);
            holder.addText_adress = (TextView) convertView.findViewById(R.id.text3);

            holder.mAddAdress = convertView.findViewById(R.id.id_adress);
            holder.mAddAdress.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    AddressActivity.launcher(mContext, 1);
                }
            });
            holder.mid_note_ly = (EditText) convertView.findViewById(R.id.id_note_ly);

            holder.mtext_count = (TextView) convertView.findViewById(R.id.text_count);

            holder.mbutton_a = convertView.findViewById(R.id.button_a);
            holder.mbutton_m = convertView.findViewById(R.id.button_m);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every call reads the same entity, whatever position is.
        final GroupBuyLiveProductEntity en = mDatas;
        // image list is separated by '$' or ','; only the first one is shown
        final String[] imgList = en.getImgList().replace('$', ',').split(",");
        // split always returns at least one element, so imgList[0] exists even when the string has
        // no separator.
        imageLoader.displayImage(imgList[0], holder.id_newsImg, options);
        holder.id_mail_text.setText(en.getProductName());
        holder.current_price.setText(StringUtils.getF2PString(en.getDiscountPice()));
        holder.deposit_price.setText(StringUtils.getF2PString(en.getHandMoney()));
        holder.mCountryname.setText(en.getCountryName());
        // Held in a final local so both button listeners read and write the same counter view.
        final TextView tvCount = holder.mtext_count;
        holder.mbutton_a.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The counter label holds the current count. With stock 5, text "5" makes a tap do
                // nothing, and text "4" becomes "5" with 5 sent to the callback and the entity.
                int count = Integer.parseInt(tvCount.getText().toString());
                if (count < en.getStocks()) {
                    count = count + 1;
                    tvCount.setText(String.valueOf(count));
                    if (mProductCountChanged != null) {
                        mProductCountChanged.changed(count);
                        en.setCount(count);
                    }
                }
            }
        });
        holder.mbutton_m.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The count never drops below 1. Text "1" stays unchanged, and text "3" becomes
                // "2" with 2 reported.
                int count = Integer.parseInt(tvCount.getText().toString());
                if (count > 1) {
                    count = count - 1;
                    tvCount.setText(String.valueOf(count));
                    if (mProductCountChanged != null) {
                        mProductCountChanged.changed(count);
                        en.setCount(count);
                    }
                }
            }
        });

        return convertView;
    }

    // Crops the bitmap to a centred square and draws it with rounded corners.
    public static Bitmap toRoundBitmap(Bitmap bitmap, int Width_zxy, int Height_zxy) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // The source is a square as wide as the shorter side. For 200x300 it is (0,0)-(200,200),
        // taken from the top. For 300x200 the clip is 50, giving (50,0)-(250,200).
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        // The requested size is capped at the square's side: asking 300x100 from a 200x300 bitmap
        // gives a 200x100 output.
        if (Width_zxy > width) {
            Width_zxy = width;
        }
        if (Height_zxy > height) {
            Height_zxy = height;
        }

        // The radius is half the smaller output side, using integer division before conversion to
        // float. So 200x100 gives 50 and 51x51 gives 25. The square source is scaled into dst, so
        // a non-square output stretches it.
        if (Width_zxy <= Height_zxy) {
            roundPx = Width_zxy / 2;
        } else {
            roundPx = Height_zxy / 2;
        }
        Bitmap output = Bitmap.createBitmap(Width_zxy, Height_zxy,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right,
                (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
                Width_zxy, Height_zxy);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // The canvas is cleared to transparent and the rounded shape is painted as a mask. With
        // SRC_IN, the bitmap drawn next keeps only pixels inside that shape and replaces the mask
        // colour.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    void checkShop(String shop, boolean check) {
        ignoreCheckOne = false;
        checkIsAll();
    }

    void checkOne(String shop, boolean check) {
        checkIsAll();
    }

    public void checkIsAll() {
    }

    public void checkAll(boolean check) {
        ignoreCheckAll = false;
    }

    /**
     * mContext is cast to CartActivity, so this must only run when the adapter was built with that
     * activity.
     */
    void comDelCar(final int carid) {
        final CartActivity act = (CartActivity) mContext;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
        alertDialog.setTitle(act.getString(R.string.del_car));
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        alertDialog.setPositiveButton(act.getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Only this negative button, which shows the btn_ok text, calls delCar. The positive
        // button and a cancel close the dialog without deleting.
        alertDialog.setNegativeButton(act.getString(R.string.btn_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delCar(carid);
                    }
                });
        alertDialog.show();
    }

    /**
     * NetBiz.delCar is called on a new thread, off the UI thread. The toast and refreshCarOne are
     * posted back with runOnUiThread because views may only be touched on that thread.
     */
    void delCar(final int carid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int i;
                    // A false result still refreshes the cart, with the del_bad message. An
                    // exception shows net_err instead and skips the refresh.
                    if (NetBiz.delCar(carid)) {
                        i = R.string.del_ok;
                    } else {
                        i = R.string.del_bad;
                    }
                    final CartActivity act = (CartActivity) mContext;
                    final int rID = i;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(act, rID);
                            act.refreshCarOne();
                        }
                    });
                } catch (Exception e) {
                    // A plain Activity cast is enough here, because only runOnUiThread and the
                    // toast are used.
                    final Activity act = (Activity) mContext;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(act, R.string.net_err);
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the first call binds the label. It fills the label with the hand money of the product
     * held in the static LiveActivity.liveProductEn, not of mDatas. Later calls change nothing,
     * even when they pass a different TextView.
     */
    public void countPrice(TextView totalMoney) {
        if (mTotalMoney == null) {
            mTotalMoney = totalMoney;
            LiveProductEntity en = LiveActivity.liveProductEn;
            mTotalMoney.setText(StringUtils.getF2PString(en.getHandMoney()));
        }
    }

    public float getCost() {
        return mPrice;
    }

    float mPrice = 0.0f;

    public String getSelectCar() {
        String ret = "";
        return ret;
    }

    /**
     * Uses the same attached-child lookup as getProductCount. Returns an empty string when the
     * child or its note field cannot be found.
     */
    public String getUserNote(int position) {
        EditText edNote = null;
        View contentView = mPullListView.getRefreshableView().getChildAt(position);//拿到对应位置view
        if (contentView != null) {
            edNote = (EditText) contentView.findViewById(R.id.id_note_ly);
            if (edNote != null) {
                return edNote.getText().toString();
            }
        }
        return "";
    }

}
