/*
 * Shows the participation records of one past round in a pull-to-refresh list, under a detail
 * header built from the round's product-detail entity. setTopDatas stores the open status and the
 * detail entity, then has createTop build a header view and passes it to the list's addHeader.
 * createTop picks one of two layouts by whether the Ip field set through setIp is null or empty.
 * Both layouts fill an image pager from the entity's image list and wire buttons that open other
 * screens with the Id from setId, so setId and setIp must be called before setTopDatas. getView
 * hands every row to createList, which reuses ViewHolder-tagged rows and colours them by the
 * stored open status.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obroza.live.entity.IndianaHistoryProductDetailEntity;
import com.obroza.live.entity.IndianaInjoinListEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.BasklistshareActivity;
import com.obroza.live.ui.activity.IndianaRuleActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.TophaseoutActivity;
import com.obroza.live.util.CustomDigitalClock;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the header widgets and the pager state as fields, so the page listener and getViewPager
 * work on whatever header createTop built last.
 */
public class HistoryIndianaDetailItemAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    private Context mContext;
    
    /**
     * The list that receives the header in setTopDatas; the constructor stores it unchanged.
     */
    PullToRefreshListView mXListView1;
    private List<IndianaInjoinListEntity> mList;
    /**
     * Read by createList on each bind: 0 or 1 gives white row backgrounds, any other value gray.
     */
    private int mOpenStatus;    //开奖状态

    /**
     * The header click listeners read this field when a click happens, not when they are created,
     * so they see the latest entity set.
     */
    private IndianaHistoryProductDetailEntity mHistoryDatas;
    
    private TextView tv_indiana_name,tv_ip_number,tv_need_count,tv_time,tv_lucky_number,
    				 tv_take_part,tv_city,tv_lottery,tv_qihao,tv_number,tv_state,tv_indiana_content;
    private ImageView iv_reckon;
    private RelativeLayout tv_Tophaseout,tv_Listshare;
    private SimpleDraweeView iv_photo1;
    private ImageView iv_photo;
    private CustomDigitalClock timeClock;
    private ImageView btn_share;
    private RadioGroup rg_top;
    private RelativeLayout rl_join_top,rl_share;
    private View v_line;
    AutoScrollViewPager viewPager = null;    //自动轮播
    private RadioButton rb_img,rb_list;
    /**
     * Any nonzero value hides the content container of each row bound afterwards; it starts at 0.
     */
    private int IsImg = 0;
    private String mAccount;
    private String mOpenDate;
    private String mIP;
    private String mLuckyNo;
    private String mCity;
    private String mIconUrl;
    private String mJoinCount;
    /**
     * Sent as the "id" extra by every header button; it is read at click time, so a later setId
     * changes what those buttons send.
     */
    private int Id;
    /**
     * Only its null-or-empty state matters; createTop picks the layout by it.
     */
    private String Ip;
    
    private SlideListEntity mSlidelist = null;	//广告
    private AdvIndex advIndex = null;
	private ImagePagerAdapter adp;
  	/**
  	 * Shared by createTop, which fills it, and MyOnPageChangeListener, which uses its size to wrap
  	 * page positions.
  	 */
  	List<Adv> data = null;

    // 这个类的对象用于创建每个item，存储item中的控件。避免findviewbyid调用的次数，从而优化listview
    class ViewHolder {
    	
        private SimpleDraweeView userphoto;
        private TextView userip,usernumbers,time,city,join_count;
        private LinearLayout ll_list_item;
    }

    /**
     * The list may be null; getCount then reports 0 rows.
     */
    public HistoryIndianaDetailItemAdapter(Context c,
            List<IndianaInjoinListEntity> mlist, PullToRefreshListView PullToRefreshList) {
        mInflater = LayoutInflater.from(c);
        mContext = c;
        mXListView1 = PullToRefreshList;
        mList = mlist;
        
    }
    
    
    //设置详情数据并添加为列表头部
    public void setTopDatas(int openStatus,IndianaHistoryProductDetailEntity hdatas){
    	// The status is stored first because createList reads it for every row bound from now on.
    	mOpenStatus =openStatus;
    	mHistoryDatas = hdatas;
    	// Each call builds the detail header anew, in place of the one before.
    	mXListView1.addHeader(createTop());
    }
    
    //刷新列表数据
    public void setDatas(List<IndianaInjoinListEntity> mlist){
    	// Only swaps the reference; the caller has to notify the list for rows to rebind.
    	mList = mlist;
    }

    // 这个方法返回数据的个数，也决定着要创建几个item
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    
    @Override
    public IndianaInjoinListEntity getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return (mList != null && position < mList.size()) ? mList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable across a call to setDatas.
        return position;
    }

    @Override
    // 初始化每个item，第一个参数position是所要初始化item的在listview的位置，第二个参数convertview代表这个item
    // 如果这个对象不为空，就重复利用它，如果为空再初始化它。
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    		return createList(position, convertView);
    }
    

    public void setId(int id) {
		Id = id;
	}
    
   
	/**
	 * Any non-empty string selects the second layout in createTop, which also shows the winner's
	 * account, city, IP and lucky number.
	 */
	public void setIp(String ip) {
		Ip = ip;
	}
	View createTop() {
		 View convertView_top;
		 
		 // Example: Ip null or "" inflates activity_indiana_lottery_detail and fills only total,
		 // period and open date; Ip "abc" inflates activity_indiana_nolottery_detail and fills the
		 // winner fields too.
		 if(Ip == null || Ip.equals("")){
			convertView_top = mInflater.inflate(R.layout.activity_indiana_lottery_detail,null);
			 	//顶部广告
	        viewPager = (AutoScrollViewPager)convertView_top.findViewById(R.id.scroll_layout);
			// Clears the pager's child views before it gets a new adapter.
			viewPager.removeAllViews();
			if(mHistoryDatas != null){
				 List<String> urls=mHistoryDatas.getImageList();
				 // One Adv per image URL, in list order, so the pager and the indicator count the
				 // same pages.
				 data = new ArrayList<Adv>(urls.size());
				
				 for(int i = 0;i < urls.size();i++){
					 if(urls != null && !urls.equals("")){
						 Adv adv=new Adv();
						 adv.setImageUrl(urls.get(i));
						 data.add(adv);
					 }
				 }
				 advIndex = (AdvIndex)convertView_top.findViewById(R.id.page_control);
				 if(data!=null&&advIndex!=null){
					 // Builds the indicator with the first page marked, to match the pager's
					 // start.
					 advIndex.generatePageControl(0, data.size(),data);
				 }
					 
				 adp=new ImagePagerAdapter(mContext,  data);
				 adp.setCanClick(false);
				 // setInfiniteLoop returns the adapter, so the call can be chained; with looping
				 // off, the pages run from the first image to the last and stop.
				 viewPager.setAdapter(adp.setInfiniteLoop(false));
				 viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			 }
			 
			
			 //数据初始化
			 iv_photo = (ImageView)convertView_top.findViewById(R.id.iv_photo);
			 tv_need_count = (TextView)convertView_top.findViewById(R.id.tv_need_count);
			 tv_lottery = (TextView)convertView_top.findViewById(R.id.tv_opendata);
			 tv_qihao = (TextView)convertView_top.findViewById(R.id.tv_qihao);
			 iv_reckon = (ImageView)convertView_top.findViewById(R.id.iv_reckon);
			 tv_Tophaseout = (RelativeLayout)convertView_top.findViewById(R.id.tv_Tophaseout);
			 tv_Listshare = (RelativeLayout)convertView_top.findViewById(R.id.tv_Listshare);
			 
			 // Stock is checked at click time: a left count above 0 opens TophaseoutActivity,
			 // otherwise only a toast is shown.
			 tv_Tophaseout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mHistoryDatas.getLeft()>0){
						Intent i1 = new Intent(mContext, TophaseoutActivity.class);
						i1.putExtra("id", Id);
			    		mContext.startActivity(i1);
					}else{
						ToastUtils.show(mContext, "没有更多的库存了");
					}
				}
			});
			 tv_Listshare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Login is checked before stock, so a logged-out user goes to the login screen
					// whatever the left count is.
					if(LoginManager.getInstance().isLogin()){
						if(mHistoryDatas.getLeft()>0){
							Intent i2 = new Intent(mContext, BasklistshareActivity.class);
							i2.putExtra("id", Id);
					    	mContext.startActivity(i2);
						}else{
							ToastUtils.show(mContext, "没有更多的库存了");
						}
					}else{
						LoginActivity.launcher(mContext, false);
					}
				}
			});
			
			iv_reckon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i2 = new Intent(mContext, IndianaRuleActivity.class);
					// The rule screen gets both the period number and the product id.
					i2.putExtra("PeriodNo", mHistoryDatas.getPeriodNo());
					i2.putExtra("id",Id );
					mContext.startActivity(i2);
				}
			});
			if(mHistoryDatas != null){
				tv_need_count.setText(String.valueOf(mHistoryDatas.getTotal()));
				// In this layout the period number is shown with the "期号：" prefix.
				tv_qihao.setText("期号："+mHistoryDatas.getPeriodNo());
			}
			if(mHistoryDatas != null && mHistoryDatas.getOpenData() != null){
				 Map<String,String> od = mHistoryDatas.getOpenData();
				 // Only the "OpenDate" entry of the open data is used here; a missing key shows
				 // "开奖时间：null".
				 mOpenDate = od.get("OpenDate");
				 if(od != null){
					 tv_lottery.setText("开奖时间："+mOpenDate);
				 }
			}
		 }else{
		 
			// Same pager and button setup as the first branch, but with a layout that also has the
			// winner's fields.
			convertView_top = mInflater.inflate(R.layout.activity_indiana_nolottery_detail,null);
			//顶部广告
	        viewPager = (AutoScrollViewPager)convertView_top.findViewById(R.id.scroll_layout);
			viewPager.removeAllViews();
			if(mHistoryDatas != null){
				 List<String> urls=mHistoryDatas.getImageList();
				 data = new ArrayList<Adv>(urls.size());
				
				 for(int i = 0;i < urls.size();i++){
					 if(urls != null && !urls.equals("")){
						 Adv adv=new Adv();
						 adv.setImageUrl(urls.get(i));
						 data.add(adv);
					 }
				 }
				 advIndex = (AdvIndex)convertView_top.findViewById(R.id.page_control);
				 if(data!=null&&advIndex!=null){
					 advIndex.generatePageControl(0, data.size(),data);
				 }
					 
				 adp=new ImagePagerAdapter(mContext,  data);
				 adp.setCanClick(false);
				 viewPager.setAdapter(adp.setInfiniteLoop(false));
				 viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			 }
			
			 //数据初始化
			 tv_indiana_content = (TextView)convertView_top.findViewById(R.id.tv_indiana_content);
			 iv_photo1 = (SimpleDraweeView)convertView_top.findViewById(R.id.iv_photo1);
			 tv_indiana_name = (TextView)convertView_top.findViewById(R.id.tv_indiana_name);
			 tv_ip_number = (TextView)convertView_top.findViewById(R.id.tv_ip_number);
			 tv_need_count = (TextView)convertView_top.findViewById(R.id.tv_need_count);
			 tv_take_part = (TextView)convertView_top.findViewById(R.id.tv_take_part);
			 tv_city = (TextView)convertView_top.findViewById(R.id.tv_city);
			 tv_lottery = (TextView)convertView_top.findViewById(R.id.tv_opendata);
			 tv_qihao = (TextView)convertView_top.findViewById(R.id.tv_qihao);
			 tv_lucky_number = (TextView)convertView_top.findViewById(R.id.tv_lucky_number); 
			 iv_reckon = (ImageView)convertView_top.findViewById(R.id.iv_reckon);
			 tv_Tophaseout = (RelativeLayout)convertView_top.findViewById(R.id.tv_Tophaseout);
			 tv_Listshare = (RelativeLayout)convertView_top.findViewById(R.id.tv_Listshare);
			 
			 tv_Tophaseout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(mHistoryDatas.getLeft()>0){
						Intent i1 = new Intent(mContext, TophaseoutActivity.class);
						i1.putExtra("id", Id);
			    		mContext.startActivity(i1);
					}else{
						ToastUtils.show(mContext, "没有更多的库存了");
					}
				}
			});
			 tv_Listshare.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// No login check here: a left count above 0 opens BasklistshareActivity, and 0
					// or less opens the login screen instead of a toast.
					if(mHistoryDatas.getLeft()>0){
						Intent i2 = new Intent(mContext, BasklistshareActivity.class);
						i2.putExtra("id", Id);
				    	mContext.startActivity(i2);
					}else{
						LoginActivity.launcher(mContext, false);
					}
				}
			});
			
			iv_reckon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent i2 = new Intent(mContext, IndianaRuleActivity.class);
					i2.putExtra("PeriodNo", mHistoryDatas.getPeriodNo());
					i2.putExtra("id",Id );
					mContext.startActivity(i2);
				}
			});
			if(mHistoryDatas != null && mHistoryDatas.getOpenData() != null){
				Map<String,String> od = mHistoryDatas.getOpenData();
				// Each key that is missing from the map gives null, which is stored in the field
				// and later passed to setText.
				mAccount = od.get("Account");
				mOpenDate = od.get("OpenDate");
				mIP = od.get("IP");
				mLuckyNo = od.get("LuckyNo");
				mCity = od.get("City");
				mIconUrl = od.get("IconUrl");
				mJoinCount = od.get("JoinCount");
			   if(od != null){
					 // The avatar is loaded only for a non-empty URL; otherwise the layout's
					 // default image stays.
					 if(mIconUrl != null && !mIconUrl.equals("")){
							Uri uriIcon = Uri.parse(mIconUrl);
			            	ImageUtil.DraweeViewImageUtil(iv_photo1, uriIcon);
					 }
					 tv_indiana_name.setText(mAccount);
					 tv_city.setText(mCity);
					 tv_ip_number.setText("IP:"+mIP);
					 tv_need_count.setText(String.valueOf(mHistoryDatas.getTotal()));
					 tv_take_part.setText(mJoinCount);
					 tv_lottery.setText("开奖时间："+mOpenDate);
					 tv_lucky_number.setText(mLuckyNo);
					 // Unlike the first branch, the period number is shown here with no prefix.
					 tv_qihao.setText(mHistoryDatas.getPeriodNo());
			   }
			}
		 }
		
        return convertView_top;
	}

	View createList(int position, View convertView) {
		// 创建ViewHolder对象
	        ViewHolder holder = null;
	        
	        // Since && binds tighter than ||, a new row is inflated when there is no view to
	        // reuse, or when the view's tag is not a ViewHolder; only ViewHolder-tagged views are
	        // reused.
	        if (convertView == null || convertView != null && convertView.getTag().getClass() != ViewHolder.class) {
	        	// 根据自定义的Item布局加载布局
                convertView = mInflater.inflate(R.layout.activity_indiana_detail_item, null);
                holder = new ViewHolder();
                //初始化item中的每个子控件
                holder.ll_list_item =(LinearLayout)convertView.findViewById(R.id.ll_list_item);
                holder.userphoto = (SimpleDraweeView)convertView.findViewById(R.id.userphoto);
                holder.userip = (TextView)convertView.findViewById(R.id.userip);
                holder.usernumbers = (TextView)convertView.findViewById(R.id.usernumbers);
                holder.join_count = (TextView)convertView.findViewById(R.id.join_count);
                holder.city = (TextView)convertView.findViewById(R.id.city);
                holder.time = (TextView)convertView.findViewById(R.id.time);
               
                //将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
                convertView.setTag(holder);
	        } else {
                holder = (ViewHolder) convertView.getTag();
            }
	        
	        // Visibility is set on every bind, so a reused row doesn't keep the state from its
	        // earlier position.
	        if (IsImg != 0) {
				holder.ll_list_item.setVisibility(View.GONE);
			} else {
				holder.ll_list_item.setVisibility(View.VISIBLE);
			}
	        
	        // Null only for a position past the end; the check below guards the case where the
	        // list is empty.
	        IndianaInjoinListEntity item = getItem(position);
	        
	        if(mList != null && mList.size() >0){
				// With an empty icon URL the avatar is not set, so a reused row keeps the image it
				// showed before.
				if(item.getIconUrl() != null && !item.getIconUrl().equals("")){
					Uri uriIcon = Uri.parse(item.getIconUrl());
	            	ImageUtil.DraweeViewImageUtil(holder.userphoto, uriIcon);
				}
				holder.usernumbers.setText(item.getAccount());
				if(!TextUtils.isEmpty(item.getCity())){
					// City and IP are joined with no separator: city "Shanghai" gives
					// "ShanghaiIP:" followed by the IP.
					holder.userip.setText(item.getCity()+"IP:"+item.getIP());
				}else{
					holder.userip.setText("IP:"+item.getIP());
				}

				holder.time.setText(item.getJoinDate());
				// The join count is an entity value turned to text here, while the header shows
				// the open data's "JoinCount" string as it is.
				holder.join_count.setText(String.valueOf(item.getJoinCount()));
			}
	        
	        //开奖状态为0或1时白色背景，其余为灰色背景
	        if (mOpenStatus == 0 || mOpenStatus == 1 ) {
	        	holder.ll_list_item.setBackgroundResource(R.color.white);
	           
			}else{
				holder.ll_list_item.setBackgroundResource(R.color.indiana_gray_item);
			}
	        
	        return convertView;
	}
	
	/**
	 * Returns the pager from the last createTop call, or null if no header has been built yet.
	 */
	public AutoScrollViewPager getViewPager() {
		 return viewPager;
	 }
	 
	/**
	 * Keeps the page indicator in step with the pager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		 
		 @Override
		 public void onPageSelected(int position) {
			 if(data != null && advIndex != null){
				 // The modulo maps a pager position onto an image index, e.g. 3 images and
				 // position 4 give index 1.
				 int i = position%(data.size());
				 advIndex.generatePageControl(i, data.size(), data);
			 }
		 }
		  
		 @Override
		 public void onPageScrolled(int arg0, float arg1, int arg2) {
		 }
		  
		 @Override
		 public void onPageScrollStateChanged(int arg0) {
		
		 }
	
	 }
}
