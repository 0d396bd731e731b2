/*
 * Shows a one-product purchase screen for the product in LiveActivity.liveProductEn, places a live
 * order and hands off to payment. onCreate reads stock, SKU id and cart data from the launch
 * extras, builds the adapter in initView, and starts a background fetch of shipping addresses
 * whose default entry fills the address fields; onActivityResult can later replace that address.
 * Adapter callbacks keep totalCount and mPayType current, and onEvent stores red-packet data that
 * onResume applies. nowBuy checks the address and stock, posts the order on a worker thread, then
 * on the UI thread opens PayMoneyActivity or LotteryOrderDetailActivity depending on mFromType and
 * the returned pay amount.
 */
package com.obroza.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obroza.live.LoginManager;
import com.obroza.live.R;
import com.obroza.live.adapter.CartTabItemAdapter;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddOrderResultEntity;
import com.obroza.live.entity.AddrEntity;
import com.obroza.live.entity.CarEntity;
import com.obroza.live.entity.LiveEntity;
import com.obroza.live.entity.LiveProductEntity;
import com.obroza.live.entity.RedPacketsWebEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.event.SystemEvent;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.RedPacketsWebManage;
import com.obroza.live.util.StringUtils;
import com.obroza.live.util.ToastUtils;

import java.util.List;

public class CartActivity extends ListBaseActivity  implements SystemEvent.EventListener{
	/**
	 * Static, assigned in onCreate, so it refers to the most recently created instance.
	 */
	public  static CartActivity instance;
	public static  CartActivity instancePay = null;

	RelativeLayout gopay_ly;
	private CartTabItemAdapter mAdapter;
	
	/**
	 * Written by the adapter's pay-type callback below.
	 */
	private int mPayType;// 支付方式
	TextView totalMoney;
	private CarEntity mCarData;// 购物车数据
	CheckBox checkBox1 = null;
	/**
	 * 是否第一次创建
	 */
	boolean mIsOnCreate = true;
	String mPrice = "";

	private TextView mtvPayMoney; // 总价钱

	/**
	 * Stock limit from the "stocks" extra; nowBuy rejects any totalCount above it, and it stays 0
	 * when the activity has no extras.
	 */
	private int stocks=0;
	
	private Context mContext;
	/**
	 * nowBuy also sends this as the order's OrderType extra and uses it to choose between the
	 * lottery and normal payment flows.
	 */
	public int mFromType = 0; //是否是抽奖订单  大于0则是抽奖订单
	private TextView tvText;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvAddress;
	
	/**
	 * Stays 0 until a default address loads or the address picker returns one; nowBuy refuses to
	 * order while it is 0 or less.
	 */
	private int mAddressId;
	private String mAddress;
	private String mReceiveName;
	private String mReceivePhone;
	
	private List<AddrEntity> mDatas = null;
	/**
	 * Read from the "skuid" extra and sent unchanged as the order's product SKU id.
	 */
	private int skuid; 
	
	public int getmFromType() {
		return mFromType;
	}

	public void setmFromType(int mFromType) {
		this.mFromType = mFromType;
	}

