/*
 * Builds the header and rows of a product detail list for a draw: the header shows an image pager,
 * the product name, share and navigation buttons, and a state panel picked by the product's open
 * status, while each list row shows one participant. setTopDatas stores the product entity and
 * hands the header from createTop to the pull-to-refresh list, and getView passes participant rows
 * to createList. While a draw is waiting, a Timer lowers hours, minunts and recLen off the main
 * thread and posts each tick to a Handler that redraws the clock. At zero the adapter refetches
 * the product in the background using the stored Id and PeriodNo, and swaps in the result panel
 * once the status reads 2.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaHistoryProductDetailEntity;
import com.obroza.live.entity.IndianaInjoinListEntity;
import com.obroza.live.entity.IndianaProductDetailEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.BasklistshareActivity;
import com.obroza.live.ui.activity.ConfirmActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaRuleActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.TophaseoutActivity;
import com.obroza.live.ui.activity.WebActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ShareUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Header views are kept in fields because the click listeners, the countdown handler and
 * initChangeView all reach them after createTop has returned.
 */
public class IndianaDetailItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Participant rows; null yields one row and an empty list yields two placeholder rows.
     */
    private List<IndianaInjoinListEntity> mList;

    /**
     * Product shown in the header; changelayout replaces it from a background thread.
     */
    private IndianaProductDetailEntity mDatas;

    private IndianaHistoryProductDetailEntity mHistoryDatas;

    /**
     * Open-result map read by initChangeView; its values are copied into the m-prefixed string
     * fields below.
     */
    private Map<String, String> od;

    /**
     * Countdown parts; the timer thread writes them and the handler reads them on the main thread.
     */
    private long hours;

    private long minunts;

    private long recLen;

    /**
     * Seconds left before the draw opens, as reported by the product entity.
     */
    private int time;

    /**
     * Id and PeriodNo are used only by changelayout to refetch the product, so setId and
     * setPeriodNo must be called before a countdown reaches zero.
     */
    private int Id;

    private String PeriodNo;

    PullToRefreshListView mXListView1;

    /**
     * Status code of the header product: 0 not finished, 1 waiting, anything else a result. It
     * also picks the row background in createList.
     */
    private int mOpenStatus;

    private String mAccount;
    private String mOpenDate;
    private String mIP;
    private String mLuckyNo;
    private String mCity;
    private String mIconUrl;
    private String mJoinCount;

    /**
     * These codes are compared with mOpenStatus and are also passed as panel modes to initView,
     * which tests modes 0 and 1 as literals.
     */
    private static int THELOTTERYNOTFINISHED = 0;
    private static int THELOTTERYWAITING = 1;
    private static int SOMEONEWINNING = 2;
    private static int NO_ONEWINNING = 3;

    private SimpleDraweeView iv_photo;

    private TextView tv_need_count;

    private TextView tv_state;

    private TextView tv_take_part;

    private TextView tv_remainder;

    private TextView tv_indiana_content;

    private TextView tv_qihao;

    private TextView Histv_number;

    private TextView tv_number;

    private ImageView btn_indiana;

    private ProgressBar progress;

    private TextView timeClock;

    private TextView tv_allneed;

    private TextView tv_lucky_number;

    private TextView tv_city;

    private TextView tv_ip_number;

    private TextView tv_indiana_name;

    private TextView tv_productId;

    private TextView tv_lottery;

    private TextView tv_time;

    private ImageView iv_reckon1;

    private RelativeLayout iv_reckon;

    private RelativeLayout rl_indiana_state;

    private RelativeLayout rl_top;

    private RelativeLayout rl_join_top;

    private RelativeLayout tv_Tophaseout,tv_Listshare;

    private RelativeLayout rl_share;

    private RadioGroup rg_top;

    private RadioButton rb_list;

    private RadioButton rb_img;
    
    private ImageView btn_share;
    
    private View v_line;

    private RelativeLayout progress_view;

    /**
     * Holds the most recent header; it is separate from the convertView parameter that getView
     * receives for rows.
     */
    private View convertView = null;

    AutoScrollViewPager viewPager = null;

    private ImagePagerAdapter adp;

    /**
     * Records the tab last chosen: 0 after the list tab, 1 after the image tab.
     */
    private int IsImg=0;

    private SlideListEntity mSlidelist = null;

    private AdvIndex advIndex = null;

    /**
     * One Adv per product image; the page listener uses its size for the indicator.
     */
    List<Adv> data = null;

    /**
     * Replaced in createTop whenever a countdown starts, because a cancelled Timer cannot accept
     * new tasks.
     */
    Timer timer = new Timer();

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
     * adapter must be created on the main thread for the clock updates to touch views there.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String hoursstr = timeStrFormat(String.valueOf(hours));
                    String minuntsstr = timeStrFormat(String.valueOf(minunts));
                    String recLenstr = timeStrFormat(String.valueOf(recLen));
                    timeClock.setText(hoursstr + ":" + minuntsstr + ":" + recLenstr);
                    // Once every part is zero the timer stops, the clock shows the open-soon text,
                    // and changelayout fetches the result.
                    if (recLen == 0 && hours == 0 && minunts == 0) {
                        timer.cancel();
                        timeClock.setText(mContext.getString(R.string.open_soon));
                        changelayout();
                    }
                    break;
            }
        }
    };

    /**
     * Pads a single character with a leading zero so each clock part has two digits: "5" becomes
     * "05", while "12" and "123" are returned unchanged.
     */
    private static String timeStrFormat(String timeStr) {  
        switch (timeStr.length()) {  
        case 1:  
            timeStr = "0" + timeStr;
            break;  
        default:  
            break;  
        }  
        return timeStr;  
    }
    
    /**
     * One tick per second, borrowing like a clock: from 1:00:00, recLen becomes -1, so minunts
     * becomes -1 and recLen 59, then hours drops to 0 and minunts becomes 59, giving 0:59:59.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            recLen--;
            if (recLen < 0) {
                minunts--;
                recLen = 59;
            }
            if (minunts < 0) {
                hours--;
                // Hours going below zero means the countdown has passed its end, so every part is
                // pinned to zero and the handler sees the finished state.
                if (hours < 0) {
                    hours = 0;
                    minunts = 0;
                    recLen = 0;
                } else {
                    minunts = 59;
                }
            }
            // The tick runs on the Timer thread, so the redraw is posted to the handler rather
            // than done here.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * The list passed as xListView1 receives every header that setTopDatas builds.
     */
    public IndianaDetailItemAdapter(Context context, List<IndianaInjoinListEntity> list, PullToRefreshListView xListView1) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mXListView1 = xListView1;
        mList = list;
    }

    /**
     * Each call inflates a new header, which takes the place of the one before in the list.
     */
    public void setTopDatas(IndianaProductDetailEntity datas) {
        mDatas = datas;
        mXListView1.addHeader(createTop());
    }

    /**
     * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
     */
    public void setDatas(List<IndianaInjoinListEntity> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        // For example, null gives 1, an empty list gives 2, and five participants give 5.
        return mList == null ? 1 : (mList.size() == 0 ? 2 : mList.size());
    }

    static final int LAYOUT_TYPE_IMAGE_ONE = 0;
    static final int LAYOUT_TYPE_IMAGE_TWO = 1;

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row shares one view type; only whether the list is empty decides between the
        // placeholder and the participant layout. mList must not be null here, although getCount
        // allows null.
        return mList.size() == 0 ? LAYOUT_TYPE_IMAGE_ONE : LAYOUT_TYPE_IMAGE_TWO;
    }

    @Override
    public IndianaInjoinListEntity getItem(int position) {
        // Returns null for positions past the list, such as the placeholder rows.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createList(position, convertView);
    }

    public void setId(int id) {
        Id = id;
    }

    public void setPeriodNo(String periodno) {
        PeriodNo = periodno;
    }

    /**
     * Inflates a fresh header, fills the pager and the common controls, then adds a state panel to
     * rl_indiana_state according to mOpenStatus. If mDatas is null, mOpenStatus keeps its earlier
     * value, which starts at 0.
     */
    View createTop() {

        convertView = null;
        convertView = mInflater.inflate(R.layout.activity_indiana_main_detail, null);
        viewPager = (AutoScrollViewPager) convertView.findViewById(R.id.scroll_layout);
        viewPager.removeAllViews();
        if (mDatas != null) {
            mOpenStatus = mDatas.getOpenStatus();
            
            // Each image URL becomes one Adv for the pager and the page indicator.
            List<String> urls = mDatas.getImageList();
            data = new ArrayList<Adv>(urls.size());
            for (int i = 0; i < urls.size(); i++) {
                if(urls!=null&&!urls.equals("")){
                Adv adv = new Adv();
                adv.setImageUrl(urls.get(i));
                data.add(adv);
                }
            }
            advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);
            if (data != null && advIndex != null) {
                // Draws the indicator with the first image selected.
                advIndex.generatePageControl(0, data.size(), data);
            }
            adp = new ImagePagerAdapter(mContext, data);
            adp.setCanClick(false);
            // Clicks are disabled and looping is off, so a page index equals an image index.
            viewPager.setAdapter(adp.setInfiniteLoop(false));
            viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        }

        tv_indiana_content = (TextView) convertView.findViewById(R.id.tv_indiana_content);
        tv_productId = (TextView) convertView.findViewById(R.id.tv_productId);
        rl_share = (RelativeLayout) convertView.findViewById(R.id.rl_share);
        btn_share=(ImageView)convertView.findViewById(R.id.btn_share);
        progress_view = (RelativeLayout) convertView.findViewById(R.id.progress_view);
        rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
        rg_top = (RadioGroup) convertView.findViewById(R.id.rg_top);
        rb_list = (RadioButton) convertView.findViewById(R.id.rb_list);
        rb_img = (RadioButton) convertView.findViewById(R.id.rb_img);
        rl_join_top = (RelativeLayout) convertView.findViewById(R.id.rl_join_top);
        rl_indiana_state = (RelativeLayout) convertView.findViewById(R.id.rl_indiana_state);
        v_line=convertView.findViewById(R.id.v_line);
        tv_Tophaseout=(RelativeLayout)convertView.findViewById(R.id.tv_Tophaseout);
        tv_Listshare=(RelativeLayout)convertView.findViewById(R.id.tv_Listshare);
        
        // The list tab starts selected, matching the participant rows shown below the header.
        rb_list.setChecked(true);
        if(mDatas!=null){
            // Opens the earlier-periods screen with the product id and the current open status.
            tv_Tophaseout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent i1 = new Intent(mContext, TophaseoutActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", mDatas.getProductId());
                    bundle.putInt("OpenStatus", mDatas.getOpenStatus());
                    i1.putExtras(bundle);
                    mContext.startActivity(i1);
                }
            });
            
        }
        // Opens the shared-posts screen for this product id.
        tv_Listshare.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(mContext, BasklistshareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", mDatas.getProductId());
            i2.putExtras(bundle);
            mContext.startActivity(i2);
            }
        });

        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires mContext to be an Activity.
                ShareUtil.setShare((Activity)mContext, mDatas.getProductName());
            }
        });

        rb_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the participant header and divider again and asks the hosting activity to
                // reload the list, so mContext must be an IndianaDetailActivity.
                IsImg=0;
                rl_join_top.setVisibility(View.VISIBLE);
                v_line.setVisibility(View.VISIBLE);
                ((IndianaDetailActivity) mContext).refershList();
                 
            }
        });

        rb_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Reloads the list and opens the product's detail page URL in WebActivity.
                 IsImg=1;
                 ((IndianaDetailActivity) mContext).refershList();
                 Intent i = new Intent(mContext, WebActivity.class);
                 i.putExtra("url", mDatas.getDetailPageUrl());
                 i.putExtra("name", "图文详情");
                 i.putExtra("opentype", 10);
                 mContext.startActivity(i);
            }
        });
        
        if (mDatas != null) {
            tv_indiana_content.setText(mDatas.getProductName());
        }

        // Status 0 gets the progress-and-buy panel, status 1 the countdown panel, and any other
        // status the result panel built by initChangeView.
        if (mOpenStatus == THELOTTERYNOTFINISHED) {
            tv_productId.setVisibility(View.VISIBLE);
            View v = mInflater.inflate(R.layout.activity_indianadetail_indiana_rl_top, null);
            initView(v, 0);
            rl_indiana_state.addView(v);

        } else if (mOpenStatus == THELOTTERYWAITING) {
            View v = mInflater.inflate(R.layout.activity_indianadetail_progressview, null);
            initView(v, 1);
            rl_indiana_state.addView(v);
            if (mDatas != null) {
                time = mDatas.getOpenLeftSeconds();
                // With zero seconds left no timer starts, and the clock keeps its layout text.
                if (time != 0) {
                    // Splits the seconds into clock parts within one day: 3725 gives 1 hour, 2
                    // minutes and 5 seconds, and 90000 keeps only its remainder of 3600, showing
                    // 01:00:00.
                    hours = (time % 86400) / 3600;
                    minunts = ((time % 86400) % 3600) / 60;
                    recLen = ((time % 86400) % 3600) % 60 % 60;
                    // The old timer is cancelled so only one countdown runs. The shared task is
                    // wrapped in a new TimerTask because a TimerTask instance can be scheduled
                    // only once.
                    timer.cancel();
                    timer = new Timer();
                    final TimerTask tick = task;
                    timer.schedule(new TimerTask() {
                        public void run() {
                            tick.run();
                        }
                    }, 1000, 1000);
                }
                tv_indiana_content.setText(mDatas.getProductName());
                switch (mDatas.getIsJoin()) {
                    case 0:
                        tv_state.setText("你本期未参加夺宝");
                        break;
                    case 1:
                        tv_state.setText("你本期已参加夺宝");
                        break;
                    default:
                        break;
                }
                // Sets the period label again after initView filled it, this time with a different
                // separator.
                Histv_number.setText("期号:" + mDatas.getPeriodNo());
                int number = mDatas.getTotal() - mDatas.getLeft();
            }

        } else {
            initChangeView();
        }
        return convertView;
    }

    /**
     * Fetches the product again on a new thread after the countdown ends. Only status 2 rebuilds
     * the panel on the UI thread; any other status leaves the countdown panel showing the
     * open-soon text.
     */
    private void changelayout() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    mDatas = NetBiz.getIndianaProductDetail(Id, PeriodNo);
                    mOpenStatus = mDatas.getOpenStatus();
                    if (mOpenStatus==2) {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                              initChangeView();
                        }
                      });
                
                    }
                } catch (Exception e) {
                    // When the fetch throws, the error is only printed and the panel stays
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void initChangeView() {
        // Clears the previous state panel so the result panel replaces it rather than stacking
        // below it.
        rl_indiana_state.removeAllViews();
        if (mDatas != null) {
            // The values are read only when od is present.
            od = mDatas.getOpenData();
            if (od != null) {
            mAccount = od.get("Account");
            mOpenDate = od.get("OpenDate");
            mIP = od.get("IP");
            mLuckyNo = od.get("LuckyNo");
            mCity = od.get("City");
            mIconUrl = od.get("IconUrl");
            mJoinCount = od.get("JoinCount");
            }
            // An empty Account in the open data selects the no-winner panel. Any other value, or a
            // missing map, selects the winner panel, which then fills its fields only when od is
            // present.
            if (od != null && "".equals(mAccount)) {
                View v = mInflater.inflate(R.layout.activity_indianadetail_timeview, null);
                initView(v, NO_ONEWINNING);
                rl_indiana_state.addView(v);
            } else {                
                View v = mInflater.inflate(R.layout.activity_indianadetail_lottery_rl_top, null);
                initView(v, SOMEONEWINNING);
                rl_indiana_state.addView(v);
            }

        }
    }

    /**
     * Binds one inflated state panel: mode 0 is progress and buy, 1 is countdown, SOMEONEWINNING
     * is the winner, and NO_ONEWINNING is the no-winner result.
     */
    private void initView(View v, int i) {
        if (i == 0) {
            tv_state = (TextView) v.findViewById(R.id.tv_state);
            tv_allneed = (TextView) v.findViewById(R.id.tv_allneed);
            tv_remainder = (TextView) v.findViewById(R.id.tv_remainder);
            progress = (ProgressBar) v.findViewById(R.id.progress);
            btn_indiana = (ImageView) v.findViewById(R.id.btn_indiana);
 
            if (mDatas != null) {
                tv_indiana_content.setText(mDatas.getProductName());
                switch (mDatas.getIsJoin()) {
                    case 0:
                        tv_state.setText("你本期未参加夺宝");
                        break;
                    case 1:
                        tv_state.setText("你本期已参加夺宝");
                        break;
                    default:
                        break;
                }
                tv_productId.setText("期号：" + mDatas.getPeriodNo());
                tv_allneed.setText("总需"+mDatas.getTotal());
                tv_remainder.setText("剩余"+mDatas.getLeft());
                // The bar shows places sold out of the total: with a total of 100 and 30 left,
                // progress is 70 of 100.
                int percentage = mDatas.getTotal() - mDatas.getLeft();
                progress.setMax(mDatas.getTotal());
                progress.setProgress(percentage);
                
                btn_indiana.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Logged-in users go to the confirm screen only while places remain,
                        // otherwise they see a no-stock toast; users who are not logged in are
                        // sent to the login screen.
                        if (LoginManager.getInstance().isLogin()) {
                            if(mDatas.getLeft()>0){
                            Intent i = new Intent(mContext, ConfirmActivity.class);
                            i.putExtra("id", mDatas.getProductId());
                            i.putExtra("total", mDatas.getTotal());
                            i.putExtra("left", mDatas.getLeft());
                            i.putExtra("name", mDatas.getProductName().toString());
                            // Passes the first product image as the confirm screen's picture, so
                            // the image list must not be empty.
                            i.putExtra("url", mDatas.getImageList().get(0).toString());
                            i.putExtra("price", mDatas.getPrice());
                            mContext.startActivity(i);
                            }else{
                                ToastUtils.show(mContext, "没有更多的库存了");  
                            }
                        } else {
                            LoginActivity.launcher(mContext, false);
                        }
                    }

                });
            }

        } else if (i == 1) {
            // These fields are what the handler and createTop write into afterwards, so mode 1
            // must be bound before the countdown starts.
            timeClock = (TextView) v.findViewById(R.id.time);
            tv_state = (TextView) v.findViewById(R.id.tv_state);
            Histv_number = (TextView) v.findViewById(R.id.tv_number);
            RelativeLayout iv_reckon1 = (RelativeLayout) v.findViewById(R.id.iv_reckon);
            // Opens the calculation-rule screen for this period and product.
            iv_reckon1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, IndianaRuleActivity.class);
                    i.putExtra("PeriodNo", mDatas.getPeriodNo());
                    i.putExtra("id", mDatas.getProductId());
                    mContext.startActivity(i);

                }
            });
            if (mDatas != null) {
                Histv_number.setText("期号： " + mDatas.getPeriodNo());
            }

        } else if (i == SOMEONEWINNING) {
            // Views are held in locals here, except iv_reckon1, whose field is reassigned to this
            // panel's rule button.
            SimpleDraweeView iv_photo = (SimpleDraweeView) v.findViewById(R.id.iv_photo1);
            TextView tv_indiana_name = (TextView) v.findViewById(R.id.tv_indiana_name);
            TextView tv_city = (TextView) v.findViewById(R.id.tv_city);
            TextView tv_ip_number = (TextView) v.findViewById(R.id.tv_ip_number);
            TextView tv_take_part = (TextView) v.findViewById(R.id.tv_take_part);
            TextView tv_need_count = (TextView) v.findViewById(R.id.tv_need_count);
            TextView tv_periodno = (TextView) v.findViewById(R.id.tv_periodno);
            TextView tv_luckyno = (TextView) v.findViewById(R.id.tv_luckyno);
            TextView tv_opendata = (TextView) v.findViewById(R.id.tv_opendata);
            iv_reckon1 = (ImageView) v.findViewById(R.id.iv_reckon);

            if (mDatas != null && od != null) {
                if (mIconUrl != null && !mIconUrl.equals("")) {
                    // The winner's icon is loaded as a thumbnail URL, and only when one is given.
                    Uri uriIcon = Uri.parse(ImageUtil.formatThumbUrl(mIconUrl));
                    ImageUtil.DraweeViewImageUtil(iv_photo, uriIcon);
                }
                tv_indiana_name.setText(mAccount);
                tv_city.setText(mCity);
                tv_ip_number.setText("IP:" + mIP);
                tv_need_count.setText(String.valueOf(mDatas.getTotal()));
                tv_take_part.setText(mJoinCount);
                tv_opendata.setText("开奖时间：" + mOpenDate);
                tv_periodno.setText("期号：" + mDatas.getPeriodNo());
                tv_luckyno.setText("幸运号：" + mLuckyNo);
            }
            iv_reckon1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, IndianaRuleActivity.class);
                    i.putExtra("PeriodNo", mDatas.getPeriodNo());
                    i.putExtra("id", mDatas.getProductId());
                    mContext.startActivity(i);

                }
            });

        } else if (i == NO_ONEWINNING) {
            // No-winner panel: shows period, total needed, open time and a link to the calculation
            // rule.
            TextView tv_need_count = (TextView) v.findViewById(R.id.tv_need_count);
            TextView tv_qihao = (TextView) v.findViewById(R.id.tv_qihao);
            ImageView iv_recon = (ImageView) v.findViewById(R.id.iv_reckon);
            TextView tv_opendata = (TextView) v.findViewById(R.id.tv_opendata);
            iv_recon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, IndianaRuleActivity.class);
                    i.putExtra("PeriodNo", mDatas.getPeriodNo());
                    i.putExtra("id", mDatas.getProductId());
                    mContext.startActivity(i);
                }
            });
            if (mDatas != null) {
                tv_qihao.setText("期号： " + mDatas.getPeriodNo());
                tv_need_count.setText(String.valueOf(mDatas.getTotal()));
                // Without open data the open-time label keeps its layout text.
                if(od!=null){
                tv_opendata.setText("开奖时间：" + mOpenDate);
                }
            }
        }
    }

    /**
     * Caches the participant row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        private LinearLayout ll_list_item;

        private SimpleDraweeView userphoto;

        private TextView userip;

        private TextView usernumbers;

        private TextView join_count;

        private TextView city;

        private TextView time;
    }

    /**
     * Inflates or reuses a row and fills it with the participant at position. The placeholder
     * layout is used while the list is empty.
     */
    View createList(int position, View convertView) {
        ViewHolder holder = null;
        if (convertView == null) {
            int layoutId = 0;
            switch (getItemViewType(position)) {
                case LAYOUT_TYPE_IMAGE_ONE:
                    layoutId = R.layout.activity_null1;
                    break;

                case LAYOUT_TYPE_IMAGE_TWO:
                    layoutId = R.layout.activity_indiana_detail_item;
                    break;
                default:
                    break;
            }
            convertView = mInflater.inflate(layoutId, null);
            // Only the participant layout gets a holder; placeholder rows are tagged with null.
            if (mList.size() != 0) {
                holder = new ViewHolder();
                holder.ll_list_item = (LinearLayout) convertView.findViewById(R.id.ll_list_item);
                holder.userphoto = (SimpleDraweeView) convertView.findViewById(R.id.userphoto);
                holder.userip = (TextView) convertView.findViewById(R.id.userip);
                holder.usernumbers = (TextView) convertView.findViewById(R.id.usernumbers);
                holder.join_count = (TextView) convertView.findViewById(R.id.join_count);
                holder.city = (TextView) convertView.findViewById(R.id.city);
                holder.time = (TextView) convertView.findViewById(R.id.time);
            }
            convertView.setTag(holder);

        } else {
            // ListView returns only convertViews of the same view type, so the cached holder
            // matches this layout.
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList.size() != 0) {

            IndianaInjoinListEntity item = getItem(position);
            if (mList != null && mList.size() > 0) {
                // The avatar is set only when an icon URL is present.
                if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {
                    Uri uriIcon = Uri.parse(item.getIconUrl());
                    ImageUtil.DraweeViewImageUtil(holder.userphoto, uriIcon);
                }
                holder.usernumbers.setText(item.getAccount());
                // The city is prefixed to the IP only when it is non-empty.
                if (!TextUtils.isEmpty(item.getCity())) {
                    holder.userip.setText(item.getCity() + "IP:" + item.getIP());
                } else {
                    holder.userip.setText("IP:" + item.getIP());
                }
                holder.time.setText(item.getJoinDate());
                holder.join_count.setText(String.valueOf(item.getJoinCount()));
            }

            // Rows are white while the draw is open or waiting, and gray once a result exists.
            if (mOpenStatus == 0 || mOpenStatus == 1) {
                holder.ll_list_item.setBackgroundResource(R.color.white);
            } else {
                holder.ll_list_item.setBackgroundResource(R.color.indiana_gray_item);
            }
        }

        return convertView;

    }

    /**
     * Returns the pager of the latest header, since createTop replaces it each time.
     */
    public AutoScrollViewPager getViewPager() {
        return viewPager;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            if (data != null && advIndex != null) {
                // Keeps the indicator in range of the image count: with 3 images, page 2 maps to
                // 2. With looping off, the index never goes past the last image.
                int pos = arg0 % data.size();
                advIndex.generatePageControl(pos, data.size(), data);
            }
        }
    }
}
