/*
 * Reads the platform SDK level, and gets the label or icon of an APK file that is not installed.
 * It does this by pointing an ApplicationInfo's source paths at the file before asking the
 * PackageManager.
 */
package General.System;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class MyApplication {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static int getSDKINT() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 未安装apk的名称
	 */
	public static String showUninstallAPKLabel(PackageManager pm,
			ApplicationInfo appInfo, Context context, String apkPath) {
		// The passed appInfo is changed in place. Both paths are set so that resources load from
		// the apk file.
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		return pm.getApplicationLabel(appInfo).toString();
	}

	/**
	 * 未安装apk的图标
	 */
	public static Drawable showUninstallAPKIcon(PackageManager pm,
			ApplicationInfo appInfo, Context context, String apkPath) {
		appInfo.sourceDir = apkPath;
		appInfo.publicSourceDir = apkPath;
		return appInfo.loadIcon(pm);
	}
}
