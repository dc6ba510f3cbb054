/*
 * Fetches the full catalog file list and merges it with local state before publishing it to
 * CachedDataManager. parsePackage hands the response to the static parseData. parseData reads the
 * finished-download and marked records from FileService and indexes both by id. It then builds one
 * ApkBase per JSON entry, reusing the stored downloaded object where one exists. getDownloadList
 * offers the same downloaded-by-id index on its own.
 */
package com.DorneLor.eCatalog.Rockwell.http;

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

public class FilesHttp extends AppstoreBase {

	public static final String cacheFileName = "all_files.json";

	/**
	 * Shared base path; the item id is appended to it to form each file's URL.
	 */
	private static final String URL = "api/" + ApplicationUtils.appKey()
			+ "/storage/";

	public FilesHttp(Context mCtx, Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
		cp = 1;
		mCacheFileName = cacheFileName;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		return URL + "?bucket=catalog";
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	/**
	 * Always returns a map, empty when FileService yields no list. A repeated id keeps the last
	 * record read.
	 */
	public static Map<String, ApkBase> getDownloadList(Context ctx) {
		FileService mFileService = new FileService(ctx);
		ArrayList<ApkBase> downloadList = mFileService
				.getFileDownLoadFinished();
		Map<String, ApkBase> mapDownloadList = new HashMap<String, ApkBase>();
		if (downloadList != null) {
			for (int i = 0; i < downloadList.size(); i++) {
				ApkBase mBase = downloadList.get(i);
				mapDownloadList.put(mBase.id, mBase);
			}
			return mapDownloadList;
		}
		return mapDownloadList;

	}

	@Override
	public int parsePackage(String temp) {
		parseData(mContext, temp);
		return 1;
	}

	/**
	 * Static so it can rebuild the shared files map from a JSON string without an instance, for
	 * example from the cached reply.
	 */
	public static void parseData(Context ctx, String temp) {
		FileService mFileService = new FileService(ctx);
		Map<String, ApkBase> mapFiles = new HashMap<String, ApkBase>();
		ArrayList<ApkBase> downloadList = mFileService
				.getFileDownLoadFinished();
		Map<String, ApkBase> mapDownloadList = new HashMap<String, ApkBase>();
		if (downloadList != null) {
			for (int i = 0; i < downloadList.size(); i++) {
				ApkBase mBase = downloadList.get(i);
				mapDownloadList.put(mBase.id, mBase);
			}
		}
		ArrayList<ApkBase> markList = mFileService.getFileMark();
		Map<String, ApkBase> mapMarkList = new HashMap<String, ApkBase>();
		if (markList != null) {
			for (int i = 0; i < markList.size(); i++) {
				ApkBase mBase = markList.get(i);
				mapMarkList.put(mBase.id, mBase);
			}
		}
		try {
			Map<String, ApkBase> files = new HashMap<String, ApkBase>();
			JSONArray list = new JSONArray(temp);
			for (int i = 0; i < list.length(); i++) {
				ApkBase mBase = ApkBase.parseApkBase(mFileService,
						list.getJSONObject(i));
				// Every entry gets its URL from its id, so id "a1" becomes the base path followed
				// by "a1".
				mBase.url = URL + mBase.id;
				// For a file already downloaded, the stored object replaces the fresh one, keeping
				// its local fields. Only file_key is carried over from the server.
				if (mapDownloadList.containsKey(mBase.id)) {
					String file_key = mBase.file_key;
					mBase = mapDownloadList.get(mBase.id);
					mBase.cached = true;
					// updated is set when the server key differs from the stored one, ignoring
					// case. Stored "abc" with server "ABC" gives false; stored "abc" with server
					// "abd" gives true.
					mBase.updated = !file_key.equalsIgnoreCase(mBase.file_key);
					mBase.file_key = file_key;
				}
				if (mapMarkList.containsKey(mBase.id)) {
					mBase.mark = true;
				}
				// A repeated id in the reply overwrites the earlier entry.
				files.put(mBase.id, mBase);
			}

			// Published only after the whole array parses; any exception skips this step and
			// leaves the previous shared map in place.
			CachedDataManager.getInstance().setFilesData(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getETagName() {
		return "all_files";
	}
}
