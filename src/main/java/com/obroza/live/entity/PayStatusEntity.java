/*
 * Payment codes where partial payment (2) is numerically above full payment (1), so compare them
 * by equality.
 */
package com.obroza.live.entity;

public class PayStatusEntity {
//	0未付款  2已支付海葵  1已完成支付
	public static final int UnPaid=0;
	public static final int HandMoneyPaid=2;
	public static final int AllPaid=1;
}
