/*
 * Keeps a recently viewed games history in SQLite. saveHistory requires a non-blank id and name,
 * then refreshes view_time if a row with that id exists or inserts a new row stamped with the
 * current time. getRecentGames reads the five newest rows by view_time, and trimHistory deletes
 * rows outside those five. Each method opens its own database handle and closes it before
 * returning.
 */
package com.yy.hiido.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.hiido.util.CommonUtil;
import com.yy.hiido.entity.GameBaseInfo;

import java.util.ArrayList;

public class GameHistoryDao {
	private HistoryDbHelper dbHelper = null;

	public GameHistoryDao(Context context) {
		super();
		this.dbHelper = new HistoryDbHelper(context);
	}

	/**
	 * Binds all ten fields plus the current time; it does not look for an existing id, and
	 * saveHistory calls it only after exists finds none.
	 */
	public long insertHistory(GameBaseInfo item) {
		long viewTime = System.currentTimeMillis();
		String SQL = String.format("INSERT INTO %s (%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) VALUES (?,?,?,?,?,?,?,?,?,?,?)",
				"t_game_view_history", "id", "name",
				"productPlatform", "gameType", "gameTypeName", "dateline",
				"userId", "description", "avatar", "pinyin", "view_time");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(SQL, new Object[] { item.id, item.name, item.productPlatform, item.gameType, item.gameTypeName,
				item.dateline, item.userId, item.description, item.avatar, item.pinyin, viewTime });
		db.close();
		// Returns the timestamp that was stored as view_time.
		return viewTime;
	}

	public void updateViewTime(GameBaseInfo item) {
		// The time is written into the SQL text and only the id is bound, so every row with that
		// id gets the same new time.
		String SQL = String.format("UPDATE %s SET %s=%d WHERE %s=?", "t_game_view_history", "view_time", System.currentTimeMillis(),
				"id");
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(SQL, new Object[] { item.id });
		db.close();
	}

	public ArrayList<GameBaseInfo> getRecentGames() {
		// LIMIT 0,5 means offset 0 and five rows, newest view first.
		String SQL = String.format("SELECT * FROM %s ORDER BY %s DESC LIMIT 0,%d", "t_game_view_history", "view_time", 5);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(SQL, null);
		ArrayList<GameBaseInfo> list = new ArrayList<GameBaseInfo>();
		while (cursor.moveToNext()) {
			GameBaseInfo item = new GameBaseInfo();
			// view_time is not read back into the entity.
			item.id = cursor.getString(cursor.getColumnIndex("id"));
			item.name = cursor.getString(cursor.getColumnIndex("name"));
			item.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
			item.dateline = cursor.getString(cursor.getColumnIndex("dateline"));
			item.description = cursor.getString(cursor.getColumnIndex("description"));
			item.gameType = cursor.getString(cursor.getColumnIndex("gameType"));
			item.gameTypeName = cursor.getString(cursor.getColumnIndex("gameTypeName"));
			item.pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
			item.productPlatform = cursor.getString(cursor.getColumnIndex("productPlatform"));
			item.userId = cursor.getString(cursor.getColumnIndex("userId"));
			list.add(item);
		}
		cursor.close();
		db.close();
		return list;
	}

	public void trimHistory() {
		// Keeps rows whose view_time is among the five largest; rows sharing one of those times
		// all survive, so more than five can remain.
		String SQL = String.format("DELETE FROM %s WHERE %s NOT IN(SELECT %s FROM %s ORDER BY %s DESC LIMIT 0,%d)",
				"t_game_view_history", "view_time", "view_time", "t_game_view_history",
				"view_time", 5);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(SQL);
		db.close();
	}

	public boolean exists(GameBaseInfo item) {
		// A null item or blank id or name returns false without touching the database.
		if (item != null && !CommonUtil.isBlank(item.id) && !CommonUtil.isBlank(item.name)) {
			String SQL = String.format("SELECT COUNT(*) FROM %s WHERE %s=?", "t_game_view_history", "id");
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cr = db.rawQuery(SQL, new String[] { item.id });
			// COUNT(*) always yields exactly one row, so the cursor is moved onto it without a
			// check.
			cr.moveToNext();
			int count = cr.getInt(0);
			cr.close();
			db.close();
			if (count > 0) {
				return true;
			}
		}
		return false;
	}

	public void saveHistory(GameBaseInfo item) {
		// Null items and items with a blank id or name are rejected with an exception instead of
		// being saved.
		if (item != null && !CommonUtil.isBlank(item.id) && !CommonUtil.isBlank(item.name)) {
			if (exists(item)) {
				updateViewTime(item);
			} else {
				insertHistory(item);
			}
		} else {
			throw new RuntimeException("不全法的游戏基本信息实体");
		}

	}
}
