package com.yy.hiido.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexGameInfo extends BaseInfo {

	private static final String TAG = IndexGameInfo.class.getSimpleName();

	/**
	 * 包括所有游戏类型的游戏列表
	 */
	private Map<String, TGameInfo> allGamesInfo = new HashMap<String, TGameInfo>();

	/**
	 * @return the allGamesInfo
	 */
	public Map<String, TGameInfo> getAllGamesInfo() {
		// The live map is returned; HashMap iteration order is unspecified, so callers that need a
		// fixed order must sort.
		return allGamesInfo;
	}

	/**
	 * @param allGamesInfo
	 *            the allGamesInfo to set
	 */
	public void setAllGamesInfo(Map<String, TGameInfo> allGamesInfo) {
		// The reference is stored without a copy. Values are TGameInfo, a non-static inner class,
		// so each one is created through an IndexGameInfo instance.
		this.allGamesInfo = allGamesInfo;
	}

	/**
	 * @description 游戏详细信息Map
	 */
	public class TGameInfo {

		/**
		 * 游戏类型Id
		 */
		private String typtId;

		/**
		 * 游戏类型名称
		 */
		private String typeName;

		/**
		 * 当前游戏类型的游戏列表
		 */
		private List<GameListItemInfo> pyGamesList;

		/**
		 * @return the typtId
		 */
		public String getTyptId() {
			return typtId;
		}

		/**
		 * @param typtId
		 *            the typtId to set
		 */
		public void setTyptId(String typtId) {
			this.typtId = typtId;
		}

		/**
		 * @return the typeName
		 */
		public String getTypeName() {
			return typeName;
		}

		/**
		 * @param typeName
		 *            the typeName to set
		 */
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		/**
		 * @return the pyGamesList
		 */
		public List<GameListItemInfo> getPyGamesList() {
			// pyGamesList has no default, so this returns null until setPyGamesList is called,
			// unlike gamesList below.
			return pyGamesList;
		}

		/**
		 * @param pyGamesList
		 *            the pyGamesList to set
		 */
		public void setPyGamesList(List<GameListItemInfo> pyGamesList) {
			this.pyGamesList = pyGamesList;
		}

	}

	/**
	 * @description 游戏列表项信息，游戏拼音解析
	 */
	public class GameListItemInfo {

		/**
		 * 首字母
		 */
		private String firstPY;

		/**
		 * 游戏
		 */
		private List<GameBaseInfo> gamesList = new ArrayList<GameBaseInfo>();

		/**
		 * @return the firstPY
		 */
		public String getFirstPY() {
			return firstPY;
		}

		/**
		 * @param firstPY
		 *            the firstPY to set
		 */
		public void setFirstPY(String firstPY) {
			this.firstPY = firstPY;
		}

		/**
		 * @return the gamesList
		 */
		public List<GameBaseInfo> getGamesList() {
			// This returns the live list; it starts empty rather than null.
			return gamesList;
		}

		/**
		 * @param gamesList
		 *            the gamesList to set
		 */
		public void setGamesList(List<GameBaseInfo> gamesList) {
			this.gamesList = gamesList;
		}

	}
}
