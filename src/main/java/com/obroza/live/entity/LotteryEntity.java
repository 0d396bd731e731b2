/*
 * Wraps a single list of PrizeOrderEntity; the list stays null until setPrizeList stores one.
 */
package com.obroza.live.entity;

import java.util.List;

/**
 * 抽奖（夺宝）
 * */
public class LotteryEntity {
	private List<PrizeOrderEntity> prizeList=null;

	public List<PrizeOrderEntity> getPrizeList() {
		return prizeList;
	}

	public void setPrizeList(List<PrizeOrderEntity> prizeList) {
		this.prizeList = prizeList;
	}

}
