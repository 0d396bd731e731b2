/*
 * Builds the rows of a cart checkout list, one row per CarEntity, inflating each row once and
 * keeping it in mViews so later getView calls return the same View. Only the first row shows the
 * address picker, and only the last shows the note, totals and discount area. The plus and minus
 * buttons change an item's count and recompute the payable price held in adapter fields. The
 * confirm button reads the receiver's address from ShareContent.hwgCarDetailActivity. When an
 * address is set, makeOrder posts the order on a background thread and opens the payment or
 * lottery order screen on the UI thread, using the product, SKU and count last written to the
 * adapter fields by row building or the count buttons.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.app.ShareContent;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddOrderResultEntity;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.DetailEntity;
import com.obroza.live.entity.RedPacketsWebEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.AddressActivity;
import com.obroza.live.ui.activity.HwgCartDetailActivity;
import com.obroza.live.ui.activity.LotteryOrderDetailActivity;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ActivityOpenUtil;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;
import com.zhy.csdn.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor casts the Context to ListBaseActivity, and makeOrder later casts it to
 * HwgCartDetailActivity, so the adapter must be created from that activity.
 */
public class HwgCartDetailAdapter extends BaseAdapter {

	private List<CarEntity> mDatas;

	private Context mContext;

	private LayoutInflater mInflater;

	private ListBaseActivity mActivity;

	private int mAddressId;

	private String address;

	private DetailEntity detailEntity;

	private PullToRefreshListView mPullListView;

	private List<AddrEntity> mAdds = null;

	public CheckBox outCheck;

	AddrEntity mAdden = null;

	/**
	 * Rows in the order they were built. createList appends a new row when this list holds no more
	 * than position entries; otherwise it returns the entry at that index.
	 */
	private List<View> mViews = new ArrayList<View>();

	private ImageLoader imageLoader;

	private DisplayImageOptions options;

	Button btn_confirm_rec = null;

	private double mPostage;

	private String mProductName;
	/**
	 * Pending order values, written when a row is built and by the count buttons, and read by
	 * makeOrder on its worker thread.
	 */
	private int payProductId;
	private double payPrice;
	private int payCount;
	private int skuid;

	String mCost = "";
	String mCars = "";

	/**
	 * A value of 1 relabels the confirm button, and any value above 0 sends OrderType 1 to the
	 * payment screen instead of 0.
	 */
	public int mFromType = 0;
	/**
	 * The red packet chosen for this order. A count change clears it, and makeOrder sends its pack
	 * id, or 0 when it is null.
	 */
	private RedPacketsWebEntity mRedPackData = null;

	public HwgCartDetailAdapter(Context context,
			PullToRefreshListView pullListView, List<CarEntity> data) {
		mContext = context;
		mActivity = (ListBaseActivity) context;
		mDatas = data;
		mInflater = LayoutInflater.from(context);
		mPullListView = pullListView;

		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
	}

	/**
	 * Clearing the row cache makes the next getView calls inflate and bind every row again from
	 * the new list.
	 */
	public void setDatas(List<CarEntity> datas, List<AddrEntity> adds) {
		mDatas = datas;
		mAdds = adds;
		mViews.clear();
	}

	public void setType(int type) {
		this.mFromType = type;
	}

	public void setRedPackData(RedPacketsWebEntity data) {
		mRedPackData = data;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored for recycling: createList serves rows from its own cache instead.
		return createList(position, convertView);
	}

	/**
	 * Reads the count shown in the list view child at this index. It falls back to 1 when there is
	 * no such child or no count text, and Integer.parseInt throws on text that is not a whole
	 * number.
	 */
	public int getProductCount(int position) {
		View contentView = mPullListView.getRefreshableView().getChildAt(
				position);
		if (contentView != null) {
			TextView tvCount = (TextView) contentView
					.findViewById(R.id.text_count);
			if (tvCount != null)
				return Integer.parseInt(tvCount.getText().toString());
		}

		return 1;
	}

