/*
 * Fetches the media list and turns each JSON object into a MediaBase through MediaBase.getBase,
 * appending them to the public adbase list. The cache file name is assigned only when getHttpUrl
 * runs.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.MediaBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class MediaHttp extends AppstoreBase {

	private static final String URL = "api/media";

	/**
	 * Filled by parsePackage without clearing, so repeated parses accumulate.
	 */
	public ArrayList<MediaBase> adbase = new ArrayList<MediaBase>();

	public MediaHttp(Context mCtx, Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
		cp = 1;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		mCacheFileName = "media.json";
		return URL;
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	@Override
	public int parsePackage(String temp) {
		try {
			JSONArray list = new JSONArray(temp);
			for (int i = 0; i < list.length(); i++) {
				MediaBase mBase = MediaBase.getBase(list.getJSONObject(i));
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
		return null;
	}

}
