/*
 * Feeds a pull-to-refresh list in which each row shows two products side by side, and builds a
 * header holding an auto-scrolling slide pager with a page indicator, a rotating winner ticker,
 * shortcut links and four sort tabs. The hosting screen passes in the product list, slide data,
 * ticker entries and list view, then calls setTopDatas to build and attach the header through
 * createTop, while getView binds rows through createList. A sort tab click updates SortType and
 * the tab highlighting, shows the loading overlay and calls refreshList on the host, which can
 * read the new code back through getType. The context must be an Activity for the ticker and the
 * runOnUiThread calls, and an IndianaActivity for the tab clicks.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.entity.IndianaProductListEntity;
import com.obroza.live.entity.IndianaTopWinEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.ConfirmActivity;
import com.obroza.live.ui.activity.IndianaActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MyIndianaActivity;
import com.obroza.live.ui.activity.ShiyuanIndianaActivity;
import com.obroza.live.ui.activity.YiyuanIndianaActivity;
import com.obroza.live.util.AutoTextView;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class IndianaAdapter1 extends BaseAdapter implements View.OnClickListener{
	
	private LayoutInflater mInflater;
	private List<IndianaProductListEntity> mDatas;
	/**
	 * Ticker entries shown in the header; the background thread from createTop reads this field on
	 * every pass, so a new list from setTopDatas is picked up without restarting it.
	 */
	private List<IndianaTopWinEntity> mSrollList;
	private AutoTextView text_scroll;
	/**
	 * Must be non-null before createTop runs, because getSlideList is called on it without a
	 * check.
	 */
	private SlideListEntity mSlidelist=null;  
	private RelativeLayout rl_hot;
	private RelativeLayout rl_new;
	private RelativeLayout rl_progress;
	private RelativeLayout rl_need_sort;
	private TextView tv_hot;
	private TextView tv_new;
	private TextView tv_progress;
	private TextView tv_need;
	private View v_hot_line;
	private View v_new_line;
	private View v_progress_line;
	private View v_line;
	private ImageView iv_sort;
	/**
	 * Loading overlay of the most recently inflated row; createList hides it when a product is
	 * bound, and the sort tabs show it before asking for a refresh.
	 */
	private RelativeLayout progressBar1;
	/**
	 * One flag shared by all four sort tabs; it records whether the last tab click selected a sort
	 * rather than cleared one.
	 */
	private boolean IsSelect;
	private Context mContext;
	PullToRefreshListView mXListView1;
	AutoScrollViewPager viewPager = null;
	
	
	/**
	 * Starts at 3 to match the header, which first draws the progress tab as highlighted.
	 */
	private int SortType=3;//1热门 2最新 3进度 4、5总需人次排序
	/**
	 * Only stores references; the header is not built here, but in setTopDatas.
	 */
	public IndianaAdapter1(Context context, List<IndianaProductListEntity> data,SlideListEntity slideData,List<IndianaTopWinEntity> srollList,PullToRefreshListView view)
	{
		mInflater = LayoutInflater.from(context);
		mContext=context;
		mDatas=data;
		mXListView1=view;
		mSlidelist=slideData;
		mSrollList=srollList;
	}
	
	/**
	 * Swaps the list reference only and does not call notifyDataSetChanged, so rows redraw only
	 * when that is called.
	 */
	public void setDatas(List<IndianaProductListEntity> data)
	{
		mDatas=data;
	}
	
	/**
	 * Each call also runs createTop, which starts another ticker thread; earlier threads keep
	 * looping until their own exit condition is met.
	 */
	public void setTopDatas(SlideListEntity slideData,List<IndianaTopWinEntity> srollList)
	{
		mSrollList=srollList;
		mSlidelist=slideData;
		// Each call builds the header anew from the new slide and ticker data, in place of the old one.
		mXListView1.addHeader(createTop());
	}


	
	/**
	 * Current sort code (1 to 5), read by the host when it reloads the list.
	 */
	public int getType()
	{
		return SortType;
	}
	@Override
	public int getCount() {
		// two products per row
		if(mDatas==null)
		{
			return 0;
		}
		else
		{
			// Rows are products halved and rounded up: 4 products give 2 rows, and 5 products give
			// 5/2+1 = 3 rows, the last with an empty right slot.
			if(mDatas.size()%2==0)
			{
				return mDatas.size()/2;
			}
			else
			{
				return mDatas.size()/2+1;
			}
		}
	}

	/**
	 * Indexes by product, not by row; row p shows products 2p and 2p+1. Returns null past the end.
	 */
	@Override
	public IndianaProductListEntity getItem(int position) {
		if(mDatas!=null&&position<mDatas.size())
		{
			return mDatas.get(position);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The row position serves as the id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return createList(position, convertView);
	}
	
	/**
	 * Inflates and wires a fresh header view each time; it also overwrites the tab and ticker
	 * fields, so the click handler and ticker work on the newest header.
	 */
	View createTop() {
			View convertView = mInflater.inflate(R.layout.activity_indiana_adv, null);
			
			viewPager = (AutoScrollViewPager)convertView.findViewById(R.id.scroll_layout);
			// Clears the pager's children before a new adapter is set on it.
			viewPager.removeAllViews();
			
			List<SlideEntity> slidelist = mSlidelist.getSlideList();
			if(slidelist!=null){
				
				final int size = slidelist.size();
				
				// Replaces the shared slide list that MyOnPageChangeListener reads.
				data = new ArrayList<Adv>();
				
				Adv adv = null;
				for(int i = 0; i< size; i++){
					SlideEntity en = slidelist.get(i);
					adv = new Adv();
					adv.setMessage(en.getSlideName());
					String url = en.getSlidePicture();
					adv.setImageUrl(url);
					adv.setAdvUrl(en.getSlideUrl());
					adv.setResId(en.getResId());
					adv.setContentType(en.getContentType());
					data.add(adv);
				}
				
				// With an infinite loop the pager position can grow past the slide count, which is
				// why onPageSelected reduces it modulo the size.
				viewPager.setAdapter(new ImagePagerAdapter(mContext, data).setInfiniteLoop(true));
				viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				// Slides advance every 3000 ms.
				viewPager.setInterval(3000);
				viewPager.startAutoScroll();
				
				advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);
				advIndex.removeAllViews();
				if(data!=null && advIndex!=null)
				{
					// Draws the indicator with the first slide marked.
					advIndex.generatePageControl(0,data.size(), data);
					
				}
			}
			
			LinearLayout ll_me_indiana = (LinearLayout)convertView.findViewById(R.id.ll_me_indiana);
			LinearLayout ll_yiyuan = (LinearLayout)convertView.findViewById(R.id.ll_yiyuan);
			LinearLayout ll_shiyuan = (LinearLayout)convertView.findViewById(R.id.ll_shiyuan);
			
			
			rl_hot=(RelativeLayout)convertView.findViewById(R.id.rl_hot);
			rl_new=(RelativeLayout)convertView.findViewById(R.id.rl_new);
			rl_progress=(RelativeLayout)convertView.findViewById(R.id.rl_progress);
			rl_need_sort=(RelativeLayout)convertView.findViewById(R.id.rl_need_sort);
			iv_sort=(ImageView)convertView.findViewById(R.id.iv_sort);
			tv_hot=(TextView)convertView.findViewById(R.id.tv_hot);
			tv_new=(TextView)convertView.findViewById(R.id.tv_new);
			tv_progress=(TextView)convertView.findViewById(R.id.tv_progress);
			tv_need=(TextView)convertView.findViewById(R.id.tv_need);
			v_hot_line=convertView.findViewById(R.id.v_hot_line);
			// Only the progress underline starts visible, and its label starts red, matching the
			// initial SortType of 3.
			v_hot_line.setVisibility(View.GONE);
			v_new_line=convertView.findViewById(R.id.v_new_line);
			v_new_line.setVisibility(View.GONE);
			v_progress_line=convertView.findViewById(R.id.v_progress_line);
			v_progress_line.setVisibility(View.VISIBLE);
			v_line=convertView.findViewById(R.id.v_line);
			v_line.setVisibility(View.GONE);
			text_scroll=(AutoTextView)convertView.findViewById(R.id.tv_scroll);
			
			tv_progress.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
			
			rl_hot.setOnClickListener(this);
			rl_new.setOnClickListener(this);
			rl_progress.setOnClickListener(this);
			rl_need_sort.setOnClickListener(this);
			
			// rotate the winner ticker every 5 seconds
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The loop runs only while the ticker list has at least two entries and the
						// screen is not finishing. Otherwise, the thread exits.
						while(mSrollList.size()>1 && !((Activity) mContext).isFinishing())
						{
							Thread.sleep(5000);
     						// next() runs on this worker thread; the matching text is then posted
     						// to the UI thread below.
     						text_scroll.next();                  
							// scrollIndex starts at 0, so with 3 entries it steps 1, 2 and then 3,
							// which wraps to 0.
							scrollIndex++;               	
							// The index wraps to 0 when it passes the last entry.
							if(scrollIndex>=mSrollList.size())                  
							{
								scrollIndex=0;                   
							}                
							((Activity) mContext).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Copies the list and index into locals, because the worker
									// thread or setTopDatas may change the fields before this
									// runs; the checks below keep the index inside this copy.
									List<IndianaTopWinEntity> list = mSrollList;
									int idx = scrollIndex;
									if(list.isEmpty())
									{
										return;
									}
									if(idx>=list.size())
									{
										idx=0;
									}
									// Joins a fixed prefix, the account, a space, the win time, a
									// fixed word and the product name.
									text_scroll.setText("\u606d\u559c"+list.get(idx).getAccount()+" "+list.get(idx).getWinTime()+"\u83b7\u5f97"+list.get(idx).getProductName());
								}
							});                
							               
						}
					} catch (InterruptedException e) {
						// An interrupt ends the loop; the trace is printed and the thread exits.
						e.printStackTrace();
					}
					
				}
			}).start();
			
			//我的夺宝
			ll_me_indiana.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {					
				// Signed-in users open their own records; anyone else is sent to login.
				if(LoginManager.getInstance().isLogin()){
					mContext.startActivity(new Intent(mContext,MyIndianaActivity.class));
				}
				else{
					LoginActivity.launcher(mContext, false);
				}
				}
			});
			
			// The two section shortcuts open without a login check.
			ll_yiyuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,YiyuanIndianaActivity.class));
					
				}
			});
			
			ll_shiyuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,ShiyuanIndianaActivity.class));
				}
			});
	    
		return convertView;
	}
	
	/**
	 * Binds one row: the left slot shows product 2*position and the right slot product
	 * 2*position+1.
	 */
	View createList(final int position, View convertView) {
		
		final int newPos = position;
		
		ViewHolder holder;  
		// A recycled view is reused only when its tag is a ViewHolder; any other view is replaced
		// by a freshly inflated row.
		if (convertView == null || (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {  
		    convertView = mInflater.inflate(R.layout.activity_indiana_item1, null);  
		    holder = new ViewHolder();  
		    holder.rl_item = (RelativeLayout)convertView.findViewById(R.id.rl);
		    holder.iv_indiana_pro = (SimpleDraweeView)convertView.findViewById(R.id.iv_indiana_pro);
		    
		    holder.tv_indiana_content = (TextView)convertView.findViewById(R.id.tv_indiana_content);
		    holder.tv_hot_progress = (TextView)convertView.findViewById(R.id.tv_hot_progress);
		    holder.pb_hot_progress = (ProgressBar)convertView.findViewById(R.id.pb_hot_progress);
		    holder.btn_indiana = (TextView)convertView.findViewById(R.id.btn_indiana);
		    holder.btn_indiana.setVisibility(View.VISIBLE);
		    
		    // Overwrites the shared overlay field with this row's overlay, so it always points at
		    // the latest inflated row.
		    progressBar1=(RelativeLayout)convertView.findViewById(R.id.progressBar1);
		    
		    holder.rl_item1 = (RelativeLayout)convertView.findViewById(R.id.rl1);
		   
		    holder.iv_indiana_pro1 = (SimpleDraweeView)convertView.findViewById(R.id.iv_indiana_pro1);
		    holder.tv_indiana_content1 = (TextView)convertView.findViewById(R.id.tv_indiana_content1);
		    holder.tv_hot_progress1 = (TextView)convertView.findViewById(R.id.tv_hot_progress1);
		    holder.pb_hot_progress1 = (ProgressBar)convertView.findViewById(R.id.pb_hot_progress1);
		    holder.btn_indiana1 = (TextView)convertView.findViewById(R.id.btn_indiana1);
		    holder.btn_indiana1.setVisibility(View.VISIBLE);
		    convertView.setTag(holder);  
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Row 2 reads product 4 here and product 5 below.
		IndianaProductListEntity item = mDatas.get(newPos*2);
		if(item!=null){
			
			// The image load is skipped for a null or empty URL.
			if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {
				Uri uriIcon = Uri.parse(item.getIconUrl());
				ImageUtil.DraweeViewImageUtil(holder.iv_indiana_pro,uriIcon);
		    }
			
			holder.tv_indiana_content.setText(item.getProductName());
		    // Counts units taken, total minus left: total 200 and left 50 give progress 150 of
		    // 200, and 150*100/200 = 75%.
		    int percentage=item.getTotal()-item.getLeft();
		    holder.pb_hot_progress.setMax(item.getTotal());
		    holder.pb_hot_progress.setProgress(percentage);
		    // Skipped when total is 0, which avoids a division by zero; the percent text is then
		    // not updated.
		    if(item.getTotal()!=0)
			{
		    	 int tv_percentage=percentage*100/item.getTotal();
		    	 holder.tv_hot_progress.setText(tv_percentage+"%");
			}
		    progressBar1.setVisibility(View.GONE);
		
			// The listener reads mDatas at click time, so it uses whichever list is current when
			// tapped, not the one present at bind time.
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int tPos = 0;
	        		// List positions are not negative, so tPos is newPos; the check falls back to
	        		// row 0 otherwise.
	        		if(newPos>=0)
	        		{
	        			tPos = newPos;
	        		}
	        		
					IndianaProductListEntity item = mDatas.get(tPos*2);
					Intent i=new Intent(mContext,IndianaDetailActivity.class);
					i.putExtra("id", item.getProductId());
					i.putExtra("openstatus", item.getOpenStatus());
					mContext.startActivity(i);
				}
			});
			
			holder.btn_indiana.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(LoginManager.getInstance().isLogin())
					{
						int tPos = 0;
		        		if(newPos>=0)
		        		{
		        			tPos = newPos;
		        		}
						IndianaProductListEntity item = mDatas.get(tPos*2);
						// Only a product with units left opens the confirm screen with its
						// details; otherwise a toast is shown.
						if(item.getLeft()>0)
						{
							Intent i=new Intent(mContext,ConfirmActivity.class);
							i.putExtra("id", item.getProductId());
							i.putExtra("total", item.getTotal());
							i.putExtra("left", item.getLeft());
							i.putExtra("name", item.getProductName());
							i.putExtra("url", item.getIconUrl());
							i.putExtra("price", item.getPrice());
							mContext.startActivity(i);
						}
						else
						{
							ToastUtils.show(mContext, "\u6ca1\u6709\u66f4\u591a\u7684\u5e93\u5b58\u4e86");
						}
					}
					else
					{
						LoginActivity.launcher(mContext, false);
					}	
					
				
				}
			});
		}
		else
		{
			// Reached only when the left product is null; the holder is read again from the tag.
			holder=(ViewHolder)convertView.getTag();
		}
		
		// The right slot exists only when the list holds index 2*newPos+1: with 5 products, row 2
		// needs index 5, and 5 > 5 fails, so the slot is hidden.
		if(mDatas.size()>newPos*2+1)
		{
			IndianaProductListEntity item1 = mDatas.get(newPos*2+1);
			if (item1.getIconUrl() != null && !item1.getIconUrl().equals("")) {
				// The right card is shown again here only when it has an icon URL, which undoes
				// the hiding from an earlier bind of the same recycled view.
				convertView.findViewById(R.id.rl1).setVisibility(View.VISIBLE);
				Uri uriIcon = Uri.parse(item1.getIconUrl());
				ImageUtil.DraweeViewImageUtil(holder.iv_indiana_pro1,uriIcon);
		    }
		    holder.tv_indiana_content1.setText(item1.getProductName());
		    int percentage = item1.getTotal()-item1.getLeft();
		    holder.pb_hot_progress1.setMax(item1.getTotal());
		    holder.pb_hot_progress1.setProgress(percentage);
		    
		    if(item1.getTotal()!=0)
			{
		    	 int tv_percentage=percentage*100/item1.getTotal();
		    	 holder.tv_hot_progress1.setText(tv_percentage+"%");
			}
		    
		    holder.rl_item1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int tPos = 0;
	        		if(newPos>=0)
	        		{
	        			tPos = newPos;
	        		}
					// Uses the odd index, so it opens the right-hand product of the row.
					IndianaProductListEntity item = mDatas.get(tPos*2+1);
					Intent i=new Intent(mContext,IndianaDetailActivity.class);
					i.putExtra("id", item.getProductId());
					i.putExtra("openstatus", item.getOpenStatus());
					mContext.startActivity(i);
				}
			});
		    
		    holder.btn_indiana1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(LoginManager.getInstance().isLogin())
					{
						int tPos = 0;
		        		if(newPos>=0)
		        		{
		        			tPos = newPos;
		        		}
						IndianaProductListEntity item = mDatas.get(tPos*2+1);
						// Same rule as the left slot: units left open the confirm screen, none
						// left shows a toast.
						if(item.getLeft()>0)
						{
							Intent i=new Intent(mContext,ConfirmActivity.class);
							i.putExtra("id", item.getProductId());
							i.putExtra("total", item.getTotal());
							i.putExtra("left", item.getLeft());
							i.putExtra("name", item.getProductName());
							i.putExtra("url", item.getIconUrl());
							i.putExtra("price", item.getPrice());
							mContext.startActivity(i);
						}
						else
						{
							ToastUtils.show(mContext, "\u6ca1\u6709\u66f4\u591a\u7684\u5e93\u5b58\u4e86");
						}
					}
					else
					{
						LoginActivity.launcher(mContext, false);
					}	
					
					
				}
			});
		    
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
			// INVISIBLE rather than GONE keeps the slot's space in the layout.
			holder.rl_item1.setVisibility(View.INVISIBLE);
		}
		
		return convertView;  
	}
	
	/**
	 * Maps the pager position to a slide index by modulo: with 4 slides, position 9 gives 9 % 4 =
	 * 1, and the indicator is redrawn with that slide marked.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int position) {
			if(data!=null && advIndex!=null)
			{
				int i = position%data.size();
				advIndex.generatePageControl(i,data.size(),data);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	
	/**
	 * Caches the views of both slots of a row; fields ending in 1 belong to the right-hand
	 * product.
	 */
	private final class ViewHolder {
		
		public LinearLayout ll_item;
		private RelativeLayout rl_item;
        private SimpleDraweeView iv_indiana_pro;
        private ImageView iv_one;
        private ImageView iv_ten;
        private TextView tv_indiana_content;
        private TextView tv_hot_progress;
        private ProgressBar pb_hot_progress;
        private TextView btn_ing;
        private TextView btn_indiana;
        private TextView tv_need_count;
        private TextView tv_residue;

        private RelativeLayout rl_item1;
        private SimpleDraweeView iv_indiana_pro1;
        private ImageView iv_one1;
        private ImageView iv_ten1;
        private TextView tv_indiana_content1;
        private TextView tv_hot_progress1;
        private ProgressBar pb_hot_progress1;        
        private TextView btn_ing1;
        private TextView btn_indiana1;
        private TextView tv_need_count1;
        private TextView tv_residue1;
        
    }

	/**
	 * Handles the four sort tabs. Each selection sets SortType before calling refreshList, so
	 * getType already returns the new code while the host reloads.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_hot:
			// IsSelect is one flag shared by all four tabs. A click on the tab whose sort is
			// chosen while it is true only clears that tab's highlight and resets the flag,
			// without changing SortType or refreshing; any other tab is selected.
			if(!IsSelect || SortType!=1)
			{
				 tv_hot.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
				 v_hot_line.setVisibility(View.VISIBLE);
				 tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				 v_new_line.setVisibility(View.GONE);
				 tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				 v_progress_line.setVisibility(View.GONE);
				 tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				 v_line.setVisibility(View.GONE);
				 SortType=1;
				 if(progressBar1!=null) progressBar1.setVisibility(View.VISIBLE);
				 ((IndianaActivity) mContext).refreshList();
				 IsSelect=true;
			}
			
			else
			{				
				IsSelect=false;
				 tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				 v_hot_line.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.rl_new:
			// Same rule as the hot tab, for sort code 2.
			if(!IsSelect || SortType!=2)
			{
				tv_new.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
				v_new_line.setVisibility(View.VISIBLE);
				tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_hot_line.setVisibility(View.GONE);
				tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_progress_line.setVisibility(View.GONE);
				tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);
				 if(progressBar1!=null) progressBar1.setVisibility(View.VISIBLE);
				SortType=2;
				 ((IndianaActivity) mContext).refreshList();
				 IsSelect=true;
			}
			else
			{
				IsSelect=false;
				tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_new_line.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.rl_progress:
			// With IsSelect false and SortType 3 at start, a first tap on this tab still selects
			// it and triggers a refresh.
			if(!IsSelect || SortType!=3)
			{
				tv_progress.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
				v_progress_line.setVisibility(View.VISIBLE);
				tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_hot_line.setVisibility(View.GONE);
				tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_new_line.setVisibility(View.GONE);
				tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);
				 if(progressBar1!=null) progressBar1.setVisibility(View.VISIBLE);
				SortType=3;
				 ((IndianaActivity) mContext).refreshList();
				 IsSelect=true;
			}
			else
			{
				IsSelect=false;
				tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_progress_line.setVisibility(View.GONE);
			}
			
			break;
			
		case R.id.rl_need_sort:
			// This branch never sets IsSelect. After the hot tab is chosen (IsSelect true,
			// SortType 1), one tap here gives SortType 5, the next tap clears the highlight and
			// resets IsSelect, and the next gives SortType 4; while IsSelect stays false, each tap
			// flips between 5 and 4.
			if(!IsSelect || SortType<4)
			{
				if(sort==0)
				{
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							iv_sort.setBackgroundResource(R.drawable.icon_zongxurencipailie2);
							tv_need.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
							v_line.setVisibility(View.VISIBLE);
							tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
							v_hot_line.setVisibility(View.GONE);
							tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
							v_new_line.setVisibility(View.GONE);
							tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
							v_progress_line.setVisibility(View.GONE);
							if(progressBar1!=null) progressBar1.setVisibility(View.VISIBLE);
						}
					});
					
					// sort 0 picks code 5 and then sets sort to 1, so the next choice takes code
					// 4.
					SortType=5;
					 ((IndianaActivity) mContext).refreshList();
					 sort=1;
				}
				else
				{
					((Activity) mContext).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							iv_sort.setBackgroundResource(R.drawable.icon_zongxurencipailie);
							tv_need.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
							v_line.setVisibility(View.VISIBLE);
							tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
							v_hot_line.setVisibility(View.GONE);
							tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
							v_new_line.setVisibility(View.GONE);
							tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
							v_progress_line.setVisibility(View.GONE);
							if(progressBar1!=null) progressBar1.setVisibility(View.VISIBLE);
						}
					});
					
					// Also swaps the arrow icon, then resets sort so the following choice takes
					// code 5.
					SortType=4;
					
					 ((IndianaActivity) mContext).refreshList();
					 sort=0;
				}
				
				
			}
			else
			{
				IsSelect=false;
				tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
				v_line.setVisibility(View.GONE);
			}
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Ticker position, written by the ticker threads and read in the posted UI runnable, which
	 * clamps it to the list size.
	 */
	int scrollIndex;
	
	/**
	 * Page indicator from the latest header; null until createTop finds it.
	 */
	private AdvIndex advIndex = null;
	/**
	 * Slide models built by createTop; null until then, which the page listener checks.
	 */
	List<Adv> data = null;

	/**
	 * Returns null until createTop has run.
	 */
	public AutoScrollViewPager getViewPager(){ 
		return viewPager;
	}

	/**
	 * Direction toggle for the total-count tab: 0 means its next choice is SortType 5, and 1 means
	 * SortType 4.
	 */
	int sort=0;
	
}
