/*
 * Shows a whole brand list as one row that holds an ExpandableListView, so the outer list has
 * either one row or none. Each getView call builds a new AllBrandsAdapter from the list, the
 * category name and the title callback, then sizes the inner list from the entry count.
 * setBrandsData must run before the row is drawn, because getView reads the list's size directly.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;

import com.obroza.live.R;
import com.obroza.live.entity.CategoryListEntity;
import com.obroza.live.util.ExpandsListViewHeightUtils;

import java.util.List;

public class BrandAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private Context mContext;
	private AllBrandsAdapter mAdapter;
	private List<CategoryListEntity> mBrandsList = null;
	private String mCategoryName;
	/**
	 * Passed to every AllBrandsAdapter this class builds, so the inner list can report a position
	 * back to the host.
	 */
	private ISetTitleBrandText mISetTitleText;
	
	public BrandAdapter(Context context,ISetTitleBrandText iSetTitleText){
		mContext = context;
		mISetTitleText = iSetTitleText;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setBrandsData(List<CategoryListEntity> datas,String name){
		mBrandsList = datas;
		mCategoryName = name;
	}
	
	public void setBrandsDataName(String name){
		mCategoryName = name;
	}
	
	@Override
	public int getCount() {
		// One row stands for the whole list: five brands give a count of 1, and a null or empty
		// list gives 0.
		if(mBrandsList!=null && mBrandsList.size() > 0){
			return 1;
		}
		return 0;
	}


	@Override
	public Object getItem(int position) {
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.activity_all_products_brand_item, null);
			holder = new ViewHolder();
			holder.expands_list = (ExpandableListView)convertView.findViewById(R.id.expands_list);
			
			holder.expands_list.setGroupIndicator(null); //去掉箭头
			holder.expands_list.setDivider(null);  //去掉分割线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A new inner adapter is built on every getView, so a list or name changed through
		// setBrandsData or setBrandsDataName shows up on the next redraw; mAdapter keeps only the
		// latest one.
		mAdapter = new AllBrandsAdapter(mContext, holder.expands_list,mBrandsList,mISetTitleText,mCategoryName);
		holder.expands_list.setAdapter(mAdapter);
		
		ExpandsListViewHeightUtils utils = new ExpandsListViewHeightUtils();
		// Gives the inner list a height worked out from the number of entries rather than from its
		// own layout.
		utils.setViewHeightOnChildrens(holder.expands_list, mBrandsList.size());
		mAdapter.notifyDataSetChanged();
		return convertView;
	}
	
	
	
	public static class ViewHolder {
		public ExpandableListView expands_list;// 某品牌列表
	}
	
	
	public interface ISetTitleBrandText{
		public void setTitleText(int position);
	}
}
