/*
 * Carries a single int, Need, with a getter and setter; it reads as zero until set.
 */
package com.obroza.live.biz;

public class NeedEntity {

	/**
	 * 还需参与次数
	 */
	private int Need;

	public int getNeed() {
		return Need;
	}

	public void setNeed(int need) {
		Need = need;
	}
	
	
}
