/*
 * Holds the server host override and the session key, and builds the shared query suffix with the
 * device model, IMEI and key.
 */
package General.R;

import General.Base.Rms;
import General.Inter.URLEncoder;
import General.System.ReadInit;

import android.content.Context;
import android.os.Build;

/**
 * 访问服务器的公共参数
 */
public class Inter {
	/**
	 * 服务器地址, 不为空时替换url_host (ReadKey从sd卡读取)
	 */
	public static String host = null;
	/**
	 * 服务器返回的key
	 */
	public static String key = null;

	public static void initInter() {
		if (key == null) {
			key = "";
		}
	}

	/**
	 * 网址后面的公共参数
	 */
	public static String getModel(Context context) {
		initInter();
		// While the key is empty, it is read from the app's Rms store under "k". A non-empty
		// result stays in the static field for later calls.
		if (key.length() == 0) {
			key = new Rms(context, context.getPackageName()).readString("k", "");
		}
		return "&ua=" + URLEncoder.encode(Build.MODEL, "UTF-8") + "&imei="
				+ ReadInit.readImei(context) + "&z=" + key;
	}
}
