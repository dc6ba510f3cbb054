/*
 * Holds one backup entry: a list of file strings, a share URL, a mark, a title, day, find and
 * money numbers, and a creation time stamped in the full constructor. The TYPE_* codes each have a
 * matching *_VALUE number, and SPLACE_TYPE is a separator string.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import android.content.Context;

import java.util.ArrayList;

/**
 * 备份基类
 */
public class BackupBase {

	/**
	 * 当前的备注标记
	 */
	public String mTitle = "title";

	public int mMark = 0;
	/**
	 * 数据ID
	 */
	public int mID;

	public int backuptype = 1;

	public long mDay;
	public int mFind;
	public int mMoney;

	/**
	 * 当前数据类型
	 */
	public final static int TYPE_HEAD = 0;
	public final static int TYPE_WEI = 2;
	public final static int TYPE_PHOTO = 1;
	public final static int TYPE_LOG = 3;
	public final static int TYPE_METTING = 4;
	public final static int TYPE_BUY = 5;
	public final static int TYPE_STORE = 6;
	
	
	/**
	 * Each *_VALUE pairs with the TYPE_* of the same name. The values step by 50, with WEI at 0,
	 * PHOTO at 50, HEAD at 100, and so on up to STORE at 300.
	 */
	public final static int TYPE_HEAD_VALUE = 100;
	public final static int TYPE_WEI_VALUE = 0;
	public final static int TYPE_PHOTO_VALUE = 50;
	public final static int TYPE_LOG_VALUE = 150;
	public final static int TYPE_METTING_VALUE = 200;
	public final static int TYPE_BUY_VALUE = 250;
	public final static int TYPE_STORE_VALUE = 300;
	
	/**
	 * 文件内容
	 */
	public ArrayList<String> mFile = new ArrayList<String>();

	/**
	 * 创建时间
	 */
	public long mDate;

	/**
	 * 当前分享时,下载地址
	 */

	public String mUrl;

	public final static String SPLACE_TYPE = ":$:";

	/**
	 * 构造方法
	 */
	public BackupBase(Context context, ArrayList<String> files, String aUrl,
			int mark, String title, long day, int find, int money) {

		// The caller's list is stored by reference, replacing the default empty list. Later
		// changes to it show here, and passing null leaves mFile null.
		mFile = files;

		mUrl = aUrl;
		// 设置时间
		mDate = System.currentTimeMillis();

		mMark = mark;

		this.mTitle = title;
		this.mDay = day;
		this.mFind = find;
		this.mMoney = money;
	}

	public BackupBase(Context context, ArrayList<String> files, String aUrl) {
		// Delegates with mark 0, an empty title and zero day, find and money, so mDate is still
		// stamped with the current time.
		this(context, files, aUrl, 0, "", 0, 0, 0);
	}

	/**
	 * 构造方法
	 */
	public BackupBase() {

	}
}
