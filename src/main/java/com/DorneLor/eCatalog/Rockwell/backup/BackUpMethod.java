/*
 * Starts a backup upload on a background thread, optionally behind a progress dialog whose back
 * key calls stopConnection. connectionHttp starts a thread only when none is alive. That thread
 * wraps the BackupBase in an UploadBase and passes it with the context to Upload.getInstance. Any
 * exception raised there routes to stopConnection.
 */
package com.DorneLor.eCatalog.Rockwell.backup;

import General.Inter.HttpProcess;
import General.View.AlertDialog.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.BackupBase;
import com.DorneLor.eCatalog.Rockwell.base.UploadBase;
import com.DorneLor.eCatalog.Rockwell.upload.Upload;

public class BackUpMethod {
	private Context context;
	private BackupBase backupitem;
	private boolean mCopyOver = false;
	private AlertDialog progressDialog;
	private Thread online = null;
	private HttpProcess httpprocess = null;

	public BackUpMethod(Context context, BackupBase _base) {
		this.context = context;
		backupitem = _base;
		mCopyOver = false;
	}

	public boolean getCopyOver() {
		return mCopyOver;
	}

	public void connectionHttp(boolean show_process) {
		showProcess(show_process);
		/** 进行联网操作 */
		if (online == null || !online.isAlive()) {
			online = new Thread() {
				public void run() {
					try {
						copyAll();
					} catch (Exception e) {
						stopConnection();
					}
				}
			};
			online.start();
		}
	}

	private void copyAll() {
		addZipFiles();
	}

	/** 上传备份 */
	public void addZipFiles() {
		UploadBase mUploadBase = new UploadBase(backupitem);
		Upload.getInstance(context, mUploadBase);
	}

	/**
	 * 显示进度条
	 * 
	 * @param param
	 *            进度条显示与否的参数
	 */
	public void showProcess(boolean param) {
		if (param && (context != null)) {
			// The dialog is shown before setContentView so the progress layout replaces its
			// content.
			progressDialog = new AlertDialog.Builder(context).create(R.style.LightDialog);
			progressDialog.show();
			progressDialog.setContentView(R.layout.general_progress);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (dialog == progressDialog) {
						if (keyCode == KeyEvent.KEYCODE_BACK)
							stopConnection();
					}
					// Returning false leaves the key unhandled, so the dialog's own key processing
					// still runs.
					return false;
				}
			});
		} else {
			progressDialog = null;
		}
	}

	public void colseProcess() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		online = null;
	}

	public void stopConnection() {
		if (httpprocess != null) {
			httpprocess.colseProcess();
		}
		// Dropping the reference does not stop a running thread. It only lets the next
		// connectionHttp start another.
		online = null;
	}
}
