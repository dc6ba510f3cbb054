/*
 * Answers an app's state by asking FileService for the record stored under the app's packname with
 * the download item type.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

/**
 * 应用(文件)的状态
 */
public class ApplicationService {
	private FileService fileservice;

	public ApplicationService(Context context) {
		fileservice = new FileService(context);
	}

	/**
	 * 下载记录中的状态, 没有记录时为未下载
	 */
	public int getApplicationState(ApkBase apkbase) {
		return fileservice.getFileState(apkbase.packname,
				ApkBase.item_type_down);
	}
}
