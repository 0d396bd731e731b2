/*
 * List size that treats a null list as empty.
 */
package com.obroza.live.util;

import java.util.List;

public class ListUtils {

	/**
	 * The size of the list, 0 for null.
	 */
	public static int getSize(List<?> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}
}
