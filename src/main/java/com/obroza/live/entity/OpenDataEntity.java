/*
 * Holds six strings, LuckyNo, Account, OpenDate, IconUrl, City and IP, each with a plain getter
 * and setter. It implements Serializable, and because every field is a String, the whole object
 * can be written with Java serialization.
 */
package com.obroza.live.entity;

import java.io.Serializable;

public class OpenDataEntity implements Serializable {

	private String LuckyNo;
	private String Account;
    private String OpenDate;
	private String IconUrl;
	private String City;
	private String IP;
	
	public String getLuckyNo() {
		return LuckyNo;
	}
	public void setLuckyNo(String luckyNo) {
		LuckyNo = luckyNo;
	}
	public String getAccount() {
		return Account;
	}
	public void setAccount(String account) {
		Account = account;
	}
	public String getOpenDate() {
		return OpenDate;
	}
	public void setOpenDate(String openDate) {
		OpenDate = openDate;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	
}
