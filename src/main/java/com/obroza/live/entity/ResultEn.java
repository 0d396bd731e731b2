/*
 * Read-only reply envelope with a status Code, Descript text, untyped Data and TotalCount; nothing
 * here sets them, so an absent field stays 0 or null.
 */
package com.obroza.live.entity;

/**
 * A whole server reply; Data is used through toString().
 */
public class ResultEn {
	private int Code;
	private String Descript;
	private Object Data;
	private int TotalCount;

	public int getCode() {
		return Code;
	}

	public String getDescript() {
		return Descript;
	}

	public Object getData() {
		return Data;
	}

	public int getTotalCount() {
		return TotalCount;
	}
}
