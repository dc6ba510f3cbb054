/*
 * Uploads the image at the given path as the user's avatar and stores what the server sends back.
 * getSendFile attaches the file under avatar_data, and getHttpUrl points at this device's avatar
 * endpoint. parsePackage decodes the Base64 vcard_avatar field into avatar.png in the app's files
 * directory, then saves that path into the stored UserBase.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import android.content.Context;
import android.os.Handler;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.JsonBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AvatarHttp extends AppstoreBase {

	private String URL = "api/" + ApplicationUtils.appKey() + "/device/";
	private String mImei = "";
	private String mPath = "";
	private String mIconData = "";

	public AvatarHttp(Context mContext, Handler mHandler, String mPath) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		mImei = LoginHttp.getUid(mContext);
		this.mPath = mPath;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String mUrl = URL;
		mUrl+=mImei+"/avatar";
		return mUrl;
	}

	@Override
	public int parsePackage(String temp) {
		// Any exception is caught and printed, so 1 is returned even when the avatar was not
		// written or its path was not saved.
		try {
			JSONObject json = new JSONObject(temp);
			mIconData = JsonBase.jsonToString(json, "vcard_avatar");
			UserBase mUserBase = UserBase.getUserBase(mContext);
			String mIconPath = mContext.getFilesDir().getPath()+"/avatar.png";
			File mIcon = new File(mIconPath);
			Util.decodeBase64ToFile(mIconData, mIcon);
			mUserBase.mIconPath = mIconPath;
			
			UserBase.saveUserBase(mContext, mUserBase);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	@Override
	public String getETagName() {
		return null;
	}

	@Override
	public Map<String, File> getSendFile() {
		Map<String, File> files = new HashMap<String, File>();
		files.put("avatar_data", new File(mPath));
		return files;
	}

}
