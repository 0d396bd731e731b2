/*
 * Lets the user file a complaint about one order product by choosing a type and entering a reason
 * and a requirement. onCreate reads the order code, order id, product id and product name from the
 * intent. initView fills the header labels and wires the type picker, submit and cancel buttons.
 * The picker dialog sets mType, and the submit handler checks every input before passing it to
 * submitOrderComplain. That method calls NetBiz on a worker thread and finishes the screen only
 * when the server returns code 1.
 */
package com.obroza.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obroza.live.R;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.OrderComplainAddEntity;
import com.obroza.live.entity.ResultEntity;
import com.obroza.live.ui.activity.base.ListBaseActivity;
import com.obroza.live.util.ToastUtils;

public class OrderComplainSubmitActivity extends ListBaseActivity {
	private Context mContext;
	private TextView mCancel,mSubmit,mOrderCode,mProductName;
	private Button mComplainType;
	private EditText mComplainReason,mComplainRequire;
	@SuppressWarnings("rawtypes")
	private ArrayAdapter mAdapter;
	private OrderComplainAddEntity mDatas = null;
	private String orderCode = null;
	private int mOrderId;
	private int mProductId;
	private String mReason;
	private String mRequire;
	private String productName;
	/**
	 * Complaint type: 0 until the user picks one, then 1 for a product issue, 2 for an order issue
	 * and 3 for any other issue.
	 */
	private int mType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_complain_submit);
		Bundle mBundle = this.getIntent().getExtras();
		//获取所有传递的参数。
		if (mBundle != null) {
			orderCode = mBundle.getString("OrderCode");
			mOrderId = mBundle.getInt("OrderId");
			mProductId = mBundle.getInt("ProductId");
			productName = mBundle.getString("ProductName");
		} else {
			ToastUtils.show(this, "订单异常，请稍后再行操作");
			// finish() only schedules the close, so onCreate still continues into initView with
			// orderCode and productName null, and initView's null checks allow for that.
			finish();
		}
		mContext = this;
		initView();
	}
	
	@Override
	protected void initView() {
		super.initView();
		mOrderCode= (TextView) findViewById(R.id.tv_order_code);
		mComplainType=  (Button) findViewById(R.id.btn_type);
		mComplainReason = (EditText) findViewById(R.id.et_complain_reason);
		mComplainRequire = (EditText) findViewById(R.id.et_complain_require);
		mCancel = (TextView) findViewById(R.id.tv_cancel);
		mSubmit = (TextView) findViewById(R.id.tv_submit);
		mProductName = (TextView) findViewById(R.id.tv_product_name);
		if (orderCode != null) {
			mOrderCode.setText(orderCode);
		}
		if (productName != null && !productName.equals("")) {
			mProductName.setText(productName);
		}
		mComplainType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(mContext);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The layout's three text views are relabelled as the three type choices; each
				// choice sets the button label and mType, then dismisses the dialog.
				View mView = LayoutInflater.from(mContext).inflate(R.layout.activity_comment_reply_alert_dialog, null);
				mDialog.setContentView(mView);
				TextView mProductDetail = (TextView) mView.findViewById(R.id.tv_product_detail);
				mProductDetail.setText("商品问题");
				mProductDetail.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtils.show(mContext, "商品问题");
						mComplainType.setText("商品问题");
						mType = 1;
						mDialog.dismiss();
					}
				});
				TextView mCommentReply = (TextView) mView.findViewById(R.id.tv_comment_reply);
				mCommentReply.setText("订单问题");
				mCommentReply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtils.show(mContext, "订单问题");
						mComplainType.setText("订单问题");
						mType = 2;
						mDialog.dismiss();
					}
				});
				TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
				tv_cancel.setText("其他问题");
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ToastUtils.show(mContext, "其他问题");
						mComplainType.setText("其他问题");
						mType = 3;
						mDialog.dismiss();
					}
				});
				mDialog.show();
			}
		});
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mReason = mComplainReason.getText().toString();
				mRequire = mComplainRequire.getText().toString();
				// The checks run in this order and only the first failing one shows a toast; an id
				// of 0, which getInt returns for a missing key, fails the first two checks.
				if (mOrderId <= 0) {
					ToastUtils.show(mContext, "订单异常，请稍后再试");
				} else if (mProductId <= 0) {
					ToastUtils.show(mContext, "订单异常，请稍后再试");
				} else if (mType <= 0) {
					ToastUtils.show(mContext, "您的投诉类型还没有选择");
				} else if (mReason ==null || mReason.equals("")) {
					ToastUtils.show(mContext, "您的投诉原因还没有填写");
				} else if (mRequire ==null || mRequire.equals("")) {
					ToastUtils.show(mContext, "您的投诉要求还没有填写");
				} else {
					// The requirement comes before the reason here, matching submitOrderComplain's
					// parameter order.
					submitOrderComplain(mOrderId,mProductId,mRequire,mReason,mType);
				}
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void submitOrderComplain(final int OrderId,final int ProductId,final String ComplainRequire,final String ComplainReason,final int ComplainType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ResultEntity ret = NetBiz.submitOrderComplain(OrderId, ProductId, ComplainRequire, ComplainReason, ComplainType);
					// Any code other than 1 keeps the screen open so the user can edit and
					// resubmit; both branches show the server's description.
					if (ret.getCode() == 1) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(mContext, ret.getDescript());
								finish();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.show(mContext, ret.getDescript());
							}
						});
					}
				} catch (Exception e) {
					// An exception here is only logged, and the user sees no toast.
					e.printStackTrace();
				}	
			}
		}).start();
	}
}
