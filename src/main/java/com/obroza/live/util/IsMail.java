/*
 * Shows one of three badge backgrounds on a view from postage and tax flags, or hides the view
 * when neither flag is set.
 */
package com.obroza.live.util;

import android.view.LayoutInflater;
import android.view.View;

import com.obroza.live.R;

public class IsMail {
	
	private LayoutInflater mInflater;

	/**
	 * 判断邮寄方式
	 */
	public void mail(int HasPostage,int HasTax,View view){
		
		
		// Only the value 1 counts as set. The combined badge takes priority, then tax alone, then
		// postage alone. Any other values hide the view with GONE, so it takes no layout space.
		if(HasPostage == 1 && HasTax == 1){
			view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.mode_postage_tax);
		}else if(HasTax == 1){
		    view.setVisibility(View.VISIBLE);	
            view.setBackgroundResource(R.drawable.mode_tax);
		}else if(HasPostage == 1){
			view.setVisibility(View.VISIBLE);
			view.setBackgroundResource(R.drawable.mode_postage);
		}else{
			view.setVisibility(View.GONE);
		}
	}

}
