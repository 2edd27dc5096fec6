/*
 * Empties the cart table, creating the database and table first if either is missing, so clearing
 * works before anything was added; the connection is closed after each call.
 */
package com.ixvazo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The shopping cart, kept in one SQLite database.
 */
public class CarDB {
	public static final String DB_NAME = "car.db";
	public static final String TABLE = "car";

	/**
	 * 清空购物车
	 */
	public void Clear(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (itemid TEXT, title TEXT, price TEXT, num INTEGER)");
		db.delete(TABLE, null, null);
		db.close();
	}
}
