/*
 * Builds a DataBase from one JSON object, three strings and two longs, where absent or null keys
 * give "" or 0.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import org.json.JSONObject;

public class DataBase {
	public String uuid = "";
	public String title = "";
	public String thumb = "";
	public long date = 0L;
	public long size = 0L;
	
	public static DataBase getBase(JSONObject jsonObject) {
		DataBase mBase = new DataBase();
		try {
			mBase.uuid = JsonBase.jsonToString(jsonObject,"uuid");
			mBase.title = JsonBase.jsonToString(jsonObject,"title");
			mBase.thumb = JsonBase.jsonToString(jsonObject,"thumbnail");
			mBase.size = JsonBase.jsonToLong(jsonObject,"size");
			// date comes from updated_at; like size it stays 0 when the key is absent, and a throw
			// in size leaves date at 0 too.
			mBase.date = JsonBase.jsonToLong(jsonObject,"updated_at");
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}
		return mBase;
	}
}
