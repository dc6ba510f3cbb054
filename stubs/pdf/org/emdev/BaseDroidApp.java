// Stand-in for pdf.org.emdev.BaseDroidApp of the ebookdroid PDF reader (repackaged under pdf., not served by any
// registry and not rebuilt). The app's Application (KeyApp) is not a BaseDroidApp, so it calls init(Context) once to
// fill the version name.
package pdf.org.emdev;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseDroidApp {
	public static String APP_VERSION_NAME;

	/** Reads the app's versionName from its PackageInfo. */
	public static void init(Context context) {
		try {
			APP_VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			APP_VERSION_NAME = null;
		}
	}
}
