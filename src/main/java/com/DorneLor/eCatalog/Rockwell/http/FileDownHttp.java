/*
 * Resolves the real download address of one catalog file. The request URL and the cache file name
 * both come from the supplied ApkBase. The JSON reply's "url" field then overwrites that same
 * object's url, which callers can read through the public mApkBase field.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class FileDownHttp extends AppstoreBase {
	private FileService mFileService;
	public ApkBase mApkBase;

	public FileDownHttp(Context mCtx, ApkBase apkBase, Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
		cp = 1;
		mFileService = new FileService(mCtx);
		this.mApkBase = apkBase;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		// The cache name is tied to the file id, so id "42" caches under "42file.json" and
		// separate files do not share a cache.
		this.mCacheFileName = this.mApkBase.id + "file.json";
		return this.mApkBase.url;
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	@Override
	public int parsePackage(String temp) {
		try {
			JSONObject data = new JSONObject(temp);
			// The response url replaces the one used for this request, so a later getHttpUrl call
			// returns the resolved address.
			this.mApkBase.url = data.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}
		// Returns 1 whether or not the JSON could be read; on failure mApkBase.url keeps its
		// previous value.
		return 1;
	}

	@Override
	public String getETagName() {
		return null;
	}
}
