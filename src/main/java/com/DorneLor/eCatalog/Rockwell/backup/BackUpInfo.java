/*
 * Constants for backup: two string keys and integer type codes for SD card, network, or both.
 */
package com.DorneLor.eCatalog.Rockwell.backup;

public class BackUpInfo {
	/** 备份标志 */
	public static final String BACKUP_KEY_PATH = "path_key";
	/** 本地路径 */
	public static final String BACKUP_KEY_LOCAL_PATH = "local_path_key";
	/** SDCARD的路径备份 */
	public static final int BACKUP_TYPE_SDCARD = 1;
	/** 网络备份 */
	public static final int BACKUP_TYPE_NETWORK = 2;
	/** SDCARD与网络都备份 */
	public static final int BACKUP_TYPE_SDCARD_NETWORK = 5;
}
