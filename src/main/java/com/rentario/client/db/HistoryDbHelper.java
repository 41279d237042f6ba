/*
 * Opens a local SQLite database through the platform helper. The first time the database is
 * created, it builds one table that holds an autoincrementing id and a non-null name string.
 */
package com.rentario.client.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 维护查询历史
 */
public class HistoryDbHelper extends SQLiteOpenHelper {

	public HistoryDbHelper(Context context) {
		// Schema version 1 is stored in the database, and onUpgrade runs when a larger number is
		// passed here.
		super(context, "shiyong.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table history(_id integer primary key autoincrement, h_name text not null)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		
	}

}
