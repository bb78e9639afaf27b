/*
 * Builds the CREATE TABLE statement for the view-history table; IF NOT EXISTS makes running it
 * again harmless. The column names must match the ones the DAO uses in its queries.
 */
package com.yy.hiido.db;

public class GameHistorySql {

	public static String buildCreateTableSql() {
		StringBuffer buffer = new StringBuffer();
		// view_time is declared LONG, which SQLite gives NUMERIC affinity, so millisecond values
		// are stored as integers and sort numerically.
		buffer.append("CREATE TABLE IF NOT EXISTS ").append("t_game_view_history")
				.append("(")
				.append("id").append(" TEXT,")
				.append("name").append(" TEXT,")
				.append("productPlatform").append(" TEXT,")
				.append("gameType").append(" TEXT,")
				.append("gameTypeName").append(" TEXT,")
				.append("dateline").append(" TEXT,")
				.append("userId").append(" TEXT,")
				.append("description").append(" TEXT,")
				.append("avatar").append(" TEXT,")
				.append("pinyin").append(" TEXT,")
				.append("view_time").append(" LONG")
				.append(")");
		return buffer.toString();
	}

}
