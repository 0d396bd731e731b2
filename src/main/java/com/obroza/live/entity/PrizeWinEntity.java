/*
 * Read-only winner: an int Id plus the account and mobile strings.
 */
package com.obroza.live.entity;

/**
 * One winner of a lottery prize.
 */
public class PrizeWinEntity {
	private int Id;
	private String UserAccount;
	private String UserMobile;

	public int getId() {
		return Id;
	}

	public String getUserAccount() {
		return UserAccount;
	}

	public String getUserMobile() {
		return UserMobile;
	}
}
