/*
 * Gives an ExpandableListView a single group, the category title. That group has one child,
 * present only when the brand list is non-empty, which is a grid built by GridViewAdapter with
 * type 1. The constructor takes over the list's group click so that taps report 0 instead of
 * collapsing the group, and it posts an expand of group 0. The group row and the grid come from
 * AllProductsAdapter's static builders.
 */
package com.obroza.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obroza.live.entity.CategoryListEntity;

import java.util.List;

/**
 * The brands of a category: one open group titled with the category name, whose single child is a
 * grid of the brands. A brand tap reports its id to the callback; a tap on the title reports 0
 * (all brands).
 */
public class AllBrandsAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private ExpandableListView mListView;
	private List<CategoryListEntity> mBrands;
	private BrandAdapter.ISetTitleBrandText mISetTitleText;
	private String mCategoryName;

	public AllBrandsAdapter(Context context, ExpandableListView listView, List<CategoryListEntity> brands,
			BrandAdapter.ISetTitleBrandText iSetTitleText, String categoryName) {
		mContext = context;
		mListView = listView;
		mBrands = brands;
		mISetTitleText = iSetTitleText;
		mCategoryName = categoryName;
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				mISetTitleText.setTitleText(0);
				// Returning true consumes the click, so the list never collapses the group.
				return true;
			}
		});
		// after the list has taken this adapter
		mListView.post(new Runnable() {
			@Override
			public void run() {
				// The posted task runs after the current message, by which time the caller has had
				// a chance to call setAdapter; if another adapter has been set in the meantime,
				// the group is left alone.
				if (mListView.getExpandableListAdapter() == AllBrandsAdapter.this) {
					mListView.expandGroup(0);
				}
			}
		});
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mBrands != null && mBrands.size() > 0 ? 1 : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mCategoryName;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mBrands;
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
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: AllProductsAdapter.newGroupView(mContext);
		tv.setText(mCategoryName);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A new adapter and grid are built on every call and convertView is ignored; the grid
		// always shows the whole list, and childPosition is only ever 0.
		GridViewAdapter adapter = new GridViewAdapter(mContext, mISetTitleText);
		adapter.setType(1);
		adapter.setDataList(mBrands);
		return AllProductsAdapter.newGridView(mContext, adapter);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
