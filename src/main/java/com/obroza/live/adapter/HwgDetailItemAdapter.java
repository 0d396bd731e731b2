/*
 * Builds a product detail screen as one header view attached to a pull-to-refresh list, while the
 * adapter itself supplies only a single empty row. setDatas splits the picture URL string into Adv
 * entries, stores the passed comments and then calls createTop, which inflates the header and
 * fills the picture pager, name, prices, stock badge, rating, postage, those comments and the HTML
 * description. createTop also starts a worker thread that fetches the first page of product
 * consultations through NetBiz and hands the rendering back to the UI thread by casting the
 * context to Activity. The header views that thread touches are kept in fields assigned just
 * before it starts. The result is kept in a field written on the worker thread and read in the
 * posted runnables. MyOnPageChangeListener keeps the page indicator in step with the pager.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.easemob.chatui.lib.utils.SmileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.ProductCommentListEntity;
import com.obroza.live.entity.ResultProductCommentEntity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HwgDetailItemAdapter extends BaseAdapter {
    /**
     * Pager of the most recently built header; createTop replaces it on every call.
     */
    AutoScrollViewPager viewPager = null;
    /**
     * Page indicator of the newest header; createTop sets it and MyOnPageChangeListener redraws it
     * on each page change.
     */
    private AdvIndex advIndex = null;
    /**
     * Picture entries built by setDatas, one per non-empty URL; null until the first setDatas call
     * and handed to ImagePagerAdapter by createTop.
     */
    List<Adv> data = null;
    private Context mContext;
    /**
     * Product currently shown; the constructor sets it and each setDatas call replaces it before
     * the header is rebuilt.
     */
    private DetailEntity mDatas;
    /**
     * List that receives each header built by createTop.
     */
    PullToRefreshListView mXListView1;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The context should be an Activity: the consultation loader in createTop casts it to Activity
     * to post work to the UI thread.
     */
    public HwgDetailItemAdapter(Context mContext, DetailEntity data, PullToRefreshListView listView) {
        this.mContext = mContext;
        this.mDatas = data;
        this.mXListView1 = listView;
        this.mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
    }

    /**
     * Comments drawn straight into the header; createTop calls size() on it, so it must be
     * non-null when setDatas runs.
     */
    private List<CommentEntity> mComs;

    /**
     * Must run on the UI thread, since createTop inflates and edits views; data.getPicUrl() must
     * be non-null or the replace call throws.
     */
    public void setDatas(DetailEntity data, List<CommentEntity> coms) {
        this.mDatas = data;
        // Both '$' and ',' act as separators: "a.jpg$b.jpg,,c.jpg" becomes "a.jpg,b.jpg,,c.jpg"
        // and splits into four parts, one of them empty.
        String[] urls = data.getPicUrl().replace('$', ',').split(",");
        this.data = new ArrayList<Adv>(urls.length);
        for (int i = 0; i < urls.length; i++) {
            // Empty parts come from back-to-back separators and are skipped, so the example above
            // yields three Adv entries; an empty picture string yields an empty list.
            if (urls[i] != null && !urls[i].equals("")) {
                Adv adv = new Adv();
                adv.setImageUrl(urls[i]);
                this.data.add(adv);
            }
        }
        this.mComs = coms;

        // Each call inflates the detail block anew, in place of the one before. The picture list and mComs must be assigned before this
        // call, because createTop reads both.
        mXListView1.addHeader(createTop());
    }

    /**
     * Always one row: all visible content lives in the header, and this row only gives the list
     * something to show beneath it.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row is a bare View; a recycled convertView is returned as is.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new View(mContext);
        }

        return convertView;
    }

    /**
     * Returns a fresh header each time, inflated without a parent, and starts a background load
     * that fills its consultation section later. Reads data, mDatas and mComs, so setDatas must
     * assign them first.
     */
    View createTop() {
        View convertView = mInflater.inflate(R.layout.activity_hwg_detail_top, null);
        viewPager = (AutoScrollViewPager) convertView.findViewById(R.id.scroll_layout);
        viewPager.removeAllViews();
        ImagePagerAdapter adp = new ImagePagerAdapter(mContext, data);
        // Taps on the detail pictures do nothing, and with infinite loop off each pager position
        // maps one to one onto data.
        adp.setCanClick(false);
        viewPager.setAdapter(adp.setInfiniteLoop(false));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);
        if (data != null && advIndex != null) {
            // Starts the indicator on the first picture, with one mark per entry in data.
            advIndex.generatePageControl(0, data.size(), data);
        }

        TextView tv = (TextView) convertView.findViewById(R.id.textView1);
        tv.setText(mDatas.getProductName());
        TextView shop_name = (TextView) convertView.findViewById(R.id.shop_name);
        shop_name.setText(mContext.getResources().getString(R.string.ymei_shop));

        TextView country = (TextView) convertView.findViewById(R.id.country);
        country.setText(mDatas.getCountryName());

        TextView tv1 = (TextView) convertView.findViewById(R.id.index_gallery_item_text_old);
        tv1.setText(StringUtils.getF2PString(mDatas.getOrigPrice()));
        TextView tv2 = (TextView) convertView.findViewById(R.id.index_gallery_item_text);
        tv2.setText(StringUtils.getF2PString(mDatas.getPrefPrice()));
        TextView tv3 = (TextView) convertView.findViewById(R.id.t2);
        // Discount shown as tenths of the original price: preferred 80 over original 100 gives 80
        // * 10 / 100 = 8.0. The multiply by 10.0F makes this a floating division, so an original
        // price of 0 gives Infinity, or NaN when both are 0, rather than throwing.
        tv3.setText(StringUtils.getF1PString(mDatas.getPrefPrice() * 10.0F / mDatas.getOrigPrice()));

        ImageView iv_sale_out = (ImageView) convertView.findViewById(R.id.iv_sale_out);
        // Only a stock of exactly 0 shows the sold-out badge; any other value, negative included,
        // hides it.
        if (mDatas.getStocks() == 0) {
            iv_sale_out.setVisibility(View.VISIBLE);
            iv_sale_out.setBackgroundResource(R.drawable.ic_sale_out);
        } else {
            iv_sale_out.setVisibility(View.GONE);
        }

        TextView tv4 = (TextView) convertView.findViewById(R.id.id_txt_comment);
        // Summary line built from the comment count; the next line appends '%' to the rate as
        // given.
        tv4.setText("商品总评  " + mDatas.getCommentCount() + "人评价");
        TextView tv5 = (TextView) convertView.findViewById(R.id.good_rate);
        tv5.setText(mDatas.getCommentRate() + "%");

        TextView tv_postage = (TextView) convertView.findViewById(R.id.tv_postage);
        RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_postage);
        // A non-zero postage is shown as a fee, while exactly 0.0 shows the free-shipping label.
        // The value goes through its string form into a float, so 12.5 becomes "12.5" and then
        // 12.5f before formatting.
        if (mDatas.getPostage() != 0.0) {
            tv_postage.setText("邮费  "
                    + StringUtils.getF2PString(Float.valueOf(String.valueOf(mDatas.getPostage())).floatValue()));
        } else {
            tv_postage.setText("包邮");
        }

        LinearLayout id_comment_ly = (LinearLayout) convertView.findViewById(R.id.id_comment_ly);
        // One row is inflated and appended per comment, in list order; an empty list adds none.
        int comSize = mComs.size();
        for (int i = 0; i < comSize; i++) {
            CommentEntity comEn = mComs.get(i);
            View com1 = mInflater.inflate(R.layout.activity_detail_item, null);
            id_comment_ly.addView(com1);
            TextView comTv = (TextView) com1.findViewById(R.id.textView2);
            comTv.setText(comEn.getUserNickName());
            TextView comTv1 = (TextView) com1.findViewById(R.id.id_txt_com);
            comTv1.setText(comEn.getComment());
            String d = comEn.getCreateTime();
            // Drops the last six characters and turns the 'T' between date and time into a space,
            // so text shaped like "<date>T<time>" plus a six-character suffix shows as "<date>
            // <time>". A string shorter than six characters throws
            // StringIndexOutOfBoundsException.
            d = d.substring(0, d.length() - 6);
            d = d.replace('T', ' ');
            ((TextView) com1.findViewById(R.id.id_time)).setText(d);
        }
        // Kept in fields so the anonymous runnables below can reach them; they are assigned before
        // the thread starts, so its UI callbacks act on this header's views.
        ly_con = (LinearLayout) convertView.findViewById(R.id.ly_con);
        ly_content = (LinearLayout) convertView.findViewById(R.id.ly_Content);
        totals = (TextView) convertView.findViewById(R.id.tv_comment_totals);
        tv_moreComments = (TextView) convertView.findViewById(R.id.tv_moreComments);
        view = convertView.findViewById(R.id.divi2);

        // 加载商品留言
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread: asks for page currentPage (1) with PAGE_SIZE (20)
                // entries for this product, so at most that page is ever shown. The result is
                // stored in the field and read later on the UI thread.
                try {
                    result = NetBiz.getProductCommentList(currentPage, PAGE_SIZE, mDatas.getProductId());
                    // No result hides the whole consultation block and its divider.
                    if (result == null) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ly_con.setVisibility(View.GONE);
                                view.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Taken on the worker thread and made final so the UI runnable and the
                        // click listener can use it.
                        final List<ProductCommentListEntity> list = result.getData();
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A total of zero hides the block even if the page list has
                                // entries.
                                if (result.getTotalCount() == 0) {
                                    ly_con.setVisibility(View.GONE);
                                    view.setVisibility(View.GONE);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                    ly_con.setVisibility(View.VISIBLE);
                                    // The header count is the server total, which can be larger
                                    // than the fetched list.
                                    totals.setText("有" + result.getTotalCount() + "条咨询信息");
                                    // Cleared first so only this load's rows are shown.
                                    ly_content.removeAllViews();
                                    if (list != null && list.size() > 0) {
                                        // More than five entries: show the first five and offer a
                                        // link that expands the list; five or fewer are all shown
                                        // in the branch below.
                                        if (list.size() > 5) {
                                            for (int i = 0; i < 5; i++) {
                                                ProductCommentListEntity pc = list.get(i);
                                                String time = DateUtils.getDisplayDate(DateUtils.parse(pc
                                                        .getCommentTime()));
                                                View v = mInflater.inflate(R.layout.activity_live_comment_product, null);
                                                // Type 0 is a comment on the product: the poster's
                                                // name goes in the seller-name slot, and the price
                                                // tip and buyer-name views are hidden. Other types
                                                // are replies: the buyer slot shows the poster and
                                                // the seller slot shows the replier. An anonymous
                                                // flag of 1 replaces the poster's nickname with the
                                                // anonymous label.
                                                if (pc.getCommentType() == 0) {// 对商品的评论
                                                    TextView tv_Replier_name = (TextView) v
                                                            .findViewById(R.id.tv_seller_name);
                                                    TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                                                    TextView tvProductPriceTip = (TextView) v
                                                            .findViewById(R.id.tvProductPriceTip);
                                                    TextView tv_Poster_name = (TextView) v
                                                            .findViewById(R.id.tv_buyer_name);
                                                    TextView tv_replyComment = (TextView) v
                                                            .findViewById(R.id.tv_replyComment);
                                                    if (pc.getIsAnonymous() == 1) {
                                                        tv_Replier_name.setText("匿名");
                                                    } else {
                                                        tv_Replier_name.setText(pc.getPosterNick());
                                                    }
                                                    // Content goes through SmileUtils.getSmiledText and
                                                    // is set as spannable text so the returned spans are
                                                    // kept.
                                                    tv_replyComment.setText(SmileUtils.getSmiledText(mContext,
                                                            pc.getContent()), TextView.BufferType.SPANNABLE);
                                                    tvProductPriceTip.setVisibility(View.GONE);
                                                    tv_Poster_name.setVisibility(View.GONE);
                                                    tv_time.setText(time);
                                                    ly_content.addView(v);
                                                } else {
                                                    v = mInflater.inflate(R.layout.activity_live_comment_product, null);
                                                    TextView tv_Replier_name = (TextView) v
                                                            .findViewById(R.id.tv_seller_name);
                                                    TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                                                    TextView tv_Poster_name = (TextView) v
                                                            .findViewById(R.id.tv_buyer_name);
                                                    TextView tv_replyComment = (TextView) v
                                                            .findViewById(R.id.tv_replyComment);
                                                    if (pc.getIsAnonymous() == 1) {
                                                        tv_Poster_name.setText("匿名");
                                                    } else {
                                                        tv_Poster_name.setText(pc.getPosterNick());
                                                    }
                                                    tv_Replier_name.setText(pc.getReplierNick());
                                                    tv_replyComment.setText(SmileUtils.getSmiledText(mContext,
                                                            pc.getContent()), TextView.BufferType.SPANNABLE);
                                                    tv_time.setText(time);
                                                    ly_content.addView(v);
                                                }

                                            }

                                            // Remaining count is based on the server total: a
                                            // total of 23 gives "查看更多18条咨询信息". Expanding shows
                                            // only the fetched list, so with a 20-entry page it
                                            // grows to 20 rows, not 23.
                                            int counts = result.getTotalCount() - 5;
                                            if (counts > 0) {
                                                tv_moreComments.setVisibility(View.VISIBLE);
                                                tv_moreComments.setText("查看更多" + counts + "条咨询信息");
                                            } else {
                                                tv_moreComments.setVisibility(View.GONE);
                                            }

                                            // Expanding hides the link and rebuilds the block from
                                            // the whole fetched list with the same row rules as
                                            // above.
                                            tv_moreComments.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View clicked) {
                                                    tv_moreComments.setVisibility(View.GONE);
                                                    ly_content.removeAllViews();
                                                    for (int i = 0; i < list.size(); i++) {
                                                        ProductCommentListEntity pc = list.get(i);
                                                        String time = DateUtils.getDisplayDate(DateUtils.parse(pc
                                                                .getCommentTime()));

                                                        View v = mInflater.inflate(
                                                                R.layout.activity_live_comment_product, null);
                                                        if (pc.getCommentType() == 0) {// 对商品的评论
                                                            TextView tv_Replier_name = (TextView) v
                                                                    .findViewById(R.id.tv_seller_name);
                                                            TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                                                            TextView tvProductPriceTip = (TextView) v
                                                                    .findViewById(R.id.tvProductPriceTip);
                                                            TextView tv_Poster_name = (TextView) v
                                                                    .findViewById(R.id.tv_buyer_name);
                                                            TextView tv_replyComment = (TextView) v
                                                                    .findViewById(R.id.tv_replyComment);
                                                            if (pc.getIsAnonymous() == 1) {
                                                                tv_Replier_name.setText("匿名");
                                                            } else {
                                                                tv_Replier_name.setText(pc.getPosterNick());
                                                            }
                                                            tv_replyComment.setText(SmileUtils.getSmiledText(mContext,
                                                                    pc.getContent()), TextView.BufferType.SPANNABLE);
                                                            tvProductPriceTip.setVisibility(View.GONE);
                                                            tv_Poster_name.setVisibility(View.GONE);
                                                            tv_time.setText(time);
                                                            ly_content.addView(v);
                                                        } else {
                                                            v = mInflater.inflate(
                                                                    R.layout.activity_live_comment_product, null);
                                                            TextView tv_Replier_name = (TextView) v
                                                                    .findViewById(R.id.tv_seller_name);
                                                            TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                                                            TextView tv_Poster_name = (TextView) v
                                                                    .findViewById(R.id.tv_buyer_name);
                                                            TextView tv_replyComment = (TextView) v
                                                                    .findViewById(R.id.tv_replyComment);
                                                            if (pc.getIsAnonymous() == 1) {
                                                                tv_Poster_name.setText("匿名");
                                                            } else {
                                                                tv_Poster_name.setText(pc.getPosterNick());
                                                            }
                                                            tv_Replier_name.setText(pc.getReplierNick());
                                                            tv_replyComment.setText(SmileUtils.getSmiledText(mContext,
                                                                    pc.getContent()), TextView.BufferType.SPANNABLE);
                                                            tv_time.setText(time);
                                                            ly_content.addView(v);
                                                        }

                                                    }
                                                }

                                            });
                                        } else {
                                            // Five or fewer entries: all are rendered at once with
                                            // the same type and anonymity rules, and no expand
                                            // listener is set.
                                            for (int i = 0; i < list.size(); i++) {
                                                ProductCommentListEntity pc = list.get(i);
                                                String time = DateUtils.getDisplayDate(DateUtils.parse(pc
                                                        .getCommentTime()));

                                                View v = mInflater.inflate(R.layout.activity_live_comment_product, null);
                                                if (pc.getCommentType() == 0) {// 对商品的评论
                                                    TextView tv_Replier_name = (TextView) v
                                                            .findViewById(R.id.tv_seller_name);
                                                    TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                                                    TextView tvProductPriceTip = (TextView) v
                                                            .findViewById(R.id.tvProductPriceTip);
                                                    TextView tv_Poster_name = (TextView) v
                                                            .findViewById(R.id.tv_buyer_name);
                                                    TextView tv_replyComment = (TextView) v
                                                            .findViewById(R.id.tv_replyComment);
                                                    if (pc.getIsAnonymous() == 1) {
                                                        tv_Replier_name.setText("匿名");
                                                    } else {
                                                        tv_Replier_name.setText(pc.getPosterNick());
                                                    }
                                                    tv_replyComment.setText(SmileUtils.getSmiledText(mContext,
                                                            pc.getContent()), TextView.BufferType.SPANNABLE);
                                                    tvProductPriceTip.setVisibility(View.GONE);
                                                    tv_Poster_name.setVisibility(View.GONE);
                                                    tv_time.setText(time);
                                                    ly_content.addView(v);
                                                } else {
                                                    v = mInflater.inflate(R.layout.activity_live_comment_product, null);
                                                    TextView tv_Replier_name = (TextView) v
                                                            .findViewById(R.id.tv_seller_name);
                                                    TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                                                    TextView tv_Poster_name = (TextView) v
                                                            .findViewById(R.id.tv_buyer_name);
                                                    TextView tv_replyComment = (TextView) v
                                                            .findViewById(R.id.tv_replyComment);
                                                    if (pc.getIsAnonymous() == 1) {
                                                        tv_Poster_name.setText("匿名");
                                                    } else {
                                                        tv_Poster_name.setText(pc.getPosterNick());
                                                    }
                                                    tv_Replier_name.setText(pc.getReplierNick());
                                                    tv_replyComment.setText(SmileUtils.getSmiledText(mContext,
                                                            pc.getContent()), TextView.BufferType.SPANNABLE);
                                                    tv_time.setText(time);
                                                    ly_content.addView(v);
                                                }

                                            }
                                        }
                                    } else {
                                        // A non-zero total with an empty page list hides only the
                                        // row container; the header line with the total stays
                                        // visible.
                                        ly_content.setVisibility(View.GONE);
                                    }
                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches failures from the fetch and from work done before posting, such as
                    // the Activity cast. Code inside the posted runnables runs later on the UI
                    // thread and is not covered by this catch.
                    e.printStackTrace();
                }

            }
        }).start();

        TextView tv6 = (TextView) convertView.findViewById(R.id.text_des);
        // The description is parsed as HTML, so its markup is rendered as styled text rather than
        // shown literally.
        tv6.setText(Html.fromHtml(mDatas.getDescript()));

        return convertView;
    }

    private LinearLayout ly_con, ly_content;
    /**
     * Page number sent to NetBiz; never changed in this class, so only the first page is
     * requested.
     */
    private int currentPage = 1;
    private int PAGE_SIZE = 20;
    /**
     * Written by the worker thread and read by the UI runnables it posts.
     */
    private ResultProductCommentEntity result;
    private TextView totals;
    private TextView tv_moreComments;
    /**
     * Divider that is hidden or shown together with ly_con.
     */
    private View view;

    /**
     * Only page selection acts; the scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With infinite loop off, positions already fall in range, so the modulo leaves them
            // unchanged: with 3 pictures, position 2 stays 2.
            if (data != null && advIndex != null) {
                // 图片的实际下标
                int i = position % data.size();
                advIndex.generatePageControl(i, data.size(), data);
            }
        }
    }
}
