/*
 * Keeps three running byte totals, one per traffic category, each under its own key in an Rms
 * store named by BYTES_NUM. Every add method reads the current total with a default of 0, adds the
 * given amount and saves the sum back. Instance variants reuse the store opened in the
 * constructor, while static variants open a new Rms on each call. Getters read one total,
 * getBytesCount sums all three, and clearBytesCount sets each back to 0.
 */
package General.Inter;

import General.Base.Rms;

import android.content.Context;

/**
 * 流量信息统计
 *
 */
public class BytesCount {
	/**
	 * Store name used by the constructor and every static method, so instance and static calls
	 * read and write the same totals.
	 */
	private static final String BYTES_NUM = "bytescount_1";
	private Rms rms;
	private static final String BYTES_XML="bytes_xml";
	private static final String BYTES_PIC="bytes_pic";
	private static final String BYTES_DOWNLOAD="bytes_download";
	public BytesCount(Context context) {
		rms = new Rms(context, BYTES_NUM);
	}
	/**
	 * 增加流量数
	 * @param byteNum
	 */
	public void addXml(long byteNum) {
		// A key never written reads as 0, so a first addXml(500) stores 500.
		long memoryByte = rms.readLong(BYTES_XML, 0);
		memoryByte += byteNum;
		rms.saveLong(BYTES_XML, memoryByte);
	}
	public  static void addXml(Context context,long byteNum) {
		Rms rms = new Rms(context, BYTES_NUM);
		long memoryByte = rms.readLong(BYTES_XML, 0);
		memoryByte += byteNum;
		rms.saveLong(BYTES_XML, memoryByte);
	}
	/**
	 * 返回增长流量
	 */
	public static long getXmlBytes(Context context) {
		Rms rms = new Rms(context, BYTES_NUM);
		return rms.readLong(BYTES_XML, 0);
	}
	
	/**
	 * 下载流量
	 */
	public void addPic(long byteNum) {
		long memoryByte = rms.readLong(BYTES_PIC, 0);
		memoryByte += byteNum;
		rms.saveLong(BYTES_PIC, memoryByte);
	}
	public  static void addPic(Context context,long byteNum) {
		Rms rms = new Rms(context, BYTES_NUM);
		long memoryByte = rms.readLong(BYTES_PIC, 0);
		memoryByte += byteNum;
		rms.saveLong(BYTES_PIC, memoryByte);
	}
	/**
	 * 返回下载流量
	 */
	public static long getPicBytes(Context context) {
		Rms rms = new Rms(context, BYTES_NUM);
		return rms.readLong(BYTES_PIC, 0);
	}
	
	/**
	 * 走包增长流量数
	 * @param byteNum
	 */
	public void addDownload(long byteNum) {
		long memoryByte = rms.readLong(BYTES_DOWNLOAD, 0);
		memoryByte += byteNum;
		rms.saveLong(BYTES_DOWNLOAD, memoryByte);
	}
	
	public  static void addDownload(Context context,long byteNum) {
		Rms rms = new Rms(context, BYTES_NUM);
		long memoryByte = rms.readLong(BYTES_DOWNLOAD, 0);
		memoryByte += byteNum;
		rms.saveLong(BYTES_DOWNLOAD, memoryByte);
	}
	/**
	 * 返回走包增长流量
	 */
	public static long getDownloadBytes(Context context) {
		Rms rms = new Rms(context, BYTES_NUM);
		return rms.readLong(BYTES_DOWNLOAD, 0);
	}
	/**
	 * 初始化流量
	 */
	public static void clearBytesCount(Context context) {
		Rms rms = new Rms(context, BYTES_NUM);
		// Writes zeros instead of removing the keys, so later reads return 0 either way.
		rms.saveLong(BYTES_XML, 0);
		rms.saveLong(BYTES_PIC, 0);
		rms.saveLong(BYTES_DOWNLOAD, 0);
	}
	
	/**
	 * 手机当前流量数
	 */
	public static long getBytesCount(Context context) {
		Rms rms = new Rms(context, BYTES_NUM);
		// Totals of 100, 200 and 300 return 600.
		return rms.readLong(BYTES_XML, 0)+rms.readLong(BYTES_PIC, 0)+rms.readLong(BYTES_DOWNLOAD, 0);
	}
}
