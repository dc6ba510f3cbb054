// Stand-in for com.umeng.update.UmengUpdateAgent (Umeng update SDK, not served by any registry). Umeng's update service
// can't be reached here and no other release channel exists, so a check always answers "no update" (status 1) through
// the listener, posted on the main thread like the SDK's asynchronous answer; no update is ever offered.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_NO = 1;

	private static UmengUpdateListener mUpdateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		mUpdateListener = listener;
	}

	/** No update dialog is ever shown, so no button is ever reported. */
	public static void setDialogListener(UmengDialogButtonListener listener) {
	}

	/** Nothing is ever downloaded, so the network restriction changes nothing. */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/** No update is ever offered, so there is never a dialog to pop up. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mUpdateListener != null) {
					mUpdateListener.onUpdateReturned(STATUS_NO, null);
				}
			}
		});
	}

	/** No update is ever offered (update() answers "no update"), so there is no dialog to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
