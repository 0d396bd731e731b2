/*
 * Sets a fixed pixel height on a list or grid view. It measures adapter item views one by one and
 * adds fixed padding, so the view is sized to its content. Each method reads the adapter and
 * returns without change if none is set. Otherwise it writes the summed height back through the
 * view's existing layout params.
 */
package com.obroza.live.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class ExpandsListViewHeightUtils {
	
	/**   
	  * 设置expandsListView的高度  
	   */
	public void setExpandsListViewHeightOnChildrens(ExpandableListView expandableListView) { 
	    ListAdapter listAdapter = expandableListView.getAdapter(); 
	    if (listAdapter == null) {
	        return;
	    }
	    int totalHeight = 0; 
	    for (int i = 0; i < listAdapter.getCount(); i++) { 
	        // Each item view is requested with no recycled view. It is measured with spec 0, which
	        // is MeasureSpec UNSPECIFIED, so it reports its natural height.
	        View listItem = listAdapter.getView(i, null, expandableListView);  
	        if(listItem != null){
	        	listItem.setLayoutParams(new ViewGroup.LayoutParams(500,800));
	        	listItem.measure(0, 0);
	        }else{
	          //直接强制测量高度  
	           listItem.measure(0, 0); 
	        }
	        totalHeight += listItem.getMeasuredHeight(); 
	    } 
	    ViewGroup.LayoutParams params = expandableListView.getLayoutParams(); 
	    // Adds one divider between each pair of items plus 450 px per item. For example, two items
	    // of 100 px with a 1 px divider give 200 + 1 + 900 = 1101.
	    params.height= totalHeight+ (expandableListView.getDividerHeight() * (listAdapter.getCount() - 1)) + 150*listAdapter.getCount()*3; 
	    expandableListView.setLayoutParams(params); 
	}
	
	/***
	 * 
	 * 测量girdView高度
	 * 
	 * @param gridView
	 */
	public void setViewHeightOnChildrens(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int items = listAdapter.getCount();
		// Rows assume four columns, rounding up: 9 items give 2 + 1 = 3 rows, and 8 items give 2.
		int rows;
		if (items % 4 > 0)
			rows = items / 4 + 1;
		else
			rows = items / 4;
		for (int i = 0; i < rows; i++) {
			// The first few item views stand in for row heights: item 0 is measured for row 0,
			// item 1 for row 1, and so on.
			View listItem = listAdapter.getView(i, null, gridView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// A flat 60 px is added on top of the summed row heights.
		params.height = totalHeight + 60;
		gridView.setLayoutParams(params);
	}

	/***
	 * 
	 * 测量expandableListView高度
	 * 
	 * @param expandableListView
	 * @param totalItem
	 */
	public void setViewHeightOnChildrens(
			ExpandableListView expandableListView, int totalItem) {
		ListAdapter listAdapter = expandableListView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Rows come from the caller's totalItem, not the adapter count. The divider and padding
		// terms below still use the adapter count.
		int items = totalItem;
		int rows;
		if (items % 4 > 0)
			rows = items / 4 + 1;
		else
			rows = items / 4;
		for (int i = 0; i < rows; i++) {
			View listItem = listAdapter.getView(i, null, expandableListView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = expandableListView.getLayoutParams();
		// Example: totalItem 8 gives 2 rows. With rows of 100 px, 3 adapter items and a 1 px
		// divider, the height is 200 + 2 + 2250 + 150 = 2602.
		params.height = totalHeight+ (expandableListView.getDividerHeight() * (listAdapter.getCount() - 1))+ 250*listAdapter.getCount()*3 + 150;
		expandableListView.setLayoutParams(params);
	}
	
}
