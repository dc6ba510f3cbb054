/*
 * Holds one upload entry, and mState steps through the STATE_ constants in tens from update to
 * done. The second constructor builds an entry ready to upload from a backup item.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import com.DorneLor.eCatalog.Rockwell.upload.FileUploader;

import java.io.File;
import java.util.ArrayList;

public class UploadBase {
	public static final int STATE_UPDATE = 0;// 更新
	public static final int STATE_UPLOAD = 10;// 上传
	public static final int STATE_UPLOAD_RUN = 20;// 正在上传
	public static final int STATE_RESUME = 30;// 断点续传
	public static final int STATE_INSTALL = 40;// 安装
	public static final int STATE_OK = 50;// 完成
	public int mID = 0;
	public String mName = "";
	public String mTitle = "title";
	public String mUrl = "";
	public long mSize = 0;
	public long mPosition = 0;
	public long mDate = 0;
	public int mState = STATE_UPDATE;
	public int mMark = 0;
	public long mDay = 0;
	public int mFind = 0;
	public int mMoney = 0;
	public String mPath = "";
	public ArrayList<String> mFile = new ArrayList<String>();
	
	public UploadBase() {}
	
	public UploadBase(BackupBase mBackUpItem) {
		mState = STATE_UPLOAD;
		mDate = mBackUpItem.mDate;
		mFile = mBackUpItem.mFile;
		// Example: files of 100 and 50 bytes give mSize 150 and mPath "a:$:b:$:", and mName comes
		// from the last file. mFile is the backup's own list, not a copy.
		for (int i = 0; i < mFile.size(); i++) {
			mSize += new File(mFile.get(i)).length();
			mPath += mFile.get(i) + ":$:";
			mName = FileUploader.getFileName(mFile.get(i));
		}
		mTitle = mBackUpItem.mTitle;
		mMark = mBackUpItem.mMark;
		mUrl = mBackUpItem.mUrl;
		mDay = mBackUpItem.mDay;
		mFind = mBackUpItem.mFind;
		mMoney = mBackUpItem.mMoney;
	}
}
