package General.DownLoad;

/**
 * 监听下载进度
 * */
public interface DownloadProgressListener {
	/**
	 * 获取当前下载大小
	 * @param size 已下载文件大小
	 * @param interrupt 下载是否被中断(未完成)
	 * **/
	public void onDownloadSize(long size, boolean interrupt);
}
