/*
 * Builds a check-in request that describes the app and the device: version name, UI language,
 * network type, model, OS release, the LoginHttp uid and a location string. The reply is ignored.
 * The class is a LocationListener, but its four callbacks do nothing, so the location sent is
 * always the one passed to the constructor.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.NetWork.MyNetworkInfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pdf.org.emdev.BaseDroidApp;

public class CheckinHttp extends AppstoreBase implements LocationListener {

	private static final String URL = "api/" + ApplicationUtils.appKey() + "/checkin/";

	private String mLocation = "";

	public CheckinHttp(Context mContext, Handler mHandler, String mLocation) {
		this.mContext = mContext;
		this.mHandler = mHandler;
		this.cp = 1;
		this.mLocation = mLocation;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String mUrl = URL;
		// The version name comes from a static field on BaseDroidApp and is read each time the URL
		// is built.
		String app_version = BaseDroidApp.APP_VERSION_NAME;
		// Only the language code of the current configuration locale is sent, for example "en" for
		// English (United States).
		Locale locale = mContext.getResources().getConfiguration().locale;
		String app_locale = locale.getLanguage();
		String network = MyNetworkInfo.getCurrentNetworkType(mContext);
		String platform = Build.MODEL;
		String os = Build.VERSION.RELEASE;
		String udid = LoginHttp.getUid(mContext);
		String location = mLocation;
		mUrl += "?app_version=" + app_version 
				+ "&app_locale=" + app_locale
				+ "&network=" + network
				+ "&platform=" + platform
				+ "&os=" + os
				+ "&udid=" + udid
				+ "&location=" + location;
		return mUrl;
	}

	@Override
	public int parsePackage(String temp) {

		return 1;
	}

	@Override
	public String getETagName() {
		return "";
	}

	@Override
	public Map<String, File> getSendFile() {
		return new HashMap<String, File>();
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
