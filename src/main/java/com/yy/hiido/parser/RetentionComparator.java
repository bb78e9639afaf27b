/*
 * Orders RetentionInfo.RetentionEntry objects by date in descending order.
 */
package com.yy.hiido.parser;

import com.yy.hiido.entity.RetentionInfo;

import java.util.Comparator;

final class RetentionComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareEntries(((RetentionInfo.RetentionEntry) lhs), ((RetentionInfo.RetentionEntry) rhs));
	}

	public int compareEntries(RetentionInfo.RetentionEntry o, RetentionInfo.RetentionEntry t1) {
		// The arguments are swapped (t1 before o), which reverses the order.
		return t1.date.compareTo(o.date);
	}
}