	private AddrEntity mAddr;
	/**
	 * Runs on every start, not only after onCreate, so a session that logs out while this screen
	 * is in the background sends the user to login and closes it on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!LoginManager.getInstance().isLogin()) {
			ToastUtils.show(this, R.string.un_login);
			LoginActivity.launcher(this,true);// 去登录
			this.finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cart);
        // Extras are read before initView because initView uses mCarData for the first total and
        // for the adapter.
        Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			stocks = mBundle.getInt("stocks");
			skuid = mBundle.getInt("skuid");//获取skuid
			mCarData = (CarEntity)mBundle.getSerializable("CarData");
		}
		// Pairs with removeListener in onDestroy; onEvent acts only on this same event type.
		SystemEvent.addListener(10,this);
		// 界面初始化
		mContext = this;
		initView();
		//获取默认地址
		loadAddressDefault();
		
		instance= this;
		// The return button is shown only when the activity was launched with extras.
		if (getIntent().getExtras() != null) {
			findViewById(R.id.btn_return).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SystemEvent.removeListener(10, this);
		
	}
	
	/**
	 * Fetches the address list on a new thread, then on the UI thread copies the entry whose
	 * isDefault is 1 into the address fields. If several entries are flagged default, the last one
	 * wins; if the fetch throws, mDatas keeps its earlier value and the fields stay unchanged.
	 */
	private void loadAddressDefault() {
		try{
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mDatas = NetBiz.getShippingAddrList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted even after a failed fetch, which is why the UI code checks mDatas for
					// null.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {	
			
							if (mDatas!= null) {
								for(int i=0;i< mDatas.size();i++){
									if(mDatas.get(i).getIsDefault() == 1){
										mAddressId = mDatas.get(i).getAddrId();
										mReceiveName = mDatas.get(i).getReceiveName();
										mReceivePhone = mDatas.get(i).getMobile();
										mAddress = mDatas.get(i).getFullAddr();
										updateAddressUI();
									}
								}
							}
						}
					});
				}
			}).start();
			
		}catch (Exception e) {

			e.printStackTrace();
		}
	}
	@Override
	protected void initView() {
		super.initView();
		// 界面控件事件初始化
		Button btn_go_pay = (Button) findViewById(R.id.btn_go_pay);
		// Logged-in users go straight to nowBuy; others are sent to LoginActivity with flag 1.
		btn_go_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LoginManager.getInstance().isLogin()) {// 判断是否登录
					
					nowBuy();
						
				} else {
					Bundle bud = new Bundle();
					bud.putInt("flag", 1);
					openActivity(LoginActivity.class, bud);
				}

			}
		});

		mtvPayMoney = (TextView) findViewById(R.id.textView1);
		// Initial total is hand money times the cart count, e.g. 2.5 × 3 = 7.5, formatted by
		// getF2PString after the a4 prefix.
		mtvPayMoney.setText(StringUtils.getString(R.string.a4)+ StringUtils.getF2PString(LiveActivity.liveProductEn.getHandMoney()*mCarData.getCount()));

		// Passing the two callbacks defined below lets count and pay-type changes in the list flow
		// back into this activity.
		mAdapter = new CartTabItemAdapter(this, mXListView,LiveActivity.liveProductEn, onProductCountChanged,onPayTypeChanged);
		mAdapter.setCarDatas(mCarData);//设置购物车信息
		setAdapter(mAdapter);
		// 全选
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		// The adapter keeps a reference to the select-all box so checkIsAll can update it from row
		// changes.
		mAdapter.outCheck = checkBox1;
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Checks or unchecks every row, then recomputes the price into totalMoney.
				mAdapter.checkAll(arg1);
				mAdapter.countPrice(totalMoney);
			}
		});

		gopay_ly = (RelativeLayout) findViewById(R.id.gopay_ly);
		// Looks up the same view id as mtvPayMoney, so both fields write one TextView.
		totalMoney = (TextView) findViewById(R.id.textView1);
	}

	/**
	 * 刷新收货地址信息
	 */
	public void refreshAddr() {
		// Reloads through the base class's LoadDatasTask, and only once the list view exists.
		if (mXListView != null) {
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
		}
	}

	@Override
	protected void onRefreshComplete() {

		// Pull-to-refresh is turned off after each load.
		mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * 设置购物车没有数据时UI显示
	 * 
	 * @param ena
	 */
	void setPayEnable(boolean ena) {
		// INVISIBLE keeps the pay bar's layout space; the no-data view is shown whenever the bar
		// is hidden, and the total and select-all state are recomputed either way.
		if (ena) {
			gopay_ly.setVisibility(View.VISIBLE);
		} else {
			gopay_ly.setVisibility(View.INVISIBLE);
		}

		setNodataEnable(!ena);

		mAdapter.countPrice(totalMoney);
		mAdapter.checkIsAll();
	}

	// 刷新购物车数据
	public void refreshCar() {
		// Unlike refreshCarOne, this skips the reload before the list exists or while isFirstIn is
		// set.
		if (mXListView != null && !isFirstIn) {
			new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
		}
	}
	
	public void refreshCarOne() {
		new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
	}

	@Override
	protected void onResume() {
		// The first resume after onCreate only clears the flag; later resumes while logged in
		// reload the list and apply any red-packet data received through onEvent.
		if (mIsOnCreate) {
			mIsOnCreate = false;
		} else {
			if (LoginManager.getInstance().isLogin()) {
				new LoadDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 273);
				
				if(redPacketData!=null){
					mAdapter.setRedPackData(redPacketData);
					if(totalCount>0){
						// A count of 0 means the adapter never reported one, so the cart's
						// original count is kept.
						mCarData.setCount(totalCount);
					}
					updateRedPacketsUI();
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		// The base onResume runs after the reload and red-packet updates are started.
		super.onResume();
	}

	// 支付后检查收货地址: 有地址提示订单异常, 无地址提示先填写地址
	public void hadPay() {
		// The address fetch runs on its own thread and each toast is posted to the UI thread; an
		// exception is only logged, with no toast.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<AddrEntity> datas = NetBiz.getShippingAddrList();
					if (datas != null && datas.size() > 0) {// 地址数据

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(CartActivity.this, R.string.order_bad);
								
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(CartActivity.this, R.string.addr_first);
								
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	

	
	/**
	 * Stores the count for nowBuy's stock check and onResume, then redraws the total as hand money
	 * times count, e.g. 10 × 2 gives the a4 text followed by 20 formatted.
	 */
	private CartTabItemAdapter.OnProductCountChanged onProductCountChanged=new CartTabItemAdapter.OnProductCountChanged() {
		
		@Override
		public void changed(int count) {
			totalCount = count;
			mtvPayMoney.setText(StringUtils.getString(R.string.a4)+ StringUtils.getF2PString(LiveActivity.liveProductEn.getHandMoney()*count));
		}
	};
	
	/**
	 * Only the pay type is kept; discount amounts reported by the adapter are ignored.
	 */
	private CartTabItemAdapter.OnPayTypeChanged	onPayTypeChanged =new CartTabItemAdapter.OnPayTypeChanged() {
		
		@Override
		public void payType(int payType) {
			
			mPayType = payType;
		}
		@Override
		public void discountMoney(double money) {
			
		}
	};
		
	/**
	 * Checks run in order: address first, then stock, e.g. stocks 5 and totalCount 6 shows
	 * buy_product_count_out. Only when both pass is the wait state shown and the order sent on a
	 * background thread.
	 */
	void nowBuy(){
		
		if(mAddressId<=0){
			ToastUtils.show(this, R.string.address_required);
		}else if(totalCount>stocks){
			ToastUtils.show(this, R.string.buy_product_count_out);
		}
		else{
			setWaitEnable(true);
			new Thread(new Runnable() {
	
					@Override
					public void run() {
						try {
							// Product and live session come from LiveActivity's static fields; if
							// either is null the order is not sent.
							final LiveProductEntity productEn = LiveActivity.liveProductEn;
							LiveEntity liveEn = LiveActivity.liveEn;
							if (productEn!=null&&liveEn!=null) {
								
								AddOrderEntity orderItem = new AddOrderEntity();
								String userNote = mAdapter.getUserNote();
								orderItem.setAddressId(mAddressId);
								orderItem.setAddress(mAddress);
								orderItem.setLiveId(liveEn.getLiveId());
								// The count comes from the adapter's first row, not from
								// totalCount.
								orderItem.setProductCount(mAdapter.getProductCount(0));
								orderItem.setProductId(productEn.getProductId());
								// An empty receiver phone falls back to the logged-in account
								// name.
								if(mReceivePhone == null || mReceivePhone.equals("")){
									mReceivePhone = LoginManager.getInstance().getAccount();
								}
								orderItem.setUserMobile(mReceivePhone);
								orderItem.setUserName(mReceiveName);
								orderItem.setUserNote(userNote);
								orderItem.setInvoiceContent("无需发票");
								orderItem.setInvoiceHeader("无");
								orderItem.setInvoiceType(1);
								orderItem.setProductSkuId(skuid);//设置sku id
								// Stays 0 when no red packet was received.
								int packId = 0;
								if(redPacketData!=null){
									packId = 	redPacketData.getPackId();							
								}
								orderItem.setPackId(packId);
								// Blocking network call on this worker thread; a null result
								// leaves the error message in NetBiz.descript, shown below.
								final ResultEntity ret = NetBiz.addOrderLive(orderItem);
	
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										if (ret!=null) {
										
											// Success needs code 1 and non-null data; the data is
											// turned back into text and parsed into
											// AddOrderResultEntity with Gson.
											if (ret.getCode()==1&&ret.getData()!=null) {// 返回的数据成功
												AddOrderResultEntity orderResult = new Gson ().fromJson(ret.getData().toString(), AddOrderResultEntity.class);
												
												
												
												// Lottery orders go to payment with isAllPay 0 only
												// when there is money to pay; otherwise they open
												// the lottery order detail and show the server's
												// message. Normal orders always go to payment with
												// isAllPay 1.
												if (mFromType>0) {
													
													if (orderResult.getPayMoney()>0) {
														Intent intent = new Intent(mContext, PayMoneyActivity.class);
														intent.putExtra("ProductName", productEn.getProductName());
														intent.putExtra("PayMoney", orderResult.getPayMoney());
														intent.putExtra("OrderCode", orderResult.getOrderCode());
														intent.putExtra("TimeStamp", orderResult.getTimeStamp());
														intent.putExtra("OrderId", orderResult.getOrderId());
														intent.putExtra("OrderType", mFromType);
														intent.putExtra("isAllPay", 0);
														startActivity(intent);
														CartActivity.this.finish();
													}else {
														mContext.startActivity(new Intent(mContext, LotteryOrderDetailActivity.class));
														CartActivity.this.finish();
														ToastUtils.show(mContext, ret.getDescript());
													}
													
												}else {
													
													Intent intent = new Intent(mContext, PayMoneyActivity.class);
													intent.putExtra("ProductName", productEn.getProductName());
													intent.putExtra("PayMoney", orderResult.getPayMoney());
													intent.putExtra("OrderCode", orderResult.getOrderCode());
													intent.putExtra("TimeStamp", orderResult.getTimeStamp());
													intent.putExtra("OrderId", orderResult.getOrderId());
													intent.putExtra("OrderType", mFromType);
													intent.putExtra("isAllPay", 1);
													startActivity(intent);
													CartActivity.this.finish();
													showToast(ret.getDescript());
													
												}
												 
											} else {
												showToast(ret.getDescript());
											}
											
										} else {
											showToast(NetBiz.descript);// 显示自定义错误信息
										}
										
									}
								});
								
	
							} else {
								ToastUtils.show(CartActivity.this, R.string.buy_product_unfound);
							}
	
						}catch (Exception e) {
							showToast(R.string.net_err);
							e.printStackTrace();
						}finally{
							// Runs on every path through this thread, including caught exceptions,
							// and may run before the posted result handler does.
							setWaitEnable(false);
						}
					}
				}).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the address picker; a missing id becomes 0, which nowBuy rejects.
		switch (requestCode) {
		case 1:// 获取收货地址
				if (resultCode == RESULT_OK && data != null) {// 获取地址返回数据

					mAddressId = data.getIntExtra("id", 0);
					mAddress = data.getStringExtra("address");
					mReceiveName  = data.getStringExtra("name");
					mReceivePhone = data.getStringExtra("phone");
					updateAddressUI();
				}
			break;
		}
	}
	
	/**
	 * Views are looked up on each call; if any is missing nothing changes, otherwise the
	 * placeholder is hidden and the receiver name, phone and address are shown.
	 */
	private void updateAddressUI(){
		tvText = (TextView) findViewById(R.id.add_tx_adress);
		tvName = (TextView) findViewById(R.id.text1);
		tvPhone = (TextView) findViewById(R.id.text2);
		tvAddress = (TextView) findViewById(R.id.text3);
		if (tvText!=null&&tvName!=null&&tvPhone!=null&&tvAddress!=null) {
			tvText.setVisibility(View.INVISIBLE);
			tvName.setVisibility(View.VISIBLE);
			tvPhone.setVisibility(View.VISIBLE);
			tvAddress.setVisibility(View.VISIBLE);
			
			tvName.setText(mReceiveName);
			tvPhone.setText(mReceivePhone);
			tvAddress.setText(mAddress);
		}
		
	}
	
	/**
	 * Set by onEvent and read by onResume and nowBuy; null means no red packet applies.
	 */
	private RedPacketsWebEntity redPacketData = null;
	private int totalCount = 0;
	@Override
	public void onEvent(int eventType, SystemEvent.EventTypeData data) {
		if(eventType == 10){
			redPacketData = RedPacketsWebManage.instance.getRedData();
		}
	}
	private TextView tv_discount,tv_discount_money,current_price;
	/**
	 * Called only when redPacketData is non-null. If the price minus the pack amount is positive,
	 * e.g. 50 − 20, the line shows "- 20"; if not, e.g. 50 − 60, the discount line is hidden and
	 * the current price shows 0.
	 */
	private void updateRedPacketsUI(){
		tv_discount = (TextView) findViewById(R.id.tv_discount);
		tv_discount_money = (TextView) findViewById(R.id.tv_discount_money);
		current_price = (TextView) findViewById(R.id.current_price);
		if (tv_discount!=null) {
			tv_discount.setText(redPacketData.getPackName());
			if(LiveActivity.liveProductEn.getPrice() - redPacketData.getPackAmount()>0){
				tv_discount_money.setVisibility(View.VISIBLE);
				tv_discount_money.setText("- "+ redPacketData.getPackAmount());
			}else{
				tv_discount_money.setVisibility(View.GONE);
				current_price.setText(StringUtils.getF2PString(0.0F));
			}
		}
	}
	
}
