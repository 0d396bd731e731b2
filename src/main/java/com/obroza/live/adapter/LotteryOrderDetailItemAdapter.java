/*
 * Binds a list of prize orders to rows of a pull-to-refresh list and picks each row's action
 * buttons from the order's numeric state and product type. getView fills a recycled or new row
 * from a PrizeOrderEntity and attaches click listeners that capture that row's entity. Pay, refund
 * and sign actions call NetBiz on worker threads. Their results return to the UI thread through
 * runOnUiThread or mHandler, and a success refreshes the list. The Context must be an Activity
 * because several methods cast it, and paying further needs a ListBaseActivity. Two page-change
 * listeners keep the ad index indicators of the auto-scroll pagers in step with the selected page.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obroza.live.R;
import com.obroza.live.adv.Adv;
import com.obroza.live.adv.AdvIndex;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderPayMoneyEntity;
import com.obroza.live.entity.PrizeOrderEntity;
import com.obroza.live.entity.ProductEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.entity.SlideListEntity;
import com.obroza.live.ui.activity.ExpressActivity;
import com.obroza.live.ui.activity.LotteryOpenDetailActivity;
import com.obroza.live.ui.activity.OrderCommentActivity;
import com.obroza.live.ui.activity.OrderComplainDetailActivity;
import com.obroza.live.ui.activity.OrderComplainSubmitActivity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.AlertDialogUtitls;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

/**
 * 抽奖订单列表适配器
 */

public class LotteryOrderDetailItemAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private List<PrizeOrderEntity> mDatas;
	/**
	 * A single dialog is shared by the refund and sign flows. Each flow shows it before its worker
	 * thread starts and dismisses it in the posted result, so two such flows running at once use
	 * the same dialog.
	 */
	private ProgressDialog mProgressDialog;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SlideListEntity mSlidelist = null;
	/**
	 * The list that refreshList puts into the refreshing state after a successful refund or sign,
	 * or after a pay-money lookup that returns null.
	 */
	PullToRefreshListView mXListView1;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that runs the
	 * constructor. Build the adapter on the UI thread so that worker results posted here can touch
	 * dialogs and toasts.
	 */
	private Handler mHandler;
	private List<ProductEntity> mList;
	/**
	 * These pager fields are returned by getViewPager and getViewPagers.
	 */
	AutoScrollViewPager viewPager = null;
	AutoScrollViewPager viewPagers = null;
	/**
	 * The page-change listeners read these fields and do nothing while a list or its AdvIndex is
	 * null.
	 */
	private AdvIndex advIndex = null;
	private AdvIndex advIndexs = null;
	List<Adv> data = null;
	List<Adv> datas = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param datas
	 * @param view
	 */

	public LotteryOrderDetailItemAdapter(Context context,
			List<PrizeOrderEntity> datas, PullToRefreshListView view) {
		// The context is used to inflate rows, read resources and start activities, and it is
		// later cast to Activity and ListBaseActivity.
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDatas = datas;
		mXListView1 = view;
		this.mProgressDialog = new ProgressDialog(mContext);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		this.mHandler = new Handler();
	}

	/**
	 * Only the list reference is replaced, so the caller must still call notifyDataSetChanged for
	 * the rows to redraw.
	 */
	public void setDatas(List<PrizeOrderEntity> datas) {
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public PrizeOrderEntity getItem(int position) {
		// If the list is null or the position is at or past its end, this returns null rather than
		// throwing.
		return (mDatas != null && position < mDatas.size()) ? mDatas
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return createList(position, convertView);
	}

	/**
	 * 
	 * @Description: 构造列表项视图
	 * @param position
	 * @param convertView
	 * @return
	 */
	View createList(int position, View convertView) {

		ViewHolder holder;
		// 自定义视图
		if (convertView == null
				|| convertView.getTag().getClass() != ViewHolder.class) {
			// A row is inflated when there is nothing to recycle or when the recycled view's tag
			// is not a ViewHolder, so the cast in the else branch only ever sees a ViewHolder.
			convertView = mInflater.inflate(
					R.layout.lottery_order_detail_main_item, null);
			// The holder is built once for each inflated row and stored as the tag, so rebinding a
			// recycled row skips every findViewById lookup.
			holder = new ViewHolder();
			/* 获取控件对象 */
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.mImg = (ImageView) convertView.findViewById(R.id.iv_image);
			
			holder.rl_lottery = (RelativeLayout) convertView
					.findViewById(R.id.rl_lottery);
			
			holder.tv_order_code = (TextView) convertView
					.findViewById(R.id.tv_order_code);
			holder.tv_product_count = (TextView) convertView
					.findViewById(R.id.tv_product_count);
			holder.tv_preprice = (TextView) convertView
					.findViewById(R.id.tv_preprice);
			holder.tv_oriprice = (TextView) convertView
					.findViewById(R.id.tv_oriprice);
			holder.tv_end_price = (TextView) convertView
					.findViewById(R.id.tv_end_price);
			holder.tv_post_price = (TextView) convertView
					.findViewById(R.id.tv_post_price);
			holder.tv_create_date = (TextView) convertView
					.findViewById(R.id.tv_create_date);
			holder.tv_end_time = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			holder.tv_sku_describe = (TextView) convertView
					.findViewById(R.id.tv_sku_describe);

			holder.btn_express_info = (Button) convertView
					.findViewById(R.id.btn_express_info);
			holder.btn_back_money = (Button) convertView
					.findViewById(R.id.btn_back_money);
			holder.btn_go_pay = (Button) convertView
					.findViewById(R.id.btn_go_pay);
			holder.btn_chat = (Button) convertView.findViewById(R.id.btn_chat);
			holder.ll_complain = (LinearLayout) convertView
					.findViewById(R.id.ll_complain);
			holder.btn_complain_detail = (Button) convertView
					.findViewById(R.id.btn_complain_detail);
			holder.btn_complain = (Button) convertView
					.findViewById(R.id.btn_complain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The entity is final so that each listener below captures this row's order. Every bind
		// replaces the listeners, so a recycled row acts on its new order and not its old one.
		final PrizeOrderEntity en = getItem(position);

		holder.mTitle.setText(en.getProductName());

		holder.mState.setText(en.getPrizeStatus());

		imageLoader.displayImage(en.getPicUrl(), holder.mImg, options);

		holder.tv_order_code.setText(en.getOrderCode());

		// The labels and amounts do not line up by name: tv_preprice shows the pay money,
		// tv_oriprice the order price and tv_end_price the hand money, each formatted by
		// getF2PString.
		holder.tv_preprice.setText(StringUtils.getF2PString(en.getPayMoney()));

		holder.tv_oriprice.setText(StringUtils.getF2PString(en.getOrderPrice()));

		holder.tv_end_price.setText(StringUtils.getF2PString(en.getHandMoney()));

		holder.tv_post_price.setText(StringUtils.getF2PString(en.getPostage()));

		holder.tv_create_date.setText(DateUtils.formatJsonDate(en
				.getCreateTime()));

		holder.tv_end_time.setText(en.getEndTime());

		holder.tv_sku_describe.setText(en.getSKUDescribe());

		// The product count is passed as a format argument into the order_product_count string
		// resource.
		holder.tv_product_count.setText(mContext.getResources().getString(
				R.string.order_product_count, en.getProductCount()));


		// A recycled row may still show the express button of a state-6 order; only state 6 shows it.
		holder.btn_express_info.setVisibility(View.GONE);
		// 触发支付按钮显示
		if (en.getOrderState() == 1) {
			// State 1 is an order waiting for payment. Product type 2 labels the button for hand
			// money and every other type labels it for the order money. The click starts a new
			// Thread because getPayMoney calls NetBiz directly and must stay off the UI thread.
			holder.btn_back_money.setVisibility(View.GONE);
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			int payText = en.getProductType() == 2 ? R.string.order_pay_hand_money
					: R.string.order_pay_order_money;
			holder.btn_go_pay.setText(payText);
			holder.btn_go_pay.setEnabled(true);
			holder.btn_go_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							getPayMoney(en.getOrderId(), en.getProductName());
						}
					}).start();

				}
			});
		} else if (en.getOrderState() == 0) {
			// State 0 shows the pay button disabled with the order_state_0 label and hides the
			// refund button.
			holder.btn_back_money.setVisibility(View.GONE);
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			holder.btn_go_pay.setEnabled(false);
			holder.btn_go_pay.setText(R.string.order_state_0);
		} else if (en.getOrderState() < 7 && en.getOrderState() >= 2) {
			// For state 2 the button is shown disabled: product type 1 reads order_state_2 and any
			// other type reads order_pay_handmoney_success. The refund button is decided
			// afterwards by the pay-money check shared by states 2 to 6.
			if (en.getOrderState() == 1 || en.getOrderState() == 2) {
				holder.btn_go_pay.setVisibility(View.VISIBLE);
				holder.btn_go_pay.setEnabled(false);
				if (en.getOrderState() == 1) {
					if (en.getProductType() == 1) {
						if (en.getOrderState() == 2) {
							holder.btn_back_money.setVisibility(View.GONE);
							holder.btn_go_pay.setVisibility(View.VISIBLE);
							holder.btn_go_pay
									.setText(R.string.order_state_wait_open);
						}
					} else {
						holder.btn_go_pay
								.setText(R.string.order_pay_success);
					}
				} else if (en.getOrderState() == 2) {
					if (en.getProductType() == 1) {
						if (en.getOrderState() == 2) {
							holder.btn_back_money.setVisibility(View.GONE);
							holder.btn_go_pay.setVisibility(View.VISIBLE);
							holder.btn_go_pay.setText(R.string.order_state_2);
						}
					} else {
						holder.btn_go_pay
								.setText(R.string.order_pay_handmoney_success);
					}
				}
			} else if (en.getOrderState() == 3) {
				// State 3 shows a disabled button labelled wait_other_pay and sets no click
				// listener.
				holder.btn_go_pay.setVisibility(View.VISIBLE);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.wait_other_pay);
			} else if (en.getOrderState() == 4) {
				// 等待支付尾款
				holder.btn_go_pay.setVisibility(View.VISIBLE);
				// State 4 enables paying the remaining amount through the same getPayMoney path as
				// state 1, on a new worker thread.
				holder.btn_go_pay.setText(R.string.order_pay_left_money);
				holder.btn_go_pay.setEnabled(true);
				holder.btn_go_pay.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								getPayMoney(en.getOrderId(),
										en.getProductName());
							}
						}).start();

					}
				});
			} else if (en.getOrderState() == 5) {
				// State 5 shows a disabled button with the order_state_5 label.
				holder.btn_go_pay.setVisibility(View.VISIBLE);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.order_state_5);
			} else if (en.getOrderState() == 6) {
				// State 6 turns the pay button into a sign button that calls signOrder. It is also
				// the only state that shows btn_express_info, which is why that button is hidden
				// before the state checks begin.
				holder.btn_go_pay.setVisibility(View.VISIBLE);
				holder.btn_go_pay.setEnabled(true);
				holder.btn_go_pay.setText(R.string.order_sign);
				holder.btn_express_info.setVisibility(View.VISIBLE);
				holder.btn_express_info.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						expressInfo(en.getOrderId());
					}
				});
				holder.btn_go_pay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						signOrder(en);
					}
				});
			} else {
				holder.btn_go_pay.setVisibility(View.GONE);
			}
			// The refund button applies to states 2 to 6 when something has been paid, and never
			// to state 4. For example, state 5 with pay money 100 shows it, state 4 with pay money
			// 100 hides it, and state 3 with pay money 0 hides it.
			if (en.getPayMoney() > 0 && en.getOrderState() != 4) {
				// 显示退款按钮
				holder.btn_back_money.setVisibility(View.VISIBLE);
				holder.btn_back_money.setEnabled(true);
				holder.btn_back_money
						.setText(R.string.order_want_back_money);
				// The click only opens a confirmation dialog, and the refund request starts after
				// the user confirms.
				holder.btn_back_money.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						backMoney(en);
					}
				});
			} else {
				holder.btn_back_money.setVisibility(View.GONE);
			}
		} else if (en.getOrderState() == 7  ) {
			// State 7 uses the pay button to open the comment screen with the order and product
			// ids. It reuses the refund button as an express-detail link, while the separate
			// express button stays hidden.
			holder.btn_back_money.setVisibility(View.VISIBLE);
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			holder.btn_go_pay.setEnabled(true);
			holder.btn_go_pay.setText(R.string.order_wait_comment);

			holder.btn_go_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							OrderCommentActivity.class);
					intent.putExtra("OrderId", en.getOrderId());
					Log.e("Ymei", String.valueOf(en.getOrderId()));
					intent.putExtra("ProductId", en.getProductId());
					Log.e("Ymei", String.valueOf(en.getProductId()));
					mContext.startActivity(intent);
				}
			});
			// 快递详情
			holder.btn_express_info.setVisibility(View.GONE);
			// The refund button keeps its slot but gets a new label and a new listener that opens
			// ExpressActivity for this order.
			holder.btn_back_money.setText(R.string.express_detail);
			holder.btn_back_money.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					expressInfo(en.getOrderId());
				}
			});
		}else if(en.getOrderState()==13){
			// State 13 shows a disabled button labelled order_state_13 and, as in state 7, reuses
			// the refund button as the express-detail link.
			holder.btn_back_money.setVisibility(View.VISIBLE);
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			holder.btn_go_pay.setEnabled(false);
			holder.btn_go_pay
					.setText(R.string.order_state_13);
			
			// 快递详情
			holder.btn_express_info.setVisibility(View.GONE);
			holder.btn_back_money.setText(R.string.express_detail);
			holder.btn_back_money.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					expressInfo(en.getOrderId());
				}
			});
		} else if (en.getOrderState() == 8) {
			// States 8, 11 and 12 each show only a disabled, labelled pay button with no listener
			// and hide the refund button.
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			holder.btn_back_money.setVisibility(View.GONE);
			holder.btn_go_pay.setEnabled(false);
			holder.btn_go_pay.setText(R.string.order_state_8);
		} else if (en.getOrderState() == 11) {
			holder.btn_back_money.setVisibility(View.GONE);
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			holder.btn_go_pay.setEnabled(false);
			holder.btn_go_pay.setText(R.string.order_wait_back_comment);
		} else if (en.getOrderState() == 12) {
			holder.btn_go_pay.setVisibility(View.VISIBLE);
			holder.btn_back_money.setVisibility(View.GONE);
			holder.btn_go_pay.setEnabled(false);
			holder.btn_go_pay.setText(R.string.order_state_12);
		}
		// The chat and lottery-detail listeners below are set on every row, whatever its state.
		// Any state that matches none of the branches above leaves both action buttons as the
		// recycled row last set them.
		holder.btn_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The chat user id is derived from the provider id by
				// StringUtils.getProviderChatUid, and the provider name is passed along with it.
				ChatActivity.launcher(mContext,
						StringUtils.getProviderChatUid(en.getProviderId()),
						en.getProviderName());
			}
		});

		holder.rl_lottery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The detail screen receives the order, product and prize fields taken from this
				// row's entity.
				Intent intent = new Intent(mContext,
						LotteryOpenDetailActivity.class);
				intent.putExtra("OrderId", en.getOrderId());
				intent.putExtra("ProductId", en.getProductId());
				intent.putExtra("PicUrl", en.getPicUrl());
				intent.putExtra("ProductName", en.getProductName());
				intent.putExtra("PrizeStatus", en.getPrizeStatus());
				intent.putExtra("EndTime", en.getEndTime());
				mContext.startActivity(intent);
			}
		});

		return convertView;

	}

	// 投诉
	private void takeComplain(int ComplainId, String OrderCode, int OrderId,
			int ProductId, String ProductName) {
		// Opens the complaint submission screen with the order code, order id, product id and
		// product name. The cast requires mContext to be an Activity.
		Intent intent = new Intent(mContext, OrderComplainSubmitActivity.class);
		intent.putExtra("OrderCode", OrderCode);
		intent.putExtra("OrderId", OrderId);
		intent.putExtra("ProductId", ProductId);
		intent.putExtra("ProductName", ProductName);
		((Activity) mContext).startActivity(intent);
	}

	private void getComplainDetail(int ComplainId, String OrderCode,
			int OrderId, int ProductId, String ProductName) {
		// Opens the complaint detail screen and, unlike takeComplain, also passes ComplainId.
		Intent intent = new Intent(mContext, OrderComplainDetailActivity.class);
		intent.putExtra("ComplainId", ComplainId);
		intent.putExtra("OrderCode", OrderCode);
		intent.putExtra("OrderId", OrderId);
		intent.putExtra("ProductId", ProductId);
		intent.putExtra("ProductName", ProductName);
		((Activity) mContext).startActivity(intent);
	}

	// 快递信息
	private void expressInfo(int OrderId) {
		// Opens the express screen. It is reached from the state 6 express button and from the
		// reused refund button in states 7 and 13. The cast requires an Activity context.
		Intent intent = new Intent(mContext, ExpressActivity.class);
		intent.putExtra("OrderId", OrderId);
		((Activity) mContext).startActivity(intent);
	}

	// 退款
	private void backMoney(final PrizeOrderEntity en) {
		// The user confirms first. NetBiz.refundByUser then runs on a worker thread, and the
		// outcome is shown as a toast on the Handler's thread.
		AlertDialogUtitls.buildDialog(mContext, R.string.confirm_back_money,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The confirmation dialog is dismissed before the shared progress dialog
						// is shown, so the two are never on screen together.
						arg0.dismiss();

						mProgressDialog.setMessage(mContext.getResources()
								.getString(R.string.progress_submitting));
						mProgressDialog.show();

						new Thread(new Runnable() {
							@Override
							public void run() {
								// If the call throws, ret stays null, and the posted block then
								// shows net_err instead of a server message.
								ResultEntity ret = null;

								try {
									ret = NetBiz.refundByUser(en.getOrderId());
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The result is copied into a final variable so that the anonymous
								// Runnable posted below can capture it.
								final ResultEntity fResult = ret;

								// Dialogs and toasts must be touched on the UI thread, so the
								// result is posted through mHandler and not handled on the worker.
								mHandler.post(new Runnable() {

									@Override
									public void run() {

										mProgressDialog.dismiss();

										String msg = "";

										if (fResult != null) {
											// Only code 1 counts as success and triggers a
											// refresh. Any other code shows order_want_failed with
											// the server's description formatted into the message.
											if (fResult.getCode() == 1) {
												msg = mContext
														.getResources()
														.getString(
																R.string.order_want_success);
												refreshList();
											} else {
												msg = mContext
														.getResources()
														.getString(
																R.string.order_want_failed,
																fResult.getDescript());
											}
										} else {
											msg = mContext
													.getResources()
													.getString(
															R.string.net_err);
										}

										ToastUtils.show(mContext, msg);
									}
								});
							}
						}).start();
					}
				}).show();
	}

	/**
	 * Follows the same confirm, worker thread and posted-result sequence as backMoney, but calls
	 * NetBiz.signOrder and uses the sign success and failure strings.
	 */
	protected void signOrder(final PrizeOrderEntity en) {
		AlertDialogUtitls.buildDialog(mContext, R.string.confirm_sign_order,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

						mProgressDialog.setMessage(mContext.getResources()
								.getString(R.string.progress_submitting));
						mProgressDialog.show();

						new Thread(new Runnable() {
							@Override
							public void run() {
								ResultEntity result = null;
								try {
									result = NetBiz.signOrder(en.getOrderId());
								} catch (Exception ex) {
									ex.printStackTrace();
								}

								final ResultEntity fResult = result;

								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mProgressDialog.dismiss();
										String radioMsg = "";
										if (fResult != null) {
											// Only code 1 counts as success. Any other code
											// formats the server description into
											// order_sign_failed.
											if (fResult.getCode() == 1) {
												radioMsg = mContext
														.getResources()
														.getString(
																R.string.order_sign_success);
												refreshList();
											} else {
												radioMsg = mContext
														.getResources()
														.getString(
																R.string.order_sign_failed,
																fResult.getDescript());
											}
										} else {
											radioMsg = mContext.getResources()
													.getString(R.string.net_err);
										}

										ToastUtils.show(mContext, radioMsg);
									}
								});
							}
						}).start();
					}
				}).show();
	}

	/**
	 * The false argument asks the library to enter the refreshing state without scrolling the
	 * header into view.
	 */
	private void refreshList() {
		// 开始刷新
		mXListView1.setRefreshing(false);
	}

	/**
	 * @Description: 去支付
	 * @param OrderId
	 * @param ProductName
	 */
	private void getPayMoney(final int OrderId, final String ProductName) {
		// Every caller runs this on a new worker thread, so the NetBiz call here blocks that
		// thread and not the UI thread. For a non-null result, the static NetBiz.state then
		// decides the outcome: 1 hands off to pay, and any other value toasts NetBiz.descript. A
		// null result toasts descript and refreshes the list. An exception is only printed, so the
		// user sees no message at all.
		try {
			final OrderPayMoneyEntity op = NetBiz.getOrderPayMoney(OrderId);
			if (op != null) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						if (NetBiz.state == 1) {
							pay(op.getOrderSn(), ProductName, op.getPayMoney());
						} else {
							ToastUtils.show(mContext, NetBiz.descript);
						}
					}
				});
			} else {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						ToastUtils.show(mContext, NetBiz.descript);
						refreshList();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 跳转到支付页面
	private void pay(String orderSN, String productName, float payMoney) {
		((ListBaseActivity) mContext).payFromLottery(orderSN, productName,
				payMoney);
	}

	/**
	 * The pager position can grow past the ad count, so the modulo maps it back into the list. For
	 * example, position 7 with 3 ads gives index 2, and that index is passed to AdvIndex to redraw
	 * the indicator.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (data != null && advIndex != null) {
				int i = position % data.size();
				advIndex.generatePageControl(i, data.size(), data);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Works the same way as MyOnPageChangeListener, but reads datas and advIndexs, the fields kept
	 * for the second pager.
	 */
	public class MyOnPageChangeListeners implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (datas != null && advIndexs != null) {
				int i = position % datas.size();
				advIndexs.generatePageControl(i, datas.size(), datas);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public AutoScrollViewPager getViewPager() {
		return viewPager;
	}

	public AutoScrollViewPager getViewPagers() {
		return viewPagers;
	}

	
	/**
	 * Holds one row's views after a single lookup. createList stores it as the row's tag and reads
	 * it back when the row is recycled.
	 */
	private final class ViewHolder {
		TextView mTitle;
		public TextView mState;
		public ImageView mImg;
		TextView mContent;
		TextView mOriPrice;
		TextView mPrePrice;
		public RelativeLayout rl_lottery;
		public TextView tv_order_code;
		public TextView tv_product_count;
		public TextView tv_oriprice;
		public TextView tv_preprice;
		public TextView tv_end_price;
		public TextView tv_post_price;
		public TextView tv_create_date;
		public TextView tv_end_time;
		public TextView tv_sku_describe;
		public Button btn_express_info;
		public Button btn_back_money;
		public Button btn_go_pay;
		public Button btn_chat;
		public LinearLayout ll_complain;
		public Button btn_complain_detail;
		public Button btn_complain;
	}
}
