/*
 * Carries a package name, state number and file path between parts of the app by broadcast.
 * sendApplicationChange packs an ApkBase's three fields into extras and limits delivery to this
 * app's package; onReceive unpacks them into a new ApkBase, passes it to
 * AppstoreBase.changeApkBase, then asks ApplicationState to repaint for that package name.
 */
package General.DownLoad;

import General.System.MyLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;

/**
 * BroadcastReceiver 通知应用(文件)状态改变
 */
public class ApplicationReceiver extends BroadcastReceiver {
	public static final String ACTION_APPLICATION_STATE = "aproject_com_application_change";

	public static final String APPLICATION_PACKNAME = "aproject_com_application_packname";
	public static final String APPLICATION_STATE = "aproject_com_application_state";
	public static final String APPLICATION_SDCARDPATH = "aproject_com_application_sdcardpath";

	private ApplicationState applicationstate;
	private AppstoreBase mHttp;

	public ApplicationReceiver(ApplicationState applicationstate,
			AppstoreBase mHttp) {
		this.applicationstate = applicationstate;
		this.mHttp = mHttp;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.d(ApplicationReceiver.class, "getApplicationChange");
		// Only this action is handled; anything else is dropped before the extras are read.
		if (intent == null
				|| !ACTION_APPLICATION_STATE.equals(intent.getAction()))
			return;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			ApkBase marketbase = new ApkBase();
			marketbase.packname = bundle.getString(APPLICATION_PACKNAME);
			// getInt gives 0 when the state extra is missing.
			marketbase.item_type = bundle.getInt(APPLICATION_STATE);
			marketbase.sdcardpath = bundle.getString(APPLICATION_SDCARDPATH);
			MyLog.d(ApplicationReceiver.class, "getApplicationChange:"
					+ marketbase.item_type + " 包名:" + marketbase.packname);
			// Either collaborator may be null; each is called only when present, the data update
			// before the repaint.
			if (mHttp != null) {
				mHttp.changeApkBase(marketbase);
			}
			if (applicationstate != null) {
				applicationstate.repaintView(marketbase.packname);// 刷新界面
			}
		}
	}

	public static void sendApplicationChange(Context context, ApkBase marketbase) {
		MyLog.d(ApplicationReceiver.class, "sendApplicationChange:"
				+ marketbase.item_type);
		Intent intent = new Intent(ACTION_APPLICATION_STATE);
		intent.putExtra(APPLICATION_PACKNAME, marketbase.packname);
		intent.putExtra(APPLICATION_STATE, marketbase.item_type);
		intent.putExtra(APPLICATION_SDCARDPATH, marketbase.sdcardpath);
		// setPackage keeps the broadcast inside this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
