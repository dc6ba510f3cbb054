/*
 * Reads per-UID network byte counts from TrafficStats by reflection and turns byte counts into
 * short size strings. The readers look up getUidRxBytes and getUidTxBytes by name on FROYO and
 * later and report failure as null or -1. The formatters stand alone and differ in units, rounding
 * and decimals.
 */
package General.System;

import android.os.Build;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class ByteInfo {
	/**
	 * Unit step; SIZE*SIZE is 1048576 bytes per megabyte.
	 */
	public static final int SIZE = 1024;

	/**
	 * Returns both counters for uid in megabytes with two decimals, e.g. 1572864 bytes gives 1.50.
	 * Returns null below FROYO or when any reflective step throws, since the catch swallows the
	 * exception.
	 */
	public static String getRx_TxBytes(int uid) {
		String rx_tx = null;
		if (MyApplication.getSdkVersion() >= Build.VERSION_CODES.FROYO) {
			try {
				Class API_CLASS = Class.forName("android.net.TrafficStats");
				if (Object.class.isAssignableFrom(API_CLASS)) {
					Method mMethodUidRxBytes = API_CLASS.getMethod(
							"getUidRxBytes", new Class[] { int.class });
					Long RxBytes = (Long) mMethodUidRxBytes.invoke(API_CLASS,
							new Object[] { uid });
					Method mMethodUidTxBytes = API_CLASS.getMethod(
							"getUidTxBytes", new Class[] { int.class });
					Long TxBytes = (Long) mMethodUidTxBytes.invoke(API_CLASS,
							new Object[] { uid });
					DecimalFormat decimalformat = new DecimalFormat("0.00");
					rx_tx = "下行：" + decimalformat.format(Math.abs((float) RxBytes) / (SIZE * SIZE))
							+ "M　上行：" + decimalformat.format(Math.abs((float) TxBytes) / (SIZE * SIZE)) + "M";
				}
			} catch (Exception e) {
			}
		}
		return rx_tx;
	}

	/**
	 * Received bytes for uid as a non-negative value, or -1 below FROYO or when the reflective
	 * call fails.
	 */
	public static long getRxBytes(int uid) {
		long RxBytes = -1;
		if (MyApplication.getSdkVersion() >= Build.VERSION_CODES.FROYO) {
			try {
				Class API_CLASS = Class.forName("android.net.TrafficStats");
				if (Object.class.isAssignableFrom(API_CLASS)) {
					Method mMethodUidRxBytes = API_CLASS.getMethod(
							"getUidRxBytes", new Class[] { int.class });
					RxBytes = Math.abs((Long) mMethodUidRxBytes.invoke(API_CLASS,
							new Object[] { uid }));
				}
			} catch (Exception e) {}
		}
		return RxBytes;
	}

	public static long getTxBytes(int uid) {
		long TxBytes = -1;
		if (MyApplication.getSdkVersion() >= Build.VERSION_CODES.FROYO) {
			try {
				Class API_CLASS = Class.forName("android.net.TrafficStats");
				if (Object.class.isAssignableFrom(API_CLASS)) {
					Method mMethodUidTxBytes = API_CLASS.getMethod(
							"getUidTxBytes", new Class[] { int.class });
					TxBytes = Math.abs((Long) mMethodUidTxBytes.invoke(API_CLASS,
							new Object[] { uid }));
				}
			} catch (Exception e) {}
		}
		
		return TxBytes;
	}
	/**
	 * Megabytes from 1048576 bytes up, kilobytes below that, with one decimal rounded by
	 * DecimalFormat: 1572864 gives "1.5M" and 512 gives "0.5KB".
	 */
	public static String getTextBytes(long bytes) {
		String text = "";
		if(bytes >= SIZE*SIZE){
			DecimalFormat decimalformat = new DecimalFormat("0.0");
			text = decimalformat.format(Math.abs((float)bytes / (SIZE*SIZE))) + "M";
		}else{
			DecimalFormat decimalformat = new DecimalFormat("0.0");
			text = decimalformat.format(Math.abs((float)bytes / SIZE)) + "KB";
		}
		return text;
	}

	/**
	 * Keeps two decimals by cutting the float text, not by rounding. For 1536 the value is 1.5f;
	 * "1.5" has its dot at index 1, and "1.5000" cut to 4 chars is "1.50", giving "1.50KB". Below
	 * 1024 the result is whole bytes, such as "512B".
	 */
	public static String formatFileSize(long length) {
		String result = null;
		int sub_string = 0;
		if (length >= 1073741824) {
			sub_string = String.valueOf((float) length / 1073741824).indexOf(
					".");
			result = ((float) length / 1073741824 + "000").substring(0,
					sub_string + 3) + "G";
		} else if (length >= 1048576) {
			sub_string = String.valueOf((float) length / 1048576).indexOf(".");
			result = ((float) length / 1048576 + "000").substring(0,
					sub_string + 3) + "M";
		} else if (length >= 1024) {
			sub_string = String.valueOf((float) length / 1024).indexOf(".");
			result = ((float) length / 1024 + "000").substring(0,
					sub_string + 3) + "KB";
		} else if (length < 1024)
			result = Long.toString(length) + "B";
		return result;
	}

	/**
	 * 单位换算
	 * 
	 * @param length
	 *            单位为B
	 * @return 转换后的单位
	 */
	public static String formatNormalSize(long length) {
		// Integer division truncates to a whole unit: 1536 gives "1KB".
		String result = null;
		if (length >= 1073741824) {
			result = (length / 1073741824) + "G";
		} else if (length >= 1048576) {
			result = (length / 1048576) + "M";
		} else if (length >= 1024) {
			result = (length / 1024) + "KB";
		} else if (length < 1024)
			result = Long.toString(length) + "B";
		return result;
	}

	/**
	 * Always megabytes, cut to two decimals the same way: 524288 gives "0.50MB".
	 */
	public static String formatBitesSize(long size) {
		int sub_string = 0;
		sub_string = String.valueOf((float) size / 1048576).indexOf(".");
		String result = ((float) size / 1048576 + "000").substring(0,
				sub_string + 3) + "MB";
		return result;
	}
}
