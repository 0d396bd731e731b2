/*
 * Supplies the rows of a pull-to-refresh product list and builds its header, which holds a slide
 * banner, a winner ticker, entry links and four sort tabs. Each row shows a product image, name,
 * total needed, remaining count and a progress bar. Calling setTopDatas runs createTop, which
 * wires the auto-scrolling banner to its page indicator and starts a background thread that cycles
 * the ticker text. getView delegates to createList, which reuses rows through a ViewHolder tag.
 * Sort-tab clicks update SortType and call refreshList on the hosting activity, so the context
 * must be an IndianaActivity, which is also cast to Activity by the ticker thread.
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
import com.obroza.live.ui.activity.IndianaActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaPayActivity;
import com.obroza.live.ui.activity.LoginActivity;
import com.obroza.live.ui.activity.MyIndianaActivity;
import com.obroza.live.ui.activity.ShiyuanIndianaActivity;
import com.obroza.live.ui.activity.YiyuanIndianaActivity;
import com.obroza.live.util.AutoTextView;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four sort tabs created in createTop, handled in onClick.
 */
public class IndianaAdapter extends BaseAdapter implements View.OnClickListener{

	private LayoutInflater mInflater;
	private Context mContext;
	private List<IndianaProductListEntity> mDatas;
	PullToRefreshListView mXListView1;
	private AutoTextView text_scroll;
	private List<IndianaTopWinEntity> mSrollList;
	private SlideListEntity mSlidelist = null;
	private RelativeLayout rl_hot;
	private RelativeLayout rl_new;
	private RelativeLayout rl_progress;
	private RelativeLayout rl_need_sort;
	private ImageView iv_sort;
	private TextView tv_hot;
	private TextView tv_new;
	private TextView tv_progress;
	private TextView tv_need;
	private View v_hot_line;
	private View v_new_line;
	private View v_progress_line;
	private View v_line;
	/**
	 * True while the tab matching SortType is shown as selected; onClick uses it to decide between
	 * applying a sort and deselecting a tab.
	 */
	private boolean IsSelect;
	/**
	 * Index into mSrollList for the ticker; the background thread advances it and the posted UI
	 * runnable reads it.
	 */
	int i;//用于滚动条
	private Thread mScrollThread;
	AutoScrollViewPager viewPager = null;
	/**
	 * Set to 1, 2 or 3 by the rl_hot, rl_new and rl_progress tabs, and to 4 or 5 by rl_need_sort
	 * depending on direction. It starts at 1, matching the hot tab that createTop highlights.
	 */
	private int SortType = 1;//排序类型
	private AdvIndex advIndex = null;
	/**
	 * Banner items built by createTop; the page change listener reads them to redraw the
	 * indicator.
	 */
	List<Adv> data = null;
	/**
	 * Alternates between 0 and 1 on each rl_need_sort click that applies a sort, choosing SortType
	 * 5 and then 4.
	 */
	int sort = 0;


	/**
	 * Keeps the list references as given and does not build the header; that happens only in
	 * setTopDatas.
	 */
	public IndianaAdapter(Context context,List<IndianaProductListEntity> data,SlideListEntity slideData,List<IndianaTopWinEntity> srollList,PullToRefreshListView listView){
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mDatas = data;
		this.mXListView1 = listView;
		this.mSlidelist = slideData;
		this.mSrollList = srollList;


	}
	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller has to refresh
	 * the list view.
	 */
	public void setDatas(List<IndianaProductListEntity> data){
		this.mDatas = data;
	}
	/**
	 * Neither argument may be null: createTop calls mSlidelist.getSlideList() and the ticker
	 * thread calls mSrollList.size().
	 */
	public void setTopDatas(SlideListEntity slideData,List<IndianaTopWinEntity> srollList){
		this.mSrollList = srollList;
		this.mSlidelist = slideData;
		// Each call builds the header anew from the new data, in place of the one before.
		mXListView1.addHeader(createTop());
	}
	/**
	 * Returns the current sort code; see SortType for the values.
	 */
	public int getType(){
		return SortType;
	}
	@Override
	public int getCount() {
		return mDatas == null ? 0: mDatas.size();
	}

