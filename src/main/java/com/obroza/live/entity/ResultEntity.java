/*
 * Reply envelope like ResultEn but without TotalCount; Code is the only field with a setter, so it
 * alone can be changed after the object is filled.
 */
package com.obroza.live.entity;

/**
 * A whole server reply. Data is an Object: its toString() is parsed again with Gson.
 */
public class ResultEntity {
	private int Code;
	private String Descript;
	private Object Data;

	public int getCode() {
		return Code;
	}

	public void setCode(int code) {
		Code = code;
	}

	public String getDescript() {
		return Descript;
	}

	public Object getData() {
		return Data;
	}
}
