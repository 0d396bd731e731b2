/*
 * Read-only record of the user's ID card: name, number, the two photo fields and an int State;
 * values come only from parsing.
 */
package com.obroza.live.entity;

/**
 * The ID card the user has registered.
 */
public class IdCardEntity {
	private String RealName;
	private String IdCardNo;
	private String IdCardFront;// 正面照片
	private String IdCardBack;// 反面照片
	private int State;// 认证状态

	public String getRealName() {
		return RealName;
	}

	public String getIdCardNo() {
		return IdCardNo;
	}

	public String getIdCardFront() {
		return IdCardFront;
	}

	public String getIdCardBack() {
		return IdCardBack;
	}

	public int getState() {
		return State;
	}
}