	View createList(final int position, View convertView) {
		final int newPos = position;
		View view;
		// Example: with an empty cache, position 0 inflates and stores a row; a second call for
		// position 0 sees size 1 and returns the cached row.
		if (mViews.size() <= position) {
			view = mInflater.inflate(R.layout.activity_hwg_cart_item, null);
			mViews.add(view);
			final CarEntity en = mDatas.get(position);

			mProductName = en.getProductName();
			payProductId = en.getProductId();
			// Example: prefPrice 12.5, count 2 and postage 6 give payPrice 12.5 * 2 + 6 = 31.0.
			payPrice = en.getPrefPrice() * en.getCount() + en.getPostage();
			mPostage = en.getPostage();
			payCount = en.getCount();
			skuid = en.getProductSKUId();

			// 选择地址
			view.findViewById(R.id.id_add_ly).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							AddressActivity.launcher(mContext, 1);
						}

					});

			final EditText tv_content = (EditText) view
					.findViewById(R.id.id_note_ly);
			// Captures the note text when the row is built; the note sent with the order is read
			// later by getUserNote.
			en.setContent(tv_content.getText().toString());

			// Rows after the first hide the address selector and its two divider lines.
			if (newPos > 0) {
				view.findViewById(R.id.id_add_ly).setVisibility(View.GONE);
				view.findViewById(R.id.line1).setVisibility(View.GONE);
				view.findViewById(R.id.line2).setVisibility(View.GONE);
			}

			// Every row but the last hides the note, the "more" area, the postage and the total
			// price, so these appear once at the bottom.
			if (newPos < mDatas.size() - 1) {
				view.findViewById(R.id.id_note_ly).setVisibility(View.GONE);
				view.findViewById(R.id.more_ly).setVisibility(View.GONE);
				view.findViewById(R.id.id_postage).setVisibility(View.GONE);
				view.findViewById(R.id.id_total_price).setVisibility(View.GONE);
			}

			// Only the last row fills in the original price.
			if (newPos == (mDatas.size() - 1)) {
				TextView id_txt_price1 = (TextView) view
						.findViewById(R.id.id_txt_price1);
				id_txt_price1
						.setText(StringUtils.getF2PString(en.getOrigPrice()));
			}

			TextView mTitle = (TextView) view.findViewById(R.id.id_title);
			ImageView mImg = (ImageView) view.findViewById(R.id.id_newsImg);
			// 赋值
			if (mTitle != null)
				mTitle.setText(DataUtil.ToDBC(en.getProductName()));

			if (en.getPicUrl() != null) {
				imageLoader.displayImage(ImageUtil.formatThumbUrl(ImageUtil
						.getFirstProductPic(en.getPicUrl())), mImg, options);
			}

			TextView color_text = (TextView) view
					.findViewById(R.id.color_text);

			if (en.getSKUDescribe() != null) {
				color_text.setVisibility(View.VISIBLE);
				color_text.setText(en.getSKUDescribe().toString());
			}

			TextView tv_postage = (TextView) view.findViewById(R.id.tv_postage);
			tv_postage.setVisibility(View.VISIBLE);
			// Postage is turned into a string and parsed back as a Float, so getF2PString receives
			// a float value.
			tv_postage.setText(StringUtils.getF2PString(Float.valueOf(
					String.valueOf(en.getPostage())).floatValue()));
			TextView text_shop = (TextView) view.findViewById(R.id.text_shop);

			text_shop.setText((en).getShopName());
			// The shop header stays visible only for entries flagged by isIsTop.
			if (!(en).isIsTop()) {
				RelativeLayout shop_top = (RelativeLayout) view
						.findViewById(R.id.shop_top);
				shop_top.setVisibility(View.GONE);
			}

			TextView current_price = (TextView) view
					.findViewById(R.id.current_price);
			current_price
					.setText(StringUtils.getF2PString(en.getPrefPrice()));

			final TextView index_gallery_item_text_old = (TextView) view
					.findViewById(R.id.index_gallery_item_text_old);

			LinearLayout ll_discount = (LinearLayout) view.findViewById(R.id.ll_discount);
			final TextView tv_discount_money = (TextView) view.findViewById(R.id.tv_discount_money);
			final TextView tv_discount_content = (TextView) view.findViewById(R.id.tv_discount_content);
			// The total starts from the payPrice just computed for this row.
			index_gallery_item_text_old.setText(StringUtils
					.getF2PString(payPrice));

			// With a red packet selected, the amount is shown with a leading minus sign; otherwise
			// the content text falls back to the red packet prompt string.
			if (mRedPackData != null) {
				tv_discount_money.setVisibility(View.VISIBLE);
				tv_discount_content.setVisibility(View.VISIBLE);
				tv_discount_money.setText("-" + mRedPackData.getPackAmount());
				tv_discount_content.setText(mRedPackData.getPackName());
			} else {
				tv_discount_content.setText(mContext.getResources().getString(R.string.red_packets_str));
			}
			ll_discount.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int count = en.getCount();
					// Passes the product id, current count and postage, so the red packet choice
					// matches the current quantity.
					ActivityOpenUtil.openRedPackets(mContext, en.getProductId(), count, en.getPostage());
				}
			});

			final TextView text_count = (TextView) view
					.findViewById(R.id.text_count);
			text_count.setText(String.valueOf(en.getCount()));
			ImageView button_a = (ImageView) view.findViewById(R.id.button_a);
			ImageView button_m = (ImageView) view.findViewById(R.id.button_m);

			button_a.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// A count change invalidates the selected red packet: its amount is hidden,
					// the data is cleared and the user is asked to choose again.
					if (tv_discount_money.getVisibility() == View.VISIBLE || tv_discount_content.getVisibility() == View.VISIBLE) {
						tv_discount_money.setVisibility(View.GONE);
						mRedPackData = null;
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.red_packets_reselect));
					}
					int count = en.getCount();
					// The count is capped at 99. Example: prefPrice 10, postage 5 and count 3
					// become count 4 and payPrice 45.0; at 99 nothing changes.
					if (count < 99) {
						text_count.setText(String.valueOf(++count));
						en.setCount(count);
						payCount = count;
						payPrice = en.getPrefPrice() * count + en.getPostage();

						index_gallery_item_text_old.setText(StringUtils.getF2PString(payPrice));
					}
				}
			});
			button_m.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (tv_discount_money.getVisibility() == View.VISIBLE || tv_discount_content.getVisibility() == View.VISIBLE) {
						tv_discount_money.setVisibility(View.GONE);
						tv_discount_content.setVisibility(View.INVISIBLE);
						mRedPackData = null;
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.red_packets_reselect));
					}
					// Returns early on an empty list. The count is then read from mDatas at this
					// row's position rather than from the captured entry.
					if (mDatas == null || !(mDatas.size() > 0))
						return;
					int count = mDatas.get(newPos).getCount();
					// The count never drops below 1. Example: count 2 with prefPrice 10 and
					// postage 5 becomes 1 and payPrice 15.0.
					if (count > 1) {
						text_count.setText(String.valueOf(--count));
						mDatas.get(newPos).setCount(count);
						payCount = count;
						payPrice = en.getPrefPrice() * count + en.getPostage();
						index_gallery_item_text_old.setText(StringUtils
								.getF2PString(payPrice));
					}
				}
			});

			btn_confirm_rec = (Button) view.findViewById(R.id.btn_confirm_rec);

			if (mFromType == 1) {
				btn_confirm_rec.setText(mContext.getString(R.string.sure_lottery));
			}

			btn_confirm_rec.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Activity activity = (Activity) mContext;

					// The address is read at click time from the shared activity, so an address
					// chosen after the row was built is still used; a null or empty address shows
					// a toast and no order is placed.
					mAddressId = ShareContent.hwgCarDetailActivity.getmAddressId();
					address = ShareContent.hwgCarDetailActivity.getmAddress();

					if (address == null || address.equals("")) {
						ToastUtils.show(mContext, R.string.please_addr_add);
					} else {						
						makeOrder();
					}
				}
			});
		} else {
			view = mViews.get(position);
		}

		return view;
	}

	/**
	 * Reads the note on the calling UI thread before the worker starts, because EditText content
	 * is read from views. The wait indicator is turned on before the network call begins.
	 */
	void makeOrder() {
		final String userNote = getUserNote();
		mActivity.setWaitEnable(true);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AddOrderEntity orderItem = new AddOrderEntity();
					String userName = ShareContent.hwgCarDetailActivity
							.getmReceiveName();
					ShareContent.hwgCarDetailActivity.getmReceivePhone();
					String userMobile = "";

					// When no receiver phone is set, the logged-in account is used as the mobile
					// number.
					if (ShareContent.hwgCarDetailActivity.getmReceivePhone() == null
							|| ShareContent.hwgCarDetailActivity
									.getmReceivePhone().equals("")) {
						userMobile = LoginManager.getInstance().getAccount();
					} else {
						userMobile = ShareContent.hwgCarDetailActivity
								.getmReceivePhone();
					}

					orderItem.setAddressId(mAddressId);
					orderItem.setAddress(address);
					orderItem.setLiveId(0);
					orderItem.setProductCount(payCount);
					orderItem.setProductId(payProductId);
					orderItem.setUserMobile(userMobile);
					orderItem.setUserName(userName);
					orderItem.setUserNote(userNote);
					// The invoice fields are fixed constants with invoice type 1, so the user
					// never chooses them on this screen.
					orderItem.setInvoiceContent("\u65e0\u9700\u53d1\u7968");
					orderItem.setInvoiceHeader("\u65e0");
					orderItem.setInvoiceType(1);
					orderItem.setProductSkuId(skuid);

					int packId = 0;
					if (mRedPackData != null) {
						packId = mRedPackData.getPackId();
					}
					orderItem.setPackId(packId);

					// This is a blocking network call on the worker thread, and a null result is
					// treated as a failed order.
					final ResultEntity ret = NetBiz.addOrderLive(orderItem);
					mActivity.setWaitEnable(false);

					if (ret != null) {
						// Casts the Context to HwgCartDetailActivity so the UI work can be posted
						// with runOnUiThread.
						final HwgCartDetailActivity mActivity = (HwgCartDetailActivity) mContext;

						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Success requires code 1 and non-null data. The data is turned
								// into a string and parsed by Gson into AddOrderResultEntity.
								if (ret.getCode() == 1 && ret.getData() != null) {

									AddOrderResultEntity orderResult = new Gson()
											.fromJson(ret.getData().toString(),
													AddOrderResultEntity.class);

									// A positive amount opens the payment screen with the order
									// code, id and timestamp, and finishes checkout. A zero or
									// negative amount opens the lottery order detail instead and
									// shows the server's description.
									if (orderResult.getPayMoney() > 0) {
										if (mFromType > 0) {
											Intent intent = new Intent(
													mContext,
													PayMoneyActivity.class);
											intent.putExtra("ProductName", mProductName);
											intent.putExtra("PayMoney", orderResult.getPayMoney());
											intent.putExtra("OrderCode", orderResult.getOrderCode());
											intent.putExtra("TimeStamp", orderResult.getTimeStamp());
											intent.putExtra("OrderId", orderResult.getOrderId());
											intent.putExtra("OrderType", 1);
											intent.putExtra("isAllPay", 0);
											mActivity.startActivity(intent);
											mActivity.finish();
										} else {
											Intent intent = new Intent(mContext, PayMoneyActivity.class);
											intent.putExtra("ProductName", mProductName);
											intent.putExtra("PayMoney", orderResult.getPayMoney());
											intent.putExtra("OrderCode", orderResult.getOrderCode());
											intent.putExtra("TimeStamp", orderResult.getTimeStamp());
											intent.putExtra("OrderId", orderResult.getOrderId());
											intent.putExtra("OrderType", 0);
											intent.putExtra("isAllPay", 0);
											mActivity.startActivity(intent);
											mActivity.finish();
										}
									} else {
										mContext.startActivity(new Intent(
												mContext,
												LotteryOrderDetailActivity.class));
										mActivity.finish();
										ToastUtils.show(mContext,
												ret.getDescript());
									}

								} else {
									ToastUtils.show(mContext,
											ret.getDescript());
								}
							}
						});
					} else {
						ToastUtils.show(mContext,
								R.string.buy_add_order_failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on every path, including after an exception, so the wait indicator is
					// always turned off once the request ends.
					mActivity.setWaitEnable(false);
				}
			}
		}).start();
	}

	/**
	 * This reads the note from the last built row, the only one that shows the note field. It
	 * returns an empty string when that row or its note field is absent.
	 */
	public String getUserNote() {
		View contentView = mViews.isEmpty() ? null : mViews.get(mViews.size() - 1);
		if (contentView != null) {
			EditText edNote = (EditText) contentView
					.findViewById(R.id.id_note_ly);
			if (edNote != null)
				return edNote.getText().toString();
		}

		return "";
	}

}
