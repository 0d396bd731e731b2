/*
 * Shows a product list with a slide banner, a top-winner list and a draggable sign-in icon.
 * refreashData resets to page 1 and makes the network calls in place: products with the adapter's
 * current sort type, slides with 10 and top winners with 50. It then posts results to the adapter
 * through runOnUiThread and toggles the no-data view. loadMoreData appends the next page, and
 * refreshList reloads page 1 on its own thread without refetching banner data. onTouch drags the
 * icon inside a clamped area, treats a nearly still press as a tap that opens sign-in or login,
 * and on release docks the icon to the nearer side. The banner pager's auto scroll stops in
 * onPause and restarts in onResume.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.IndianaAdapter1;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaProductListEntity;
import com.obroza.live.entity.IndianaTopWinEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.signcalendar.SigninActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.NetUtil;

import java.util.List;

public class IndianaActivity extends ListBaseActivity implements OnTouchListener{


	private Context mContext;
	private SlideListEntity mSlide = null;
	private List<IndianaProductListEntity> mDatas = null;
	private IndianaAdapter1 mAdapter;
	private ImageView iv_search;
	private List<IndianaTopWinEntity> mSrollList;
	private int SortType;
	private ImageView signin;
	/**
	 * lastX and lastY hold the previous event's raw screen position, so each move applies only the
	 * distance since that event.
	 */
	public int firstX;
	public int firstY;
	public int lastX;
	public int lastY;
	Boolean isMove=false;

	int screenWidth ;

	int screenHeight;

	/**
	 * Raw position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
	 */
	private int startDownX;

	private int startDownY;

	/**
	 * One LayoutParams instance is reused for every drag release.
	 */
	private LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana);
		DisplayMetrics metric = getResources().getDisplayMetrics();
		screenWidth =  metric.widthPixels;
		// The 200-pixel reduction keeps the dragged icon's bottom edge at least 200 pixels above
		// the display's bottom.
		screenHeight = metric.heightPixels-200;
		mContext = this;
		initView();
	}

	

	@Override
	protected void initView() {
		super.initView();
		iv_search = (ImageView) findViewById(R.id.iv_search);
		// The adapter starts with null lists; refreashData supplies the data later.
		mAdapter = new IndianaAdapter1(IndianaActivity.this, mDatas,mSlide, mSrollList,mXListView);
		setAdapter(mAdapter);
		iv_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(IndianaActivity.this, SearchActivity.class));
			}
		});
		signin=(ImageView) findViewById(R.id.icon_signin);
		signin.setOnTouchListener(this);
	}

	@Override
	public Integer refreashData() {
		if(NetUtil.checkNet(this)){
			isConnNet = true;
			try {
				mDatas = null;
				currentPage = 1;
				// The sort type is read back from the adapter, so a refresh keeps whichever sort
				// the adapter currently holds.
				SortType = mAdapter.getType();
				mDatas = NetBiz.getIndianaProList(currentPage, SortType , 0);
				mSlide = NetBiz.getSlideList(10);
				mSrollList = NetBiz.getTopWin(50);
				if (mDatas != null && mDatas.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.setTopDatas(mSlide,mSrollList);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(false);
						}
					});
				} else {
					// With a null or empty list the adapter still gets the list and the no-data
					// view is shown, but banner data is not passed on.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mAdapter.setDatas(mDatas);
							mAdapter.notifyDataSetChanged();
							setNodataEnable(true);
						}
					});
				}
			}catch (Exception e) {
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				// Returns 275 on any fetch failure, 274 without network, and -1 when data was
				// posted.
				return 275;
			}
		}else{
			isConnNet = false;
			return 274;
		}
		return -1;
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(mAdapter !=null && mAdapter.getViewPager()!=null)
			mAdapter.getViewPager().stopAutoScroll();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mAdapter !=null && mAdapter.getViewPager()!=null)
			mAdapter.getViewPager().startAutoScroll();
	}
	
	@Override
	public void loadMoreData() throws Exception {
		// Fetches the next page with the current sort type; a null or empty page shows the
		// no-more-data toast instead of appending.
		currentPage++;
		SortType = mAdapter.getType();
		List<IndianaProductListEntity> temp = NetBiz.getIndianaProList(currentPage, SortType , 0);
		if(temp != null && temp.size() > 0){
			mDatas.addAll(temp);
		}else{
			showToast(R.string.no_more_data);
		}
	}
	@Override
	protected void onRefreshComplete() {
		// BOTH enables pull-up paging through loadMoreData in addition to pull-down refresh.
		mXListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void refreshList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					mDatas = null;
					currentPage = 1;
					SortType = mAdapter.getType();
					mDatas = NetBiz.getIndianaProList(currentPage, SortType , 0);
					// An empty or null result skips the adapter entirely, so it keeps whatever
					// list it was last given.
					if (mDatas != null && mDatas.size() > 0) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mAdapter.setDatas(mDatas);
								mAdapter.notifyDataSetChanged();
							}
						});
					}	
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			lastX=(int) event.getRawX();
			lastY=(int) event.getRawY();
			
			startDownX=lastX;
			startDownY=lastY;
		}
		if(event.getAction()==MotionEvent.ACTION_MOVE){
			// The raw-coordinate delta since the last event shifts all four edges by the same
			// amount.
			int dx=(int) event.getRawX()-lastX;
			int dy=(int) event.getRawY()-lastY;
			firstX = (int) event.getX();
			firstY = (int) event.getY();
			int left=v.getLeft()+dx;
			int top=v.getTop()+dy;
			int right=v.getRight()+dx;
			int bottom=v.getBottom()+dy;
			// Each clamp keeps the size fixed: for a 100-pixel-wide icon dragged to left -20, left
			// becomes 0 and right 100.
			if(left<0){
				left=0;
				right=left+v.getWidth();
			}
			if(right>screenWidth){
				right=screenWidth;
				left=right-v.getWidth();
			}
			if(top<0){
				top=0;
				bottom=top+v.getHeight();
			}
			if(bottom>screenHeight){
				bottom=screenHeight;
				top=bottom-v.getHeight();
			}
			//设置View控件的位置
			v.layout(left, top, right, bottom);
			// Resetting the reference point makes the next move's delta relative to this position
			// rather than the press.
			lastX=(int) event.getRawX();
			lastY=(int) event.getRawY();
 		}
        if(event.getAction() == MotionEvent.ACTION_UP){
        	int touchX = (int) event.getX();
        	int touchY = (int) event.getY();
        	
        	//lastMoveDx 与 lastMoveDy 这两个变量来处理点击事件，我们点击View控件的时候，手指微动就是有可能大于0，所以这里确保坐标大于某个值才是移动
        	int lastMoveDx = Math.abs((int) event.getRawX()- startDownX);
        	int lastMoveDy = Math.abs((int) event.getRawY()- startDownY);
        	
        	if(lastMoveDx <= 3 && lastMoveDy <= 3){
        		//Toast等提示消息提示，也就是点击
        		if(LoginManager.getInstance().isLogin()){
        			Intent signin=new Intent(this, SigninActivity.class);
        			startActivity(signin);
        		}else{
        			LoginActivity.launcher(this,true);
        		}
        		
        		
        	}else{
	        		params.topMargin=v.getTop();
	        		params.leftMargin=v.getLeft();
	        		params.rightMargin=v.getRight();
	        		params.bottomMargin=v.getBottom();
	        		//放开手指位置，同时判断应该停靠让左侧还是右侧
	        		if(event.getRawX()>screenWidth/2){
	        			params.setMargins(screenWidth-signin.getWidth(), v.getTop(), 0, v.getBottom());
	        		}else {
	        			params.setMargins(0, v.getTop(), screenWidth-signin.getWidth(), v.getBottom());
	        		}
	        		v.setLayoutParams(params);
        	}
        	
        }
		// Consuming every event keeps the whole gesture with this listener, which also handles the
		// tap itself.
		return true;
	}
	
}
