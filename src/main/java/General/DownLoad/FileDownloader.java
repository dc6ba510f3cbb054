/*
 * Downloads mApkBase.url into a file under external storage, split into equal blocks with one
 * DownloadThread each. init must run first: it reads the length from the server, sizes the blocks,
 * and either resumes from per-thread positions kept through FileService or clears them and deletes
 * the partial file. download then starts threads for unfinished blocks and polls every sleep
 * interval, saving positions and reporting progress until each started thread is finished or
 * interrupted. data and downloadSize are shared with the threads through the synchronized methods.
 */
package General.DownLoad;

import General.System.MyLog;

import android.os.Environment;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载控制(多线程, 断点续传)
 * */
public class FileDownloader {
	private FileService fileService;
	private ApkBase mApkBase;
	private URL downloadUrl;
	private File saveFile;
	private long downloadSize = 0;
	private long fileSize = 0;
	private DownloadThread[] threads;
	/** 每条线程下载的块大小 */
	private long block;
	/** 每条线程已下载的长度 */
	private Map<Integer, Integer> data = new HashMap<Integer, Integer>();
	private volatile boolean interrupt = false;

	public FileDownloader(ApkBase mApkBase,
			FileService fileService, int threadNum) {
		this.fileService = fileService;
		this.mApkBase = mApkBase;
		this.threads = new DownloadThread[threadNum];
		this.saveFile = new File(getFilePath(mApkBase.url));
	}

	/**
	 * 文件的保存路径: 每个文件一个路径, 不含url的参数
	 */
	public static String getFilePath(String url) {
		// A URL ending in /a/app.apk?v=2#top gives app.apk, saved under the external storage
		// directory plus fileroot; URLs with the same last name share one file.
		String name = url;
		int end = name.indexOf('?');
		if (end != -1)
			name = name.substring(0, end);
		end = name.indexOf('#');
		if (end != -1)
			name = name.substring(0, end);
		name = name.substring(name.lastIndexOf('/') + 1);
		return Environment.getExternalStorageDirectory() + fileroot + name;
	}

	/**
	 * 初始化: 取得文件大小及已下载的记录
	 */
	public void init() throws Exception {
		MyLog.d(FileDownloader.class, "init start:" + mApkBase.url);
		downloadUrl = new URL(mApkBase.url);
		HttpURLConnection conn = (HttpURLConnection) downloadUrl
				.openConnection();
		conn.setConnectTimeout(overtime);
		conn.setReadTimeout(overtime);
		conn.setRequestMethod("GET");
		conn.connect();
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			// Only a 200 response supplies a length; another code or an unknown length (-1) leaves
			// fileSize at zero or below, and init throws.
			fileSize = conn.getContentLength();
		}
		conn.disconnect();
		if (fileSize <= 0)
			throw new RuntimeException("file size unknown, response:" + code);
		fileService.updateFileSize(mApkBase.id, (int) fileSize);
		// Ceiling division: 1001 bytes over 2 threads gives 501-byte blocks.
		block = (fileSize + threads.length - 1) / threads.length;
		Map<Integer, Integer> logdata = fileService.getData(mApkBase.id);
		// Resuming needs a position for every thread and the partial file still present; otherwise
		// everything restarts from zero.
		if (logdata.size() == threads.length && saveFile.exists()) {
			// 断点续传
			data.putAll(logdata);
			for (int i = 0; i < threads.length; i++) {
				downloadSize += data.get(i + 1);
			}
		} else {
			// 重新下载
			if (saveFile.exists())
				saveFile.delete();
			for (int i = 0; i < threads.length; i++) {
				data.put(i + 1, 0);
			}
			fileService.delDownLoadData(mApkBase.id);
			fileService.initNewDownLoadData(mApkBase.id, data);
		}
		MyLog.d(FileDownloader.class, "init ok size:" + fileSize + " down:"
				+ downloadSize);
	}

	/**
	 * 开始下载, 直到所有线程完成或被中断
	 */
	public void download(DownloadProgressListener listener) throws Exception {
		File dir = saveFile.getParentFile();
		if (!dir.exists())
			dir.mkdirs();
		if (!interrupt) {
			for (int i = 0; i < threads.length; i++) {
				// The last block may be shorter: block 501 with fileSize 1001 gives thread 2
				// min(501, 500) = 500. Complete blocks get no thread and stay null.
				long length = Math.min(block, fileSize - block * i);
				int downLength = data.get(i + 1);
				if (downLength < length) {// 启动下载线程
					threads[i] = new DownloadThread(this, downloadUrl,
							saveFile, block, length, downLength, i + 1);
					threads[i].setPriority(7);
					threads[i].start();
				}
			}
		}
		// 循环判断线程是否完成下载
		boolean isfinish = false;
		while (!isfinish) {
			Thread.sleep(sleep);
			isfinish = true;
			for (int i = 0; i < threads.length; i++) {
				// Null slots count as finished, so complete blocks don't hold the loop.
				if (threads[i] != null && !threads[i].isFinish()) {// 线程未完成,继续等待
					isfinish = false;
				}
			}
			if (!interrupt) {
				fileService.updateDownLoadData(mApkBase.id, getData());
			}
			if (listener != null) {
				long size = getFileCurSize();
				// All threads stopped with bytes short, or interrupt set, reports interrupted;
				// otherwise progress is reported only while not interrupted.
				if (isfinish && (interrupt || size < fileSize)) {
					listener.onDownloadSize(size, true);
				} else if (!interrupt) {
					listener.onDownloadSize(size, false);
				}
			}
		}
	}

	/**
	 * 中断下载, 保存已下载的位置
	 */
	public void setInterrupt() {
		interrupt = true;
		for (int i = 0; i < threads.length; i++) {
			if (threads[i] != null)
				threads[i].setInterrupt();
		}
		// A copy taken under the lock is saved, so worker updates running at the same time don't
		// touch the stored map.
		Map<Integer, Integer> mData = getData();
		if (mData.size() > 0)
			fileService.updateDownLoadData(mApkBase.id, mData);
	}

	public long getFileSize() {
		return fileSize;
	}

	public synchronized long getFileCurSize() {
		return downloadSize;
	}

	public String getFilePath() {
		return saveFile.getPath();
	}

	protected synchronized void append(int size) {
		downloadSize += size;
	}

	protected synchronized void update(int threadId, int pos) {
		data.put(threadId, pos);
	}

	private synchronized Map<Integer, Integer> getData() {
		return new HashMap<Integer, Integer>(data);
	}

	public final static String fileroot = "/Caches/Download/";

	/** 超时时间(30秒) **/
	public final static int overtime = 30 * 1000;

	public final static long sleep = 500;// 每隔0.5秒检测线程状态并通知进度
}
