/*
 * Abstract base for a paged, HTTP-backed list of app and resource entries. parsePackage turns a
 * response body into ApkBase items in markbase. It reads the paging counters from the "results"
 * object and asks ApplicationService for each item's local state. Paging advances through
 * moveNextPage only while no request is pending: getHttpUrl sets isConnection, and setPaintState
 * clears it when a request ends, posting message 0 to mHandler on result code 1. changeApkBase
 * later merges a status change for one package into the list, and the static jsonTo helpers read
 * optional fields with fallback values.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.HttpBase;
import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.db.ApplicationService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 下载软件页面基类
 */
abstract public class AppstoreBase extends HttpBase {

	/**
	 * Paging counters that parsePage fills from the keys cp, ap and count; isHaveNextPage and
	 * moveNextPage compare cp against ap.
	 */
	public int cp = 1;
	public int ap = 1;
	public int total = 1;
	public String soft_type = "";

	public int id = 0;
	/**
	 * True while a request is pending: set by getHttpUrl and moveNextPage, and cleared at the end
	 * of setPaintState.
	 */
	public boolean isConnection = true;
	/**
	 * Receives what=0 from setPaintState when a request ends with code 1; while null, nothing is
	 * posted.
	 */
	public Handler mHandler;

	/**
	 * 当前页面内返回结果集合
	 */
	public ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();

	/**
	 * Created lazily in parsePackage from mContext, so mContext must be set before the first
	 * parse.
	 */
	public ApplicationService applicationservice;

	/**
	 * 清除应用列表
	 * 
	 * @param
	 * @return
	 */
	public void clearApkBase() {
		markbase.clear();
	}

	/**
	 * 获得应用列表
	 * 
	 * @param
	 * @return
	 */
	public ArrayList<ApkBase> getAllApkBase() {
		return markbase;
	}

	/**
	 * 改变基础产品数据
	 * 
	 * @param !!!
	 *            临时类，包含值
	 * @return
	 */
	public void changeApkBase(ApkBase markbase_value) {
		MyLog.d(AppstoreBase.class, markbase_value.packname + ":"
				+ markbase_value.item_type);
		// 不存在包名
		if (markbase_value.packname == null || markbase_value.packname.length() <= 0) {
			// An item without a package name cannot be matched, so the list is left unchanged.
			return;
		}
		// 查看所有数据包名是否存在
		for (int i = 0; i < markbase.size(); i++) {
			// Entries with a null package name are skipped.
			if (markbase.get(i).packname != null && markbase.get(i).packname.equals(markbase_value.packname)) {
				markbase.get(i).item_type = markbase_value.item_type;
				markbase.get(i).sdcardpath = markbase_value.sdcardpath;
				// 版本号判断
				if (markbase.get(i).item_type == ApkBase.item_type_ok) {
					// For an incoming installed state, the entry becomes update when its own
					// versioncode is higher than the incoming one, or equal with a different
					// version string; e.g. entry 12 against incoming 10 gives update, while an
					// incoming versioncode of 0 leaves it installed.
					if (markbase_value.versioncode > 0
							&& (markbase.get(i).versioncode > markbase_value.versioncode
									|| (markbase.get(i).versioncode == markbase_value.versioncode
											&& markbase.get(i).version != null
											&& markbase_value.version != null && !markbase
												.get(i).version
												.equals(markbase_value.version)))) {
						markbase.get(i).item_type = ApkBase.item_type_update;
					}
				}
				// Only the first match is updated; a duplicate package later in the list keeps its
				// old state.
				break;
			}
		}

	}

	/**
	 * 重置页数为1
	 * 
	 * @param
	 * @return
	 */
	public void initPage() {

		total = 1;
		ap = 1;
		cp = 1;
	}

	public void clearPage() {

		// With cp at 0, isHaveNextPage and moveNextPage both return false until paging is set
		// again.
		total = 0;
		ap = 0;
		cp = 0;
	}

	/**
	 * 获得当前页数
	 * 
	 * @param
	 * @return
	 */
	public int getCp() {

		return cp;
	}

	/**
	 * 获得总页数
	 * 
	 * @param
	 * @return
	 */
	public int getAp() {

		return ap;
	}

	/**
	 * 获得总数
	 * 
	 * @param
	 * @return
	 */
	public int getTotal() {

		return total;
	}

