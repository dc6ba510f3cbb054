/*
 * Loads a UTF-8 asset once, extracts the debug, product and channel values by tag matching, and
 * caches them in static fields that each Context getter fills on first call.
 */
package General.System;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ReadInit {
	private static final String FILE_NAME = "init.xml";

	private static final String KEY_DEBUG = "debug";
	private static final String KEY_PRODUCT = "product";
	private static final String KEY_CHANEL = "chanel";

	private static boolean mIsRead = false;
	/**
	 * Remains true if the asset or debug tag is missing, or if isDebug() runs before any load.
	 */
	private static boolean mIsDebug = true;
	private static String mChanel = "";
	private static String mProduct = "";

	public static String getChanel(Context context) {
		readKey(context);

		return mChanel;
	}

	public static String getProduct(Context context) {
		readKey(context);

		return mProduct;
	}

	public static boolean isDebug(Context context) {
		readKey(context);

		return mIsDebug;
	}

	public static boolean isDebug() {
		return mIsDebug;
	}

	private static void readKey(Context context) {
		if (!mIsRead) {

			try {
				InputStream localXMLIS = context.getAssets().open(FILE_NAME);
				BufferedInputStream bis = new BufferedInputStream(localXMLIS);
				int b;
				ByteArrayOutputStream dos = new ByteArrayOutputStream();
				while ((b = bis.read()) != -1) {
					dos.write(b);
				}

				byte[] bytes = dos.toByteArray();
				bis.close();
				localXMLIS.close();
				String temp = EncodingUtils.getString(bytes, "UTF-8");

				String mValue = parseString(temp, KEY_DEBUG);
				if (mValue != null && mValue.length() > 0) {
					// Any positive number enables debug; a non-numeric value throws here, leaving
					// product and channel empty.
					if (Integer.parseInt(mValue) > 0) {
						mIsDebug = true;
					} else {
						mIsDebug = false;
					}
				}

				mProduct = parseString(temp, KEY_PRODUCT);
				mChanel = parseString(temp, KEY_CHANEL);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Set even after failure, so loading is never retried.
			mIsRead = true;
		}
	}

	public static String parseString(String src, String tag) {
		String start = "<" + tag + ">";
		String end = "</" + tag + ">";
		String r = "";

		// A missing tag yields null, which readKey stores as is.
		if (src.indexOf(start) == -1 || src.indexOf(end) == -1) {
			r = null;
		} else {
			try {
				// For "<debug>1</debug>" the value spans indexes 7 to 8, giving "1"; a closing tag
				// before the opening one makes substring throw, so the result is empty.
				r = src.substring(src.indexOf(start) + start.length(),
						src.indexOf(end));
			} catch (Exception e) {
				r = "";
			}
		}
		return r;
	}

	public static String readImei(Context mContext) {
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonyManager.getDeviceId();
		// Uses a fixed placeholder when no device id is returned.
		if (imei == null) {
			imei = "imeitest";
		}
		return imei;
	}
}
