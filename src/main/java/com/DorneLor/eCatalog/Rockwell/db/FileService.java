/*
 * Keeps download bookkeeping in two SQLite tables: tabel_file holds one record per download (name,
 * package, size, state, mark, URLs, date) keyed by uid, and tabel_filedown holds per-thread byte
 * positions for the same uid. Each method builds an anonymous TableReadOperator or
 * TableWriteOperator whose doWork runs the SQL, then passes it to the shared DownloadDB helper.
 * Read operators report their answer through return_value, and the caller substitutes a default
 * when it is still null. Many writers first ask isNewFile or isNewDownLoadData, so an insert only
 * happens when no row exists and an update or delete only when one does.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import General.System.MyLog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.DownLoadBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileService {
	/**
	 * Shared helper taken from DownloadDB.getInstance, so every FileService built with any context
	 * works against the same helper object.
	 */
	private DownloadDB openHelper;

	/**
	 * 构造函数
	 *
	 * @param context
	 */
	public FileService(final Context context) {
		this.openHelper = DownloadDB.getInstance(context);
	}

	/**
	 * 获取每条线程已经下载的文件长度
	 *
	 * @param uid
	 */
	public Map<Integer, Integer> getData(final String uid) {
		MyLog.d(getClass(), "getData");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				Map<Integer, Integer> data = new HashMap<Integer, Integer>();
				cursor = db.rawQuery(
						"select threadid , position from tabel_filedown where uid = ?",
						new String[] { String.valueOf(uid) });
				while (cursor != null && cursor.moveToNext()) {
					data.put(cursor.getInt(0), cursor.getInt(1));
				}
				return_value = data;
			}
		};
		openHelper.readOperator(operator);
		// return_value is only set inside doWork, so null here means the operator produced no
		// result and an empty map is handed back instead.
		return operator.return_value != null ? (Map<Integer, Integer>) operator.return_value
				: new HashMap<Integer, Integer>();
	}

	/**
	 * Answers true when tabel_filedown has no row for this uid; doWork sets false only on finding
	 * a row, so the null default of return_value becomes true.
	 */
	public boolean isNewDownLoadData(final String uid) {
		MyLog.d(getClass(), "isNewDownLoadData");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db
						.rawQuery(
								"select threadid , position from tabel_filedown where uid = ?",
								new String[] { String.valueOf(uid) });
				if (cursor != null && cursor.moveToNext()) {
					return_value = false;
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Boolean) operator.return_value
				: true;
	}

	/**
	 * Reads position from the first matching progress row only; with several thread rows for one
	 * uid and no ORDER BY, which thread's position comes back is up to SQLite. Gives 0 when no row
	 * exists.
	 */
	public int getFileCurSize(final String uid) {
		MyLog.d(getClass(), "getFileCurSize");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db
						.rawQuery(
								"select position from tabel_filedown where uid = ?",
								new String[] { String.valueOf(uid) });
				if (cursor != null && cursor.moveToNext()) {
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Integer) operator.return_value
				: 0;
	}

	/**
	 * Returns the stored total size from tabel_file, or 0 when the uid has no file record.
	 */
	public int getFileSize(final String uid) {
		MyLog.d(getClass(), "getFileSize");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db
						.rawQuery(
								"select size from tabel_file where uid = ?",
								new String[] { String.valueOf(uid) });
				if (cursor != null && cursor.moveToNext()) {
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Integer) operator.return_value
				: 0;
	}

	public void updateFileSize(final String uid, final int filesize) {
		MyLog.d(getClass(), "updateFileSize");
		// A size of zero or less is ignored, so an unknown length never overwrites a size already
		// saved.
		if (filesize > 0) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL("update tabel_file set size = ? where uid = ?",
							new Object[] { filesize, String.valueOf(uid) });
				}
			};
			openHelper.writeOperator(operator);
		}
	}

	/**
	 * 保存每条线程已经下载的文件长度
	 *
	 * @param uid
	 * @param map
	 */
	public void initNewDownLoadData(final String uid,
			final Map<Integer, Integer> map) {
		MyLog.d(getClass(), "initNewDownLoadData");
		// Rows are inserted only for a uid that has no progress rows yet; if any exist, the map is
		// dropped and updateDownLoadData is the way to change positions.
		if (isNewDownLoadData(uid)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					// One tabel_filedown row per map entry, e.g. {1=0, 2=0} inserts two rows for
					// this uid with position 0.
					for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
						db.execSQL(
								"insert into tabel_filedown(uid , threadid , position ) values(?,?,?)",
								new Object[] { uid, entry.getKey(),
										entry.getValue() });
					}
				}
			};
			openHelper.writeOperator(operator);
		}
		MyLog.d(getClass(), "initNewDownLoadData end");
	}

	/**
	 * Rewrites position for each (uid, threadid) pair in the map. db.update touches only rows that
	 * already exist, so an entry with no matching row is not added; initNewDownLoadData must have
	 * created it first.
	 */
	public void updateDownLoadData(final String uid,
			final Map<Integer, Integer> map) {
		TableWriteOperator operator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
					String where = "uid = ? and threadid = ?";
					// String concatenation turns the uid and the Integer key into the text values
					// bound to the two placeholders in where.
					String[] whereValue = { uid + "",
							entry.getKey() + "" };
					ContentValues cv = new ContentValues();
					cv.put("position", entry.getValue());
					db.update("tabel_filedown", cv, where, whereValue);
				}
			}
		};
		openHelper.writeOperator(operator);
	}

	/**
	 * Counts progress rows over all uids, so a download split across three threads adds 3. Gives 0
	 * when no count is read.
	 */
	public int getAllDataNum() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db
						.rawQuery(
								"select count(_id) from tabel_filedown", null);
				if (cursor != null && cursor.moveToNext()) {
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Integer) operator.return_value
				: 0;
	}

	/**
	 * 删除所有的下载记录
	 */
	public void delAllDownLoadData() {
		MyLog.d(getClass(), "delDownLoadData");
		TableWriteOperator operator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				// No where clause: every uid's thread positions are removed, while tabel_file
				// records stay.
				db.execSQL("delete from tabel_filedown");
			}
		};
		openHelper.writeOperator(operator);
	}

	public void delDownLoadData(final String uid) {
		MyLog.d(getClass(), "delDownLoadData");
		// The delete is skipped when isNewDownLoadData reports no rows, which costs an extra query
		// but never runs a delete that would match nothing.
		if (!isNewDownLoadData(uid)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL("delete from tabel_filedown where uid = ? ",
							new Object[] { uid });
				}
			};
			openHelper.writeOperator(operator);
		}
	}

	/**
	 * Does nothing unless a tabel_file record exists for the uid. Otherwise the progress rows are
	 * cleared first through delDownLoadData, then the file record itself.
	 */
	public void delDownLoad(final String uid) {
		MyLog.d(getClass(), "delDownLoad");
		if (!isNewFile(uid)) {
			delDownLoadData(uid);
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL("delete from tabel_file where uid = ? ",
							new Object[] { uid });
				}
			};
			openHelper.writeOperator(operator);
		}
	}

	/**
	 * True when tabel_file has no row with this uid; the lookup only needs _id because it merely
	 * tests for existence.
	 */
	public boolean isNewFile(final String uid) {
		MyLog.d(getClass(), "isNewFile");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db.rawQuery("select _id from tabel_file where uid = ?",
						new String[] { String.valueOf(uid) });
				if (cursor != null && cursor.moveToNext()) {
					return_value = false;
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Boolean) operator.return_value
				: true;
	}

	public void addNewFile(final DownLoadBase downloadbase) {
		MyLog.d(getClass(), "addNewFile");
		// Insert only when the uid is not yet recorded, so calling twice for one download leaves a
		// single row.
		if (isNewFile(downloadbase.id)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					// The state column always starts as ApkBase.item_type_downrun whatever the
					// caller holds, date is the current time in milliseconds, and mark is stored
					// as 1 or 0.
					db.execSQL(
							"insert into tabel_file (name , packname , size , state , tid , type , uid , url , version , versioncode , iconurl , mark , date , file_key) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { downloadbase.name,
									downloadbase.packname,
									downloadbase.filesize,
									ApkBase.item_type_downrun,
									downloadbase.tid, downloadbase.soft_type,
									downloadbase.id, downloadbase.url,
									downloadbase.version,
									downloadbase.versioncode,
									downloadbase.iconurl,
									downloadbase.mark ? 1 : 0,
									System.currentTimeMillis(),
									downloadbase.file_key });
					MyLog.d(getClass(), "addNewFile is ok");
				}
			};
			openHelper.writeOperator(operator);
		}
		MyLog.d(getClass(), "addNewFile end");
	}

	/**
	 * synchronized together with the getFileState methods, so the read of the old state and the
	 * update below cannot interleave with another call on this same FileService object.
	 */
	public synchronized void updateFileState(final String uid, final int state) {
		MyLog.d(getClass(), "updateFileState");
		if (!isNewFile(uid)) {
			// Passing -1 as default means a missing state is treated as not protected and the
			// update goes ahead.
			int old_state = getFileState(uid, -1);
			// states 40 and 50 are not overwritten
			if (old_state != ApkBase.item_type_install && old_state != ApkBase.item_type_ok) {
				TableWriteOperator operator = new TableWriteOperator() {
					@Override
					public void doWork(SQLiteDatabase db) {
						db.execSQL(
								"update tabel_file set state = ? where uid = ?",
								new Object[] { state, String.valueOf(uid) });
						MyLog.d(getClass(), "update file uid file is " + uid);
					}
				};
				openHelper.writeOperator(operator);
				MyLog.d(getClass(), "updateFileState end");
			}
		}
	}

	/**
	 * 未找到记录时返回 default_state
	 *
	 * @param packname
	 * @param default_state
	 */
	public synchronized int getFileState(final String packname,
			final int default_state) {
		int result = getFileState(packname);
		if (result == -1) {
			result = default_state;
		}
		return result;
	}

	/**
	 * Looks the state up by the packname column, not by uid, and returns -1 when no row matches.
	 */
	public synchronized int getFileState(final String packname) {
		MyLog.d(getClass(), "getFileState");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db
						.rawQuery(
								"select state from tabel_file where packname = ?",
								new String[] { String.valueOf(packname) });
				if (cursor != null && cursor.moveToNext()) {
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Integer) operator.return_value
				: -1;
	}

	/**
	 * Stores the flag as 1 or 0 on the record with this uid; nothing is written if that uid has no
	 * record.
	 */
	public void updateFileMark(final String uid, final boolean mark) {
		MyLog.d(getClass(), "updateFileMark");
		if (!isNewFile(uid)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL(
							"update tabel_file set mark = ? where uid = ?",
							new Object[] { mark ? 1 : 0, String.valueOf(uid) });
					MyLog.d(getClass(), "update file uid file is " + uid);
				}
			};
			openHelper.writeOperator(operator);
			MyLog.d(getClass(), "updateFileState end");
		}
	}

	/**
	 * Checks existence by mApkBase.id but updates every row whose packname matches. When no record
	 * exists, addNewFile inserts the full record instead, carrying mark along with the other
	 * fields.
	 */
	public void updateFileMark(final ApkBase mApkBase) {
		MyLog.d(getClass(), "updateFileMark");
		if (!isNewFile(mApkBase.id)) {
			TableWriteOperator operator = new TableWriteOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					db.execSQL(
							"update tabel_file set mark = ? where packname = ?",
							new Object[] { mApkBase.mark ? 1 : 0,
									String.valueOf(mApkBase.packname) });
					MyLog.d(getClass(), "update file packname file is "
							+ mApkBase.packname);
				}
			};
			openHelper.writeOperator(operator);
		} else {
			addNewFile(mApkBase);
		}
		MyLog.d(getClass(), "updateFileState end");
	}

	/**
	 * Reads the mark column by package name: any non-zero value gives true, and 0 or no row gives
	 * false.
	 */
	public boolean getFileMark(final String packname) {
		MyLog.d(getClass(), "getFileState");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db
						.rawQuery(
								"select mark from tabel_file where packname = ?",
								new String[] { String.valueOf(packname) });
				if (cursor != null && cursor.moveToNext()) {
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		boolean temp = false;
		if (operator.return_value != null) {
			int temp_temp = (Integer) operator.return_value;
			temp = temp_temp == 0 ? false : true;
		}
		return temp;
	}

	/**
	 * Lists downloads that have progress rows, newest progress row first. Because of the inner
	 * join, a file with no tabel_filedown row is left out, and a file saved with N thread rows
	 * appears N times, each with that row's position as cursize.
	 */
	public ArrayList<ApkBase> getFileDownLoad() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();
				cursor = db
						.rawQuery(
								"select tabel_filedown.uid , tabel_file.name , tabel_file.iconurl , tabel_file.size , tabel_file.state , tabel_file.packname , tabel_file.mark , tabel_file.date , tabel_file.url , tabel_file.tid , tabel_file.type , tabel_file.file_key , tabel_filedown.position from tabel_filedown inner join tabel_file on tabel_filedown.uid = tabel_file.uid ORDER BY tabel_filedown._id DESC",
								null);
				while (cursor != null && cursor.moveToNext()) {
					ApkBase marketbase = new ApkBase();
					// Columns are found by name with getColumnIndexOrThrow, so renaming a column
					// in the select list raises an exception here instead of reading the wrong
					// field.
					marketbase.id = cursor.getString(cursor
							.getColumnIndexOrThrow("uid"));
					marketbase.tid = cursor.getInt(cursor
							.getColumnIndexOrThrow("tid"));
					marketbase.soft_type = cursor.getString(cursor
							.getColumnIndexOrThrow("type"));
					marketbase.name = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
					marketbase.packname = cursor.getString(cursor
							.getColumnIndexOrThrow("packname"));
					marketbase.mark = cursor.getInt(cursor
							.getColumnIndexOrThrow("mark")) == 1 ? true : false;
					marketbase.url = cursor.getString(cursor
							.getColumnIndexOrThrow("url"));
					marketbase.iconurl = cursor.getString(cursor
							.getColumnIndexOrThrow("iconurl"));
					marketbase.date = cursor.getLong(cursor
							.getColumnIndexOrThrow("date"));
					marketbase.item_type = cursor.getInt(cursor
							.getColumnIndexOrThrow("state"));
					marketbase.size = cursor.getLong(cursor
							.getColumnIndexOrThrow("size"));
					marketbase.cursize = cursor.getLong(cursor
							.getColumnIndexOrThrow("position"));
					marketbase.file_key = cursor.getString(cursor
							.getColumnIndexOrThrow("file_key"));
					markbase.add(marketbase);
				}
				return_value = markbase;
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (ArrayList<ApkBase>) operator.return_value
				: new ArrayList<ApkBase>();
	}

	/**
	 * Same join and mapping as getFileDownLoad, but restricted to the literal states 40 and 50,
	 * the values the comment in updateFileState gives for the states it keeps.
	 */
	public ArrayList<ApkBase> getFileDownLoadFinished() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();
				cursor = db
						.rawQuery(
								"select tabel_filedown.uid , tabel_file.name , tabel_file.iconurl , tabel_file.size , tabel_file.state , tabel_file.packname , tabel_file.mark , tabel_file.date , tabel_file.url , tabel_file.tid , tabel_file.type , tabel_file.file_key , tabel_filedown.position from tabel_filedown inner join tabel_file on tabel_filedown.uid = tabel_file.uid where tabel_file.state in(40,50) ORDER BY tabel_filedown._id DESC",
								null);
				while (cursor != null && cursor.moveToNext()) {
					ApkBase marketbase = new ApkBase();
					marketbase.id = cursor.getString(cursor
							.getColumnIndexOrThrow("uid"));
					marketbase.tid = cursor.getInt(cursor
							.getColumnIndexOrThrow("tid"));
					marketbase.soft_type = cursor.getString(cursor
							.getColumnIndexOrThrow("type"));
					marketbase.name = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
					marketbase.packname = cursor.getString(cursor
							.getColumnIndexOrThrow("packname"));
					marketbase.mark = cursor.getInt(cursor
							.getColumnIndexOrThrow("mark")) == 1 ? true : false;
					marketbase.url = cursor.getString(cursor
							.getColumnIndexOrThrow("url"));
					marketbase.iconurl = cursor.getString(cursor
							.getColumnIndexOrThrow("iconurl"));
					marketbase.date = cursor.getLong(cursor
							.getColumnIndexOrThrow("date"));
					marketbase.item_type = cursor.getInt(cursor
							.getColumnIndexOrThrow("state"));
					marketbase.size = cursor.getLong(cursor
							.getColumnIndexOrThrow("size"));
					marketbase.cursize = cursor.getLong(cursor
							.getColumnIndexOrThrow("position"));
					marketbase.file_key = cursor.getString(cursor
							.getColumnIndexOrThrow("file_key"));
					markbase.add(marketbase);
				}
				return_value = markbase;
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (ArrayList<ApkBase>) operator.return_value
				: new ArrayList<ApkBase>();
	}

	/**
	 * Lists records with mark = 1, latest date first, read from tabel_file alone, so files without
	 * progress rows are included. The query does not select state or type, so item_type, soft_type
	 * and cursize stay at whatever a new ApkBase holds.
	 */
	public ArrayList<ApkBase> getFileMark() {
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();
				cursor = db
						.rawQuery(
								"select uid , name , iconurl , size , state , packname , mark , date , url , tid , file_key from tabel_file WHERE mark  = 1 ORDER BY date DESC",
								null);
				while (cursor != null && cursor.moveToNext()) {
					ApkBase marketbase = new ApkBase();
					marketbase.id = cursor.getString(cursor
							.getColumnIndexOrThrow("uid"));
					marketbase.tid = cursor.getInt(cursor
							.getColumnIndexOrThrow("tid"));
					marketbase.name = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
					marketbase.packname = cursor.getString(cursor
							.getColumnIndexOrThrow("packname"));
					marketbase.mark = cursor.getInt(cursor
							.getColumnIndexOrThrow("mark")) == 1 ? true : false;
					marketbase.url = cursor.getString(cursor
							.getColumnIndexOrThrow("url"));
					marketbase.iconurl = cursor.getString(cursor
							.getColumnIndexOrThrow("iconurl"));
					marketbase.date = cursor.getLong(cursor
							.getColumnIndexOrThrow("date"));
					marketbase.size = cursor.getLong(cursor
							.getColumnIndexOrThrow("size"));
					marketbase.file_key = cursor.getString(cursor
							.getColumnIndexOrThrow("file_key"));
					markbase.add(marketbase);
				}
				return_value = markbase;
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (ArrayList<ApkBase>) operator.return_value
				: new ArrayList<ApkBase>();
	}

	/**
	 * The db argument is not used; the query runs on openHelper.getReadableDatabase(). The lock is
	 * held only while rawQuery runs, not while rows are read, and the caller owns the returned
	 * cursor and must close it.
	 */
	public Cursor getFileDownLoad(SQLiteDatabase db) {
		synchronized (DownloadDB._writeLock) {
			return openHelper
					.getReadableDatabase()
					.rawQuery(
							"select uid , position from tabel_filedown ORDER BY _id DESC",
							null);
		}
	}

	/**
	 * Finds the uid for a package name and reads it as an int. When no record matches, it falls
	 * back to the value from DownloadDB.getUidKey(DownloadDB.context).
	 */
	public int getFileUid(final String packname) {
		MyLog.d(getClass(), "getFileUid");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				cursor = db.query("tabel_file", new String[] { "uid" },
						"packname = ?", new String[] { String.valueOf(packname) },
						null, null, null);
				if (cursor != null && cursor.moveToNext()) {
					return_value = cursor.getInt(0);
				}
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (Integer) operator.return_value
				: DownloadDB.getUidKey(DownloadDB.context);
	}

	/**
	 * 获取文件的相关信息
	 *
	 * @param uid
	 *            String类型的UID
	 * @return ApkBase
	 */
	public ApkBase getFileBase(final String uid) {
		MyLog.d(getClass(), "getFileBase");
		TableReadOperator operator = new TableReadOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				ApkBase marketbase = new ApkBase();
				cursor = db
						.rawQuery(
								"select name , iconurl , size , state , mark , packname , date , url , tid , type , file_key from tabel_file where uid = ?",
								new String[] { String.valueOf(uid) });
				if (cursor != null && cursor.moveToNext()) {
					// id is taken from the argument rather than the cursor, since the select list
					// does not include uid.
					marketbase.id = uid;
					marketbase.tid = cursor.getInt(cursor
							.getColumnIndexOrThrow("tid"));
					marketbase.soft_type = cursor.getString(cursor
							.getColumnIndexOrThrow("type"));
					marketbase.name = cursor.getString(cursor
							.getColumnIndexOrThrow("name"));
					marketbase.packname = cursor.getString(cursor
							.getColumnIndexOrThrow("packname"));
					marketbase.mark = cursor.getInt(cursor
							.getColumnIndexOrThrow("mark")) == 1 ? true : false;
					marketbase.url = cursor.getString(cursor
							.getColumnIndexOrThrow("url"));
					marketbase.iconurl = cursor.getString(cursor
							.getColumnIndexOrThrow("iconurl"));
					marketbase.date = cursor.getLong(cursor
							.getColumnIndexOrThrow("date"));
					marketbase.item_type = cursor.getInt(cursor
							.getColumnIndexOrThrow("state"));
					marketbase.size = cursor.getLong(cursor
							.getColumnIndexOrThrow("size"));
					marketbase.file_key = cursor.getString(cursor
							.getColumnIndexOrThrow("file_key"));
				}
				return_value = marketbase;
			}
		};
		openHelper.readOperator(operator);
		return operator.return_value != null ? (ApkBase) operator.return_value
				: new ApkBase();
	}

}
