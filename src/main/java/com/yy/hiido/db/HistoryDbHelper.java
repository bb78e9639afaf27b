/*
 * Opens the history database at version 1 and creates the view-history table on first creation.
 * onUpgrade is empty, so a version bump keeps the old schema.
 */
package com.yy.hiido.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class HistoryDbHelper extends SQLiteOpenHelper {
	public HistoryDbHelper(Context context) {
		super(context, "HiidoMobile.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(GameHistorySql.buildCreateTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
