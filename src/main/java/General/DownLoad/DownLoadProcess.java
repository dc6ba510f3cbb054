/*
 * Keeps the downloads in progress in one static map keyed by ApkBase.id, with lookup, add, remove
 * and an is-running test. Every public method is synchronized on the class.
 */
package General.DownLoad;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 正在进行的下载, 以ApkBase.id为键
 */
public class DownLoadProcess {

	public static Map<String, DownLoad> mDownLoad = new HashMap<String, DownLoad>();

	public static synchronized DownLoad getSaveDownProcess(Context ctx,
			ApkBase mApkBase) {
		return getDownLoad(mApkBase.id);
	}

	public static synchronized void removeDownLoad(String id) {
		mDownLoad.remove(id);// 删除
	}

	public static synchronized void creatDownLoad(Context ctx,
			DownLoad downLoad) {
		// A second download with the same id replaces the first entry.
		mDownLoad.put(downLoad.mApkBase.id, downLoad);
	}

	public static synchronized boolean isDownProcess(String id) {
		return getDownLoad(id) == null ? false : true;
	}

	private static DownLoad getDownLoad(String id) {
		return mDownLoad.get(id);
	}
}
