// Stand-in for com.umeng.update.UmengUpdateAgent (Umeng update SDK, not served by any registry). Umeng's update service
// can't be reached here and no other release channel exists, so a check always answers "no update" (status 1) through
// the listener, posted on the main thread like the SDK's asynchronous answer; no update is ever offered.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int STATUS_NO = 1;
	private static final int STATUS_UPDATE = 5;
	private static final int STATUS_IGNORE = 6;
	private static final int STATUS_NOT_NOW = 7;

	private static UmengUpdateListener mUpdateListener;
	private static UmengDialogButtonListener mDialogListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		mUpdateListener = listener;
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		mDialogListener = listener;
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

	/** Asks the user about the offered version and reports the button to the dialog listener. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context)
				.setMessage(response.version)
				.setPositiveButton(android.R.string.ok, new DialogButton(STATUS_UPDATE))
				.setNeutralButton(android.R.string.cancel, new DialogButton(STATUS_IGNORE))
				.setNegativeButton(android.R.string.no, new DialogButton(STATUS_NOT_NOW))
				.show();
	}

	private static class DialogButton implements DialogInterface.OnClickListener {
		private final int mStatus;

		DialogButton(int status) {
			this.mStatus = status;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mDialogListener != null) {
				mDialogListener.onClick(mStatus);
			}
		}
	}
}
