/*
 * Keeps one DB helper over the same download.db file as DownloadDB. The helper is rebuilt when a
 * caller's application context differs from the stored one.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import android.content.Context;

/**
 * 阅读、上传记录的数据库(与DownloadDB同一个库)
 */
public class DB extends DownloadDB {

	private static DB instance = null;
	private static Context mContext;

	public static synchronized DB getInstance(Context ctx) {
		// Comparing application contexts lets every Activity of the app share one helper.
		if (instance == null || mContext != ctx.getApplicationContext()) {
			mContext = ctx.getApplicationContext();
			instance = new DB(mContext);
		}
		return instance;
	}

	private DB(Context ctx) {
		super(ctx);
	}
}
