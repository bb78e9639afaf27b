/*
 * Orders IndexGameInfo.GameListItemInfo items ascending by getFirstPY(); any other type throws
 * ClassCastException.
 */
package com.yy.hiido.parser;

import com.yy.hiido.entity.IndexGameInfo;

import java.util.Comparator;

final class GameListItemComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems(((IndexGameInfo.GameListItemInfo) lhs), ((IndexGameInfo.GameListItemInfo) rhs));
	}

	public int compareItems(IndexGameInfo.GameListItemInfo gli1, IndexGameInfo.GameListItemInfo gli2) {
		// A null getFirstPY() on the left item throws NullPointerException.
		return gli1.getFirstPY().compareTo(gli2.getFirstPY());
	}

}
