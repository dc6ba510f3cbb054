/*
 * Runs caller-supplied database work inside one transaction, opening the database through a
 * SQLiteOpenHelper or from a file path. Every call holds one shared static lock, so reads and
 * writes from all instances run one at a time. The work is committed only if doWork returns
 * without throwing; any exception is logged, then the transaction is ended and the database
 * closed. Each method returns whether the work completed. Read variants also close the operator's
 * cursor, so results must be copied into mReturnValue inside doWork.
 */
package General.DB.Table;

import General.System.MyLog;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TableOperator {
	/**
	 * A zero-length array used only as a monitor; being static, it serializes calls across every
	 * instance.
	 */
	public static final byte[] _writeLock = new byte[0];

	public boolean readOperator(TableReadOperator operator,
			SQLiteOpenHelper sql) {
		synchronized (_writeLock) {
			SQLiteDatabase db = null;
			boolean ret = false;
			try {
				db = sql.getReadableDatabase();
				db.beginTransaction();
				if (db == null)
					MyLog.d(this.getClass(), "db null");
				operator.doWork(db);
				// Reached only if doWork did not throw; otherwise endTransaction rolls the work
				// back.
				db.setTransactionSuccessful();
				ret = true;
			} catch (Exception e) {
				MyLog.d(this.getClass(), "readOperator:" + e.getMessage());
			} finally {
				// The cursor is closed here, so it cannot be used after this method returns.
				if (operator.mCursor != null)
					operator.mCursor.close();
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return ret;
		}
	}

	public boolean writeOperator(TableWriteOperator operator,
			SQLiteOpenHelper sql) {
		synchronized (_writeLock) {
			SQLiteDatabase db = null;
			boolean ret = false;
			try {
				db = sql.getWritableDatabase();
				db.beginTransaction();
				operator.doWork(db);
				db.setTransactionSuccessful();
				ret = true;
			} catch (Exception e) {
				MyLog.d(this.getClass(), "writeOperator:" + e.getMessage());
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return ret;
		}
	}

	public boolean readOperator(TableReadOperator operator, String dbPath) {
		synchronized (_writeLock) {
			SQLiteDatabase db = null;
			boolean ret = false;
			try {
				// Opened by path without localized collators; it is closed in finally, so each
				// call opens a fresh handle.
				db = SQLiteDatabase.openDatabase(dbPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				db.beginTransaction();
				if (db == null)
					MyLog.d(this.getClass(), "db null");
				operator.doWork(db);
				db.setTransactionSuccessful();
				ret = true;
			} catch (Exception e) {
				MyLog.d(this.getClass(), "readOperator:" + e.getMessage());
			} finally {
				if (operator.mCursor != null)
					operator.mCursor.close();
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return ret;
		}
	}

	public boolean writeOperator(TableWriteOperator operator, String dbPath) {
		synchronized (_writeLock) {
			SQLiteDatabase db = null;
			boolean ret = false;
			try {
				db = SQLiteDatabase.openDatabase(dbPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				db.beginTransaction();
				operator.doWork(db);
				db.setTransactionSuccessful();
				ret = true;
			} catch (Exception e) {
				MyLog.d(this.getClass(), "writeOperator:" + e.getMessage());
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
			return ret;
		}
	}
}
