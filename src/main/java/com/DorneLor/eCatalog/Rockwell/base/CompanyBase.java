/*
 * Builds a CompanyBase from one JSON object by copying six string fields through
 * JsonBase.jsonToString, so absent or null keys leave empty strings.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import org.json.JSONObject;

public class CompanyBase {
	public String mUUID = "";
	public String mHtmls = "";
	public String mIconThumbnail = "";
	public String mLink = "";
	public String mTitle = "";
	public String mType = "";

	public static CompanyBase getBase(JSONObject jsonObject) {
		CompanyBase mBase = new CompanyBase();
		try {
			mBase.mUUID = JsonBase.jsonToString(jsonObject, "uuid");
			mBase.mHtmls = JsonBase.jsonToString(jsonObject, "content");
			mBase.mIconThumbnail = JsonBase.jsonToString(jsonObject,
					"thumbnail");
			mBase.mLink = JsonBase.jsonToString(jsonObject, "link");
			mBase.mTitle = JsonBase.jsonToString(jsonObject, "title");
			mBase.mType = JsonBase.jsonToString(jsonObject, "type");
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}
		return mBase;
	}
}
