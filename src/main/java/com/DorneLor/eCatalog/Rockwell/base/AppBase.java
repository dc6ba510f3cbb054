package com.DorneLor.eCatalog.Rockwell.base;

import java.io.Serializable;

/**
 * A plain serializable record of one app's ids, names, package, version, size, URL, type and state
 * flags. Every field is public and mutable. Numbers default to 0 and most strings to empty, but
 * mVersion starts as null.
 */
public class AppBase implements Serializable {

	private static final long serialVersionUID = 1L;
	public int mID = 0;
	public int mUid = 0;
	public String mTitle = "";
	public String mName = "";
	public String mPackName = "";
	public String mVersion;

	public int mVersionCode;

	public long mSize = 0;
	public String mUrl = "";
	public int mSystem = 0;
	public long mDate = 0;
	public int mType = 0;// 应用类型
	public String mProcessName = "";
	public String mOpenMode = "";
	public int mCount = 0;
	public boolean mIsForbit = false;
	public boolean mIsOperate = false;

	public String mIconUrl = "";// icon地址

}
