/*
 * Gives HttpBase subclasses paged-JSON support: page counters, a connection flag and readers that
 * map absent or null keys to defaults. parsePage sets the page count mAp and moveNextPage steps
 * mCp toward it. mIsConnection is set by getHttpUrl and cleared by setPaintState, and it blocks
 * stepping mid-request unless http_state is 3.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Inter.HttpBase;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.R;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonBase extends HttpBase {
	public int mCp = 1, mAp = 1, mTotal = 1;
	public boolean mIsConnection = true;

	/**
	 * Allows one further page: mCp=1, mAp=2, so isHaveNextPage is true until one moveNextPage
	 * makes mCp 2.
	 */
	public void addPage() {
		mTotal = 1;
		mCp = 1;
		mAp = mCp + 1;
	}

	public void initPage() {
		mTotal = 1;
		mCp = 1;
		mAp = 1;
	}

	/**
	 * With mCp at 0, isHaveNextPage and moveNextPage both return false until initPage or addPage
	 * puts mCp back at 1.
	 */
	public void clearPage() {
		mTotal = 0;
		mCp = 0;
		mAp = 0;
	}

	public int getCp() {
		return mCp;
	}

	public int getAp() {
		return mAp;
	}

	public int getTotal() {
		return mTotal;
	}

	public boolean isHaveNextPage() {
		return mCp < mAp && mCp > 0;
	}

	public boolean moveNextPage() {
		// Refuses while a request is marked in progress and http_state is not 3, or when no next
		// page exists; on success it marks a new request as started.
		if ((mIsConnection && http_state != 3) || mCp >= mAp || mCp <= 0) {
			return false;
		}
		mCp++;
		mIsConnection = true;
		return true;
	}

	public void parsePage(JSONObject jsonObject) {
		try {
			// Missing keys give 0 here; if totalCount throws, mAp has already been updated.
			mAp = jsonToInt(jsonObject,"totalPages");
			mTotal = jsonToInt(jsonObject,"totalCount");
			MyLog.d(JsonBase.class,"mAp:" + mAp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int parsePackage(String line) {
		return 1;
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	@Override
	public String getHttpUrl() {
		mIsConnection = true;
		return null;
	}

	public boolean isConnection() {
		return mIsConnection;
	}

	@Override
	public void setPaintState(int httpend) {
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
		// Runs for every httpend value, so moveNextPage can advance again after any finish.
		mIsConnection = false;
	}

	public static int jsonToInt(JSONObject jsonObject, String key)
			throws Exception {
		// isNull is true for absent keys and JSON null; a value that getInt cannot convert throws.
		if (jsonObject.isNull(key)) return 0;
		return jsonObject.getInt(key);
	}

	public static String jsonToString(JSONObject jsonObject, String key)
			throws Exception {
		if (jsonObject.isNull(key)) return "";
		return jsonObject.getString(key);
	}
	
	public static long jsonToLong(JSONObject jsonObject, String key)
			throws Exception {
		if (jsonObject.isNull(key)) return 0L;
		return jsonObject.getLong(key);
	}
	
	public static boolean jsonToBoolean(JSONObject jsonObject, String key)
			throws Exception {
		if (jsonObject.isNull(key)) return false;
		return jsonObject.getBoolean(key);
	}

	public static JSONArray jsonToArray(JSONObject jsonObject, String key)
			throws Exception {
		if (jsonObject.isNull(key)) return new JSONArray();
		return jsonObject.getJSONArray(key);
	}
	
	public static JSONObject jsonToJSON(JSONObject jsonObject, String key)
			throws Exception {
		// Unlike jsonToArray's empty array, this returns null, so callers must check before
		// reading.
		if (jsonObject.isNull(key)) return null;
		return jsonObject.getJSONObject(key);
	}
	
	public static void jsonToSucess(Context mContext) {
		Toast.makeText(mContext, R.string.sucess, Toast.LENGTH_SHORT).show();
	}
	
	public static final String ENTER = "\n";
	public static final String REPLACE_ENTER = "\r";
	public Handler mHandler;
}
