/*
 * Models one downloadable app item. It extends DownLoadBase, whose inherited fields (id, packname,
 * name, url, iconurl and others) parseApkBase fills from a server JSON object. The class also
 * defines numeric codes for download and install states, content kinds and install or process
 * kinds, with the button label strings shown for them. It adds list-display state on top of that:
 * row type, color index, expanded flag, image, and location and money fields.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 应用基类
 */
public class ApkBase extends DownLoadBase implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The item_type_* state codes step by 10 (0, 10, 20, 30, 40, 50). The label strings next to
	 * them are padded with full-width spaces.
	 */
	public static final int item_type_update = 0;// 安装更新

	static final public int STAR_BASE = 5;

	static final public int ANDROID_STAR_BASE = 10;
	public static final String item_type_update_value = "　更新　";

	public static final int item_type_down = 10;
	public static final String item_type_down_value = "　下载　";

	public static final String item_type_down_install_value = "　已装　";

	public static final int item_type_downrun = 20;// 下载
	public static final String item_type_resume_value = "恢复下载";
	public static final String item_type_stop_value = "暂停下载";

	public static final int item_type_resume = 30;// 下载
	public static final String item_type_install_value = "　安装　";// 安装应用

	public static final int item_type_install = 40;// 安装应用
	public static final String item_type_ok_value = "　卸载　";// 卸载应用

	public static final int item_type_ok = 50;// 完成
	// 包名为null或者为空时的默认值
	public static final String item_id_null_url = "　访问　";
	/**
	 * The content-kind codes run from 0 to 5. The codes from 10 to 10000 below are spaced apart
	 * from that range.
	 */
	public static final int apk_mode_type_ad = 0;
	public static final int apk_mode_type_soft = 1;

	public static final int apk_mode_type_game = 2;
	public static final int apk_mode_type_pager = 3;
	public static final int apk_mode_type_zhuti = 4;
	public static final int apk_mode_type_audio = 5;

	public static final int apk_mode_type_installno = 10;// 未安装
	public static final int apk_mode_type_installok = 100;// 安装应用
	public static final int apk_mode_type_process_system = 10000;// 系统apk应用
	public static final int apk_mode_type_process_user = 1000;// 用户apk应用
	public static final String APK_TYPE_SOFT = "soft";
	public static final String APK_TYPE_GAME = "game";
	public static final String APK_TYPE_PAGER = "pager";
	public static final String APK_TYPE_ZHUTI = "zhuti";
	public static final String APK_TYPE_STORE = "store";
	public static final String APK_TYPE_AUDIO = "audio";

	public static final String item_type_info_value = "与好友分享";
	static final public int title_type = 0;// 标题|视频|音频
	static final public int down_type = 1;// 下载
	public int layout_color_index = 0;// 颜色
	/**
	 * New items default to down_type (1) rather than title_type (0); parseApkBase does not change
	 * this.
	 */
	public int type = down_type;// 类型:标题/下载|应用标题 0|
	public int apk_mode_type = apk_mode_type_soft;
	public String image;
	public boolean isExpanded = false; // 是否展开

	public String machine;// 包名手机型号
	public String locx;
	public String locy;
	public int money;

	public static ApkBase parseApkBase(FileService mFileService,
			JSONObject aJson) {
		// apk_mode_type stays at its default, apk_mode_type_soft, because nothing below sets it.
		ApkBase mApkBase = new ApkBase();

		try {
			// id and packname both take the "uuid" value, so the two fields hold the same string.
			mApkBase.id = JsonBase.jsonToString(aJson, "uuid");

			mApkBase.packname = JsonBase.jsonToString(aJson, "uuid");
			mApkBase.name = JsonBase.jsonToString(aJson, "name");

			// A fallback step: if the name that was read is empty, "title" is used instead. For
			// example, JSON with an empty "name" and a "title" of "Maps" gives the name "Maps".
			if ("".equals(mApkBase.name)) {
				mApkBase.name = JsonBase.jsonToString(aJson, "title");
			}
			// version is filled from the "desc" key.
			mApkBase.version = JsonBase.jsonToString(aJson, "desc");
			// screenshot_url is preferred for the icon; thumbnail is used only when that result is
			// empty.
			mApkBase.iconurl = JsonBase.jsonToString(aJson, "screenshot_url");
			if ("".equals(mApkBase.iconurl)) {
				mApkBase.iconurl = JsonBase.jsonToString(aJson, "thumbnail");
			}
			mApkBase.url = JsonBase.jsonToString(aJson, "file_url");

			mApkBase.filesize = JsonBase.jsonToString(aJson, "size");

			// updated_at is read as a long, unlike the other fields, which are read as strings.
			mApkBase.date = JsonBase.jsonToLong(aJson, "updated_at");

			mApkBase.file_key = JsonBase.jsonToString(aJson, "file_key");
			mApkBase.cover = JsonBase.jsonToString(aJson, "cover");

		} catch (Exception e) {
			// After logging, the method still returns the item. Fields read before the failure
			// keep their values, and the rest keep their defaults.
			MyLog.d(RerviceHttp.class,
					"parseApkBase:+" + e.getMessage());
			e.printStackTrace();
		}

		return mApkBase;
	}
}
