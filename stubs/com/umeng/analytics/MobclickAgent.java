// Stand-in for com.umeng.analytics.MobclickAgent (Umeng statistics SDK, not served by any registry). Umeng's statistics
// service can't be reached here, so page and visit reports are dropped.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
