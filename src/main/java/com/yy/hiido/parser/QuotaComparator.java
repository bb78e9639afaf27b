/*
 * Orders QuotaEntry objects ascending by their key field; other types throw ClassCastException.
 */
package com.yy.hiido.parser;

import com.yy.hiido.entity.QuotaEntry;

import java.util.Comparator;

final class QuotaComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareEntries(((QuotaEntry) lhs), ((QuotaEntry) rhs));
	}

	public int compareEntries(QuotaEntry qt1, QuotaEntry qt2) {
		return qt1.key.compareTo(qt2.key);
	}
}