	@Override
	public IndianaProductListEntity getItem(int position) {
		// Returns null when there is no list or the position is past its end; createList then
		// skips binding the row's content.
		return mDatas != null && position < mDatas.size() ? mDatas.get(position): null;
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
	 * Inflates with no parent because the result is handed to the list view as a header, not
	 * attached here.
	 */
	View createTop(){
		View convertView = mInflater.inflate(R.layout.activity_indiana_adv, null);

		viewPager = (AutoScrollViewPager) convertView.findViewById(R.id.scroll_layout);
		viewPager.removeAllViews();

		// When there are no slides, the pager gets no adapter and the indicator is not generated.
		List<SlideEntity> slidelist = mSlidelist.getSlideList();
		if(slidelist != null) {
			int size = slidelist.size();
			data = new ArrayList<Adv>();
			for (int i = 0; i < size; i++) {
				SlideEntity en = slidelist.get(i);
				Adv adv = new Adv();
				adv.setMessage(en.getSlideName());
				adv.setImageUrl(en.getSlidePicture());
				adv.setAdvUrl(en.getSlideUrl());
				adv.setResId(en.getResId());
				adv.setContentType(en.getContentType());
				data.add(adv);
			}
			// With an infinite loop, pager positions do not equal slide indexes, so onPageSelected
			// maps them back with a modulo.
			viewPager.setAdapter(new ImagePagerAdapter(mContext, data).setInfiniteLoop(true));
			viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
			// The banner advances every 3000 ms.
			viewPager.setInterval(3000);//设置切换间隔时间间隔
			viewPager.startAutoScroll();
			advIndex = (AdvIndex) convertView.findViewById(R.id.page_control);
			advIndex.removeAllViews();
			if (data != null && advIndex != null) {
				// Draws the indicator with the first slide, index 0, marked.
				advIndex.generatePageControl(0, data.size(), data);
			}
		}

		LinearLayout ll_me_indiana = (LinearLayout) convertView.findViewById(R.id.ll_me_indiana);
		LinearLayout ll_yiyuan = (LinearLayout) convertView.findViewById(R.id.ll_yiyuan);
		LinearLayout ll_shiyuan = (LinearLayout) convertView.findViewById(R.id.ll_shiyuan);
		rl_hot = (RelativeLayout) convertView.findViewById(R.id.rl_hot);
		rl_new = (RelativeLayout) convertView.findViewById(R.id.rl_new);
		rl_progress = (RelativeLayout) convertView.findViewById(R.id.rl_progress);
		rl_need_sort = (RelativeLayout) convertView.findViewById(R.id.rl_need_sort);
		iv_sort = (ImageView) convertView.findViewById(R.id.iv_sort);
		tv_hot = (TextView) convertView.findViewById(R.id.tv_hot);
		tv_new = (TextView) convertView.findViewById(R.id.tv_new);
		tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
		tv_need = (TextView) convertView.findViewById(R.id.tv_need);

		v_hot_line = convertView.findViewById(R.id.v_hot_line);
		v_new_line = convertView.findViewById(R.id.v_new_line);
		// Only the hot underline stays visible, matching the initial SortType of 1.
		v_new_line.setVisibility(View.GONE);
		v_progress_line = convertView.findViewById(R.id.v_progress_line);
		v_progress_line.setVisibility(View.GONE);
		v_line = convertView.findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);
		text_scroll=(AutoTextView) convertView.findViewById(R.id.tv_scroll);
		tv_hot.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
		rl_hot.setOnClickListener(this);
		rl_new.setOnClickListener(this);
		rl_progress.setOnClickListener(this);
		rl_need_sort.setOnClickListener(this);

		// This thread scrolls the winner ticker every 5 seconds, sharing the field i with the UI
		// thread. A new thread is started each time createTop runs, that is, on every setTopDatas
		// call, and the one before is interrupted.
		if (mScrollThread != null) {
			mScrollThread.interrupt();
		}
		mScrollThread = new Thread(new Runnable() {
			public void run() {
				try {
					// Worked example with 4 winners: i goes 1, then 2, then 3, which equals size-1
					// and is reset to 0, so indexes 1, 2, 0, 1 and so on are shown. With 0 or 1
					// winners, or once the activity is finishing, the loop body does not run.
					while(i<mSrollList.size()-1 && !((Activity) mContext).isFinishing()){
						// The interrupt from a later createTop usually arrives during this sleep,
						// and the catch below ends the thread.
						Thread.sleep(5000);
						text_scroll.next();
						i++;

						if(i==mSrollList.size()-1){
							i=0;
						}
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
                                                                text_scroll.setText("恭喜" + mSrollList.get(i).getAccount() + " " + mSrollList.get(i).getWinTime() + "获得" + mSrollList.get(i).getProductName()

								);
							}
						});
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		mScrollThread.start();
		// Opening the user's own records requires login; otherwise the login screen opens instead.
		ll_me_indiana.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginManager.getInstance().isLogin()) {
					mContext.startActivity(new Intent(mContext, MyIndianaActivity.class));
				} else {
					LoginActivity.launcher(mContext, false);
				}
			}
		});
		ll_yiyuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, YiyuanIndianaActivity.class));
			}
		});
		ll_shiyuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, ShiyuanIndianaActivity.class));
			}
		});
		return convertView;
	}

	View createList(int position, View convertView) {

		final ViewHolder holder;

		// A recycled view is reused only when its tag is a ViewHolder; any other view gets a fresh
		// inflation.
		if (convertView == null
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {

			convertView = mInflater.inflate(R.layout.activity_indiana_item, null);

			holder = new ViewHolder();
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.iv_indiana_pro = (SimpleDraweeView) convertView.findViewById(R.id.iv_indiana_pro);
			holder.tv_indiana_content = (TextView) convertView.findViewById(R.id.tv_indiana_content);
			holder.pb_hot_progress = (ProgressBar) convertView.findViewById(R.id.pb_hot_progress);
			holder.tv_need_count = (TextView) convertView.findViewById(R.id.tv_need_count);
			holder.tv_residue = (TextView) convertView.findViewById(R.id.tv_residue);
			holder.btn_indiana = (TextView) convertView.findViewById(R.id.btn_indiana);
			// These visibility defaults are set only on newly inflated rows, and nothing below
			// changes them.
			holder.btn_indiana.setVisibility(View.VISIBLE);
			holder.btn_ing = (TextView) convertView.findViewById(R.id.btn_ing);
			holder.btn_ing.setVisibility(View.GONE);
			holder.iv_ten = (ImageView) convertView.findViewById(R.id.iv_ten);
			holder.iv_ten.setVisibility(View.GONE);
			holder.iv_one = (ImageView) convertView.findViewById(R.id.iv_one);
			holder.iv_one.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final IndianaProductListEntity item = getItem(position);

		if (item != null) {
			// The image loads only when the URL is non-empty; otherwise a recycled row keeps the
			// image it had before.
			if(item.getIconUrl() != null && !item.getIconUrl().equals("")){

				Uri uriIcon = Uri.parse(item.getIconUrl());
				ImageUtil.DraweeViewImageUtil(holder.iv_indiana_pro,uriIcon);
			}
			holder.tv_indiana_content.setText(item.getProductName());
			holder.tv_need_count.setText("总需"+item.getTotal());
			holder.tv_residue.setText(item.getLeft()+"");
			// The value is the count already taken, not a percent. For example, total 100 and left
			// 30 give progress 70 out of a max of 100.
			int percentage = item.getTotal()-item.getLeft();
			holder.pb_hot_progress.setMax(item.getTotal());
                        holder.pb_hot_progress.setProgress(percentage);
		}
		// Listeners are set again on every call because they capture this position's item, and a
		// recycled row would otherwise open the item it showed earlier.
		holder.rl_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, IndianaDetailActivity.class);
				i.putExtra("id", item.getProductId());
				i.putExtra("openstatus", item.getOpenStatus());
				mContext.startActivity(i);
			}
		});
		// Buying requires login and a left count above zero. The pay screen receives the product's
		// id, counts, name, icon URL and price as extras.
		holder.btn_indiana.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginManager.getInstance().isLogin()) {
					if (item.getLeft() > 0) {
						Intent i = new Intent(mContext, IndianaPayActivity.class);
						i.putExtra("id", item.getProductId());
						i.putExtra("total", item.getTotal());
						i.putExtra("left", item.getLeft());
						i.putExtra("name", item.getProductName());
						i.putExtra("url", item.getIconUrl());
						i.putExtra("price", item.getPrice());
						mContext.startActivity(i);
					} else {
						ToastUtils.show(mContext, "没有更多的库存了");
					}
				} else {
					LoginActivity.launcher(mContext, false);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's subviews in the row's tag so that recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		private RelativeLayout rl_item;
		private SimpleDraweeView iv_indiana_pro;
		private TextView tv_indiana_content;
		private ProgressBar pb_hot_progress;
		private TextView tv_need_count;
		private TextView tv_residue;
		private TextView btn_indiana;
		private TextView btn_ing;
		private ImageView iv_one;
		private ImageView iv_ten;

	}
	 /**
	  * Returns the pager from the most recent createTop, or null if setTopDatas has not been
	  * called yet.
	  */
	 public AutoScrollViewPager getViewPager(){
		 return viewPager;
	 }

	@Override
	public void onClick(final View v) {
		// IsSelect is a single flag shared by all four sort tabs. A click applies the tapped tab's
		// sort when the flag is false or another tab's sort is active. When the tapped tab is the
		// selected one, the click only greys it out and clears the flag.
		switch(v.getId()){
			case R.id.rl_hot:
				// Example: if hot is selected (IsSelect true, SortType 1), tapping hot again goes
				// to the else branch and greys it out. Tapping new instead applies SortType 2.
				if (!IsSelect || SortType != 1) {
					tv_hot.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
					v_hot_line.setVisibility(View.VISIBLE);
					tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_new_line.setVisibility(View.GONE);
					tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_progress_line.setVisibility(View.GONE);
					tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_line.setVisibility(View.GONE);
					// SortType is updated before refreshList is called, so the new value is
					// already in place during that call.
					SortType = 1;
					((IndianaActivity)mContext).refreshList();
					IsSelect = true;
				} else {
					IsSelect = false;
					tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_hot_line.setVisibility(View.GONE);
				}
				break;
			case R.id.rl_new:
				if (!IsSelect || SortType != 2) {
					tv_new.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
					v_new_line.setVisibility(View.VISIBLE);
					tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_hot_line.setVisibility(View.GONE);
					tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_progress_line.setVisibility(View.GONE);
					tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_line.setVisibility(View.GONE);
					SortType = 2;
					((IndianaActivity)mContext).refreshList();
					IsSelect = true;
				} else {
					IsSelect = false;
					tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_new_line.setVisibility(View.GONE);
				}
				break;
			case R.id.rl_progress:
				if (!IsSelect || SortType != 3) {
					tv_progress.setTextColor(mContext.getResources().getColor(R.color.spring_color_red));
					v_progress_line.setVisibility(View.VISIBLE);
					tv_hot.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_hot_line.setVisibility(View.GONE);
					tv_new.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_new_line.setVisibility(View.GONE);
					tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_line.setVisibility(View.GONE);
					SortType = 3;
					((IndianaActivity)mContext).refreshList();
					IsSelect = true;
				} else {
					IsSelect = false;
					tv_progress.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_progress_line.setVisibility(View.GONE);
				}
				break;
			case R.id.rl_need_sort:
				// SortType below 4 means another tab's sort is active. This branch does not touch
				// IsSelect, so whether a repeat tap flips the direction or greys the tab out
				// depends on the flag left by the previous tab.
				if (!IsSelect || SortType < 4) {
					// With sort 0 this tap picks SortType 5 and the icon_zongxurencipailie2 icon;
					// the next applying tap picks SortType 4 and the other icon.
					if (sort == 0) {
						((Activity) mContext).runOnUiThread(new Runnable() {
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

							}
						});

						SortType = 5;
						((IndianaActivity)mContext).refreshList();
						sort = 1;
					}else{
						((Activity) mContext).runOnUiThread(new Runnable() {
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

							}
						});
						SortType = 4;
						((IndianaActivity)mContext).refreshList();
						sort = 0;
					}
				} else {
					IsSelect = false;
					tv_need.setTextColor(mContext.getResources().getColor(R.color.indiana_sort_gray));
					v_line.setVisibility(View.GONE);
				}
				break;
			default:break;

		}

	}

	/**
	 * Keeps the banner's page indicator in step with the pager; only onPageSelected does any work.
	 */
	public class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			if(data != null && advIndex != null) {
				// Maps a looping pager position to a slide index. For example, with 3 slides,
				// position 7 gives 7 % 3 = 1, which marks the second dot.
				int i = arg0 % data.size();
				advIndex.generatePageControl(i, data.size(), data);
			}
		}

	}

}
