/*
 * Reports whether external storage is currently mounted for reading and writing, by comparing the
 * platform's storage state.
 */
package General.System;

import android.content.Context;
import android.os.Environment;

public class SystemType {

	public static boolean getUsbType(Context context) {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 外部存储已挂载，可读写
			return true;
		}else {
			return false;
		}
	}
}
