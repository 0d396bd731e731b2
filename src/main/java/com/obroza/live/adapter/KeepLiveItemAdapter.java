/*
 * Lists the live broadcasts a user has saved as favorites, one row per LiveEntity, and handles
 * taps on each row. getView binds the row's mall, address, content and provider text and attaches
 * click handlers. The seller link opens a chat with the provider, the product area opens a small
 * dialog that leads to the live detail screen, and the cancel link calls submitFavorirte. That
 * method calls the network on a worker thread and reports back through mHandler. mHandler shows a
 * toast and, on success, asks the hosting CollectActivity to reload its data.
 */
package com.obroza.live.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.CollectActivity;
import com.obroza.live.ui.activity.DetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class KeepLiveItemAdapter extends BaseAdapter {
    /**
     * Message codes sent from the worker thread in submitFavorirte to mHandler.
     */
    protected static final int MSG_CANCEL_SUCCESS = 1;
    protected static final int MSG_CANCEL_FAILED = 2;

    private ProgressDialog mProgressDialog;
    private Context mContext;
    private List<LiveEntity> mDatas;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;

    PullToRefreshListView mXListView1;
    private ListView mListView;

    private View mViwe;

    View tv;
    View tv1;

    /**
     * Built with the Handler(Callback) constructor, so it runs on the Looper of the thread that
     * creates the adapter; creating the adapter on the UI thread lets this callback show toasts.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            switch (arg0.what) {
                case MSG_CANCEL_SUCCESS:
                    ToastUtils.show(mContext, R.string.cancel_success);

                    // The reload runs on a new thread, and the cast requires mContext to be a
                    // CollectActivity; any other Context throws ClassCastException here.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ((CollectActivity) mContext).refreashData();
                        }
                    }).start();

                    break;
                case MSG_CANCEL_FAILED:
                    // The failure text defaults to empty when the message has no object, and is
                    // then formatted into the cancel_failed string.
                    String errorMsg = "";
                    if (arg0.obj != null) {
                        errorMsg = arg0.obj.toString();
                    }

                    ToastUtils.show(mContext,
                            mContext.getString(R.string.cancel_failed, errorMsg));

                    break;

                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * view must be non-null because its inner ListView is read here, and context must be a
     * CollectActivity for mHandler's success path.
     */
    public KeepLiveItemAdapter(Context context, List<LiveEntity> datas,
                               PullToRefreshListView view) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mDatas = datas;
        mXListView1 = view;
        imageLoader = ImageUtil.getLoader();
        options = ImageUtil.getOption();
        mListView = view.getRefreshableView();
        mProgressDialog = new ProgressDialog(mContext);
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to be
     * redrawn.
     */
    public void setDatas(List<LiveEntity> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list produces no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public LiveEntity getItem(int position) {
        // Returns null for a null or empty list; otherwise position must be within the list's
        // range.
        return mDatas == null || mDatas.size() == 0 ? null : mDatas
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position, convertView);
    }

    private View createList(int position, View convertView) {
        ViewHolder holder;
        // Each row is inflated once and its widgets are cached in a ViewHolder tag, which recycled
        // rows reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_collect_live, null);
            holder = new ViewHolder();
            holder.mMallPhoto = (ImageView) convertView.findViewById(R.id.id_newsImg);
            holder.mMallName = (TextView) convertView.findViewById(R.id.id_title);
            holder.mCountryPic = (ImageView) convertView.findViewById(R.id.tv_map);
            holder.mCountryName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mAddress = (TextView) convertView.findViewById(R.id.id_adress);
            holder.mLiveContent = (TextView) convertView.findViewById(R.id.product_name);
            holder.mProviderName = (TextView) convertView.findViewById(R.id.id_shop_name);
            holder.id_pics = (LinearLayout) convertView.findViewById(R.id.id_img_top3);
            holder.mPic1 = (ImageView) convertView.findViewById(R.id.id_img_one);
            holder.mPic2 = (ImageView) convertView.findViewById(R.id.id_img_two);
            holder.mPic3 = (ImageView) convertView.findViewById(R.id.id_img_three);
            holder.tv_price_1 = (TextView) convertView.findViewById(R.id.tv_price_1);
            holder.tv_price_2 = (TextView) convertView.findViewById(R.id.tv_price_2);
            holder.tv_price_3 = (TextView) convertView.findViewById(R.id.tv_price_3);
            holder.id_newsImg_out_1 = convertView.findViewById(R.id.id_newsImg_out_1);
            holder.id_newsImg_out_2 = convertView.findViewById(R.id.id_newsImg_out_2);
            holder.id_newsImg_out_3 = convertView.findViewById(R.id.id_newsImg_out_3);
            holder.id_image = (SimpleDraweeView) convertView.findViewById(R.id.id_img_product);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.tv1 = (TextView) convertView.findViewById(R.id.text);
            holder.layout = convertView.findViewById(R.id.layout);
            holder.id_out_ly = convertView.findViewById(R.id.id_out_ly);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            holder.ly_product = convertView.findViewById(R.id.ly_product);
            holder.tv_seller = (TextView) convertView.findViewById(R.id.tv_seller);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView only receives positions below getCount, so item is an entry of mDatas here.
        final LiveEntity item = getItem(position);
        item.getProductList();

        // Listeners are set again on every bind so a recycled row acts on its current item,
        // captured in the final local; the chat id is derived from the provider id.
        holder.tv_seller.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 商城客服
                ChatActivity.launcher(mContext, StringUtils.getProviderChatUid(item.getProviderId()), item.getProviderName());
            }
        });

        holder.ly_product.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // A new untitled dialog is built on each tap from the comment-reply layout, with
                // its first entry relabelled as live details and its reply entry hidden.
                final Dialog mDialog = new Dialog(mContext);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogView = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_comment_reply_alert_dialog, null);
                mDialog.setContentView(dialogView);

                TextView mProductDetail = (TextView) dialogView
                        .findViewById(R.id.tv_product_detail);
                mProductDetail.setText("直播详情");
                mProductDetail.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ToastUtils.show(mContext, "查看直播详情");

                        // The detail screen receives the live id, the provider id and name, the
                        // live end date under "time", and the live content.
                        Intent intent = new Intent(mContext, DetailActivity.class);
                        intent.putExtra("id", item.getLiveId());
                        intent.putExtra("providerId", item.getProviderId());
                        intent.putExtra("name", item.getProviderName());
                        intent.putExtra("time", item.getLiveEndDate());
                        intent.putExtra("content", item.getLiveContent());
                        mContext.startActivity(intent);
                        mDialog.dismiss();

                    }
                });

                TextView mComment = (TextView) dialogView
                        .findViewById(R.id.tv_comment_reply);
                mComment.setVisibility(View.GONE);


                // The dialog's cancel entry only shows a toast and closes the dialog.
                TextView mCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                mCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ToastUtils.show(mContext, "取消");
                        mDialog.dismiss();
                    }
                });

                mDialog.show();
            }
        });
        // A missing photo hides the product image. A photo makes the image visible again, so a
        // recycled row shows the image for its current item.
        if (item.getMallPhoto() != null && !item.getMallPhoto().equals("")) {
            // The displayed image is the thumbnail URL that ImageUtil.formatThumbUrl derives from
            // the mall photo.
            Uri uriMallPhoto = Uri.parse(ImageUtil.formatThumbUrl(item.getMallPhoto()));
            holder.id_image.setImageURI(uriMallPhoto);
            holder.id_image.setVisibility(View.VISIBLE);
            holder.tv_price_1.setVisibility(View.INVISIBLE);
        } else {
            holder.id_image.setVisibility(View.INVISIBLE);
            holder.tv_price_1.setVisibility(View.INVISIBLE);
        }
        holder.mMallName.setText(item.getMallName());
        holder.mAddress.setText(item.getAddress());
        holder.mLiveContent.setText(item.getLiveContent());
        holder.mProviderName.setText(item.getProviderName());
        // Cancelling runs in the background, and the row disappears only after CollectActivity
        // reloads following a successful response.
        holder.tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                KeepLiveItemAdapter.this.submitFavorirte(item);
            }
        });

        return convertView;
    }

    /**
     * 取消收藏
     */
    protected void submitFavorirte(final LiveEntity item) {
        // The request runs off the UI thread, and its results reach the UI only through mHandler
        // messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ResultEntity result;
                try {
                    // The saveLiveFavorite call with the live id is what cancels the favorite
                    // here; the response code decides the outcome.
                    result = NetBiz.saveLiveFavorite(item.getLiveId());

                    if (result != null) {
                        // Code 2 counts as a successful cancel; any other code is a failure that
                        // carries the server's description, and a null result sends no message, so
                        // no toast appears.
                        if (result.getCode() == 2) {
                            result.setCode(0);
                            mHandler.sendEmptyMessage(MSG_CANCEL_SUCCESS);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_CANCEL_FAILED;
                            msg.obj = result.getDescript();
                            mHandler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, from the network or elsewhere, is reported with the net_err
                    // text.
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_CANCEL_FAILED;
                    msg.obj = mContext.getString(R.string.net_err);
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Cached widgets for one row, looked up once when the row is inflated and stored as its view
     * tag.
     */
    private final class ViewHolder {
        LinearLayout id_pics;
        ImageView mMallPhoto;
        TextView mMallName;
        ImageView mCountryPic;
        TextView mCountryName;
        TextView mAddress;
        TextView mLiveContent;
        TextView mProductList;
        TextView mProviderName;
        TextView mLiveBeginDate;
        TextView mLiveEndDate;
        ImageView mPic1;
        ImageView mPic2;
        ImageView mPic3;
        SimpleDraweeView id_image;
        View id_out_ly;

        public View id_newsImg_out_1;
        public TextView tv_price_1;

        public View id_newsImg_out_2;
        public TextView tv_price_2;

        public View id_newsImg_out_3;
        public TextView tv_price_3;
        TextView tv;
        TextView tv1;
        View layout;

        TextView tv_cancel;
        View ly_product;

        TextView tv_seller;
    }
}
