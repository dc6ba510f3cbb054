/*
 * Mixed helpers: building and sending analytics events, converting dp to px, checking an email
 * address, and moving file contents to and from base64 text. The four-string event method fills an
 * AnalyticsBase and passes it to sendGAEvent. sendGAEvent adds the user id, device id and time
 * before handing the event to AnalyticsHttp.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.DownLoad.FileUtils;
import General.System.ReadInit;

import android.content.Context;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;

import com.DorneLor.eCatalog.Rockwell.base.AnalyticsBase;
import com.DorneLor.eCatalog.Rockwell.http.AnalyticsHttp;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Util {

	/**
	 * 发送统计事件到服务器
	 */
	public static void sendDorneLorAnalyticsEvent(Context ctx, String category,
			String action, String label, String value) {
		AnalyticsBase base = new AnalyticsBase();
		base.category = category;
		base.action = action;
		base.label = label;
		base.value = value;
		sendGAEvent(ctx, base);
	}

	/**
	 * 发送统计对象(补上用户和设备标识)
	 */
	public static void sendGAEvent(Context ctx, AnalyticsBase e) {
		// Any values the caller set in these fields are overwritten, so every event sent this way
		// carries the current user, device and time.
		e.user_uuid = LoginHttp.getUid(ctx);
		e.device_udid = ReadInit.readImei(ctx);
		e.timestamp = System.currentTimeMillis();
		// No handler is given, so no result comes back to the caller.
		new AnalyticsHttp(ctx, null, e).connectionHttp(false);
	}

	public static int dp2px(Context ctx, int dp) {
		// applyDimension does not round, and the cast truncates. For example, 3dp at density 1.5
		// gives 4 here, where Pixels.dip2px gives 5.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, ctx.getResources().getDisplayMetrics());
	}

	public static boolean isEmail(String s) {
		// The whole string must match the platform pattern. A null input throws.
		return Patterns.EMAIL_ADDRESS.matcher(s).matches();
	}

	/**
	 * base64字符串解码后写入文件
	 */
	public static void decodeBase64ToFile(String base64, File out)
			throws IOException {
		// DEFAULT accepts line breaks in the input. Malformed base64 throws
		// IllegalArgumentException.
		byte[] data = Base64.decode(base64, Base64.DEFAULT);
		FileOutputStream os = new FileOutputStream(out);
		os.write(data);
		os.close();
	}

	/**
	 * 文件内容编码为base64字符串
	 */
	public static String encodeBase64File(File f) throws IOException {
		return Base64.encodeToString(FileUtils.readFile(f.getPath()),
				Base64.NO_WRAP);
	}
}
