/*
 * Mutable bean for a user: uin, nickname, photo URL, account, sign and lottery id, all kept as
 * strings that stay null until set. Getters and setters store and return the values with no
 * checks.
 */
package com.obroza.live.entity;

public class UserEntity {
	private String Uin;
	
	private String Nick;
	
	private String PhotoUrl;
	
	private String Account;

	private String Sign;
	

	private String LotteryId;
	
	public String getLotteryId() {
		return LotteryId;
	}

	public void setLotteryId(String lotteryId) {
		LotteryId = lotteryId;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getUin() {
		return this.Uin;
	}
	
	public void setUin(String uin) {
		this.Uin=uin;
	}
	
	public String getAccount() {
		return this.Account;
	}
	
	public void setAccount(String account) {
		this.Account=account;
	}
	
	public String getNick() {
		return this.Nick;
	}
	
	public void setNick(String nick) {
		this.Nick=nick;
	}
	
	public String getPhotoUrl() {
		return this.PhotoUrl;
	}
	
	/**
	 * The parameter is named photo, but it fills PhotoUrl.
	 */
	public void setPhotoUrl(String photo) {
		this.PhotoUrl=photo;
	}
	
}
