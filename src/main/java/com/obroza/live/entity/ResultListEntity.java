/*
 * Reply envelope that carries only a typed Data list and TotalCount, with no Code or Descript
 * fields.
 */
package com.obroza.live.entity;

import java.util.List;

/**
 * A whole server reply whose Data is a list.
 */
public class ResultListEntity<T> {
	private List<T> Data;
	private int TotalCount;

	public List<T> getData() {
		return Data;
	}

	public int getTotalCount() {
		return TotalCount;
	}
}
