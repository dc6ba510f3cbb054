/*
 * Asks the server to email a share to one recipient. By default the share is mShareBase, sent as a
 * file (its id) or a link (title and url) inside a JSON data parameter. After openShareMyApp the
 * request instead shares the app itself, using the url_host and app_name resources. parsePackage
 * stores the reply's status field in mMsg.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Share.ShareBase;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailHttp extends AppstoreBase {

	private static final String URL = "api/"+ApplicationUtils.appKey()+"/share/email?";
	private String mEmail;
	// 是否是给我们应用分享到邮件
	private boolean isMyApp = false;
	private ShareBase mShareBase;

	public EmailHttp(Context mContext, Handler mHandler, String mEmail, ShareBase mShareBase) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.mEmail = mEmail;
		this.mShareBase = mShareBase;
	}

	public ShareBase getShareBase() {
		return mShareBase;
	}

	public String getEmail() {
		return mEmail;
	}
	
	/**
	 * Must be called before getHttpUrl to take effect. Nothing here sets the flag back to false.
	 */
	public void openShareMyApp(){
		isMyApp = true;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String share_url = null;
		UserBase.getUserBase(mContext);
		if (isMyApp) {
			share_url = URL;
			share_url += "type=app&lang=zh-CN&udid=" + LoginHttp.getUid(mContext) + "&app_link=" + mContext.getString(R.string.url_host) + "&app_name=" + mContext.getString(R.string.app_name) + "&rcpt=" + mEmail;
		} else {
			JSONObject jsonObject = new JSONObject();
			try {

				// If object is neither file nor link, the request sends type=link with data {}.
				String type = "link";
				if ("file".equals(mShareBase.object)) {
					jsonObject.put("uuid", mShareBase.id);
					type = "file";
				} else if ("link".equals(mShareBase.object)) {
					// A non-empty email_title is used in place of title.
					if (!TextUtils.isEmpty(mShareBase.email_title)) {
						jsonObject.put("title", mShareBase.email_title);
					} else {
						jsonObject.put("title", mShareBase.title);
					}
					jsonObject.put("url", mShareBase.url);
				}

				share_url = URL;

				share_url += "type=" + type + 
						"&lang=zh-CN" + 
						"&udid=" + LoginHttp.getUid(mContext) 
						+ "&rcpt=" + mEmail 
						+ "&data=" + jsonObject.toString();
			} catch (JSONException e) {
				// If a put throws, share_url stays null and getHttpUrl returns null.
				e.printStackTrace();
			}

		}

		return share_url;
	}

	@Override
	public int parsePackage(String temp) {
		try {
			JSONObject jsonObject = new JSONObject(temp);
			// A missing status key throws JSONException, which is caught, so mMsg keeps its
			// previous value.
			mMsg = jsonObject.get("status").toString();

		} catch (JSONException e) {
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
		return new HashMap<String, File>();
	}

}
