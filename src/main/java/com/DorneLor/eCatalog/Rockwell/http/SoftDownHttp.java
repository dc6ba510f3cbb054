/*
 * Builds a request naming the item type and id for the "adddown" action, and ignores whatever the
 * server returns. No Handler or cache name is set here.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;

import java.io.File;
import java.util.Map;

/**
 * 软件下载次数增加服务。
 */
public class SoftDownHttp extends AppstoreBase{
	private static final String URL = "core/softinfo.php?action=adddown&type=";
	public String type = "soft";
	public String id = "";
	public SoftDownHttp(Context mCtx,String type,String id) {
		mContext = mCtx;
		this.type = type;
		this.id = id;
	}
	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		// For type "soft" and id "7" the path is core/softinfo.php?action=adddown&type=soft&id=7.
		return URL + type + "&id=" + id;
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	@Override
	public int parsePackage(String jsonObject) {
		return 1;
	}

	@Override
	public String getETagName() {
		return null;
	}

}
