/*
 * Callback interface whose doWork receives an SQLiteDatabase to write to and returns nothing.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库写操作, 开启事务写方式
 */
public interface TableWriteOperator {
	public void doWork(SQLiteDatabase db);
}
