/*
 * Routes a request to open a catalog document either straight to the viewer or into a download
 * screen, then follows that download until the file is reported complete. gotoDownloadActivity
 * either runs a metadata request at once or first asks the user when the device is on a network
 * other than Wi-Fi. Both that request's callback and the cached path lead to gotoActivity, which
 * weighs the local file, the updated flag, the sizes and the stored state to choose between the
 * viewer and startDownload. The screen reads the item from its launching intent, starts the
 * DownLoad worker according to the stored state, and listens for progress and state broadcasts
 * that move the progress wheel and, on completion, open the viewer. Analytics events mark the
 * start, the finish with elapsed seconds, and the cancel.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.DownLoad.DownLoad;
import General.DownLoad.FileDownloader;
import General.NetWork.MyNetworkInfo;
import General.System.MyLog;
import General.TouchView.ProgressWheel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.FileDownHttp;

import java.io.File;
import java.util.Map;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

public class DownloadActivity extends ActivityBase {

	/**
	 * Extra key under which the serialized item travels from startDownload to onCreate.
	 */
	public final static String KEY = "KEY";
	protected TextView mCancelDownload;
	protected ProgressWheel mProgressBar;
	private DownLoad downLoad;

	/**
	 * Set when onCreate starts a download; recordEndDownloadEvent subtracts it from the current
	 * time to get the elapsed seconds.
	 */
	private long startDownloadTimestamp = 0;
	/**
	 * Set by the back key so that cancelDownload, run again from onDestroy, does not log a second
	 * cancel event.
	 */
	private boolean hasCanceledDownload = false;

	/**
	 * Static state filled by gotoDownloadActivity and read later by downloadFile from the handler
	 * callback; each new call overwrites the values of the previous one.
	 */
	public static Context clsContext;
	public static ApkBase clsApkBase;
	public static FileDownHttp clsFileDownHttp;
	public static void gotoDownloadActivity(final Context mContext, final ApkBase mApkBase) {
		clsContext = mContext;
		clsApkBase = mApkBase;
		// Cached items skip the network request and go straight to the file checks.
		if (mApkBase.cached) {
			DownloadActivity.gotoActivity(mContext, mApkBase);
		} else {
			int networkType = MyNetworkInfo.getNetworkInfo(mContext);
			// no network or Wi-Fi: download directly, others ask for confirmation first
			if (networkType == MyNetworkInfo.NETWORK_NONE
					|| networkType == MyNetworkInfo.NETWORK_WIFI) {
				// A message on this handler means the request has finished; downloadFile then
				// continues with the item held by the request object.
				clsFileDownHttp = new FileDownHttp(clsContext, clsApkBase, new Handler(){
					@Override
					public void handleMessage(android.os.Message msg) {
						super.handleMessage(msg);
						downloadFile();
					}	
				});
				clsFileDownHttp.connectionHttp(true);
			} else {
				// On any other network type the same request runs only after the user confirms;
				// the cancel button only closes the dialog, so nothing is downloaded.
				AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(mContext);
				conflictBuilder.setTitle(R.string.network_notice_title);
				conflictBuilder.setMessage(R.string.warning_no_wifi);
				conflictBuilder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						clsFileDownHttp = new FileDownHttp(clsContext, clsApkBase, new Handler(){
							@Override
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);
								downloadFile();
							}	
						});
						clsFileDownHttp.connectionHttp(true);
					}
				});
				conflictBuilder.setNegativeButton(R.string.download_cancel,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Not cancelable, so the dialog closes only through one of its two buttons.
				conflictBuilder.setCancelable(false);
				AlertDialog alert = conflictBuilder.create();
				alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); 
				alert.show();
			}
		}	
	}

	static void downloadFile() {
		DownloadActivity.gotoActivity(clsContext, clsFileDownHttp.mApkBase);		
	}

	public static void gotoActivity(Context mContext, ApkBase mApkBase) {
		// The local path is derived from the URL and written back on every call, so the checks
		// below and the viewer both use it.
		mApkBase.sdcardpath = General.DownLoad.FileDownloader.getFilePath(mApkBase.url);
		
		MyLog.d(DownloadActivity.class, "================sdcardpath:"+mApkBase.sdcardpath +"]]");
		File file = new File(mApkBase.sdcardpath);
		// An item not flagged as updated whose file is missing is downloaded without consulting
		// the database.
		if (!mApkBase.updated && (file==null || !file.exists())) {
			MyLog.d(DownloadActivity.class, "================1");
			startDownload(mContext, mApkBase);
			return;
		}

		// Example: with size 2048, cursize 2048 and the file present, the viewer opens; with
		// cursize 1024 the flow falls through to the database checks.
		if (mApkBase.updated==false && file.exists() && mApkBase.cursize>0 && mApkBase.cursize>=mApkBase.size) {
			MyLog.d(DownloadActivity.class, "================10000");
			ViewerActivity.startViewerActivity(mContext, mApkBase);
			return;
		}
		
		FileService mFileService = new FileService(mContext);
		boolean isNew = mFileService.isNewFile(mApkBase.packname);
		// When isNewFile reports true, any existing file is deleted and the download starts again.
		if (isNew) 	{
			file.delete();
			MyLog.d(DownloadActivity.class, "================2");
			startDownload(mContext, mApkBase);
		} else {
			int mItemType = mFileService.getFileState(mApkBase.packname, ApkBase.item_type_down);
			// A stored state of ok or install opens the viewer, unless the item is flagged as
			// updated.
			if (mApkBase.updated==false && (mItemType == ApkBase.item_type_ok || mItemType == ApkBase.item_type_install)) {
				MyLog.d(DownloadActivity.class, "================3");
				ViewerActivity.startViewerActivity(mContext, mApkBase);
			} else {
				MyLog.d(DownloadActivity.class, "================4");
				// An updated item loses its file and its download records, and its progress is
				// reset, so the new copy starts from zero.
				if (mApkBase.updated) {
					file.delete();
					mFileService.delDownLoadData(mApkBase.id);
					mFileService.delDownLoad(mApkBase.id);
					mApkBase.item_type = ApkBase.item_type_down;
					mApkBase.cursize = 0;
				}
				startDownload(mContext, mApkBase);
			}
		}
	}

	private static void startDownload(Context mContext, ApkBase mApkBase) {
		Intent intent = new Intent(); 
		intent.setClass(mContext, DownloadActivity.class);  
		// CLEAR_TOP clears any activities above an existing DownloadActivity in the task instead
		// of stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(DownloadActivity.KEY, mApkBase);
		intent.putExtras(mBundle);
		mContext.startActivity(intent); 
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.download);
		return mBundle;
	}

	/**
	 * Redraws the wheel from the sizes in mApkBase; both onCreate and the broadcast receiver
	 * trigger it with an empty message.
	 */
	private Handler downloadHandler = new Handler() {

		@Override 
		public void handleMessage(Message msg) {
			if (mApkBase==null) return;
			// Example: cursize 512 of size 2048 gives 512*100/2048 = 25, the multiply coming first
			// in long arithmetic; a size of 0 shows 0, and once cursize reaches size the wheel
			// keeps its last value.
			if (mApkBase.cursize<mApkBase.size || mApkBase.size==0) {
				if (mApkBase.size == 0) {
					mProgressBar.setProgress(0);
				} else {
					mProgressBar.setProgress((int) (mApkBase.cursize * 100 / mApkBase.size));
				}
			}
		}  
	};

	protected FileService mFileService;
	/**
	 * Replaced in onCreate by the item carried in the intent.
	 */
	private ApkBase mApkBase = new ApkBase();
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setFinishOnTouchOutside(false);

		// Receives state-change and progress broadcasts until onDestroy unregisters it.
		if (mBroadcastReceiver == null)	{
			mBroadcastReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("aproject_com_application_change");
			intentFilter.addAction("application_download");
			registerReceiver(mBroadcastReceiver, intentFilter);
		}

		// Requires the KEY extra; without extras getExtras() returns null and this line throws.
		mApkBase = (ApkBase) getIntent().getExtras().getSerializable(DownloadActivity.KEY);

		mFileService = new FileService(mContext);
		// The stored state overrides the item_type carried by the serialized item and selects the
		// branch below.
		mApkBase.item_type = mFileService.getFileState(mApkBase.packname, ApkBase.item_type_down);

		mProgressBar = (ProgressWheel) findViewById(R.id.progressbar);
		mProgressBar.resetCount();

		mCancelDownload = (TextView)findViewById(R.id.cancel_download);
		mCancelDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDownload();
				finish();
			}
		});

		// New, update and resume states draw the wheel before getting the worker; downrun gets the
		// worker without an initial redraw; install and ok open the viewer; any other state does
		// nothing.
		switch (mApkBase.item_type) {
		case ApkBase.item_type_update:
		case ApkBase.item_type_down:
		case ApkBase.item_type_resume:
			recordStartDownloadEvent();
			downloadHandler.sendEmptyMessage(0);			
			downLoad = DownLoad.getInstance(mContext, mApkBase);
			break;		
		case ApkBase.item_type_downrun:	
			recordStartDownloadEvent();
			downLoad = DownLoad.getInstance(mContext, mApkBase);
			break;		
		case ApkBase.item_type_install:
		case ApkBase.item_type_ok:			
			ViewerActivity.startViewerActivity(this, mApkBase);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mBroadcastReceiver!=null)
			unregisterReceiver(mBroadcastReceiver);
		// Cancelling here stops the worker whenever the screen is destroyed, whatever the path
		// that closed it.
		cancelDownload();
	}

	private void cancelDownload() {
		if (downLoad == null) {
			return;
		} 

		downLoad.stopDownLoad();

		// Cached items and exits by the back key skip the cancel event; the back-key path has
		// already logged it.
		if (mApkBase.cached || hasCanceledDownload) {
			return;
		}
		recordCancelledDownloadEvent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the worker and logs the cancel here, and sets the flag so the later
		// cancelDownload does not log it again; the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (downLoad != null) {
				downLoad.stopDownLoad();
				hasCanceledDownload = true;
				recordCancelledDownloadEvent();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private MyReceiver mBroadcastReceiver = null;
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored until the item has a non-empty id.
			if (mApkBase==null || mApkBase.id==null || mApkBase.id.length() <= 0)
				return;

			MyLog.d(DownloadActivity.class, intent.getAction());

			if (intent!=null && intent.getAction().equals("aproject_com_application_change")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null)
				{
					String packname = intent.getExtras().getString("aproject_com_application_packname");
					int item_type = intent.getExtras().getInt("aproject_com_application_state");
					String sdcardpath = intent.getExtras().getString("aproject_com_application_sdcardpath");
					// Completion is accepted only for the install state with the same package name
					// and the same URL-derived local path, so broadcasts about other files are
					// ignored.
					if (item_type == ApkBase.item_type_install && mApkBase.packname.equals(packname)
							&& sdcardpath != null && sdcardpath.equals(FileDownloader.getFilePath(mApkBase.url)))
					{						
						recordEndDownloadEvent();
						mApkBase.item_type = item_type;
						mApkBase.sdcardpath = sdcardpath;			
						// Marking the item cached here and in the shared CachedDataManager map
						// lets FileBrowseActivity.onResume show the read icon, and later opens
						// skip the network request.
						mApkBase.cached = true;
						FileService fileservice = new FileService(context);
						fileservice.updateFileState(mApkBase.packname, item_type);
						Map<String, ApkBase> dList = CachedDataManager.getInstance().getFilesData();
						if(dList!=null && dList.containsKey(mApkBase.id)){	
							dList.get(mApkBase.id).cached = true;	
							dList.get(mApkBase.id).cursize = mApkBase.cursize;	
							dList.get(mApkBase.id).updated = false;	
						}
						MyLog.d(DownloadActivity.class, "sdcardpath:" + sdcardpath);
						ViewerActivity.startViewerActivity(DownloadActivity.this, mApkBase);
						finish();
					}
				}
			} else if (intent!=null && intent.getAction().equals("application_download")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname = intent.getExtras().getString("application_packname");
					if(packname!=null && packname.length()>0) {
						long size = intent.getExtras().getLong("application_size");
						long cursize = intent.getExtras().getLong("application_cur_size");
						// Progress for other packages is ignored; matching sizes are copied in and
						// the handler redraws the wheel.
						if(mApkBase.packname.equals(packname))
						{
							mApkBase.size = size;
							mApkBase.cursize = cursize;
							downloadHandler.sendEmptyMessage(0);
						}
					}
				}
			}		
		}
	}

	private void recordStartDownloadEvent() {
		startDownloadTimestamp = System.currentTimeMillis();
		Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "download_file_started", mApkBase.id, "1");
	}

	private void recordEndDownloadEvent() {
		long current = System.currentTimeMillis();
		// Integer division truncates, so 95,400 ms elapsed is logged as 95.
		long value = (current - startDownloadTimestamp)/1000;
		String strValue = String.valueOf(value);
		Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "download_file_finished", mApkBase.id, strValue);
	}

	private void recordCancelledDownloadEvent() {
		Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "download_file_canceled", mApkBase.id, "1");
	}
}
