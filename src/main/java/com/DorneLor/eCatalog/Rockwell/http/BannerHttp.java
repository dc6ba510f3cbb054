/*
 * Fetches the event list from api/event and turns each object of the top-level JSON array into a
 * BannerBase, appended to the public adbase list. getHttpUrl also sets mCacheFileName to
 * event.json as a side effect of building the URL.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.BannerBase;
import com.DorneLor.eCatalog.Rockwell.base.JsonBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerHttp extends AppstoreBase {
	private static final String URL = "api/event";

	public ArrayList<BannerBase> adbase = new ArrayList<BannerBase>();

	public BannerHttp(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.cp = 1;

	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String mUrl = URL;
		mCacheFileName="event.json";
		return mUrl;
	}

	@Override
	public int parsePackage(String temp) {
		try {

			// The body must be a JSON array. A parse failure or a bad element stops the loop but
			// keeps the banners already added, and 1 is still returned.
			JSONArray list = new JSONArray(temp);
			for (int index = 0; index < list.length(); index++) {
				BannerBase mBase = parseBannerBase(list.getJSONObject(index));

				// parsePackage only appends, so parsing twice on one instance adds the same
				// banners again.
				adbase.add(mBase);
			}
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}

		return 1;
	}

	public static BannerBase parseBannerBase(JSONObject jsonObject) {
		BannerBase mBannerBase = new BannerBase();
		// One exception skips the rest of the field reads, and the partly filled BannerBase is
		// still returned.
		try {
			mBannerBase.mId = JsonBase.jsonToInt(jsonObject, "event_id");
			mBannerBase.mName = JsonBase.jsonToString(jsonObject, "event_name");
			mBannerBase.mImg = JsonBase.jsonToString(jsonObject, "event_image_url");
			mBannerBase.mUrl = JsonBase.jsonToString(jsonObject, "event_link");

		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "parseBannerBase:+" + e.getMessage());
			e.printStackTrace();
		}

		return mBannerBase;

	}

	@Override
	public String getETagName() {
		return null;
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

}
