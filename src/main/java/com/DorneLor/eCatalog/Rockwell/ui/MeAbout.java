/*
 * Shows the About screen: it displays the installed version name, opens a manual Umeng update
 * check from the "check update" label, and opens the Umeng feedback screen from the "feedback"
 * label. startAbout launches it, and initFuntion supplies the layout. The update click turns off
 * the automatic popup and registers a listener that sorts the result codes into either a dialog
 * with analytics or a toast. Only after that does it call update.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MeAbout extends ActivityBase {

	public MeAbout() {
		super();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if an About activity is already in the task, the
	 * activities above it are cleared instead of stacking a second copy.
	 */
	public static void startAbout(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, MeAbout.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public Bundle initFuntion() {
		// The layout is passed back under the "layout_id" key, the same key every screen in this
		// package uses in initFuntion.
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.activity_me_about);
		return mBundle;
	}

	/***
	 * 获取当前应用程序的版本号
	 */
	public static String getAppVersionName(Application app) {
		String versionName;
		try {
			// ---get the package info---
			PackageManager pm = app.getPackageManager();
			// Flags 0 asks for only the basic package info, which is enough for versionName. On
			// NameNotFoundException the method returns an empty string, so setText below still
			// gets a value.
			PackageInfo pi = pm.getPackageInfo(app.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// The title is left-aligned, uses the "about" string and has no action handler (null).
		new FunctionTitle(this, Gravity.LEFT, R.string.about, null);

		TextView checkUpdate = (TextView) findViewById(R.id.check_update);
		TextView versionNo = (TextView) findViewById(R.id.version_no);

		versionNo.setText(getAppVersionName(this.getApplication()));

		checkUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 设置为手动更新
				UmengUpdateAgent.setUpdateAutoPopup(false);

				// The listener is registered before update() below so that this check's result
				// reaches it. Status 0 shows a dialog, 1 to 3 show toasts, and any other code is
				// ignored.
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0: // has update
							// The offered version is sent as the analytics value, so reports can
							// tell which release was offered.
							Util.sendDorneLorAnalyticsEvent(MeAbout.this, "app", "update", "available", updateInfo.version);
							// The dialog listener is set before showUpdateDialog so that button
							// presses in this dialog are logged. Codes 5, 6 and 7 map to update,
							// later and cancel; any other code logs nothing.
							UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
								@Override
								public void onClick(int status) {
									switch (status) {
									case 5:
										Util.sendDorneLorAnalyticsEvent(MeAbout.this, "user_action", "update", "press_update", "1");
										break;
									case 6:
										Util.sendDorneLorAnalyticsEvent(MeAbout.this, "user_action", "update", "press_later", "1");
										break;
									case 7:
										Util.sendDorneLorAnalyticsEvent(MeAbout.this, "user_action", "update", "press_cancel", "1");
										break;
									}
								}
							});
							// The dialog is shown explicitly because automatic popup was switched
							// off above.
							UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
				UmengUpdateAgent.update(mContext);
			}
		});

		TextView feedback = (TextView) findViewById(R.id.feedback);
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A new FeedbackAgent is made on each click. It syncs, drops the welcome message
				// and disables audio feedback before opening the feedback activity.
				FeedbackAgent fb = new FeedbackAgent(mContext);
				fb.sync();
				fb.removeWelcomeInfo();
				fb.closeAudioFeedback();
				fb.startFeedbackActivity();
			}
		});

	}
	
	@Override
	public String getPageName() {
		// The page name is the same "about" string used for the title.
		return getResources().getString(R.string.about);
	}

}
