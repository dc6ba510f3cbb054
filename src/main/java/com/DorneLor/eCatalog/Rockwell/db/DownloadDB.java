/*
 * Creates download.db with six record tables and hands out one shared helper for it. Reads and
 * writes go through per-call TableOperator instances, which get this helper and the operator. A
 * separate counter stored with Rms under the same name hands out increasing ids. On a version
 * change every table is dropped and created again, so all stored records are lost.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import General.Base.Rms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载、收藏、更新(以及阅读、上传)记录的数据库
 */
public class DownloadDB extends SQLiteOpenHelper {

	private static final String DBNAME = "download.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which wipes every table.
	 */
	private static final int VERSION = 1;
	private static final String KEY_UID = "uid_key";

	/** 与TableOperator同一把锁 */
	public static final Object _writeLock = TableOperator._writeLock;
	public static Context context;
	private static DownloadDB instance = null;

	/**
	 * This list must name every table that onCreate creates. A table missing here would survive
	 * the drop, and its create table statement would then fail in onUpgrade.
	 */
	private static final String[] TABLES = { "tabel_file", "tabel_filedown",
			"tabel_update", "tabel_application", "tabel_read", "tabel_upload" };

	public static synchronized DownloadDB getInstance(Context ctx) {
		// The helper is rebuilt only when the application context changes, so Activity contexts
		// from one app reuse it.
		if (instance == null || context != ctx.getApplicationContext()) {
			context = ctx.getApplicationContext();
			instance = new DownloadDB(context);
		}
		return instance;
	}

	protected DownloadDB(Context ctx) {
		super(ctx, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table tabel_file (_id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar, packname varchar, size INTEGER, state INTEGER, tid INTEGER, type varchar, uid varchar, url varchar, version varchar, versioncode INTEGER, iconurl varchar, mark INTEGER, date INTEGER, file_key varchar)");
		db.execSQL("create table tabel_filedown (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid varchar, threadid INTEGER, position INTEGER)");
		db.execSQL("create table tabel_update (_id INTEGER PRIMARY KEY AUTOINCREMENT, packname varchar, size INTEGER, tid INTEGER, type varchar, uid varchar, url varchar, iconurl varchar, date INTEGER, star REAL)");
		db.execSQL("create table tabel_application (_id INTEGER PRIMARY KEY AUTOINCREMENT, packname varchar, name varchar, version varchar, versioncode INTEGER, itemtype INTEGER)");
		db.execSQL("create table tabel_read (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER, jobid varchar)");
		db.execSQL("create table tabel_upload (_id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar, size INTEGER, state INTEGER, path varchar, postion INTEGER, date INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			db.execSQL("drop table if exists " + table);
		}
		onCreate(db);
	}

	public boolean readOperator(TableReadOperator operator) {
		// A fresh TableOperator is made for each call, and the helper is passed in as the database
		// to work on.
		return new TableOperator().readOperator(operator, this);
	}

	public boolean writeOperator(TableWriteOperator operator) {
		return new TableOperator().writeOperator(operator, this);
	}

	/**
	 * 新的唯一编号(保存在Rms中的计数)
	 */
	public static synchronized int getUidKey(Context ctx) {
		// The last id is read with a default of 0, so the first id handed out is 1. For example, a
		// stored 41 is saved as 42 and 42 is returned. The method is static synchronized, so two
		// threads in the process cannot get the same value.
		Rms rms = new Rms(ctx, DBNAME);
		long key = rms.readLong(KEY_UID, 0) + 1;
		rms.saveLong(KEY_UID, key);
		return (int) key;
	}
}
