/*
 * Shows one order as a single list row whenever order data is present. Each getView inflates the
 * order layout, nests a second copy of the same layout inside its out_ly container, and fills that
 * inner copy from the OrderEntity. In the outer copy, the title is then cleared and an empty image
 * URI is passed to the loader. Each new row view is added to views. Image loading uses the shared
 * loader and options taken from ImageUtil at construction.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情适配器
 */
public class OrderDetailItemAdapter extends BaseAdapter {

    private OrderEntity mDatas = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<View> views;
    private boolean isFirstIn = true;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public OrderDetailItemAdapter(Context context, OrderEntity datasp) {
        views = new ArrayList<View>();
        mContext = context;
        mDatas = datasp;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
    }

    /**
     * Only swaps the entity and does not call notifyDataSetChanged, so the caller must do that for
     * the row to redraw.
     */
    public void setDatas(OrderEntity parentDatas) {
        mDatas = parentDatas;

    }

    @Override
    public int getCount() {
        // At most one row: 1 when an order is set, 0 when it is null.
        return mDatas == null ? 0 : 1;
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
        return createTop(position, convertView);
    }

    /**
     * Ignores convertView and inflates new layouts on every call; mDatas must be non-null, which
     * getCount guarantees when the list asks for row 0.
     */
    View createTop(int position, View convertView) {
        View view;

        view = mInflater.inflate(R.layout.activity_order_detail_adapter, null);
        views.add(view);
        LinearLayout ly = (LinearLayout) view.findViewById(R.id.out_ly);

        // The inner copy v holds all the order fields filled below; the outer view serves as its
        // container.
        View v = mInflater.inflate(R.layout.activity_order_detail_adapter, null);
        ly.addView(v);

        //订单状态
        TextView text_state = (TextView) v.findViewById(R.id.text_state);
        // Pay status 0 shows the unpaid label, and every other value shows the paid label.
        if (mDatas.getPayStatus() == 0) {
            text_state.setText(StringUtils.getString(R.string.unpay));
        } else
            text_state.setText(StringUtils.getString(R.string.haspay));




        //商品价格
        float cost = mDatas.getOrderPrice();
        TextView text_price_num = (TextView) v.findViewById(R.id.text_price_num);
        // The same order price is formatted into three views: this one, price3 and text_price1.
        text_price_num.setText(StringUtils.getF2PString(cost));
        //合计订单价格
        TextView price3 = (TextView) v.findViewById(R.id.price3);
        price3.setText(StringUtils.getF2PString(cost));
        //订单编号
        TextView text_dd_num = (TextView) v.findViewById(R.id.text_dd_num);
        text_dd_num.setText(mDatas.getOrderCode());
        //下单时间
        String datestr = mDatas.getCreateTime();
        // Turns an ISO-style dateTtime string into "date time" for display; a null create time
        // would throw here.
        datestr = datestr.replace('T', ' ');
        TextView order_date = (TextView) v.findViewById(R.id.text_dd1_time);
        order_date.setText(datestr);
        TextView text0 = (TextView) v.findViewById(R.id.text0);
        text0.setText("收货人");

        TextView text2 = (TextView) v.findViewById(R.id.text2);
        text2.setText("联系电话");

        TextView text_price1 = (TextView) v.findViewById(R.id.text_price1);
        text_price1.setText(StringUtils.getF2PString(mDatas.getOrderPrice()));

        TextView id_title = (TextView) v.findViewById(R.id.id_title);
        id_title.setText(mDatas.getProductName());
        ImageView id_newsImg = (ImageView) v.findViewById(R.id.id_newsImg);
        // Only the first product picture is shown, converted to a thumbnail URL; with no URL the
        // image view keeps its layout default.
        if (mDatas.getPicUrl() != null) {
            imageLoader.displayImage(
                    ImageUtil.formatThumbUrl(ImageUtil.getFirstProductPic(mDatas.getPicUrl())),
                    id_newsImg, options);
        }
        TextView color_text = (TextView) v.findViewById(R.id.color_text);
        // The null check lets a layout without color_text still render.
        if (color_text != null) {
            color_text.setText(mDatas.getSKUDescribe());

        }

        TextView current_price = (TextView) v.findViewById(R.id.current_price);
        current_price.setText(StringUtils.getF2PString(mDatas.getHandMoney()));


        TextView count = (TextView) v.findViewById(R.id.textView1);
        // Shows the quantity with a prefix, for example a count of 3 as "X 3".
        count.setText("X " + mDatas.getProductCount());
        TextView shop_name = (TextView) v.findViewById(R.id.shop_name);
        shop_name.setText(mDatas.getProviderName());

        // These lookups start at the outer view instead of v, clearing a title and loading an
        // empty URI into an image found from there.
        TextView mTitle = (TextView) view.findViewById(R.id.id_title);
        mTitle.setText("");
        ImageView mImg = (ImageView) view.findViewById(R.id.id_newsImg);
        imageLoader.displayImage("", mImg, options);

        return view;
    }
}
