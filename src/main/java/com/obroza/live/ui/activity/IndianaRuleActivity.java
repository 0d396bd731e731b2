/*
 * Shows the detail page for one round, using an id and PeriodNo taken from the launching intent's
 * extras. initView binds the views and wires the back button and an expand/collapse toggle.
 * initData then fetches the details through NetBiz on a worker thread and posts them to the UI
 * thread. There the join total, open number, period and one inflated row per recent join are
 * filled in. initView must run before initData, because the posted callback writes into the views
 * it binds.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaRuleDetailEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;

import java.util.List;
import java.util.Map;

public class IndianaRuleActivity extends ListBaseActivity{
	
	/**
	 * True while the recent-join list is expanded; it starts false to match the list being hidden
	 * in initView.
	 */
	private boolean IsShow = false;
	private LinearLayout ll_lottery_list;
	private String lucky_number;
	private String PeriodNo;
	private String open_no;
	private long join_count;
	private TextView tv_open_no;
	private TextView tv_join_count;
	private RelativeLayout rl_back;
	private int Id;
	private IndianaRuleDetailEntity mDatas;
	private Context mContext;
	private TextView tv_show;
	private Map<String, String> joinData;
	private String join_timer;
	private TextView tv_period;
	private String period;
	private TextView tv_see;
	private LayoutInflater mInflater;
	private String mAccount;
	private String mJoinTime;
	private String mLuckyNo;
	private String url;
	private TextView tv_lucky_number;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duobao_rule);
		mContext = this;
		Bundle b = this.getIntent().getExtras();
		// Without extras, Id stays 0 and PeriodNo stays null, and both are still passed to the
		// fetch.
		if (b != null) {
			Id = b.getInt("id");
			PeriodNo = b.getString("PeriodNo");
		}
		mInflater = LayoutInflater.from(mContext);
		initView();
		initData();
		
		
	}


	private void initData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Any exception from the fetch or the getters is only printed, so the views keep
				// their layout defaults.
				try {
					mDatas = NetBiz.getIndianaRuleDetail(Id, PeriodNo);
					
					join_count = mDatas.getJoinTimeTotal();
					lucky_number = mDatas.getLuckyNo();
					open_no = mDatas.getCaiPianOpenNo();
					period = mDatas.getCaiPianPeriod();
					url = mDatas.getCaiPianSiteUrl();
					
					// Views may only be changed on the UI thread, so the fetched values are posted
					// there.
					runOnUiThread(new Runnable() {
						public void run() {
							if (mDatas != null) {
								tv_join_count.setText(String.valueOf(join_count));
								tv_open_no.setText(open_no);
								tv_period.setText("(第" + period + "期)");
								tv_lucky_number.setText(lucky_number);
								
								// Each row is a map read by the keys "Account" and "JoinTime".
								List<Map<String, String>> list = (List) mDatas.getLastJoinData();
								if (list != null && list.size() > 0){
									for (int i = 0; i < list.size(); i++) {
										mAccount = list.get(i).get("Account");
										mJoinTime = list.get(i).get("JoinTime");
										// The lucky number is the time part of the join time without separators
										if (mJoinTime != null && !mJoinTime.equals("") ) {
											// For "x 12:34:56.789" the text after the last space
											// becomes "123456789". With no space, index is -1 and
											// the whole string is used. A null or empty JoinTime
											// leaves mLuckyNo holding the previous row's value.
											int index = mJoinTime.lastIndexOf(" ");
											mLuckyNo = mJoinTime.substring(index +1, mJoinTime.length()).replace(":", "").replace(".", "");
										}
										
										// Each row is added to ll_lottery_list, so the rows stay
										// invisible until the toggle expands the list.
										View view = mInflater.inflate(R.layout.activity_rule_lottery_list,null);
										ll_lottery_list.addView(view);
										TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
										TextView tv_lucky_num = (TextView) view.findViewById(R.id.tv_lucky_num);
										TextView tv_account = (TextView) view.findViewById(R.id.tv_account);
										tv_time.setText(mJoinTime);
										tv_lucky_num.setText(mLuckyNo);
										tv_account.setText(mAccount);
									}
								}
							}
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}


	protected void initView() {
		super.initView();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_join_count = (TextView) findViewById(R.id.tv_join_count);
		tv_open_no = (TextView) findViewById(R.id.tv_open_no);
		tv_period = (TextView) findViewById(R.id.tv_period);
		tv_show = (TextView) findViewById(R.id.tv_zhankai);
		tv_see = (TextView) findViewById(R.id.tv_zhankai2);
		tv_lucky_number = (TextView) findViewById(R.id.tv_lucky_number);
		ll_lottery_list = (LinearLayout) findViewById(R.id.ll_lottery_list);
		ll_lottery_list.setVisibility(View.GONE);
		tv_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips IsShow, shows or hides the list and swaps the label between the
				// two texts.
				if (IsShow == false) {
					IsShow = true;
					ll_lottery_list.setVisibility(View.VISIBLE);
					tv_show.setText("收缩");
				} else if (IsShow == true) {
					IsShow = false;
					ll_lottery_list.setVisibility(View.GONE);
					tv_show.setText("展开");
				}
			}
		});
		
		rl_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// This second toggle view is hidden and gets no click listener.
		tv_see.setVisibility(View.GONE);
	
	}

}
