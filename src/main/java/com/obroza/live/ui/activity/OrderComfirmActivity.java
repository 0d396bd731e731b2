/*
 * Shows the activity_order_detail layout as a ListBaseActivity subclass, with no data loading or
 * listeners of its own.
 */
package com.obroza.live.ui.activity;

import android.os.Bundle;

import com.obroza.live.R;
import com.obroza.live.ui.activity.base.ListBaseActivity;

public class OrderComfirmActivity extends ListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
	}
}
