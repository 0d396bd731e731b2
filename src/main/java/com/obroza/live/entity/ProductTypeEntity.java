/*
 * Integer codes for the two product kinds; the numbers match OrderSourceEntity's Hwg and Live.
 */
package com.obroza.live.entity;

public class ProductTypeEntity {
	public static final int HWG = 1;//直购商品
	public static final int LIVE = 2;//直播商品
}
