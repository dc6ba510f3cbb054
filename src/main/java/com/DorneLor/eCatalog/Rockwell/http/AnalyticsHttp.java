/*
 * Builds an analytics request: the URL is the analytics endpoint under the app key, with each
 * field of the given AnalyticsBase added as a query parameter. The reply body is ignored, since
 * parsePackage returns 1 whatever it receives. No files are attached to the request.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import android.content.Context;
import android.os.Handler;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.AnalyticsBase;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHttp extends AppstoreBase {

	/**
	 * Static final, so the app key is read once when the class is initialised and then kept for
	 * the whole process.
	 */
	private static final String URL = "api/"+ApplicationUtils.appKey()+"/analytics/";
	
	private AnalyticsBase mAnalyticsBase;
	
	public static final String cacheFileName = "";
	
	public AnalyticsHttp(Context mContext, Handler mHandler,AnalyticsBase mAnalyticsBase) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.cp = 1;
		this.mCacheFileName = cacheFileName;
		this.mAnalyticsBase = mAnalyticsBase;
	}
	
	public AnalyticsBase getAnalyticsBase(){
		return mAnalyticsBase;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String mUrl = URL;
		
		// Fields are read from mAnalyticsBase when the URL is built, not at construction. A null
		// field appears in the URL as the text "null".
		mUrl += "?app_key=" + mAnalyticsBase.app_key
				+"&category=" + mAnalyticsBase.category
				+"&action=" + mAnalyticsBase.action
				+"&label=" + mAnalyticsBase.label
				+"&value=" + mAnalyticsBase.value
				+"&user_uuid=" + mAnalyticsBase.user_uuid
				+"&device_udid=" + mAnalyticsBase.device_udid;
		return mUrl;
	}

	@Override
	public int parsePackage(String temp) {

		return 1;
	}

	@Override
	public String getETagName() {
		return cacheFileName;
	}

	@Override
	public Map<String, File> getSendFile() {
		return new HashMap<String, File>();
	}


}
