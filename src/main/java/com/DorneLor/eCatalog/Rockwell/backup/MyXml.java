/*
 * Resolves where backup files live and writes text files there, with static helpers for time-based
 * names and dates. The constructor roots storage in the app's internal files directory and creates
 * that directory. setSavePath can later move the root to the parent of a chosen file path, and
 * Save writes under whatever root is current.
 */
package com.DorneLor.eCatalog.Rockwell.backup;

import General.System.MyLog;
import General.System.SystemType;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyXml {
	public static final String FILEROOT = Environment.getExternalStorageDirectory() + "/xml/";
	public static final String MD5FILE_NAME = "files.md5";
	public static final String COPYZIP_NAME = "bak";
	public static final String COPYZIP_ZIP = ".bin";

	public static final int TYPE_MACHINE = 0;
	public static final int TYPE_SDCARD = 1;
	public static final int TYPE_ACTION = 2;
	public static final String LOCAL = "local/";
	public static final String NETWORK = "network/";

	// 根目录
	private String fileroot;
	// 文件的路径
	private String copyzip;

	/**
	 * 得到当前时间（用于作为文件名）
	 * 
	 * @return 用日期时间组成的一个文件名
	 */
	public static String getFileName(Context context) {
		// Minute-level pattern, so two names made within the same minute are equal.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	public MyXml(Context context) {
		// fileroot is still null at this point, so this branch runs on each construction and the
		// internal files directory is always the starting root.
		if (fileroot == null || fileroot.length() <= 0 || !SystemType.getUsbType(context)) {
			fileroot = context.getFilesDir().getPath() + "/";
			copyzip = fileroot + COPYZIP_ZIP;
		}
		if (fileroot != null) {
			File fileSaveDir = new File(fileroot);
			if (!fileSaveDir.exists())
				fileSaveDir.mkdirs();
		}
	}

	/**
	 * 设置保存路径
	 * 
	 * @param path
	 *            路径
	 */
	public void setSavePath(String path) {
		copyzip = path;
		File f = new File(copyzip);
		// getParent returns null for a bare file name, in which case no directory is created and
		// the root becomes null.
		fileroot = f.getParent();
		if (fileroot != null) {
			File fileSaveDir = new File(fileroot);
			if (!fileSaveDir.exists())
				fileSaveDir.mkdirs();
		}
	}

	public String getFilePath() {
		return copyzip;
	}

	public String getFileRoot() {
		// Appends a slash only when one is missing, so "/a/b" and "/a/b/" both yield "/a/b/".
		if (fileroot.lastIndexOf('/') != fileroot.length() - 1) {
			return fileroot + '/';
		}
		return fileroot;
	}

	public void setfileroot(String _fileroot) {
		this.fileroot = _fileroot;
	}


	/**
	 * 获得系统时间的字符串
	 * 
	 * @return "yyyy-MM-dd HH:mm:ss" 类型的日期时间字符串
	 */
	public static String getFormatTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 获取当前日期,返回一个 yyyyMMdd 格式的整数
	 * 
	 * @return yyyyMMdd 格式的整数
	 */
	public static int GetFileDate() {
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		int mYear = calendar.get(Calendar.YEAR);
		// Calendar months count from zero, hence the +1. March 7 contributes 3*100+7 = 307, which
		// is added to the year times 10000.
		int mMonth = calendar.get(Calendar.MONTH) + 1;
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		return mYear * 100 * 100 + mMonth * 100 + mDay;
	}

	/**
	 * 把文本保存到根目录下的文件
	 * 
	 * @return 保存成功与否
	 */
	public boolean Save(String text, String filename) {
		boolean flag = true;
		try {
			String xmlfile = fileroot + "/" + filename;
			FileOutputStream fos = new FileOutputStream(xmlfile);
			// getBytes uses the platform default charset. Any failure in opening or writing makes
			// the method return false.
			byte output[] = text.getBytes();
			fos.write(output, 0, output.length);
			fos.close();
			MyLog.d(MyXml.class, "保存:" + xmlfile);
		} catch (Exception es) {
			flag = false;
		}
		return flag;
	}
}
