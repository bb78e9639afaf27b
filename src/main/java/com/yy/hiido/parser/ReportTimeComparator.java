/*
 * Orders ReportTimeInfo.ReportTimeEntry objects oldest-first by comparing their date fields with
 * compareTo.
 */
package com.yy.hiido.parser;

import com.yy.hiido.entity.ReportTimeInfo;

import java.util.Comparator;

final class ReportTimeComparator implements Comparator {
	public int compare(Object lhs, Object rhs) {
		return compareEntries(((ReportTimeInfo.ReportTimeEntry) lhs), ((ReportTimeInfo.ReportTimeEntry) rhs));
	}

	public int compareEntries(ReportTimeInfo.ReportTimeEntry o, ReportTimeInfo.ReportTimeEntry t1) {
		return o.date.compareTo(t1.date);
	}
}
