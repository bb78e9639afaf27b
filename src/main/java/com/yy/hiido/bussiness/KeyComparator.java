/*
 * Orders keys by plain String.compareTo, the order RequestParams keeps its keys in.
 */
package com.yy.hiido.bussiness;

import java.util.Comparator;

final class KeyComparator implements Comparator<String> {

	@Override
	public int compare(String o1, String o2) {
		return compareKeys(o1, o2);
	}

	public int compareKeys(String key1, String key2) {
		return key1.compareTo(key2);
	}

}