	/**
	 * 是否有下一页
	 * 
	 * @param
	 * @return
	 */
	public boolean isHaveNextPage() {
		// 当前页数》0 小于总页面
		if (cp < ap && cp > 0) {
			return true;
		}

		return false;
	}

	/**
	 * 移动到下一页
	 * 
	 * @param
	 * @return
	 */
	public boolean moveNextPage() {
		// 未在连接或连接状态为3，且当前页数》0 小于总页面
		if ((!isConnection || http_state == 3)
				&& cp < ap && cp > 0) {
			cp++;
			isConnection = true;
			return true;
		}

		return false;
	}

	/**
	 * 设置当前页为1，总页数为2
	 * 
	 * @param
	 * @return
	 */
	public void addPage() {

		// Results in cp 1, total 1 and ap 2, so isHaveNextPage reports one more page before any
		// server paging is known.
		cp = total = 1;
		ap = cp + 1;
	}

	/**
	 * 解析分页对象
	 * 
	 * @param
	 * @return
	 */
	public void parsePage(JSONObject aJson) {

		try {
			// Missing keys read as 0 through jsonToInt, so a response without paging leaves cp at
			// 0 and stops further paging.
			cp = jsonToInt(aJson, "cp");
			ap = jsonToInt(aJson, "ap");
			total = jsonToInt(aJson, "count");
			MyLog.d(JsonBase.class, "mAp:" + ap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析包
	 * 
	 * @param 返回字符串
	 * @return 长度
	 */
	@Override
	public int parsePackage(String temp) {
		try {
			JSONObject jsonObject = new JSONObject(temp);

			if (applicationservice == null) {
				applicationservice = new ApplicationService(mContext);
			}

			// cp is checked before parsePage overwrites it, so a response to page 1 or lower
			// replaces the list and later pages append to it.
			if (cp <= 1) {
				markbase.clear();
			}
			JSONObject jObj = jsonObject.getJSONObject("results");
			parsePage(jObj);
			// A missing or null list leaves markbase as cleared or appended so far.
			if (!jObj.isNull("list")) {
				// 得到列表
				JSONArray application = jObj.getJSONArray("list");
				for (int i = 0; i < application.length(); i++) {
					ApkBase mApkBase = getApkBase(application
							.getJSONObject(i));
					// 判断是否存在包中
					mApkBase.item_type = applicationservice
							.getApplicationState(mApkBase);
					markbase.add(mApkBase);
				}
			}

		} catch (Exception e) {
			// Any failure, including a body that is not JSON or has no results object, is logged
			// and swallowed; items added before the error stay in markbase.
			e.printStackTrace();
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}

		// 1 is returned whether or not parsing succeeded.
		return 1;
	}

	/**
	 * 从json对象中获得基本对象
	 * 
	 * @param
	 * @return
	 */
	public ApkBase getApkBase(JSONObject aJson) {
		ApkBase mApkBase = new ApkBase();

		try {
			mApkBase.id = jsonToString(aJson, "id");
			mApkBase.soft_type = jsonToString(aJson, "type");
			// Only the type "soft" counts as software; any other value, including a missing one
			// read as "", is treated as a game.
			if (mApkBase.soft_type.equals("soft")) {// 软件
				mApkBase.apk_mode_type = ApkBase.apk_mode_type_soft;
			} else {
				mApkBase.apk_mode_type = ApkBase.apk_mode_type_game;
			}
			mApkBase.name = jsonToString(aJson, "title");
			// Keeps the text before the first space; e.g. a title "Foo Bar 2" becomes "Foo".
			if (mApkBase.name.indexOf(" ") != -1)// 存在则截取空格前的名称
			{
				mApkBase.name = mApkBase.name.substring(0,
						mApkBase.name.indexOf(" "));
			}

			mApkBase.packname = jsonToString(aJson, "packname");
			mApkBase.version = jsonToString(aJson, "version");
			mApkBase.tid = jsonToInt(aJson, "tid");
			mApkBase.oldtid = jsonToInt(aJson, "oldsubid");
			mApkBase.downnum = jsonToInt(aJson, "down");
			mApkBase.mGold = jsonToInt(aJson, "gold");
			mApkBase.iconurl = jsonToString(aJson, "icon");
			mApkBase.image = jsonToString(aJson, "image");
			mApkBase.url = jsonToString(aJson, "file");
			mApkBase.lan = jsonToString(aJson, "lan");
			if (mApkBase.apk_mode_type == ApkBase.apk_mode_type_soft) {// 软件
				int tid = mApkBase.tid;
				if (mApkBase.oldtid > 0) {// 大于旧id说明旧id
					tid = mApkBase.oldtid;
				}
				if (mApkBase.iconurl != null
						&& mApkBase.iconurl.indexOf("http://") == -1) {
					mApkBase.iconurl = "http://image.anruan.com/icon/" + tid
							+ "/" + mApkBase.iconurl;
				}
				if (mApkBase.image != null
						&& mApkBase.image.indexOf("http://") == -1) {
					mApkBase.image = "http://image.anruan.com/img/" + tid + "/"
							+ mApkBase.image;
				}

				if (mApkBase.url != null
						&& mApkBase.url.indexOf("http://") == -1) {
					mApkBase.url = "https://file.3gyu.com/soft/" + tid + "/"
							+ mApkBase.url;
				}
			} else { // 游戏

				if (mApkBase.iconurl != null
						&& mApkBase.iconurl.indexOf("http://") == -1) {
					mApkBase.iconurl = "http://image.anruan.com/agame/icon/"
							+ mApkBase.tid + "/" + mApkBase.iconurl;
				}
				if (mApkBase.image != null
						&& mApkBase.image.indexOf("http://") == -1) {
					mApkBase.image = "http://image.anruan.com/agame/img/"
							+ mApkBase.tid + "/" + mApkBase.image;
				}

				if (mApkBase.url != null
						&& mApkBase.url.indexOf("http://") == -1) {
					mApkBase.url = "https://wgd.3gyu.com/file/" + mApkBase.tid
							+ "/" + mApkBase.url;
				}
			}

			mApkBase.size = jsonToLong(aJson, "size");
			mApkBase.mCommend = jsonToInt(aJson, "commend");
			mApkBase.item_type = ApkBase.item_type_down;
			mApkBase.belong = jsonToString(aJson, "belong");
		} catch (Exception e) {
			// On error the fields set so far remain, and a partly filled object is returned rather
			// than null.
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
			e.printStackTrace();
		}

		return mApkBase;
	}

	/**
	 * 从json对象中获得应用详情
	 * 
	 * @param
	 * @return
	 */
	public ApkBase getApkInfoBase(JSONObject aJson) {
		// Builds the list fields first, then adds the detail fields.
		ApkBase mApkBase = getApkBase(aJson);

		try {
			mApkBase.info = jsonToString(aJson, "intro");
			String images = jsonToString(aJson, "images");
			if (images != null && images.length() > 0) {
				// Image names are split on the | character; an empty value falls back to the
				// single image.
				mApkBase.images = images.split("\\|");
			} else {
				mApkBase.images = new String[] { mApkBase.image };
			}

			mApkBase.mPermissionNum = jsonToInt(aJson, "permissionno");
			String permission = jsonToString(aJson, "permission");
			// 存在说明有权限
			if (permission != null && permission.length() > 0) {
				mApkBase.permission = permission.split("\\|");
				MyLog.d(RerviceHttp.class, "permission length:"
						+ mApkBase.permission.length);
			}

		} catch (Exception e) {

		}

		// Errors in the detail fields are swallowed silently, returning whatever was filled.
		return mApkBase;
	}

	/**
	 * 将json对象转换为资源对象
	 * 
	 * @param
	 * @return
	 */
	public ApkBase getResApkBase(JSONObject aJson) {
		ApkBase mApkBase = new ApkBase();

		try {
			mApkBase.id = jsonToString(aJson, "id");
			mApkBase.soft_type = jsonToString(aJson, "type");
			// Any type other than the picture and theme constants, including an empty one, is
			// treated as audio.
			if (mApkBase.soft_type.equals(ApkBase.APK_TYPE_PAGER)) {// 图片
				mApkBase.apk_mode_type = ApkBase.apk_mode_type_pager;
			} else if (mApkBase.soft_type.equals(ApkBase.APK_TYPE_ZHUTI)) {// 主题
				mApkBase.apk_mode_type = ApkBase.apk_mode_type_zhuti;
			} else {
				mApkBase.apk_mode_type = ApkBase.apk_mode_type_audio;
			}
			mApkBase.name = jsonToString(aJson, "title");

			mApkBase.tid = jsonToInt(aJson, "tid");
			mApkBase.downnum = jsonToInt(aJson, "hit");
			mApkBase.iconurl = jsonToString(aJson, "icon");
			mApkBase.image = jsonToString(aJson, "image");

			mApkBase.url = jsonToString(aJson, "file");

			mApkBase.size = jsonToLong(aJson, "size");
			mApkBase.mCommend = jsonToInt(aJson, "commend");
			mApkBase.item_type = ApkBase.item_type_down;
			mApkBase.belong = jsonToString(aJson, "belong");
			// 简介
			mApkBase.info = jsonToString(aJson, "intro");
			mApkBase.locx = jsonToString(aJson, "locx");
			mApkBase.locy = jsonToString(aJson, "locy");
			mApkBase.money = jsonToInt(aJson, "money");
			// Resources carry no version data, so a fixed version is set and a package name of the
			// form type_tid_id is built, e.g. type x, tid 5 and id 42 give x_5_42, letting
			// changeApkBase and ApplicationService match it.
			mApkBase.version = "1.0";
			mApkBase.versioncode = 1;
			// 创建包名
			mApkBase.packname = mApkBase.soft_type + "_" + mApkBase.tid + "_"
					+ mApkBase.id;
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
			e.printStackTrace();
		}

		return mApkBase;
	}

	/**
	 * 重写获得HTTP地址
	 * 
	 * @param
	 * @return String 地址
	 */
	@Override
	public String getHttpUrl() {
		// Only marks a request as pending; this version returns no address.
		isConnection = true;
		return null;
	}

	/**
	 * 是否在链接网络
	 * 
	 * @return
	 */
	public boolean isConnection() {
		return isConnection;
	}

	/**
	 * 绘画结束 param!!!子线程函数
	 * 
	 * @param
	 * @return
	 */
	@Override
	public void setPaintState(int httpend) {

		// Result code 1 posts what=0, carrying mMsg when it is non-empty; other codes post
		// nothing.
		switch (httpend) {
		case 1:
			if (mHandler != null) {
				Message msg = new Message();
				msg.what = 0;
				if (mMsg != null && mMsg.length() > 0) {
					msg.obj = mMsg;
				}
				mHandler.sendMessage(msg);
			}
			break;
		default:
			break;
		}

		// Cleared for every code, so moveNextPage can advance again.
		isConnection = false;
	}

	 public static int jsonToInt(JSONObject jsonObject,String name) throws Exception {
         try {
                 // Absent, null or unconvertible values yield 0 because lookup errors are caught
                 // here.
                 if (!jsonObject.isNull(name)) {
                         return jsonObject.getInt(name);
                 }

         } catch (Exception e) {
         }

         return 0;
 }

 public static String jsonToString(JSONObject jsonObject,String name) throws Exception {
         try {
                 // Absent, null or unconvertible values yield "".
                 if (!jsonObject.isNull(name)) {
                         return jsonObject.getString(name);
                 }

         } catch (Exception e) {
         }

         return "";
 }

public static long jsonToLong(JSONObject jsonObject,String name) throws Exception {
        try {
                // Absent, null or unconvertible values yield 0.
                if (!jsonObject.isNull(name)) {
                        return jsonObject.getLong(name);
                }

        } catch (Exception e) {
        }

        return 0;
}

public static boolean jsonToBoolean(JSONObject jsonObject,String name) throws Exception {
        try {
                // Absent, null or unconvertible values yield false.
                if (!jsonObject.isNull(name)) {
                        return jsonObject.getBoolean(name);
                }

        } catch (Exception e) {
        }

        return false;
}

public static JSONArray jsonToArray(JSONObject jsonObject,String name) throws Exception {
        // Unlike the scalar helpers, a value of the wrong type is not caught and its exception
        // propagates; an absent or null value gives a new empty array.
        if (!jsonObject.isNull(name)) {
                return jsonObject.getJSONArray(name);
        }

        return new JSONArray();
}

public static JSONObject jsonToJSON(JSONObject jsonObject,String name) throws Exception {
        // An absent or null value returns null, so callers must check before use.
        if (!jsonObject.isNull(name)) {
                return jsonObject.getJSONObject(name);
        }
        return null;
}
 
public static void jsonToSucess(Context mContext)
{
        // Shows the short success message from the app's string resources.
        Toast.makeText(mContext, R.string.sucess,  Toast.LENGTH_SHORT)
        .show();
}
}
