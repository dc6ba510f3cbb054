/*
 * A mutable record for one analytics event that holds the app key, category, action, label, value,
 * device ids and timestamp. getBase fills a new record from a JSONObject.
 * convertAnalyticsBaseToJson copies a record's fields into a JSONObject under the same key names.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import app.general.lib.video.util.ApplicationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计数据基类
 */
public class AnalyticsBase {
	public String id = "";
	/**
	 * Set from ApplicationUtils.appKey() when the object is built; getBase then replaces it with
	 * the JSON value.
	 */
	public String app_key = ApplicationUtils.appKey();// 软件的app_key
	public String category = "";// 类别
	public String action = "";// 动作
	public String label = "";// 页面名称
	public String value = "";// 值
	public String user_uuid = "";// 设备uuid
	public String device_udid;// 设备udid
	public long timestamp = 0;// 时间|时间戳

	/**
	 * 从json对象中获得基本对象
	 * 
	 * @param
	 * @return
	 */
	public static AnalyticsBase getBase(JSONObject aJson) {
		// All fields are read inside one try block. If a read throws, the fields already set keep
		// their JSON values, the rest keep their defaults, and this partly filled record is still
		// returned.
		AnalyticsBase mBase = new AnalyticsBase();
		try {
			mBase.app_key = JsonBase.jsonToString(aJson, "app_key");
			mBase.category = JsonBase.jsonToString(aJson, "category");
			mBase.action = JsonBase.jsonToString(aJson, "action");
			mBase.label = JsonBase.jsonToString(aJson, "label");
			mBase.value = JsonBase.jsonToString(aJson, "value");
			mBase.user_uuid = JsonBase.jsonToString(aJson, "user_uuid");
			mBase.device_udid = JsonBase.jsonToString(aJson, "device_udid");
			mBase.timestamp = JsonBase.jsonToLong(aJson, "timestamp");

		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}
		return mBase;
	}

	/**
	 * 将统计对象转换为json对象
	 * 
	 * @param
	 * @return
	 */
	public static void convertAnalyticsBaseToJson(AnalyticsBase aAnalyticsBase) {

		// Each key written here is the same key that getBase reads, so the two methods map the
		// fields the same way.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("app_key", aAnalyticsBase.app_key);
			jsonObj.put("category", aAnalyticsBase.category);// 类别
			jsonObj.put("action", aAnalyticsBase.action);// 动作
			jsonObj.put("label", aAnalyticsBase.label);// 页面名称
			jsonObj.put("value", aAnalyticsBase.value);// 值

			jsonObj.put("user_uuid", aAnalyticsBase.user_uuid);// 设备uuid
			jsonObj.put("device_udid", aAnalyticsBase.device_udid);// 设备udid
			jsonObj.put("timestamp", aAnalyticsBase.timestamp);// 时间|时间戳
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public final String ANALYTICS_CACHE_NAME = "AnalyticsCacheName";

}
