/*
 * Binds the user's lottery purchase orders into list rows whose layout depends on an order type: 1
 * shows the pending-draw panel, 2 the winning panel and 3 the finished panel. Each row shows the
 * product picture, period number, required and joined counts and a progress bar of how far the
 * period has filled. Buttons on the row open the product detail, order detail, delivery address,
 * share-order and payment screens with ids taken from the bound order. The buy button loads the
 * current price on a background thread before opening payment, using a progress dialog shared
 * through a field.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.IndianaProductDetailEntity;
import com.obroza.live.entity.MyIndianaOrderListEntity;
import com.obroza.live.ui.activity.IndianaAddressActivity;
import com.obroza.live.ui.activity.IndianaDetailActivity;
import com.obroza.live.ui.activity.IndianaPayActivity;
import com.obroza.live.ui.activity.IndianaShareOrderSubmitActivity;
import com.obroza.live.ui.activity.MyIndianaDetailActivity;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class MyIndianaItemAdapter extends BaseAdapter {
	private Context mContext;
	private PullToRefreshListView mXListView1;
	private List<MyIndianaOrderListEntity> mDatas;
	private LayoutInflater mInflater;
	private View convertView;
	/**
	 * Picks which panels a row shows; it defaults to 1 and is applied to every row at bind time.
	 */
	private int mOrderType = 1;
	private ProgressDialog mProgressDialog;
	/**
	 * Written by the buy button's background thread just before the price check.
	 */
	private IndianaProductDetailEntity mProDetail;
	private int mPrice;
	/**
	 * Set only for type 2 rows with open data, so they keep the values of the last such row bound.
	 */
	private String mOpendata;
	private String mLuckyNo;

	public MyIndianaItemAdapter(Context context,
			List<MyIndianaOrderListEntity> data, PullToRefreshListView view,
			int type) {
		mContext = context;
		mXListView1 = view;
		mDatas = data;
		mInflater = LayoutInflater.from(mContext);
		mOrderType = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public MyIndianaOrderListEntity getItem(int position) {
		// Returns null when the list is null or the position is past its end.
		return null != mDatas && position < mDatas.size() ? mDatas
				.get(position) : null;
	}

	public void setDatas(List<MyIndianaOrderListEntity> data) {
		this.mDatas = data;
	}

	/**
	 * Affects only rows bound after the call; visible rows keep their panels until they are
	 * rebound.
	 */
	public void setOrderType(int ordertype) {
		this.mOrderType = ordertype;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createList(position, convertView);

	}

	View createList(int position, View convertView) {
		ViewHolder holder;
		if (null == convertView
				|| (convertView != null && convertView.getTag().getClass() != ViewHolder.class)) {
			convertView = mInflater.inflate(R.layout.activity_me_indiana_item,
					null);
			holder = new ViewHolder();

			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
			holder.iv_indiana_pro = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_indiana_pro);
			holder.tv_indiana_content = (TextView) convertView
					.findViewById(R.id.tv_indiana_content);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			holder.tv_need_count = (TextView) convertView
					.findViewById(R.id.tv_need_count);
			holder.tv_take_part = (TextView) convertView
					.findViewById(R.id.tv_take_part);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.tv_me_in = (TextView) convertView
					.findViewById(R.id.tv_me_in);
			holder.tv_residue = (TextView) convertView
					.findViewById(R.id.tv_residue);
			holder.tv_needAll = (TextView) convertView
					.findViewById(R.id.tv_needAll);
			holder.btn_indiana = (TextView) convertView
					.findViewById(R.id.btn_indiana);
			holder.rl_coming = (RelativeLayout) convertView
					.findViewById(R.id.rl_coming);
			holder.rl_lottery = (RelativeLayout) convertView
					.findViewById(R.id.rl_lottery);
			holder.rl_finish = (RelativeLayout) convertView
					.findViewById(R.id.rl_finish);
			holder.btn_lingqu = (ImageView) convertView
					.findViewById(R.id.btn_lingqu);
			holder.iv_detail = (ImageView) convertView
					.findViewById(R.id.iv_detail);
			holder.tv_lottery_id = (TextView) convertView
					.findViewById(R.id.tv_lottery_id);
			holder.tv_lucky_number = (TextView) convertView
					.findViewById(R.id.tv_lucky_number);
			holder.tv_lottery_time = (TextView) convertView
					.findViewById(R.id.tv_lottery_time);
			holder.pb_hot_progress = (ProgressBar) convertView
					.findViewById(R.id.pb_hot_progress);
			holder.rl_buyagain = (RelativeLayout) convertView
					.findViewById(R.id.rl_buyagain);
			holder.iv_showorder = (ImageView) convertView
					.findViewById(R.id.iv_showorder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Types outside 1 to 3 leave every panel as the recycled view had it.
		if (mOrderType > 0) {
			switch (mOrderType) {
			case 1: // 待开奖订单
				holder.rl_coming.setVisibility(View.VISIBLE);
				holder.rl_lottery.setVisibility(View.GONE);
				holder.rl_finish.setVisibility(View.GONE);
				holder.iv_detail.setVisibility(View.VISIBLE);
				holder.rl_buyagain.setVisibility(View.GONE);
				break;
			case 2: // 中奖订单
				holder.rl_coming.setVisibility(View.GONE);
				holder.rl_lottery.setVisibility(View.VISIBLE);
				holder.rl_finish.setVisibility(View.GONE);
				holder.iv_detail.setVisibility(View.VISIBLE);
				holder.btn_indiana.setVisibility(View.GONE);
				holder.rl_buyagain.setVisibility(View.VISIBLE);
				break;
			case 3: // 已完成
				holder.rl_coming.setVisibility(View.GONE);
				holder.rl_lottery.setVisibility(View.GONE);
				holder.rl_finish.setVisibility(View.VISIBLE);
				holder.iv_detail.setVisibility(View.GONE);
				holder.rl_buyagain.setVisibility(View.VISIBLE);
				break;
			}

		}

		final MyIndianaOrderListEntity item = getItem(position);
		// With no item, text binding is skipped, but the click listeners below are still attached.
		if (item != null) {
			// An empty or null URL leaves the image view showing whatever it displayed before.
			if (item.getIconUrl() != null && !item.getIconUrl().equals("")) {

				Uri uriIcon = Uri.parse(item.getIconUrl());
				ImageUtil.DraweeViewImageUtil(holder.iv_indiana_pro, uriIcon);
			}
			holder.tv_indiana_content.setText(item.getProductName());
			holder.tv_number.setText("期号：" + item.getPeriodNo());
			holder.tv_need_count.setText("总需人次：" + item.getTotal());
			// Joined count is total minus left; with total 100 and left 30 this shows 70.
			holder.tv_take_part.setText("本期参与："
					+ (item.getTotal() - item.getLeft()));
			holder.tv_me_in.setText(String.valueOf(item.getJoinCount()));
			holder.tv_needAll.setText("总需：" + item.getTotal());
			holder.tv_residue.setText("剩余：" + item.getLeft());

			// The bar's max is the total, so with the same numbers it is filled to 70 of 100.
			int progress = item.getTotal() - item.getLeft();

			holder.pb_hot_progress.setMax(item.getTotal());
			holder.pb_hot_progress.setProgress(progress);

			if (mOrderType == 1) {
				holder.tv_residue.setText("剩余：" + item.getLeft());
			}

			if (mOrderType == 3) {
				// Finished orders without open data hide the finished panel altogether.
				if (item.getOpenData() != null) {

					holder.tv_lottery_id.setText("中奖ID："
							+ item.getOpenData().getAccount());
					holder.tv_lucky_number.setText(item.getOpenData()
							.getLuckyNo());
					holder.tv_lottery_time.setText("开奖时间："
							+ item.getOpenData().getOpenDate());
				} else {
					holder.rl_finish.setVisibility(View.GONE);
				}
			}

			if (mOrderType == 2) {
				if (item.getOpenData() != null) {
					mOpendata = item.getOpenData().getOpenDate();
					mLuckyNo = item.getOpenData().getLuckyNo();
				}
			}

			// A value of 0 shows the claim button; any other value swaps it for the share-order
			// button.
			if (item.getHasRevAddress() == 0) {
				holder.btn_lingqu.setVisibility(View.VISIBLE);
				holder.iv_showorder.setVisibility(View.GONE);
			} else {
				holder.btn_lingqu.setVisibility(View.GONE);
				holder.iv_showorder.setVisibility(View.VISIBLE);
			}
		}

		// Listeners are attached again on every bind so each captures the item the row now shows.
		holder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, IndianaDetailActivity.class);
				i.putExtra("id", item.getProductId());
				i.putExtra("openstatus", item.getOpenStatus());
				i.putExtra("PeriodNo", item.getPeriodNo());
				mContext.startActivity(i);
			}
		});

		holder.tv_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(mContext, MyIndianaDetailActivity.class);
				i.putExtra("id", item.getOrderId());
				mContext.startActivity(i);
			}
		});

		// A new dialog replaces the field on every bind; the buy listener reads the field when
		// clicked, not when attached.
		mProgressDialog = new ProgressDialog(mContext);
		// Fetches the product detail off the UI thread, then opens payment only when the price is
		// non-zero and stock remains.
		holder.btn_indiana.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mProgressDialog.setMessage("加载中...");
				mProgressDialog.show();

				new Thread(new Runnable() {
					@Override
					public void run() {

						try {
							// The network call runs on the worker thread; product id and period
							// number pick the period.
							mProDetail = NetBiz.getIndianaProductDetail(
									item.getProductId(), item.getPeriodNo());
							mPrice = mProDetail.getPrice();

							// A zero price opens nothing; the finally block still dismisses the
							// dialog.
							if (mPrice != 0) {

								mProgressDialog.dismiss();

								// With left at 0 or less, a toast is shown instead of opening
								// payment.
								if (item.getLeft() > 0) {

									Intent i = new Intent(mContext,
											IndianaPayActivity.class);
									i.putExtra("id", item.getProductId());
									i.putExtra("total", item.getTotal());
									i.putExtra("left", item.getLeft());
									i.putExtra("name", item.getProductName());
									i.putExtra("url", item.getIconUrl());
									i.putExtra("price", mPrice);
									mContext.startActivity(i);

								} else {
									((Activity) mContext)
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Posted through runOnUiThread because this runs on
													// the worker thread; mContext is cast to an Activity
													// to do so.
													ToastUtils.show(mContext,
															"没有更多的库存了");
												}
											});
								}

							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs on every path, including an exception from the fetch, so the
							// dialog never stays open.
							mProgressDialog.dismiss();
						}
					}
				}).start();

			}
		});

		// Opens the product detail like the row itself does, but without the period number.
		holder.rl_buyagain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, IndianaDetailActivity.class);
				i.putExtra("id", item.getProductId());
				i.putExtra("openstatus", item.getOpenStatus());
				mContext.startActivity(i);

			}
		});

		holder.iv_showorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(mContext,
						IndianaShareOrderSubmitActivity.class);
				i.putExtra("id", item.getProductId());
				i.putExtra("periodNo", item.getPeriodNo());
				i.putExtra("productName", item.getProductName());
				// Joined count again is total minus left, for example 100 minus 30 gives 70.
				i.putExtra("joincount", item.getTotal() - item.getLeft());
				i.putExtra("openData", item.getOpenData().getOpenDate());
				i.putExtra("luckyNo", item.getOpenData().getLuckyNo());
				mContext.startActivity(i);

			}
		});

		// Claiming sends the product name and order id to the address screen.
		holder.btn_lingqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, IndianaAddressActivity.class);
				i.putExtra("name", item.getProductName());
				i.putExtra("orderId", item.getOrderId());
				mContext.startActivity(i);
			}
		});

		holder.iv_detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, IndianaDetailActivity.class);
				i.putExtra("id", item.getProductId());
				i.putExtra("openstatus", item.getOpenStatus());
				mContext.startActivity(i);
			}
		});

		return convertView;
	}

	/**
	 * Caches each row's views in the view tag so the lookups run only when a layout is inflated.
	 */
	class ViewHolder {

		private RelativeLayout rl;
		private SimpleDraweeView iv_indiana_pro;
		private TextView tv_indiana_content;
		private TextView tv_number;
		private TextView tv_need_count;
		private TextView tv_take_part;
		private TextView tv_detail;

		private TextView tv_me_in;
		private TextView tv_residue;
		private TextView tv_needAll;
		private TextView btn_indiana;
		private RelativeLayout rl_coming;
		private RelativeLayout rl_lottery;
		private RelativeLayout rl_finish;
		private ImageView btn_lingqu;
		private TextView tv_lottery_id;
		private TextView tv_lucky_number, tv_lottery_time;
		private ProgressBar pb_hot_progress;
		private RelativeLayout rl_buyagain;
		private ImageView iv_showorder, iv_detail;

	}

}
