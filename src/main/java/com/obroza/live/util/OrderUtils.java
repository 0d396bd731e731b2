/*
 * Holds order status codes and maps an order's state code to a localized label. Query filters and
 * state codes share one numbering. formatOrderState reads the state code and, for state 1, also
 * the product type to choose the string resource.
 */
package com.obroza.live.util;

import android.content.Context;

import com.obroza.live.R;
import com.obroza.live.entity.OrderEntity;

public class OrderUtils {
	/**
	 * UnConfirmOrder and AllOrder share the value 0, so no switch or comparison can tell them
	 * apart by value.
	 */
	public static final int UnConfirmOrder = 0;//待确认订单
	public static final int AllOrder = 0;//查询全部订单
	public static final int UnpayOrder = 1;//查询待付款订单
	public static final int ConfirmOrder = 2;//查询已确认订单
	public static final int FillingOrder = 3;//定金付款
	public static final int UnpayFinalOrder = 4;//尾款付款
	public static final int SendOrder = 5;//查询待发货订单
	public static final int SentOrder = 6;//查询已发货
	public static final int SuccessOrder = 7;//查询交易成功
	public static final int CancelOrder = 8;//查询交易关闭
	/**
	 * The today and yesterday codes, 9 and 10, have no label case in formatOrderState.
	 */
	public static final int TodayOrder = 9;//查询今天订单
	public static final int YesterdayOrder = 10;//查询昨天订单

	public static final int  WaitingRefund=11;//待退款
    public static final int  HasRefund=12;//已退款
    public static final int  Commented=13;//已评价
	
	public static String formatOrderState(Context mContext, OrderEntity orderItem) {
		// Codes without a case, such as 9, 10 or any unknown value, return this empty string.
		String sStatus = "";
		switch (orderItem.getOrderState()) {
		case 0:
			sStatus = mContext.getString(R.string.order_state_0);
			break;
		case 1:
			// State 1 has two labels: product type 2 gets order_state_1, and every other type gets
			// order_state_unpay.
			if (orderItem.getProductType() == 2)
				sStatus = mContext.getString(R.string.order_state_1);
			else
				sStatus = mContext.getString(R.string.order_state_unpay);
			break;
		case 2:
			sStatus = mContext.getString(R.string.order_state_2);
			break;
		case 3:
			sStatus = mContext.getString(R.string.order_state_3);
			break;
		case 4:
			sStatus = mContext.getString(R.string.order_state_4);
			break;
		case 5:
			sStatus = mContext.getString(R.string.order_state_5);
			break;
		case 6:
			sStatus = mContext.getString(R.string.order_state_6);
			break;
		case 7:
			sStatus = mContext.getString(R.string.order_state_7);
			break;
		case 8:
			sStatus = mContext.getString(R.string.order_state_8);
			break;
		case 11:
			sStatus = mContext.getString(R.string.order_state_11);
			break;
		case 12:
			sStatus = mContext.getString(R.string.order_state_12);
			break;
		case 13:
			sStatus = mContext.getString(R.string.order_state_13);
			break;
		}
		return sStatus;
	}
}
