/*
 * Keeps text cache files in the app's private files directory and adds ".txt" to any name that
 * lacks it. read keeps names containing ".json" for good and deletes other files older than
 * CACHE_TIME. clearCacheFile empties the whole directory at most once per CACHE_TIME and records
 * each run in an Rms store.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Base.Rms;
import General.FileManager.FileHandle;
import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFile {
	public static final String TAG = "CacheFile";
	private Context context;
	private final static String CACHE_FILE_TIME = "cache_file_time_key";
	private final static String RMS_NUM = TAG + "_" + "1";
	/**
	 * Twelve hours in milliseconds: 12*60*60*1000 = 43,200,000. It is both the per-file expiry in
	 * read and the gap between full wipes.
	 */
	private final static long CACHE_TIME = 12 * 60 * 60 * 1000;
	public CacheFile(Context context) {
		this.context = context;
	}

	public void save(String filename, String json) throws Exception {
		if (!filename.endsWith(".txt")) {
			filename = filename + ".txt";
		}
		// The name's ISO-8859-1 bytes are read again as UTF-8, and MODE_PRIVATE replaces any
		// existing file with that name.
		byte[] buffer = filename.getBytes("iso8859-1");
		filename = new String(buffer, "utf-8");
		FileOutputStream outStream = this.context.openFileOutput(filename,
				Context.MODE_PRIVATE);
		outStream.write(json.getBytes());
		outStream.close();
	}

	public String read(String filename) throws Exception {
		String result = null;
		String mPath = context.getFilesDir().getPath()
				+ "/";
		if (!filename.endsWith(".txt")) {
			filename = filename + ".txt";
		}
		try {
			File file = new File(mPath + filename);
			FileInputStream inStream;
			MyLog.d(RerviceHttp.class, "读取缓存文件>>>>>>" + mPath + filename);
			if (file.exists()) {
				// This check runs after ".txt" is added, so "list.json" becomes "list.json.txt"
				// and still skips expiry.
				if (filename.indexOf(".json") != -1) {
					inStream = new FileInputStream(file);
				} else {
					long time = file.lastModified();
					// A non-json file older than CACHE_TIME is deleted and null is returned, so
					// the caller must fetch the data again.
					if (System.currentTimeMillis() - time > CACHE_TIME) {
						file.delete();
						return result;
					} else {
						inStream = this.context.openFileInput(filename);
					}
				}
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				inStream.close();
				outStream.close();
				result = outStream.toString();
			}
		} catch (Exception e) {
		}
		return result;
	}

	public boolean existCacheFile(String filename) {
		File cacheFile;
		String mPath = context.getFilesDir().getPath()
				+ "/";
		if (!filename.endsWith(".txt")) {
			filename = filename + ".txt";
		}
		cacheFile = new File(mPath + filename);
		return cacheFile.exists();
	}

	public String getBufferDir() {
		File fileSaveDir;
		String strFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		strFilePath = strFilePath + "/Caches";
		fileSaveDir = new File(strFilePath);
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		strFilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		strFilePath = strFilePath + "/Caches/Data";
		fileSaveDir = new File(strFilePath);
		if (!fileSaveDir.exists()) {
			fileSaveDir.mkdirs();
		}
		return strFilePath;
	}

	public static void clearCacheFile(Context context) {
		try {
			Rms rms = new Rms(context, RMS_NUM);
			// The default of 0 means the first call always wipes, because now minus 0 exceeds
			// twelve hours.
			long cache_time = rms.readLong(CACHE_FILE_TIME, 0);
			long cache_new_time = System.currentTimeMillis();
			if ((cache_new_time - cache_time) >= CACHE_TIME) {
				FileHandle.deleteDirectory(context.getFilesDir());
				// If an IOException is thrown first, the time is not saved, so a later call tries
				// again.
				rms.saveLong(CACHE_FILE_TIME, cache_new_time);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
