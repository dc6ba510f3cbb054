/*
 * Builds a MediaBase from one JSON object, reading four strings and one long; absent or null keys
 * give "" or 0.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import org.json.JSONObject;

public class MediaBase {
	public String title = "";
	public String file_url = "";
	public String thumb = "";
	public String desc = "";
	public long date = 0L;
	
	public static MediaBase getBase(JSONObject jsonObject) {
		MediaBase mBase = new MediaBase();
		try {
			mBase.title = JsonBase.jsonToString(jsonObject,"title");
			// file_url is read from the key uri, and date below from updateAt, not from keys
			// matching the field names.
			mBase.file_url = JsonBase.jsonToString(jsonObject,"uri");
			mBase.thumb = JsonBase.jsonToString(jsonObject,"thumb");
			mBase.desc = JsonBase.jsonToString(jsonObject,"desc");
			mBase.date = JsonBase.jsonToLong(jsonObject,"updateAt");
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}
		return mBase;
	}
}
