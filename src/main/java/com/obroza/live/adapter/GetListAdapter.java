/*
 * Supplies a ListView with a single row inflated from an order-detail layout, filling none of its
 * views. The constructor and setDatas keep the car and address lists, and of these only getItem
 * reads mDatas.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GetListAdapter extends BaseAdapter {
	
	private List<AddrEntity> mAdds = null; 	//传递过来的原始数据 
	AddrEntity mAdden = null;
	private List<CarEntity> mDatas; 
	private LayoutInflater mInflater; 	//视图层 
	private Context mContext; 		// 上下文 
	public CheckBox outCheck;
	private ListBaseActivity mActivity;
	private List<View> mViews=new ArrayList<View>();
	
	Button btn_confirm_rec = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	 String mCost = "";
	 String mCars = "";
	 
	/**
	 * The context must be a ListBaseActivity, since it is cast to one here.
	 */
	public GetListAdapter(Context context,  List<CarEntity> data) {
		mContext = context;
		mActivity = (ListBaseActivity) context;
		mDatas = data;
		mInflater = LayoutInflater.from(context);
		
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**汇总的数据*/
	public void setCars(String cars){
		mCars=cars;
	}
	/**汇总的数据*/
	public void setCost(String cost){
		mCost=cost;
	}
	/**
	 * 把数据原始从请求返回后重新赋值
	 */
	public void setDatas(List<CarEntity> datas,  List<AddrEntity> adds) {
		mDatas = datas;
		mAdds = adds;
	}
 
	/**
	 * 返回Listview中的条目
	 */
	public int getCount() {
		// Always one row, whatever mDatas holds, so getView is only asked for position 0.
		return 1;
	}	 
	/**
	 * 获得item实例
	 */
	public Object getItem(int position) { 
		// Indexes mDatas directly; position 0 returns the first car entry, so the list must hold
		// at least one entry when this is called.
		return mDatas==null?null:mDatas.get(position);
		
	} 
	/**
	 * 获得ListView对应的ID
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 填充数据
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return createList(position,convertView);
	}
	View createList(int position,View convertView){
		ChatMsgViewAdapter.ViewHolder holder=null;
		
		// A recycled row is returned as is; a new one is inflated only when none is passed in.
		if (convertView == null){
			//布局注入
			convertView = mInflater.inflate(R.layout.activity_order_item_detail_new, null);	
		}
			
		// holder is always null here, so the row's tag is cleared to null.
		convertView.setTag(holder);
		return convertView;
	}
	
}
