/*
 * Sends the user's card details to this install's device endpoint. The uid from LoginHttp is fixed
 * into the path when the object is built, and the query string is rebuilt from the stored UserBase
 * on each getHttpUrl call. The reply is not parsed.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import android.content.Context;
import android.os.Handler;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AutoHttp extends AppstoreBase {

	private String URL = "api/" + ApplicationUtils.appKey() + "/device/";

	public AutoHttp(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		URL+=LoginHttp.getUid(mContext);
		// Because the path ends in "?", the first parameter appended later begins "?&vcard_name=".
		URL+="/vcard/?";
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String mUrl = URL;
		// The user data is loaded fresh on every call, so edits saved before the request is built
		// are the ones sent.
		UserBase mUserBase = UserBase.getUserBase(mContext);
		mUrl += "&vcard_name=" + mUserBase.mName 
				+ "&vcard_title=" + mUserBase.mWork
				+"&vcard_company=" + mUserBase.mCompany
				+"&vcard_email=" + mUserBase.mEmail
				+"&vcard_tel=" + mUserBase.mTel;
				
		return mUrl;
	}

	@Override
	public int parsePackage(String temp) {

		return 1;
	}

	@Override
	public String getETagName() {
		return null;
	}

	@Override
	public Map<String, File> getSendFile() {
		return new HashMap<String, File>();
	}

}
