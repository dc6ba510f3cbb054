/*
 * Abstract callback that works on the SQLiteDatabase passed to doWork, using the public fields
 * below to hold its results.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库读操作, 开启事务只读方式
 */
public abstract class TableReadOperator {
	
	/**
	 * Public, so whoever runs doWork can read the result afterward.
	 */
	public Object return_value = null;
	public Cursor cursor = null;
	
	public abstract void doWork(SQLiteDatabase db);
}
