/*
 * Classifies the active connection as none, Wi-Fi, a WAP APN or direct mobile. getNetworkInfo
 * checks connection, then Wi-Fi, then the APN name from getExtraInfo; getCurrentNetworkType
 * applies the same first two checks but returns a name instead of a code.
 */
package General.NetWork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态
 */
public class MyNetworkInfo {
	/** 没有网络 */
	public static final int NETWORK_NONE = 0;
	/** 移动wap(cmwap), 需要走代理 */
	public static final int NETWORK_CMWAP = 1;
	/** 移动网络直连(cmnet等) */
	public static final int NETWORK_NET = 2;
	/** Wi-Fi */
	public static final int NETWORK_WIFI = 3;
	/** 联通/电信wap(uniwap, 3gwap, ctwap), 需要走代理 */
	public static final int NETWORK_WAP = 4;

	private static NetworkInfo getActiveInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/**
	 * 返回网络类型: 0 无网络, 1 cmwap, 2 移动直连, 3 Wi-Fi, 4 其它wap
	 */
	public static int getNetworkInfo(Context context) {
		NetworkInfo info = getActiveInfo(context);
		// Disconnected counts as no network even when an active info exists.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		String apn = info.getExtraInfo();
		if (apn != null) {
			// APN matching ignores case and goes by prefix, e.g. "CMWAP" gives 1 and "3gwap" gives
			// 4; a null or other APN, such as "cmnet", gives 2.
			apn = apn.toLowerCase();
			if (apn.startsWith("cmwap")) {
				return NETWORK_CMWAP;
			}
			if (apn.startsWith("uniwap") || apn.startsWith("3gwap")
					|| apn.startsWith("ctwap")) {
				return NETWORK_WAP;
			}
		}
		return NETWORK_NET;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkInfo(context) != NETWORK_NONE;
	}

	/**
	 * 网络类型名称: none, wifi, 或移动网络的子类型(如 LTE, HSPA)
	 */
	public static String getCurrentNetworkType(Context context) {
		NetworkInfo info = getActiveInfo(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String type = info.getSubtypeName();
		// Falls back to the type name when the subtype name is null or empty.
		if (type == null || type.length() == 0) {
			type = info.getTypeName();
		}
		return type;
	}
}
