/*
 * Holds one downloadable item's data in public mutable fields with no behavior; being
 * Serializable, instances can be written to and read from object streams.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import java.io.Serializable;
import java.util.ArrayList;

public class DownLoadBase implements Serializable {
	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	public String id = "";
	public int tid = 0;
	public int oldtid = 0;
	public String soft_type = "";
	public String url = "";
	public String iconurl = "";
	public String cover = "";
	public String name = "";
	public String packname = "";
	/**
	 * lan, version, sdcardpath, info, subFiles, images and permission have no initializer and
	 * start null, so readers must check them.
	 */
	public String lan;
	public String filesize = "";
	public long size = 0L;
	public boolean updated = false;
	public int num = 0;
	public String version;
	public int versioncode = 0;
	public boolean cached = false;
	public int item_type = -1;
	public String belong = "";
	public String sdcardpath;
	public String info;
	public long cursize = 0L;
	public float star = 5.0F;
	public long date = 0L;
	public ArrayList<String> subFiles;
	public int mRunType = 0;
	public int mSystemAppType = 0;
	public boolean mark;
	public long lastupdate = 0L;
	public int mSource = 0;
	public String file_key = "";
	public int mCommend = 0;
	public String[] images;
	public String[] permission;
	public int mPermissionNum = 0;
	public int downnum = 0;
	public int cp = 0;
	public int mGold = 0;
}
