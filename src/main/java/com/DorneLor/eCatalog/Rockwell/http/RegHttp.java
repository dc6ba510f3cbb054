/*
 * Sends a registration request whose URL carries the device model, user name, password, mobile
 * number, a fixed channel code and the device id. The field defaults stand until initRegister
 * supplies the user's values. A response whose results.z is non-empty is stored as the key through
 * LoginHttp.setK.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.DorneLor.eCatalog.Rockwell.base.JsonBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegHttp extends JsonBase {

	private static final String URL = "core/reg.php?";
	private String ua = Build.MODEL; // 用户属性
	private String username = "游客-" + Build.MODEL;// 用户名
	private String psd = "123456";// 密码
	private String mobile = "";// 手机
	private String chanel = "10012";// 渠道
	private String imei = "imeitest";

	public RegHttp(Context mCtx, Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
		TelephonyManager telephonyManager = (TelephonyManager) mCtx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null, in which case the fixed placeholder is restored.
		imei = telephonyManager.getDeviceId();
		if (imei == null) {
			imei = "imeitest";
		}
	}

	/**
	 * Only these three fields change; ua, chanel and imei keep their values from construction.
	 */
	public void initRegister(String username, String psd, String mobile) {
		this.username = username;
		this.mobile = mobile;
		this.psd = psd;
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		String url = URL + "&" + "ua=" + ua
				+ "&username=" + username + "&psd="
				+ psd + "&mobile=" + mobile + "&chanel=" + chanel + "&imei="
				+ imei;
		return url;
	}

	/** 空的文件表: 注册信息以POST表单发送, 不放在网址里 */
	@Override
	public Map<String, File> getSendFile() {
		return new HashMap<String, File>();
	}
	
	@Override
	public int parsePackage(String temp) {
		// Parse errors, including a missing results object, are caught and the method still
		// returns 1, leaving the stored key as it was.
		try {
			JSONObject mSet = new JSONObject(temp);
			String z = jsonToString(mSet.getJSONObject("results"), "z");
			if(z != null && z.length() > 0)
				LoginHttp.setK(mContext, z);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	@Override
	public String getETagName() {
		return null;
	}

}
