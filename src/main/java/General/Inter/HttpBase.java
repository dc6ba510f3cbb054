/*
 * Abstract base for one HTTP request, whose subclasses supply the URL, upload files, response
 * parsing, drawing state and ETag key. connectionHttp starts an OnlineThread on this object, while
 * HttpProcess shows progress and relays messages. http_state is 0 when a request starts, 2 after
 * endConnection and 3 after stopConnection.
 */
package General.Inter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

/**
 * 网络请求的基类
 */
public abstract class HttpBase {
	/**
	 * 当前执行类的句柄
	 */
	public Context mContext;
	/**
	 * Static and shared by all subclasses, and created lazily from the first caller's mContext, so
	 * mContext must be set before getETag or saveETag runs.
	 */
	protected static SharedPreferences mSharedPreferences = null;
	public String mCacheFileName = "";
	private OnlineThread online = null;
	protected static final String ETagSharedPreferencesName = "HttpETag";
	private boolean mOpenProcess = true;
	private HttpProcess httpprocess = null;

	/**
	 * 当前执行类的句柄
	 */
	public Context getContext() {
		return mContext;
	}

	// *****************<子类继承的方法>************************
	public abstract String getHttpUrl();

	public abstract Map<String, File> getSendFile();

	public abstract void setPaintState(int http_state);

	public abstract int parsePackage(String retMsg);

	public abstract String getETagName();

	/**
	 * 保存网址, 下次请求会传入此缓存数据到服务器 如果此网址没有缓存或是每次都需要最新的数据, 请不要重写这个方法
	 */
	public void saveETag(String ETagValue) {
		String ETagName = getETagName();
		// An empty ETag name means nothing is stored.
		if (!TextUtils.isEmpty(ETagName)) {
			if (mSharedPreferences == null) {
				mSharedPreferences = mContext.getSharedPreferences(
						ETagSharedPreferencesName, Context.MODE_PRIVATE);
			}
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString(ETagName, ETagValue);
			editor.commit();
		}
	}

	/**
	 * 返回网址, 下次请求会传入此缓存数据到服务器 如果此网址没有缓存或是每次都需要最新的数据, 请不要重写这个方法
	 */
	public String getETag() {
		String ETagValue = "";
		String ETagName = getETagName();
		if (!TextUtils.isEmpty(ETagName)) {
			if (mSharedPreferences == null) {
				mSharedPreferences = mContext.getSharedPreferences(
						ETagSharedPreferencesName, Context.MODE_PRIVATE);
			}
			ETagValue = mSharedPreferences.getString(ETagName, "");
			// Also keeps the value in mETag.
			mETag = ETagValue;
		}
		return ETagValue;
	}

	public void sendMessage(final String msg, final Intent intent) {
		// With the process disabled, every message is dropped.
		if (mOpenProcess==false) {
			return;	
		}
		if (httpprocess != null && intent != null) {
			httpprocess.sendMessage(msg, intent);
		} else {
			// Without an intent, the message falls back to the NETWORK_MESSAGE head.
			sendMessage(msg, HttpProcess.NETWORK_MESSAGE);
		}
	}

	public void sendMessage(final String msg, final int head) {
		if (httpprocess != null&&mOpenProcess==true) {
			httpprocess.sendMessage(msg, head);
		}
	}

	/**
	 * 检查网络状态并根据选择以线程方式发起访问
	 */
	public void connectionHttp(boolean openProcess) {
		mOpenProcess = openProcess;
		if (httpprocess == null) {
			// Created once and reused by later requests.
			httpprocess = new HttpProcess(this);
		}
		httpprocess.showProcess(openProcess);
		http_state = 0;
		open_num = 0;
		// 重新访问时判断是否在进行中
		if (online == null || !online.isAlive()) {
			online = new OnlineThread(this);
			online.start();
		}
	}

	public int http_state = 0;
	public int open_num = 0;

	/**
	 * 停止网络连接
	 */
	public void stopConnection() {
		http_state = 3;// 上次访问未完成
		if (httpprocess != null) {
			httpprocess.colseProcess();
		}
		online = null;
	}

	/**
	 * 网络连接结束
	 */
	public void endConnection() {
		http_state = 2;// 上次访问完成
		if (httpprocess != null) {
			httpprocess.colseProcess();
		}
		online = null;
	}

	/**
	 * 当前调用结束后返回的错误信息
	 */
	public String mMsg = "";
	/**
	 * 当前页面的ETag
	 */
	public String mETag="";
}
