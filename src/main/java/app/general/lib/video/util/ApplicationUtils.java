/*
 * A process-wide holder. It has a foreground flag, one shared instance whose public fields carry
 * HTTP results between screens, an app-key getter, and a lookup of string resources by name.
 */
package app.general.lib.video.util;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.KeyApp;
import com.DorneLor.eCatalog.Rockwell.http.CompanyHttp;
import com.DorneLor.eCatalog.Rockwell.http.HotHttp;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

/**
 * 应用的全局数据
 */
public final class ApplicationUtils {
	/**
	 * 应用是否在前台
	 */
	public static boolean isActive = false;

	private static final String APP_KEY = "YOUR_API_KEY";

	/**
	 * Created eagerly with the class. app() always returns this same object, and the private
	 * constructor keeps others from being made.
	 */
	private static final ApplicationUtils mApp = new ApplicationUtils();

	// 启动页(Logo)取得的数据, 其它页面复用
	public InviteHttp mInviteHttp;
	public HotHttp mHotHttp;
	public CompanyHttp mCompanyHttp;

	private ApplicationUtils() {
	}

	public static String appKey() {
		return APP_KEY;
	}

	public static ApplicationUtils app() {
		return mApp;
	}

	/**
	 * 名为key的字符串资源, 没有时返回key
	 */
	public static String getTranslation(String key) {
		// Takes its Context from KeyApp.getInstance, so callers need not pass one.
		Context ctx = KeyApp.getInstance();
		int id = ctx.getResources().getIdentifier(key, "string",
				ctx.getPackageName());
		// getIdentifier returns 0 when no such string exists. For example, the key "foo" with no
		// R.string.foo returns "foo".
		if (id == 0) {
			return key;
		}
		return ctx.getString(id);
	}
}
