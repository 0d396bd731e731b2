/*
 * Fills a pull-to-refresh list with product comments and replies, under a summary header built
 * from a ProductDetailEntity: an image carousel with page indicator, stock, prices, creation time,
 * country picture and total inquiry count. getView binds each ProductCommentListEntity into a
 * recycled row and picks which fields show by comment type. Favouriting a live item or following
 * its provider runs the network call on a new thread and posts the outcome to mHandler. The
 * handler hides the shared progress dialog, shows a toast and, for provider results, asks the
 * hosting DetailActivity to reload.
 */
package com.obroza.live.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.anim.ApplyRotation;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.CommentEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.ProductCommentListEntity;
import com.obroza.live.entity.ProductDetailEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailItemAdapter extends BaseAdapter {
    private static final int PAGE_SIZE = 10;
    private Context mContext;
    /**
     * Comment rows in display order; replaced wholesale by setDatas, and null is allowed and reads
     * as an empty list.
     */
    private List<ProductCommentListEntity> mDatas;
    PullToRefreshListView mXListView1;
    private List<CommentEntity> mComs;
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ProductDetailEntity mProduct;
    /**
     * Shown in the header's inquiry-count text; set only by the constructor, so setDatas does not
     * update it.
     */
    private int mTotalComments;

    View btn_sal;
    /**
     * Shared by both favourite flows: submitFavorirte shows it and every handler case hides it.
     */
    private ProgressDialog mProgressDialog;

    public ProductDetailItemAdapter(Context context,
                                    List<ProductCommentListEntity> datas, ProductDetailEntity pd,
                                    PullToRefreshListView view, int totalComments) {
        this.mContext = context;
        this.mDatas = datas;
        this.mProduct = pd;
        this.mXListView1 = view;
        this.mTotalComments = totalComments;
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
        mProgressDialog = new ProgressDialog(mContext);
    }

    /**
     * Each call builds the product summary header anew, in place of the one before; pd must be
     * non-null because createTop reads it directly.
     */
    public void setDatas(List<ProductCommentListEntity> datas,
                         ProductDetailEntity pd) {
        this.mDatas = datas;
        this.mProduct = pd;
        mXListView1.addHeader(createTop());
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null; otherwise position goes straight to List.get, so it
        // must be below getCount().
        if (mDatas == null || (mDatas != null && mDatas.size() == 0)) {
            return null;
        } else {
            return mDatas.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up child views only for a fresh row; recycled rows reuse the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_comment_product,
                    null);
            holder = new ViewHolder();
            holder.tv_seller_name = (TextView) convertView
                    .findViewById(R.id.tv_seller_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvProductPriceTip = (TextView) convertView.findViewById(R.id.tvProductPriceTip);
            holder.tv_buyer_name = (TextView) convertView.findViewById(R.id.tv_buyer_name);
            holder.tv_replyComment = (TextView) convertView
                    .findViewById(R.id.tv_replyComment);
            holder.tvProductPriceTip = (TextView) convertView.findViewById(R.id.tvProductPriceTip);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The comment time is parsed and reformatted through DateUtils before the type decides
        // which fields it fills.
        ProductCommentListEntity en = mDatas.get(position);
        String time = DateUtils.getDisplayDate(DateUtils.parse(en
                .getCommentTime()));
        // Type 0 is a plain comment: the poster's nick, or the anonymous label when isAnonymous is
        // non-zero, goes in the seller-name field. The buyer line and price tip are hidden. Any
        // other type is a reply.
        if (en.getCommentType()==0) {
            if (en.getIsAnonymous() == 0) {
                holder.tv_seller_name
                        .setText(new StringBuilder().append(
                                en.getPosterNick()).toString());
            } else {
                holder.tv_seller_name
                        .setText("匿名");
            }
            // The reply branch sets these back to visible when a recycled row is reused for a reply.
            holder.tv_buyer_name.setVisibility(View.GONE);
            holder.tvProductPriceTip.setVisibility(View.GONE);
            holder.tv_replyComment.setText(new StringBuilder().append(
                    en.getContent()).toString());
            holder.tv_time.setText(new StringBuilder().append(time).toString());
        } else {
            // For a reply the poster's nick moves to the buyer-name field and the replier's nick
            // takes the seller-name field; StringBuilder.append turns a null nick into the text
            // "null".
            if (en.getIsAnonymous() == 0) {
                holder.tv_buyer_name
                        .setText(new StringBuilder().append(
                                en.getPosterNick()).toString());
            } else {
                holder.tv_buyer_name
                        .setText("匿名");
            }
            holder.tv_buyer_name.setVisibility(View.VISIBLE);
            holder.tvProductPriceTip.setVisibility(View.VISIBLE);
            holder.tv_seller_name.setText(new StringBuilder().append(
                    en.getReplierNick()).toString());
            holder.tv_replyComment.setText(new StringBuilder().append(
                    en.getContent()).toString());
            holder.tv_time.setText(new StringBuilder().append(time).toString());
        }

        return convertView;
    }

    /**
     * Redirects to the login screen only when no user is logged in; for a logged-in user it does
     * nothing.
     */
    public void goUser() {
        if (!LoginManager.getInstance().isLogin()) {
            LoginActivity.launcher(mContext);
        }
    }

    View tv;
    View tv1;
    View tv_sel;
    /**
     * Header carousel state, rebuilt by every createTop call and read later by
     * MyOnPageChangeListener to move the page indicator.
     */
    AutoScrollViewPager viewPager = null;
    private AdvIndex advIndex = null;
    List<Adv> data = null;

    /**
     * Inflates a fresh header on each call from mProduct, which must be non-null; the view is
     * returned unattached and the caller adds it to the list.
     */
    View createTop() {
        View convertView = mInflater.inflate(R.layout.activity_product_top,
                null);
        ProductDetailEntity pd = mProduct;
        // Image URLs may be separated by '$' or ','; both become commas before splitting, and
        // empty pieces are skipped. For example "a.jpg$$b.jpg" becomes "a.jpg,,b.jpg", splits into
        // three parts and yields two Adv entries.
        String str = pd.getImgList().replace('$', ',');
        String[] urls = str.split(",");
        data = new ArrayList<Adv>(urls.length);
        for (int i = 0; i < urls.length; i++) {
            if (urls[i] != null && !urls[i].equals("")) {
                Adv adv = new Adv();
                adv.setImageUrl(urls[i]);
                data.add(adv);
            }
        }

        advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);
        // data is always non-null here, so only a missing indicator view skips this; the indicator
        // starts at page 0 of data.size() pages.
        if (data != null && advIndex != null) {
            advIndex.generatePageControl(0, data.size(), data);
        }
        viewPager = (AutoScrollViewPager) convertView.findViewById(R.id.scroll_layout);
        ImagePagerAdapter adp = new ImagePagerAdapter(mContext, data);
        // Carousel images ignore clicks in the header, and looping is off so page positions map
        // directly onto data.
        adp.setCanClick(false);
        viewPager.setAdapter(adp.setInfiniteLoop(false));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        TextView countryName = (TextView) convertView.findViewById(R.id.id_country_name);
        countryName.setText(pd.getCountryName());
        TextView stocks = (TextView) convertView.findViewById(R.id.stocks);
        stocks.setText(new StringBuilder().append(StringUtils.getString(R.string.a2)).append(pd.getStocks()).append(StringUtils.getString(R.string.a3)).toString());
        TextView mCreateTime = (TextView) convertView.findViewById(R.id.createTime);
        String time = DateUtils.getDisplayDate(DateUtils.parse(pd.getCreateTime()));
        mCreateTime.setText(new StringBuilder().append(StringUtils.getString(R.string.a1)).append(time).toString());
        TextView tvProductPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
        // Both the price and the hand money are formatted through StringUtils.getF2PString before
        // display.
        tvProductPrice.setText(StringUtils.getF2PString(pd.getPrice()));
        TextView id_mail_text = (TextView) convertView.findViewById(R.id.id_mail_text);
        id_mail_text.setText(pd.getProductName());
        TextView tvProductPrice1 = (TextView) convertView.findViewById(R.id.tvProductPrice1);
        tvProductPrice1.setText(StringUtils.getF2PString(pd.getHandMoney()));
        final ImageView coutryImg = (ImageView)  convertView.findViewById(R.id.id_country_map);
        // A placeholder drawable shows until the country picture loads. On success it is replaced
        // by a 50 by 50 rounded bitmap; on failure or cancel the placeholder stays.
        coutryImg.setImageResource(R.drawable.photo);
        imageLoader.loadImage(pd.getCountryPicUrl(),new ImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {


            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                coutryImg.setImageBitmap(ImageUtil.toRoundBitmap(loadedImage,50,50));
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        final TextView tv_comment_totals = (TextView) convertView.findViewById(R.id.tv_comment_totals);
        // With mTotalComments at 12, the fixed inquiry-total sentence shows the count 12.
        tv_comment_totals.setText("共有" + mTotalComments + "条咨询信息");


        return convertView;
    }

    /**
     * Message codes that the favourite worker threads post to mHandler; their values must stay
     * distinct because the handler switches on them.
     */
    protected static final int MSG_FAVORITRE_SUCCESS = 1;
    protected static final int MSG_FAVORITRE_FAILED = 2;
    protected static final int MSG_FAVORITRE_PROVIDER_FAILED = 3;
    protected static final int MSG_FAVORITRE_PROVIDER_SUCCESS = 4;
    protected static final int MSG_FAVORITRE_PROVIDER_ISCOLLECTED = 5;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the adapter and runs these cases there, where the dialog, toasts and view animation are
     * touched. Returning false lets Handler.handleMessage run after this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_FAVORITRE_SUCCESS:
                    mProgressDialog.hide();
                    ToastUtils.show(mContext, R.string.favorite_success);
                    // Success plays a full 0 to 360 degree rotation across tv and tv1; the failure
                    // case plays the same rotation with a different last argument.
                    ApplyRotation ar = new ApplyRotation();
                    ar.applyRotation(0, 360, tv, tv1, 1);


                    break;
                case MSG_FAVORITRE_FAILED:
                    mProgressDialog.hide();
                    // Falls back to an empty string when no description was attached, so the
                    // formatted failure text still builds.
                    String errorMsg = "";
                    if (message.obj != null) {
                        errorMsg = message.obj.toString();
                    }
                    ApplyRotation ars = new ApplyRotation();
                    ars.applyRotation(0, 360, tv, tv1, 0);
                    ToastUtils.show(
                            mContext,
                            mContext.getString(R.string.favorite_failed,
                                    errorMsg));
                    break;
                case MSG_FAVORITRE_PROVIDER_FAILED:
                    mProgressDialog.hide();
                    String errMsg = "";
                    if (message.obj != null) {
                        errMsg = message.obj.toString();
                    }
                    ToastUtils.show(
                            mContext,
                            mContext.getString(R.string.cancel_follow,
                                    errMsg));
                    // The reload runs on a new thread and needs mContext to be a DetailActivity;
                    // any other context fails the cast inside that thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DetailActivity activity = (DetailActivity)mContext;
                            activity.refreashData();
                        }
                    }).start();
                    break;
                case MSG_FAVORITRE_PROVIDER_SUCCESS:
                    mProgressDialog.hide();
                    ToastUtils.show(mContext, R.string.success_follow);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DetailActivity activity = (DetailActivity)mContext;
                            activity.refreashData();
                        }
                    }).start();

                    break;
            }
            return false;
        }
    });

    /**
     * The progress text reflects the action about to happen: hasKeep 0 means saving a favourite,
     * anything else means cancelling one.
     */
    protected void submitFavorirte(final LiveEntity item) {
        if (item.getHasKeep() == 0) {
            mProgressDialog.setMessage(mContext
                    .getString(R.string.progress_save_favirate));
        } else {
            mProgressDialog.setMessage(mContext
                    .getString(R.string.progress_cancel_favirate));
        }
        mProgressDialog.show();

        // The network call runs off the calling thread; results come back only through mHandler
        // messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResultEntity result = NetBiz.saveLiveFavorite(item
                            .getLiveId());
                    // A null result posts no message, so the progress dialog stays shown.
                    if (result != null) {
                        if (result.getCode() == 1) {
                            // Only on code 1 is the local flag flipped, 0 to 1 or non-zero to 0,
                            // keeping it in step with the server toggle.
                            item.setHasKeep(item.getHasKeep() == 0 ? 1 : 0);
                            mHandler.sendEmptyMessage(MSG_FAVORITRE_SUCCESS);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_FAVORITRE_FAILED;
                            msg.obj = result.getDescript();
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, network or otherwise, is reported with the generic
                    // network-error text instead of a server description.
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_FAVORITRE_FAILED;
                    msg.obj = mContext.getString(R.string.net_err);
                    mHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Follows the item's provider on a new thread. Unlike submitFavorirte it shows no progress
     * dialog, though each handler case still hides it.
     */
    private void submitFavorirteProvider(final LiveEntity item) throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResultEntity result = NetBiz
                            .saveProviderFavorite(item.getProviderId());
                    if (result != null) {
                        if (result.getCode() == 1) {
                            result.setCode(result.getCode() == 0 ? 1 : 0);
                            // sellerState records the outcome on the item: 1 after a successful
                            // follow and 0 after a server refusal. An exception leaves it
                            // unchanged.
                            item.setSellerState(1);
                            mHandler.sendEmptyMessage(MSG_FAVORITRE_PROVIDER_SUCCESS);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_FAVORITRE_PROVIDER_FAILED;
                            msg.obj = result.getDescript();
                            item.setSellerState(0);
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // An exception here is reported through the live-favourite failure code, so
                    // the handler plays that case's rotation and failure toast.
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_FAVORITRE_FAILED;
                    msg.obj = mContext.getString(R.string.net_err);
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    private final class ViewHolder {
        TextView tv_seller_name;
        TextView tv_time;
        TextView tvProductPriceTip;
        TextView tv_buyer_name;
        TextView tv_replyComment;
    }

    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the indicator in step with the carousel; the modulo maps the page position
            // into 0 to data.size() - 1.
            if (data != null && advIndex != null) {
                int i = position % data.size();
                advIndex.generatePageControl(i, data.size(), data);
            }
        }

    }

}
