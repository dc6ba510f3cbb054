/*
 * Carries upload state changes as broadcasts inside the app. sendUploadChange packs an UploadBase
 * into an Intent limited to this package. onReceive rebuilds it, removes the Upload from
 * UploadProcess for STATE_RESUME or STATE_OK, asks the ApplicationState to repaint on success, and
 * writes the new state to UploadService by path. A receiver gets these only after
 * registerUploadReceiver, which listens for the same package-prefixed action that sendUploadChange
 * uses.
 */
package com.DorneLor.eCatalog.Rockwell.upload;

import General.DownLoad.ApplicationState;
import General.System.MyLog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.UUID;

import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.db.UploadService;

/**BroadcastReceiver通知上传是否完成
 */
public class UploadReceiver extends BroadcastReceiver{
	/**
	 * Appended to the package name, so a package "com.x" gives the action "com.x.upload.change".
	 */
	public static final String ACTION_APPLICATION_STATE = ".upload.change";
	
	public static final String APPLICATION_NAME = "application_name";
	public static final String APPLICATION_STATE = "application_state";
	public static final String APPLICATION_MARK = "application_mark";
	public static final String APPLICATION_PATH = "application_path";
	public static final String APPLICATION_DATE = "application_date";
	private static final String APPLICATION_TOKEN = "application_token";
	/**
	 * Generated once when the class loads, so onReceive accepts only broadcasts sent by this same
	 * running process; a broadcast left over from an earlier run carries a different token.
	 */
	private static final String PROCESS_TOKEN = UUID.randomUUID().toString();
	
	private ApplicationState applicationstate;
	public UploadReceiver(ApplicationState applicationstate) {
		this.applicationstate=applicationstate;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.d(UploadReceiver.class, "getApplicationChange");
		if (intent == null
				|| !intent.getAction().equals(context.getPackageName()  + ACTION_APPLICATION_STATE))
			return;
		if (!PROCESS_TOKEN.equals(intent.getStringExtra(APPLICATION_TOKEN)))
			return;

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			UploadBase marketbase=new UploadBase();
			marketbase.mName=intent.getExtras().getString(APPLICATION_NAME);
			marketbase.mState=intent.getExtras().getInt(APPLICATION_STATE);
			marketbase.mMark=intent.getExtras().getInt(APPLICATION_MARK);
			marketbase.mPath=intent.getExtras().getString(APPLICATION_PATH);
			marketbase.mDate=intent.getExtras().getLong(APPLICATION_DATE);
			MyLog.d(UploadReceiver.class,"getApplicationChange:"+marketbase.mState+" 地址:"+marketbase.mPath);
			UploadService fileservice=new UploadService(context);
			if(marketbase.mState==UploadBase.STATE_RESUME||marketbase.mState==UploadBase.STATE_OK)
		    {
				MyLog.d(UploadReceiver.class,"removeUpload:"+marketbase.mPath+" mDate:"+marketbase.mDate);
				UploadProcess.removeUpload(marketbase.mDate);
				if(marketbase.mState==UploadBase.STATE_OK)
					{
					    // String.replace drops every ":$:" marker, so "a:$:b" becomes "ab"; a mark
					    // of 1 sends an empty path to repaintView instead.
					    String path=marketbase.mPath.replace(":$:", "");
						if(marketbase.mMark==1)
						{
							path="";
						}
						if(applicationstate!=null)
						{
							applicationstate.repaintView(path);//刷新界面
						}
					}
			}
			// Runs for every accepted state, including STATE_UPLOAD and STATE_UPLOAD_RUN, after
			// any registry removal.
			fileservice.updateFileState(marketbase.mPath, marketbase.mState);
		}
	}
	public static void sendUploadChange(Context context, UploadBase marketbase) 
	{
		MyLog.d(UploadReceiver.class, "sendApplicationChange");
		Intent intent = new Intent(context.getPackageName() + ACTION_APPLICATION_STATE);
		intent.putExtra(APPLICATION_NAME, marketbase.mName);
		intent.putExtra(APPLICATION_STATE, marketbase.mState);
		intent.putExtra(APPLICATION_PATH, marketbase.mPath);
		intent.putExtra(APPLICATION_DATE, marketbase.mDate);
		intent.putExtra(APPLICATION_MARK, marketbase.mMark);
		intent.putExtra(APPLICATION_TOKEN, PROCESS_TOKEN);
		// setPackage keeps the broadcast inside this app, and the token added above lets onReceive
		// reject broadcasts from other processes.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	public static void registerUploadReceiver(Context context, UploadReceiver mUploadReceiver) 
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(context.getPackageName() + ACTION_APPLICATION_STATE);
		context.registerReceiver(mUploadReceiver, intentFilter);
	}
}
