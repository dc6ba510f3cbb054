/*
 * Fetches one block of the file with an HTTP Range request and writes it at the matching offset of
 * the shared save file, reporting every chunk to FileDownloader. Thread ids start at 1, so thread
 * n's block begins at block*(n-1). It ends marked finished when its range is complete and
 * interrupted otherwise, and FileDownloader polls isFinish for either.
 */
package General.DownLoad;

import General.System.MyLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载的线程, 下载一个块中未下载的部分
 */
public class DownloadThread extends Thread {
	private FileDownloader downloader;
	private URL downUrl;
	private File saveFile;
	private long block;
	/** 本块的长度 */
	private long length;
	/** 本块已下载的长度 */
	private int downLength;
	private int threadId;
	private boolean isfinish = false;
	private volatile boolean interrupt = false;// 当前执行的线程是否被中断
	private HttpURLConnection http;

	public DownloadThread(FileDownloader downloader, URL downUrl,
			File saveFile, long block, long length, int downLength,
			int threadId) {
		this.downloader = downloader;
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.block = block;
		this.length = length;
		this.downLength = downLength;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// Example: block 1000, thread 2, length 1000, 300 done gives bytes=1300-1999, written from
		// offset 1300.
		long startPos = block * (threadId - 1) + downLength;
		long endPos = block * (threadId - 1) + length - 1;
		RandomAccessFile threadfile = null;
		InputStream inStream = null;
		try {
			http = (HttpURLConnection) downUrl.openConnection();
			http.setConnectTimeout(FileDownloader.overtime);
			http.setReadTimeout(FileDownloader.overtime);
			http.setRequestMethod("GET");
			http.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			inStream = http.getInputStream();
			threadfile = new RandomAccessFile(saveFile, "rw");
			threadfile.seek(startPos);
			byte[] buffer = new byte[8192];
			int offset = 0;
			while (!interrupt
					&& downLength < length
					&& (offset = inStream.read(buffer, 0,
							(int) Math.min(buffer.length, length - downLength))) != -1) {
				threadfile.write(buffer, 0, offset);
				downLength += offset;
				// The saved position is updated before the running total; the position is what a
				// resumed download starts from.
				downloader.update(threadId, downLength);
				downloader.append(offset);
			}
			if (downLength >= length) {
				setFinish();
			} else {
				setInterrupt();
			}
		} catch (Exception e) {
			MyLog.d(DownloadThread.class, "Thread " + threadId + ":" + e.toString());
			setInterrupt();
		} finally {
			try {
				if (threadfile != null)
					threadfile.close();
				if (inStream != null)
					inStream.close();
				if (http != null)
					http.disconnect();
			} catch (Exception e) {
			}
		}
	}

	public void setFinish() {
		isfinish = true;
	}

	/** 下载线程是否执行完毕(完成或中断) */
	public boolean isFinish() {
		// True once either flag is set.
		return interrupt == true ? interrupt : isfinish;
	}

	public void setInterrupt() {
		this.interrupt = true;
	}
}
