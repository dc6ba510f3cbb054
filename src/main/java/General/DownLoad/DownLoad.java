/*
 * Manages one download: it records state through FileService, registers itself with
 * DownLoadProcess, runs FileDownloader on a background thread and reports progress and state by
 * broadcast. init must run before download, since it creates the FileDownloader and sets the
 * context both use. Only the first of end or finish takes effect, guarded by mIsEnd, and each
 * removes this entry from DownLoadProcess and broadcasts the final state.
 */
package General.DownLoad;

import General.System.MyLog;

import android.content.Context;
import android.content.Intent;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

/**
 * 下载附带回调函数
 **/
public class DownLoad {
	public static final String ACTION_DOWNLOAD = "application_download";
	public static final String DOWNLOAD_PACKNAME = "application_packname";
	public static final String DOWNLOAD_SIZE = "application_size";
	public static final String DOWNLOAD_CUR_SIZE = "application_cur_size";

	/**
	 * 下载线程数: 下载列表(FileService.getFileDownLoad)按tabel_filedown中每条线程的记录各取一行,
	 * 并把position当作已下载大小
	 */
	private static final int THREAD_NUM = 1;

	public Context context;
	public ApkBase mApkBase = new ApkBase();
	public FileDownloader mFileDownloader;
	/** 已暂停、删除或完成 */
	private boolean mIsEnd = false;

	private DownLoad(Context ctx, ApkBase mApkBase) {
		if (mApkBase != null) {
			this.initResource(ctx, mApkBase);
		}
	}

	/**
	 * Returns only an already registered download, possibly null; getInstance creates and starts
	 * one when none is found.
	 */
	public static synchronized DownLoad getDownLoad(Context ctx,
			ApkBase mApkBase) {
		return DownLoadProcess.getSaveDownProcess(ctx, mApkBase);
	}

	public static synchronized DownLoad getInstance(Context ctx,
			ApkBase mApkBase) {
		DownLoad mDownLoad = DownLoadProcess.getSaveDownProcess(ctx, mApkBase);
		if (mDownLoad == null) {
			return new DownLoad(ctx, mApkBase);// 第一次运行 直接下载
		}
		return mDownLoad;
	}

	public void delDownLoad() {
		end(ApkBase.item_type_down);
	}

	public void stopDownLoad() {
		end(ApkBase.item_type_resume);
	}

	/**
	 * mIsEnd lets only the first end or finish act, so the state is saved and broadcast once.
	 */
	private synchronized void end(int state) {
		if (mIsEnd) {
			return;
		}
		mIsEnd = true;
		MyLog.d(DownLoad.class, "end:" + state + " " + mApkBase.id);
		// Interrupting first saves each thread's position, so a paused download can resume from
		// it.
		mFileDownloader.setInterrupt();
		new FileService(context).updateFileState(mApkBase.id, state);
		DownLoadProcess.removeDownLoad(mApkBase.id);
		sendApplicationChange(state);
	}

	private synchronized void finish() {
		if (mIsEnd) {
			return;
		}
		mIsEnd = true;
		MyLog.d(DownLoad.class, "下载成功:" + mFileDownloader.getFilePath());
		new FileService(context).updateFileState(mApkBase.id,
				ApkBase.item_type_install);
		DownLoadProcess.removeDownLoad(mApkBase.id);
		sendApplicationChange(ApkBase.item_type_install);
	}

	/**
	 * 初始下载资源
	 * 
	 * @param :mApkBase
	 * **/
	public void initResource(Context ctx, ApkBase mApkBase) {
		this.mApkBase = mApkBase;
		init(ctx);
	}

	public void init(Context ctx) {
		MyLog.d(DownLoad.class, "init download:" + mApkBase.url);
		context = ctx;
		FileService fileservice = new FileService(ctx);
		if (mFileDownloader == null) {
			mFileDownloader = new FileDownloader(mApkBase, fileservice,
					THREAD_NUM);
		}
		fileservice.addNewFile(mApkBase);
		fileservice.updateFileState(mApkBase.id, ApkBase.item_type_downrun);
		// Registration and the running-state broadcast come before the worker thread starts.
		DownLoadProcess.creatDownLoad(ctx, this);
		sendApplicationChange(ApkBase.item_type_downrun);
		download();
	}

	public void download() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Both calls block this worker thread; any exception, such as an unknown file
					// size, pauses the download with ApkBase.item_type_resume.
					mFileDownloader.init();// 初始化
					mFileDownloader.download(downloadprogresslistener);// 开始下载
				} catch (Exception e) {
					MyLog.d(DownLoad.class, "下载失败:" + e.toString());
					stopDownLoad();
				}
			}
		}).start();
	}

	DownloadProgressListener downloadprogresslistener = new DownloadProgressListener() {

		@Override
		public void onDownloadSize(long size, boolean interrupt) {
			if (!interrupt) {
				long filesize = mFileDownloader.getFileSize();
				sendDownloadSize(filesize, size);
				// Completion is judged by bytes counted: with a 2,000-byte file, finish runs once
				// size reaches 2,000.
				if (filesize > 0 && size >= filesize) {// 下载成功
					finish();
				}
			} else {
				MyLog.d(DownLoad.class, "下载中断:" + mApkBase.url);
				// FileDownloader reports interrupted when its threads stopped short; that is
				// handled as a pause.
				stopDownLoad();
			}
		}
	};

	private void sendApplicationChange(int state) {
		ApkBase markbase = new ApkBase();
		markbase.packname = mApkBase.packname;
		markbase.item_type = state;
		markbase.sdcardpath = mFileDownloader.getFilePath();
		ApplicationReceiver.sendApplicationChange(context, markbase);
	}

	private void sendDownloadSize(long size, long cursize) {
		Intent intent = new Intent(ACTION_DOWNLOAD);
		intent.putExtra(DOWNLOAD_PACKNAME, mApkBase.packname);
		intent.putExtra(DOWNLOAD_SIZE, size);
		intent.putExtra(DOWNLOAD_CUR_SIZE, cursize);
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
