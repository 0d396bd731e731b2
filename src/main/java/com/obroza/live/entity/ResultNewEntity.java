/*
 * Reply envelope with Code, Descript and a typed Data of T, so callers get Data without converting
 * it from Object.
 */
package com.obroza.live.entity;

/**
 * A whole server reply whose Data is one T.
 */
public class ResultNewEntity<T> {
	private int Code;
	private String Descript;
	private T Data;

	public int getCode() {
		return Code;
	}

	public String getDescript() {
		return Descript;
	}

	public T getData() {
		return Data;
	}
}
