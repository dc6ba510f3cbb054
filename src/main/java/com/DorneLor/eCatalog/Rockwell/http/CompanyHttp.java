/*
 * Loads company profile content from the CMS endpoint filtered to category company. Each element
 * of the returned JSON array is parsed with CompanyBase.getBase into the public adbase list. The
 * cache file name profile.json is set in the constructor, and the ETag name is the fixed string
 * company.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.CompanyBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class CompanyHttp extends AppstoreBase {
	private static final String URL = "api/" + ApplicationUtils.appKey() + "/cms/content?category_name=company";
	public static final String cacheFileName = "profile.json";

	public ArrayList<CompanyBase> adbase = new ArrayList<CompanyBase>();

	public CompanyHttp(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.cp = 1;
		mCacheFileName = cacheFileName;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		return URL;
	}

	@Override
	public int parsePackage(String temp) {
		try {
			// A failure on any element stops the loop but keeps the entries already added, and the
			// method returns 1 in every case.
			JSONArray list = new JSONArray(temp);
			for (int index = 0; index < list.length(); index++) {
				CompanyBase mBase = CompanyBase.getBase(list.getJSONObject(index));
				adbase.add(mBase);
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}

		return 1;
	}

	@Override
	public String getETagName() {
		return "company";
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

}
