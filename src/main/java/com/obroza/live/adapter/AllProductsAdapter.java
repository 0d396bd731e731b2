/*
 * Backs an ExpandableListView with one group per root category and, for each root that has
 * sub-categories, one child: a four-column grid of them. setData stores the list and posts a pass
 * that opens all groups and resizes the list to its children. The group click listener set in the
 * constructor opens that root's product list through ActivityOpenUtil. The static newGroupView and
 * newGridView also serve AllBrandsAdapter.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.obroza.live.entity.CategoryListEntity;
import com.obroza.live.entity.RootAndSubCategoryListEntity;
import com.obroza.live.util.ActivityOpenUtil;
import com.obroza.live.util.ExpandsListViewHeightUtils;

import java.util.List;

/**
 * The category tree: one group per root category (its name), whose single child is a grid of its
 * sub-categories. All groups stay open; a tap on a root or a sub-category opens its product list.
 */
public class AllProductsAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ExpandableListView mListView;
	private List<RootAndSubCategoryListEntity> mDatas;

	public AllProductsAdapter(Context context, ExpandableListView listView) {
		mContext = context;
		mListView = listView;
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				RootAndSubCategoryListEntity root = mDatas.get(groupPosition);
				ActivityOpenUtil.openAllProductsListActivity(mContext, root.getCId(), root.getCName());
				// Returning true consumes the click, so groups never collapse and stay as
				// setData's pass left them.
				return true;
			}
		});
	}

	public void setData(List<RootAndSubCategoryListEntity> datas) {
		mDatas = datas;
		// after the list has taken this adapter: open every group and size the list again
		mListView.post(new Runnable() {
			@Override
			public void run() {
				// Skips the pass if the list has since taken another adapter, so a stale post does
				// not expand that adapter's groups.
				if (mListView.getExpandableListAdapter() != AllProductsAdapter.this) {
					return;
				}
				for (int i = 0; i < getGroupCount(); i++) {
					mListView.expandGroup(i);
				}
				// Runs after the loop, so the sizing sees every group open.
				new ExpandsListViewHeightUtils().setExpandsListViewHeightOnChildrens(mListView);
			}
		});
	}

	@Override
	public int getGroupCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CategoryListEntity> subs = mDatas.get(groupPosition).getSubCategoryList();
		// A root gets one grid child when it has sub-categories and none otherwise; a null list
		// counts as empty.
		return subs != null && subs.size() > 0 ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDatas.get(groupPosition).getSubCategoryList();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView : newGroupView(mContext);
		tv.setText(mDatas.get(groupPosition).getCName());
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// No view reuse: each call builds a fresh adapter and grid for that root's sub-categories.
		GridViewAdapter adapter = new GridViewAdapter(mContext);
		adapter.setDataList(mDatas.get(groupPosition).getSubCategoryList());
		return newGridView(mContext, adapter);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * A group title row.
	 */
	static TextView newGroupView(Context context) {
		TextView tv = new TextView(context);
		// Converts 12dp to pixels for this screen; applyDimension multiplies by density, so
		// density 2.0 gives 24px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				context.getResources().getDisplayMetrics());
		tv.setPadding(pad, pad, pad, pad);
		// Sized in sp, so the text follows the user's font scale.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return tv;
	}

	/**
	 * A four-column grid tall enough for all its items, so it can sit inside the list.
	 */
	static GridView newGridView(Context context, GridViewAdapter adapter) {
		GridView grid = new GridView(context);
		grid.setNumColumns(4);
		// Uses AbsListView.LayoutParams because the grid is returned as a row of the expandable
		// list.
		grid.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		grid.setAdapter(adapter);
		new ExpandsListViewHeightUtils().setViewHeightOnChildrens(grid);
		return grid;
	}
}
