/*
 * Binds a list of orders to rows of a pull-to-refresh list and picks each row's action buttons
 * from the order's state, product type, complaint fields and ID-card flag. Taps either open
 * another screen, with order fields passed as Intent extras, or start a network call on a new
 * thread: refund, sign or fetching the amount to pay. Each result returns to the UI thread through
 * the shared Handler or runOnUiThread, where the adapter shows a toast and, after a success, puts
 * the list into its refreshing state. The refund and sign flows share one progress dialog. Several
 * paths cast the stored Context to Activity, so the adapter must be built with an Activity.
 */
package com.obroza.live.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.easemob.chatui.lib.activity.ChatActivity;
import com.easemob.chatui.lib.utils.SmileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.entity.OrderPayMoneyEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.AddressEditActivity;
import com.obroza.live.ui.activity.ExpressActivity;
import com.obroza.live.ui.activity.OrderCommentActivity;
import com.obroza.live.ui.activity.OrderComplainDetailActivity;
import com.obroza.live.ui.activity.OrderComplainSubmitActivity;
import com.obroza.live.ui.activity.OrderDetailActivity;
import com.obroza.live.ui.activity.PayMoneyActivity;
import com.obroza.live.util.AlertDialogUtitls;
import com.obroza.live.util.DateUtils;
import com.obroza.live.util.ImageUtil;
import com.obroza.live.util.OrderUtils;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

	/**
	 * Passed as the contact type to ChatActivity.launcherOrder by every row's chat button.
	 */
	protected static final int CONTACT_TYPE=2;
	private IWXAPI api;
	/**
	 * Compared with item.getHasIdCard(); only a match here together with order state 1 makes the
	 * ID-card button visible.
	 */
	private int HasCard=0;
	private List<View> views = new ArrayList<View>();
	String shopname = null;
	private Context mContext;
	private List<OrderEntity> mDatas;
	/**
	 * Only used by refreshList, which runs after a successful refund or sign, or when no pay
	 * amount comes back.
	 */
	PullToRefreshListView mXListView1;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * One dialog shared by the refund and sign flows; each flow shows it after confirmation and
	 * dismisses it in its posted result handler.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Bound to the looper of the thread that runs the constructor, so results posted from worker
	 * threads run there; built on the UI thread, that is the main thread.
	 */
	private Handler mHandler;
	/**
	 * The context is cast to Activity in the complaint, express and pay paths, so it must be an
	 * Activity or those taps throw ClassCastException.
	 */
	public OrderItemAdapter(Context context, List<OrderEntity> data,PullToRefreshListView xlistView) {
		mContext = context;
		mDatas = data;
		mXListView1 = xlistView;
		this.mInflater = LayoutInflater.from(context);
		imageLoader = ImageUtil.getLoader();
		options = ImageUtil.getOption();
		mProgressDialog = new ProgressDialog(mContext);
		mHandler = new Handler();
	}
	
	/**
	 * Swaps the list reference only; callers must still call notifyDataSetChanged for rows to
	 * redraw.
	 */
	public void setDatas(List<OrderEntity> data) {
		mDatas = data;
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty one, so the list shows no rows rather than throwing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public OrderEntity getItem(int position) {
		// A position past the end, or a null list, yields null and createList then skips all order
		// binding; a negative position still throws from get.
		if (mDatas != null && position < mDatas.size()) {
			return mDatas.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids are not stable when the data list changes.
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			return createList(position, convertView);
		} 
	/**
	 * Reuses a recycled row when given one, so every view property set for one order must be reset
	 * or overwritten for the next, or the old order's state leaks into the new row.
	 */
	View createList(int position, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_order_item, null);
			holder = new ViewHolder();
			
			holder.tv_order_money_label = (TextView) convertView.findViewById(R.id.tv_order_money_label);
			holder.tv_order_code = (TextView) convertView.findViewById(R.id.tv_order_code);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tv_icon = (ImageView) convertView.findViewById(R.id.tv_icon);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_count = (TextView) convertView.findViewById(R.id.tv_product_count);
			
			holder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
			
			holder.tv_current_price = (TextView) convertView.findViewById(R.id.tv_current_price);
			holder.tv_hand_money = (TextView) convertView.findViewById(R.id.tv_hand_money);
			holder.tv_user_note = (TextView) convertView.findViewById(R.id.tv_user_note);
			holder.btn_go_pay= (Button) convertView.findViewById(R.id.btn_go_pay);
			holder.tv_hand_text=(TextView) convertView.findViewById(R.id.tv_hand_text);
			holder.btn_chat=(Button) convertView.findViewById(R.id.btn_chat);
			holder.btn_back_money=(Button) convertView.findViewById(R.id.btn_back_money);
			holder.btn_idcard_info=(Button) convertView.findViewById(R.id.btn_idcard_info);
			holder.tv_skuinfo=(TextView) convertView.findViewById(R.id.tv_skuinfo);
			holder.out_ly=(LinearLayout) convertView.findViewById(R.id.out_ly);
			holder.btn_express_info=(Button) convertView.findViewById(R.id.btn_express_info);
			holder.btn_complain=(Button) convertView.findViewById(R.id.btn_complain);
			holder.btn_complain_detail=(Button) convertView.findViewById(R.id.btn_complain_detail);
			holder.ll_complain=(LinearLayout)convertView.findViewById(R.id.ll_complain);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final OrderEntity item = getItem(position);
		// These resets run before the state branches because recycled rows may still show the
		// express button, refund button or complaint bar from a previous order. Each branch turns
		// on only what it needs.
		holder.btn_express_info.setVisibility(View.INVISIBLE);
		holder.btn_back_money.setVisibility(View.INVISIBLE);
		holder.ll_complain.setVisibility(View.GONE);
		if (item != null) {
			// Product type 1 hides the handling-amount views and uses the hwg money label; any
			// other type shows the handling amount, formatted by getF2PString.
			if (item.getProductType()==1) {
				holder.tv_hand_money.setVisibility(View.INVISIBLE);
				holder.tv_hand_text.setVisibility(View.INVISIBLE);
				holder.tv_order_money_label.setText(R.string.order_money_label_hwg);
			}else {
				holder.tv_hand_money.setVisibility(View.VISIBLE);
				holder.tv_hand_text.setVisibility(View.VISIBLE);
				holder.tv_hand_money.setText(StringUtils.getF2PString(item.getHandMoney()));
				holder.tv_order_money_label.setText(R.string.order_money_label_live);
			}
			
			holder.tv_order_code.setText(mContext.getResources().getString( R.string.order_code,item.getOrderCode()));
			holder.tv_order_state.setText( OrderUtils.formatOrderState(mContext, item));
			holder.tv_skuinfo.setVisibility(View.VISIBLE);
			holder.tv_skuinfo.setText(item.getSKUDescribe());
			if (item.getPicUrl() != null) {
				// Only the first picture in the picture field is shown, converted to its thumbnail
				// URL.
				String thumbUrl = ImageUtil
						.formatThumbUrl(ImageUtil.getFirstProductPic(item.getPicUrl()));
				// Loading a null URI first gives the recycled ImageView a new request, so the
				// earlier row's pending load is replaced before the thumbnail request starts.
				imageLoader.displayImage(null, holder.tv_icon);
				imageLoader.displayImage(thumbUrl, holder.tv_icon, options);
			}
			// SPANNABLE keeps the emoji spans that getSmiledText adds to the product name.
			holder.tv_product_name.setText(
					SmileUtils.getSmiledText(mContext, item.getProductName()),
					BufferType.SPANNABLE);

			// A new listener is set on each bind so it captures this row's item rather than the
			// one the recycled row showed before.
			holder.out_ly.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderDetailActivity.launcher(mContext, item.getOrderId());
				}
			});
			holder.tv_product_count.setText(mContext.getResources().getString( R.string.order_product_count,item.getProductCount()));
			// Truncates long date strings to 16 characters; for example a 19-character date-time
			// with seconds keeps only its first 16, dropping the seconds part.
			String strDate = DateUtils.formatJsonDate(item.getCreateTime());
			
			if (strDate.length()>16) {
				strDate = strDate.substring(0, 16);
			}
			holder.tv_create_date.setText(mContext.getResources().getString( R.string.order_create_date,strDate));
			holder.tv_current_price.setText(StringUtils.getF2PString(item.getOrderPrice()));
			// Only null gets the placeholder text; an empty note still goes through the formatted
			// note string.
			if (item.getUserNote()==null) {
				holder.tv_user_note.setText(R.string.order_user_note_null);
			}else {
				holder.tv_user_note.setText(mContext.getResources().getString( R.string.order_user_note,item.getUserNote()));
			}
			
			// An existing complaint wins over the enable flag: a positive id shows the detail
			// button, otherwise a flag of 1 shows the submit button, and any other case hides the
			// whole bar.
			if(item.getComplainId()>0)
			{
				holder.ll_complain.setVisibility(View.VISIBLE);
				holder.btn_complain.setVisibility(View.GONE);
				holder.btn_complain_detail.setVisibility(View.VISIBLE);
				holder.btn_complain_detail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						getComplainDetail(item.getComplainId(), item.getOrderCode(),item.getOrderId(),item.getProductId(),item.getProductName());
					}
				});
			}
			else if(item.getEnableComplain()==1)
			{
				holder.ll_complain.setVisibility(View.VISIBLE);
				holder.btn_complain.setVisibility(View.VISIBLE);
				holder.btn_complain_detail.setVisibility(View.GONE);
				holder.btn_complain.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						takeComplain(item.getComplainId(), item.getOrderCode(),item.getOrderId(),item.getProductId(),item.getProductName());
					}
				});
			}
			else
			{
				holder.ll_complain.setVisibility(View.GONE);
			}
			
			// The visibility is decided per order, but the click listener below is attached in
			// every case, opening the address editor for this order's address id.
			if (item.getHasIdCard()==HasCard&&item.getOrderState()==1) {
				holder.btn_idcard_info.setVisibility(View.VISIBLE);
			}else {
				holder.btn_idcard_info.setVisibility(View.GONE);
			}
			holder.btn_idcard_info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, AddressEditActivity.class);
					intent.putExtra("id", item.getAddressId());
					mContext.startActivity(intent);
					
				}
			});
			// The state chain picks the main button's label, enabled state and action; 1 opens
			// payment, 0 is a disabled label.
			if (item.getOrderState() == 1) {//待付款
				// Numeric visibility values follow View constants: 0 is VISIBLE, 4 is INVISIBLE
				// and 8 is GONE.
				holder.btn_back_money.setVisibility(4);
				holder.btn_go_pay.setVisibility(0);
				// Product type 2 pays the handling amount first; every other type pays the full
				// order amount.
				if (item.getProductType()==2) {
					holder.btn_go_pay.setText(R.string.order_pay_hand_money);
				}else {
					holder.btn_go_pay.setText(R.string.order_pay_order_money);
				}
				holder.btn_go_pay.setEnabled(true);
				holder.btn_go_pay.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// getPayMoney blocks on the network, so it runs on a new thread
								// and hands its result to the UI thread itself.
								new Thread(new Runnable() {
									@Override
									public void run() {
										getPayMoney(item.getOrderId(),
												item.getProductName());
									}
								}).start();
							}
						});
			} else if (item.getOrderState() == 0) {
				holder.btn_go_pay.setVisibility(0);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.order_state_0);
			} else if (item.getOrderState() < 7 && item.getOrderState() >= 2) {
				if (item.getOrderState() == 1 || item.getOrderState() == 2) {
					holder.btn_go_pay.setVisibility(0);
					holder.btn_go_pay.setEnabled(false);
					if (item.getOrderState() == 1) {
						if(item.getProductType() == 1){ //海外购
							if (item.getOrderState() == 2) {
								holder.btn_back_money.setVisibility(4);
								holder.btn_go_pay.setVisibility(0);
								holder.btn_go_pay.setText(R.string.order_state_2);
							}
						}else{ 
							holder.btn_go_pay.setText(R.string.order_pay_success);
						}
					} else if (item.getOrderState() == 2) {
						if(item.getProductType() == 1){ //海外购
							if (item.getOrderState() == 2) {
								holder.btn_back_money.setVisibility(4);
								holder.btn_go_pay.setVisibility(0);
								holder.btn_go_pay.setText(R.string.order_state_2);
							}
						}else{
							holder.btn_go_pay.setText(R.string.order_pay_handmoney_success);
						}
					}
				} else if (item.getOrderState() == 3) {
					holder.btn_go_pay.setVisibility(0);
					holder.btn_go_pay.setEnabled(false);
					holder.btn_go_pay.setText(R.string.wait_other_pay);
				} else if (item.getOrderState() == 4) {
					holder.btn_go_pay.setVisibility(0);
					holder.btn_go_pay.setText(R.string.order_pay_left_money);
					holder.btn_go_pay.setEnabled(true);
					holder.btn_go_pay.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									new Thread(new Runnable() {
										@Override
										public void run() {
											getPayMoney(item.getOrderId(),
													item.getProductName());
										}
									}).start();
								}
							});
				} else if (item.getOrderState() == 5) {
					holder.btn_go_pay.setVisibility(0);
					holder.btn_go_pay.setEnabled(false);
					holder.btn_go_pay.setText(R.string.order_state_5);
				} else if (item.getOrderState() == 6) {
					holder.btn_go_pay.setVisibility(0);
					holder.btn_go_pay.setEnabled(true);
					holder.btn_go_pay.setText(R.string.order_sign);
					holder.btn_express_info.setVisibility(0);
					holder.btn_express_info.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							expressInfo(item.getOrderId());
						}
					});
					
					holder.btn_go_pay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							signOrder(item);
						}
					});
				} else {
					holder.btn_go_pay.setVisibility(4);
				}
				// Runs after the inner branch, so in states 2 through 6 the refund button ends up
				// visible and enabled whatever the inner branch set before.
				holder.btn_back_money.setVisibility(0);
				holder.btn_back_money.setEnabled(true);
				holder.btn_back_money.setText(R.string.order_want_back_money);
				holder.btn_back_money.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								backMoney(item);
							}
						});
			} 
			else if (item.getOrderState() == 7) {//待评价
				holder.btn_back_money.setVisibility(0);
				holder.btn_go_pay.setVisibility(0);
				holder.btn_go_pay.setEnabled(true);
				holder.btn_go_pay.setText(R.string.order_wait_comment);
				holder.btn_go_pay.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(mContext, OrderCommentActivity.class);
								intent.putExtra("OrderId",item.getOrderId());
								Log.e("Ymei", String.valueOf(item.getOrderId()));
								intent.putExtra("ProductId",item.getProductId());
								Log.e("Ymei", String.valueOf(item.getProductId()));
								mContext.startActivity(intent);
								
							}
						});
				// The separate express button stays hidden here because the refund button has just
				// been relabelled to open the same express screen.
				holder.btn_express_info.setVisibility(View.INVISIBLE);
				holder.btn_back_money.setText(R.string.express_detail);
				holder.btn_back_money.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						expressInfo(item.getOrderId());
					}
				});
				
			} 
			else if (item.getOrderState() == 13)
			{
				holder.btn_back_money.setVisibility(0);
				holder.btn_go_pay.setVisibility(0);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.order_state_13);
				holder.btn_express_info.setVisibility(View.INVISIBLE);
				holder.btn_back_money.setText(R.string.express_detail);
				holder.btn_back_money.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						expressInfo(item.getOrderId());
					}
				});
			} 
			else if (item.getOrderState() == 8) {
				holder.btn_go_pay.setVisibility(0);
				holder.btn_back_money.setVisibility(4);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.order_state_8);
			}else if (item.getOrderState() == 11) {
				holder.btn_back_money.setVisibility(4);
				holder.btn_go_pay.setVisibility(0);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.order_wait_back_comment);
				
			} else if (item.getOrderState() == 12) {
				holder.btn_go_pay.setVisibility(0);
				holder.btn_back_money.setVisibility(4);
				holder.btn_go_pay.setEnabled(false);
				holder.btn_go_pay.setText(R.string.order_state_12);
			}
		}
		
		//聊天按钮监听
		holder.btn_chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat target id comes from getProviderChatUid applied to the provider id, and
				// the order price is sent as the text form of its float value.
				ChatActivity.launcherOrder(mContext, CONTACT_TYPE, StringUtils.getProviderChatUid(item.getProviderId()), item.getProviderName(), item.getPicUrl(), String.valueOf(item.getOrderPrice()),item.getProductName(),item.getOrderCode(),item.getCreateTime());
			}	
		});
		return convertView;
	}
	
	/**
	 * Opens the complaint form with the order code, order id, product id and product name as
	 * extras.
	 */
	private void takeComplain(int ComplainId,String OrderCode,int OrderId,int ProductId,String ProductName)
	{
		Intent intent = new Intent(mContext,
				OrderComplainSubmitActivity.class);
		intent.putExtra("OrderCode", OrderCode);
		intent.putExtra("OrderId", OrderId);
		intent.putExtra("ProductId", ProductId);
		intent.putExtra("ProductName", ProductName);

		((Activity) mContext).startActivity(intent);
	}	
	
	/**
	 * Unlike the submit form, the detail screen also receives the complaint id so it can load that
	 * complaint.
	 */
	private void getComplainDetail(int ComplainId,String OrderCode,int OrderId,int ProductId,String ProductName)
	{
		Intent intent = new Intent(mContext,
				OrderComplainDetailActivity.class);
		intent.putExtra("ComplainId", ComplainId);
		intent.putExtra("OrderCode", OrderCode);
		intent.putExtra("OrderId", OrderId);
		intent.putExtra("ProductId", ProductId);
		intent.putExtra("ProductName", ProductName);

		((Activity)mContext).startActivity(intent);
	}	

	/**
	 * Both the state 6 express button and the relabelled refund button in states 7 and 13 lead
	 * here.
	 */
	private void expressInfo(int OrderId) {
		Intent intent = new Intent(mContext, ExpressActivity.class);
		intent.putExtra("OrderId", OrderId);
		((Activity) mContext).startActivity(intent);

	}

	/**
	 * Asks for confirmation, then shows the progress dialog and calls refundByUser on a new
	 * thread; an exception leaves the result null, which is reported as a network error. A code of
	 * 1 shows the success text and refreshes the list, and any other code shows the failure text
	 * with the server's description.
	 */
	private void backMoney(final OrderEntity item) {
		AlertDialogUtitls.buildDialog(mContext,
				R.string.confirm_back_money,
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
								ResultEntity ret = null;
								try {
									ret = NetBiz.refundByUser(item.getOrderId());
								} catch (Exception e) {
									e.printStackTrace();
								}
								final ResultEntity fResult = ret;
								// The dialog and toast must be touched on the UI thread, so the
								// outcome is posted to the Handler instead of being handled on the
								// worker thread.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										mProgressDialog.dismiss();
										String msg;
										if (fResult != null) {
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
																fResult
																		.getDescript());
											}
										} else {
											msg = mContext.getResources()
													.getString(R.string.net_err);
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
	 * Same confirm, progress, worker-thread and posted-result pattern as backMoney, but calls
	 * NetBiz.signOrder and uses the sign success and failure strings.
	 */
	protected void signOrder(final OrderEntity item) {
		AlertDialogUtitls.buildDialog(mContext,
				R.string.confirm_sign_order,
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
											result = NetBiz.signOrder(item.getOrderId());
										} catch (Exception ex) {
											ex.printStackTrace();
										}
										final ResultEntity fResult = result;
										mHandler.post(new Runnable() {
											@Override
											public void run() {
												mProgressDialog.dismiss();
												String msg;
												if (fResult != null) {
													if (fResult.getCode() == 1) {
														msg = mContext
																.getResources()
																.getString(
																		R.string.order_sign_success);
														refreshList();
													} else {
														msg = mContext
																.getResources()
																.getString(
																		R.string.order_sign_failed,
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

	private void refreshList(){
		// Passing false starts the refreshing state without scrolling the header into view; the
		// actual reload depends on the refresh listener attached to that list.
		mXListView1.setRefreshing(false);
	}
	/**
	 * Runs on a worker thread. A non-null result goes to the UI thread, where NetBiz.state must be
	 * 1 to open payment; otherwise the toast shows NetBiz.descript. Those static fields are read
	 * after the call returns, so they reflect the most recent NetBiz request. A null result shows
	 * the same description and refreshes the list, and an exception is only printed, with no
	 * message to the user.
	 */
	private void getPayMoney(final int OrderId,final String ProductName) {
		try {
			final OrderPayMoneyEntity op = NetBiz
					.getOrderPayMoney(OrderId);
			if (op != null) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (NetBiz.state == 1) {
							pay(op.getOrderSn(), ProductName,
									op.getPayMoney(), op,op.getPayType());
						} else {
							ToastUtils.show(mContext, NetBiz.descript);
						}
					}
				});
			} else {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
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
	/**
	 * The extras come from the fetched pay entity and the product name; payType goes out as
	 * isAllPay, and OrderType is fixed at 0.
	 */
	private void pay(String orderSN, String productName, float payMoney,
			OrderPayMoneyEntity mOrderPayMoneyEntity,int payType) {
		Intent intent = new Intent(mContext, PayMoneyActivity.class);
		intent.putExtra("PayMoney", mOrderPayMoneyEntity.getPayMoney());
		intent.putExtra("OrderCode", mOrderPayMoneyEntity.getOrderSn());
		intent.putExtra("TimeStamp", mOrderPayMoneyEntity.getTimeStamp());
		intent.putExtra("OrderId", mOrderPayMoneyEntity.getOrderId());
		intent.putExtra("ProductName", productName);
		intent.putExtra("OrderType", 0);
		intent.putExtra("isAllPay", payType);
		mContext.startActivity(intent);
	}
	/**
	 * Inflates the order navigation layout with no parent and returns it without binding any data.
	 */
	View createTop() {
		View convertView;
		convertView = mInflater.inflate(R.layout.activity_order_nav, null);

		return convertView;
	}

	/**
	 * Caches each row's child views once per inflated row so rebinding a recycled row needs no
	 * lookups.
	 */
	class ViewHolder {
		public TextView tv_order_money_label;
		public TextView tv_order_code;
		public TextView tv_product_name;
		public TextView tv_product_count;
		public TextView tv_user_note;
		public TextView tv_order_state;
		public TextView tv_create_date;
		public TextView tv_current_price;
		public TextView tv_hand_money;
		public ImageView tv_icon;
		public LinearLayout out_ly;
		public Button btn_chat;
		public Button btn_complain;
		public Button btn_complain_detail;
		public LinearLayout ll_complain;
		public Button btn_go_pay;
		public TextView tv_hand_text;
		public TextView tv_skuinfo;
		public Button btn_back_money;
		public Button btn_idcard_info;
		public Button btn_express_info;
	}

}
