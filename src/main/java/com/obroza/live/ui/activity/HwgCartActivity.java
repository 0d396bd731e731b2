/*
 * Adds refreshCarOne, which only reloads the cart through refreshCar.
 */
package com.obroza.live.ui.activity;

/**
 * 购物车: HwgCartMyActivity 的购物车列表; 它的条目适配器删除商品后调用 refreshCarOne() 重新加载
 */
public class HwgCartActivity extends HwgCartMyActivity {

	/**
	 * 删除一件商品后重新加载购物车
	 */
	public void refreshCarOne() {
		refreshCar();
	}
}
