/*
 * Runs a caller-supplied operator's doWork against a SQLite database inside a transaction and
 * reports success as a boolean, with every call serialized on one static lock. Two overloads take
 * an SQLiteOpenHelper and two open a database file by path. Each call opens the database, begins a
 * transaction, runs doWork, marks the transaction successful, then in finally ends it and closes
 * the database. Any exception is logged and becomes false, and endTransaction then rolls back. The
 * read variants also close whatever cursor the operator left in its cursor field.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import General.System.MyLog;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 表的操作
 *
 */
public class TableOperator {

	/**
	 * Shared by every instance and by reads and writes alike, so only one operation at a time runs
	 * across all TableOperator objects; the zero-length array serves only as a monitor.
	 */
	public static final byte[] _writeLock = new byte[0];

	/**
	 * Result data travels back through the operator's own fields. The boolean only tells whether
	 * opening, beginning and doWork all ran without throwing.
	 */
	public boolean readOperator(TableReadOperator operator,
			SQLiteOpenHelper sql) {
		synchronized (_writeLock) {
			boolean success = false;
			SQLiteDatabase db = null;
			try {
				db = sql.getReadableDatabase();
				db.beginTransaction();
				if (db == null) {
					MyLog.d(getClass(), "db null");
				}
				operator.doWork(db);
				// Without this mark, endTransaction in finally rolls the work back.
				db.setTransactionSuccessful();
				success = true;
			} catch (Exception e) {
				MyLog.d(getClass(), "readOperator:" + e.getMessage());
			} finally {
				// Closing here lets doWork leave its cursor open after reading values into the
				// operator.
				if (operator.cursor != null) {
					operator.cursor.close();
				}
				if (db != null) {
					// The transaction must end before close; it commits only if
					// setTransactionSuccessful was reached.
					db.endTransaction();
					db.close();
				}
			}
			return success;
		}
	}

	public boolean writeOperator(TableWriteOperator operator,
			SQLiteOpenHelper sql) {
		synchronized (_writeLock) {
			boolean success = false;
			SQLiteDatabase db = null;
			try {
				db = sql.getWritableDatabase();
				db.beginTransaction();
				operator.doWork(db);
				db.setTransactionSuccessful();
				success = true;
			} catch (Exception e) {
				MyLog.d(getClass(), "writeOperator:" + e.getMessage());
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return success;
		}
	}
	
	public boolean readOperator(TableReadOperator operator, String dbTablePath) {
		synchronized (_writeLock) {
			boolean success = false;
			SQLiteDatabase db = null;
			try {
				// Without OPEN_READONLY this opens read-write, and without CREATE_IF_NECESSARY a
				// missing file throws, so the method returns false.
				db = SQLiteDatabase.openDatabase(dbTablePath,null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				db.beginTransaction();
				if (db == null) {
					MyLog.d(getClass(), "db null");
				}
				operator.doWork(db);
				db.setTransactionSuccessful();
				success = true;
			} catch (Exception e) {
				MyLog.d(getClass(), "readOperator:" + e.getMessage());
			} finally {
				if (operator.cursor != null) {
					operator.cursor.close();
				}
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return success;
		}
	}

	/**
	 * Same sequence as the path-based read, minus the cursor cleanup.
	 */
	public boolean writeOperator(TableWriteOperator operator, String dbTablePath) {
		synchronized (_writeLock) {
			boolean success = false;
			SQLiteDatabase db = null;
			try {
				db = SQLiteDatabase.openDatabase(dbTablePath,null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				db.beginTransaction();
				operator.doWork(db);
				db.setTransactionSuccessful();
				success = true;
			} catch (Exception e) {
				MyLog.d(getClass(), "writeOperator:" + e.getMessage());
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return success;
		}
	}
	
	
}
