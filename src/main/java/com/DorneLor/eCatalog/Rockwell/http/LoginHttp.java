/*
 * Sends a login request built from a user id and password, and keeps credentials and the key in
 * the app's package-named Rms store. initLogin must set uid and psd before getHttpUrl or
 * setLoginInfo is called, otherwise both use empty strings. A response marks the session as logged
 * in. When results.z is non-empty, it is stored as the key through setK, which RegHttp also calls.
 * Static helpers read and write the stored uid and key without needing an instance.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Base.Rms;
import General.R.Inter;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.DorneLor.eCatalog.Rockwell.base.JsonBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginHttp extends JsonBase {
	public static final String KEY_UID = "uid";
	private static final String KEY_PSD = "psd";
	
	public static final String KEY_K = "k";

	private static final String URL = "core/login.php?";
	private String uid = "";
	private String psd = "";
	/**
	 * Static, so one login state is shared across the whole process and is not persisted.
	 */
	private static boolean login_success  = false;
	public LoginHttp(Context mCtx,Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
	}
	public String getUid(){
		return uid;
	}
	/**
	 * A stored uid of zero or one character counts as absent. It is replaced by the device id, or
	 * by the current time in milliseconds when that id is null, and saved so later calls return
	 * the same value.
	 */
	public static String getUid(Context context){
		Rms rms = new Rms(context, context.getPackageName());
		String uid = rms.readString(KEY_UID, "");
		if(uid == null || uid.length() <= 1){
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String mImei = telephonyManager.getDeviceId();
			if (mImei == null) {
				mImei = System.currentTimeMillis() + "";
			}
			setUid(context, mImei);
			uid = mImei;
		}
		return uid;
	}
	
	public static void setLoginOut(){
		login_success = false;
	}
	
	public static void setLoginIn(){
		login_success = true;
	}
	
	public void setLoginInfo(){
		Rms rms = new Rms(mContext, mContext.getPackageName());
		rms.saveString(KEY_UID, uid);
		rms.saveString(KEY_PSD, psd);
	}
	
	public static void setUid(Context context,String uid){
		Rms rms = new Rms(context, context.getPackageName());
		rms.saveString(KEY_UID, uid);
	}
	
	/**
	 * Null or empty keys are ignored and the previous key is kept; otherwise the key goes both to
	 * Inter.key in memory and to the store under "k".
	 */
	public static void setK(Context context,String k){
		if(k != null && k.length() > 0){
			Inter.key = k;
			Rms rms = new Rms(context, context.getPackageName());
			rms.saveString(KEY_K, k);
		}
	}
	public static String getK(Context context){
		Rms rms = new Rms(context, context.getPackageName());
		String k = rms.readString(KEY_K, "");
		return k;
	}
	
	public void initLogin(String uid,String psd){
		this.uid = uid;
		this.psd = psd;
	}

	@Override
	public String getHttpUrl(){
		super.getHttpUrl();
		// URL already ends with "?", so the query starts as "?&uid=...".
		String url = URL + "&uid=" + uid + "&psd=" + psd;
		return url;
	}

	/** 空的文件表: uid和psd以POST表单发送, 不放在网址里 */
	@Override
	public Map<String, File> getSendFile() {
		return new HashMap<String, File>();
	}

	@Override
	public int parsePackage(String temp) {
		// Set before parsing, so any response body, even one that fails to parse, counts as a
		// successful login.
		login_success = true;
		try {
			JSONObject mSet = new JSONObject(temp);
			// A missing results object throws and is caught, leaving the stored key unchanged.
			String z = jsonToString(mSet.getJSONObject("results"), "z");
			if(z != null && z.length() > 0)
				setK(mContext, z);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	public static boolean getLoginState(Context context){
		// The context is not used; the state comes only from the static flag.
		return login_success;
	}
	
	@Override
	public String getETagName() {
		return null;
	}
}
