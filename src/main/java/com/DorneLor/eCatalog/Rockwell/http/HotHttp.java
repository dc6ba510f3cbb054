/*
 * Loads the featured list of catalog files into the public adbase list. Each entry is resolved
 * against the shared files map in CachedDataManager, so the map must already be filled, as
 * FilesHttp.parseData does. Mark flags come from FileService.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class HotHttp extends AppstoreBase {

	public static final String cacheFileName = "hot.json";

	/**
	 * Results are appended and never cleared, so parsing twice on one instance holds both batches.
	 */
	public ArrayList<ApkBase> adbase = new ArrayList<ApkBase>();
	private FileService mFileService;

	private static final String URL = "api/" + ApplicationUtils.appKey()
			+ "/storage/";

	public HotHttp(Context mCtx, Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
		cp = 1;
		mFileService = new FileService(mCtx);
		mCacheFileName = cacheFileName;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		return URL + "?bucket=catalog&sort=featured";
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	@Override
	public int parsePackage(String temp) {
		ArrayList<ApkBase> markList = mFileService.getFileMark();
		Map<String, ApkBase> mapMarkList = new HashMap<String, ApkBase>();
		if (markList != null) {
			for (int i = 0; i < markList.size(); i++) {
				ApkBase mBase = markList.get(i);
				mapMarkList.put(mBase.id, mBase);
			}
		}
		try {
			Map<String, ApkBase> files = CachedDataManager.getInstance()
					.getFilesData();
			JSONArray list = new JSONArray(temp);
			for (int i = 0; i < list.length(); i++) {
				ApkBase mBase = ApkBase.parseApkBase(mFileService,
						list.getJSONObject(i));
				mBase.url = URL + mBase.id;
				// The shared object replaces the fresh one only when it is marked cached. Setting
				// mark below then also changes the entry held in the shared files map.
				if (files.containsKey(mBase.id)) {
					if (files.get(mBase.id).cached) {
						mBase = files.get(mBase.id);
					}
				}
				if (mapMarkList.containsKey(mBase.id)) {
					mBase.mark = true;
				}
				adbase.add(mBase);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}

		return 1;
	}

	@Override
	public String getETagName() {
		return "hot";
	}
}
