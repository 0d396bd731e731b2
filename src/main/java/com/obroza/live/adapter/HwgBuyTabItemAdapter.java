/*
 * Adapter that fills a pull-to-refresh list with one row per activity entry and can add a header
 * holding an auto-scrolling slide banner and four shortcut buttons. The constructor stores the row
 * list, the slide data and the list view. setTopDatas builds the header through createTop and adds
 * it to that list view. getView hands each row to createList, which reuses row views through a
 * ViewHolder tag. createTop sets the shared fields data, advIndex and viewPager, which
 * MyOnPageChangeListener and getViewPager read, so those stay null until a header has been built.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.entity.ActivityEntity;
import com.obroza.live.entity.SlideEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.AllProductsActivity;
import com.obroza.live.ui.activity.ClockActivity;
import com.obroza.live.ui.activity.DailyMassActivity;
import com.obroza.live.ui.activity.HotBuyHuiActivity;
import com.obroza.live.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HwgBuyTabItemAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ActivityEntity> mDatas;
	/**
	 * List view that setTopDatas adds the header to.
	 */
	PullToRefreshListView mXListView1; 
	private SlideListEntity mSlidelist=null;
	/**
	 * Banner pager from the most recent createTop call; null until the first call.
	 */
	AutoScrollViewPager viewPager=null;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private AdvIndex advIndex=null;
	private AdvIndex advIndexs=null;
	List<Adv> data=null;
	List<Adv> datas=null;
	
	public HwgBuyTabItemAdapter(Context context, List<ActivityEntity> datas,SlideListEntity slideData,  PullToRefreshListView view) {
		mInflater = LayoutInflater.from(context);

		mContext = context;
		mDatas = datas;
		mXListView1 = view;
		mSlidelist=slideData;
		imageLoader = ImageUtil.getLoader();
		options=ImageUtil.getOption();
	}
	
	public void setDatas(List<ActivityEntity> datas){
		this.mDatas = datas;
	}
	
	/**
	 * Builds a new header each time it is called, in place of the one before, from the slide data
	 * given to the constructor.
	 */
	public void setTopDatas(SlideListEntity slideData){
		// createTop reads mSlidelist, the slide data stored by the constructor.
		mXListView1.addHeader(createTop());
		
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows and createList never indexes a
		// null list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return (mDatas == null) ? null : mDatas.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id is only valid while the list stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			return createList(position, convertView);
	}
	
    
	View createTop() {
	  View convertView = mInflater.inflate(R.layout.activity_hwg_buy_adv, null);
	  viewPager = (AutoScrollViewPager)convertView.findViewById(R.id.scroll_layout);  // get instance
      // Clears the inflated pager of any child views before the new adapter fills it.
      viewPager.removeAllViews();
      List<SlideEntity> slidelist=mSlidelist.getSlideList();
	  if(slidelist != null){
    	  int size=slidelist.size();
    	  // Rebuilt on each call, so the page listener always reads the slides of the latest
    	  // header.
    	  data =new ArrayList<Adv>();
    	  for(int i=0;i<size;i++){
    		  SlideEntity en=slidelist.get(i);
    		  Adv adv=new Adv();
    		  adv.setMessage(en.getSlideName());
    		  adv.setImageUrl(en.getSlidePicture());
    		  adv.setAdvUrl(en.getSlideUrl());
    		  adv.setResId(en.getResId());
    		  adv.setContentType(en.getContentType());
 
    		  data.add(adv);
    	  }

          viewPager.setAdapter(new ImagePagerAdapter(mContext, data).setInfiniteLoop(true));
          // Keeps the dot indicator in step with the page shown.
          viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

          // With AutoScrollViewPager, the interval is in milliseconds, so the banner advances
          // every three seconds.
          viewPager.setInterval(3000);
          viewPager.startAutoScroll();
          
          advIndex  = (AdvIndex)convertView.findViewById(R.id.page_control);
	       
	       advIndex.removeAllViews();
	       if(data != null && advIndex != null){//设置文字标题
	    	   // Marks the first slide before any page-change event arrives.
	    	   advIndex.generatePageControl(0, data.size(),data);
	       }
      }
	  //活动
	        LinearLayout ll_clock=(LinearLayout)convertView.findViewById(R.id.ll_clock);
	        LinearLayout ll_hot=(LinearLayout)convertView.findViewById(R.id.ll_hot);
	        LinearLayout ll_group=(LinearLayout)convertView.findViewById(R.id.ll_group);
	        //全部
	        LinearLayout ll_all_products=(LinearLayout)convertView.findViewById(R.id.ll_all_products);
	        ll_clock.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext,ClockActivity.class);
					mContext.startActivity(intent);
				}
			});
	        //热拍
	        ll_hot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext,DailyMassActivity.class);
					// DailyMassActivity gets Type 0 here and Type 1 from the group button, so one
					// screen serves both lists.
					intent.putExtra("Type",0);//热卖标识
					mContext.startActivity(intent);
				}
			});
	      //团购
	        ll_group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext,DailyMassActivity.class);
					intent.putExtra("Type",1);//团购
					mContext.startActivity(intent);
				}
			});
	      //全部
	        ll_all_products.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent(mContext,AllProductsActivity.class);
					mContext.startActivity(intent);
				}
			});
		return convertView;
	}
	
	
	/**
	 * Moves the indicator to the slide in view, using the data and advIndex set by createTop.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			if(data != null && advIndex != null){
				// The looping pager reports positions beyond the slide count, so they are folded
				// back: with 3 slides, page 7 gives 7 % 3 = 1, the second dot.
				position = position % data.size();
				advIndex.generatePageControl(position, data.size(),data);
			}
		}

	}
	
	public class MyOnPageChangeListeners implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
				//设置文字标题
			if(datas != null && advIndexs != null){
				position = position % datas.size();
				advIndexs.generatePageControl(position, datas.size(),datas);
			}
		}

	}
	
	View createList(int position, View convertView) {
		ViewHolder holder = null;
		// A recycled view is reused only when its tag is a ViewHolder; otherwise a new row is
		// inflated and tagged.
		if(convertView != null && (convertView == null || convertView.getTag().getClass() == ViewHolder.class)){
			holder = (ViewHolder)convertView.getTag();//得到当前标签，即holder
		}else{
			convertView = mInflater.inflate(R.layout.activity_hwg_goods_item, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.iv_channel_image=(SimpleDraweeView)convertView.findViewById(R.id.iv_channel_image);
			holder.ll_channel=(LinearLayout) convertView.findViewById(R.id.ll_channel);
			holder.tv_discounttip=(TextView)convertView.findViewById(R.id.tv_discounttip);
			holder.tv_salestotal=(TextView)convertView.findViewById(R.id.tv_salestotal);
			holder.tv_lefttime=(TextView)convertView.findViewById(R.id.tv_lefttime);
			convertView.setTag(holder);
		}
		
		// Positions stay below getCount, so this index is in range while mDatas is unchanged.
		ActivityEntity actlist = mDatas.get(position);
		if(actlist != null){
			holder.tv_title.setText(actlist.getFeatureName());
			  //设置图片 
			   if (actlist.getPicUrl() != null && !actlist.getPicUrl().equals("")) {
	           Uri uri=Uri.parse(ImageUtil.formatThumbUrl(actlist.getPicUrl()));
	           ImageUtil.DraweeViewImageUtil(holder.iv_channel_image, uri);
			   } else {
			   // Clears the image so a recycled row does not keep the previous entry's picture.
			   holder.iv_channel_image.setImageURI((Uri) null);
			   }
			   if (actlist.getDiscountTip() != null && !actlist.getDiscountTip().equals("")) {  
			   holder.tv_discounttip.setText(actlist.getDiscountTip()); 
			   } else {
			   // Blank tips and zero sales set empty text, for the same reason: a reused row must
			   // not keep old values.
			   holder.tv_discounttip.setText("");
			   }
			   if (actlist.getSalesTotal() != 0) {  
			   // For example, a total of 25 is shown as "25人已抢购".
			   holder.tv_salestotal.setText(actlist.getSalesTotal()+ "人已抢购");  
			   } else {
			   holder.tv_salestotal.setText("");
			   }
			   holder.tv_lefttime.setText(actlist.getLeftTime());  
			   // Final copy so the click listener can capture this row's entry; the listener is
			   // reset on every bind, so a reused row opens its current entry.
			   final ActivityEntity en=actlist;
			holder.ll_channel.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				HotBuyHuiActivity.launch(mContext, en.getFeatureId(),en.getFeatureName(),en.getPicUrl());
    			}
    		});

		}
		return convertView;
	}

	
	/**
	 * Returns the pager from the latest createTop call, or null if no header has been built.
	 */
	public AutoScrollViewPager getViewPager(){
		return viewPager;
	}

	/**
	 * Caches the row's child views so a reused row skips the findViewById lookups.
	 */
	private final class ViewHolder{
		public TextView tv_title;
		public SimpleDraweeView iv_channel_image;//商品图片
		public LinearLayout ll_channel;
		public TextView tv_discounttip;
		public TextView tv_salestotal;
		public TextView tv_lefttime;
	}
	
}
