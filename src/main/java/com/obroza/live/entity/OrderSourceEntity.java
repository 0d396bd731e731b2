/*
 * Integer codes for order source: 0 for All, while 1 and 2 match ProductTypeEntity's HWG and LIVE.
 */
package com.obroza.live.entity;

public class OrderSourceEntity {
	public static final int All=0;
	public static final int Hwg=1;
	public static final int Live=2;
}
