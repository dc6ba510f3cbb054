/*
 * Downloads the catalog category tree and flattens it into static lookup maps that the rest of the
 * app reads through static getters. parsePackage clears every map and then makes two passes over
 * the top-level JSON array. The first pass groups one parsed ApkBase per top-level uuid into
 * iteminfo. The second fills itemname and typelist with each top-level entry's name and
 * second-level children, and fills typeinfo with third-level entries and their files. Icons and
 * file lists are resolved against CachedDataManager's file map, and the maps are shared by every
 * instance.
 */
package com.DorneLor.eCatalog.Rockwell.http;

import General.Inter.RerviceHttp;
import General.System.MyLog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.base.JsonBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteHttp extends AppstoreBase {

	/**
	 * Handed to the base class as mCacheFileName in the constructor.
	 */
	public static final String cacheFileName = "category.json";

	/**
	 * Built once, when the class is initialised, so appKey() is read only at that moment.
	 */
	private static final String URL = "api/" + ApplicationUtils.appKey()
			+ "/category/";
	/**
	 * Maps each top-level category uuid to its display name, in response order; getKey indexes
	 * into this order.
	 */
	public static LinkedHashMap<String, String> itemname = new LinkedHashMap<String, String>();
	/**
	 * Maps each top-level uuid to its second-level entries; an entry whose subs is null or missing
	 * maps to an empty list.
	 */
	public static HashMap<String, ArrayList<ApkBase>> typelist = new HashMap<String, ArrayList<ApkBase>>();
	/**
	 * One key space holds second-level ids (mapped to their third-level entries), third-level ids
	 * (mapped to their resolved files) and the packname keys added by putTypeInfoValue; a repeated
	 * id overwrites the list or appends to it.
	 */
	public static HashMap<String, ArrayList<ApkBase>> typeinfo = new HashMap<String, ArrayList<ApkBase>>();
	public static HashMap<String, ArrayList<ApkBase>> iteminfo = new HashMap<String, ArrayList<ApkBase>>();
	/**
	 * Set once putTypeInfoValue has stored anything; parsePackage does not reset it.
	 */
	public static boolean mIsGetHot = false;
	private FileService mFileService;

	public InviteHttp(Context mCtx, Handler mHandler) {
		mContext = mCtx;
		this.mHandler = mHandler;
		mCacheFileName = cacheFileName;
		mFileService = new FileService(mCtx);
	}

	public static int getCount() {
		return itemname.size();
	}

	/**
	 * Walks itemname in insertion order and returns the key at position mIndex. With keys a, b, c,
	 * index 1 gives b, while 3 or a negative index gives an empty string. Cost grows with the
	 * index.
	 */
	public static String getKey(int mIndex) {
		int mLoc = 0;
		Set mSet = itemname.entrySet();
		Iterator iter = mSet.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			if (mLoc == mIndex)
				return key;
			mLoc++;
		}
		return "";
	}

	public static String getName(String mType) {
		return itemname.get(mType);
	}

	/**
	 * Expects mId to already have an entry in typeinfo, since the size is read straight off the
	 * lookup result.
	 */
	public static boolean isTypeInfoList(String mId) {
		
		return getTypeInfo(mId).size() > 0;
	}

	public static ArrayList<ApkBase> getTypeList(String mType) {
		return typelist.get(mType);
	}

	public static ArrayList<ApkBase> getTypeInfo(String mId) {
		return typeinfo.get(mId);
	}
	
	public static ArrayList<ApkBase> getTypeItemInfo(String mId) {
		return typeinfo.get(mId);
	}

	@Override
	public String getHttpUrl() {
		super.getHttpUrl();
		return URL + "?bucket=catalog";
	}

	@Override
	public Map<String, File> getSendFile() {
		return null;
	}

	/**
	 * Appends to the list stored under the entry's packname, creating that list on first use; the
	 * put is what stores a newly created list.
	 */
	public static void putTypeInfoValue(ApkBase mApkBaseInfo) {
		
		String category_uuid = mApkBaseInfo.packname;
		ArrayList<ApkBase> infoList = typeinfo.get(category_uuid);
		if (infoList == null)
			infoList = new ArrayList<ApkBase>();
		infoList.add(mApkBaseInfo);
		mIsGetHot = true;
		typeinfo.put(category_uuid, infoList);
	}

	@Override
	public int parsePackage(String temp) {
		// All four maps are cleared first, so they reflect only this response; a parse error later
		// on leaves them holding whatever was built before it.
		itemname.clear();
		typelist.clear();
		typeinfo.clear();
		iteminfo.clear();
		try {
			JSONArray list = new JSONArray(temp);
			for (int i = 0; i < list.length(); i++) {
				JSONObject categoryJson = list.getJSONObject(i);

				ApkBase mBase = ApkBase.parseApkBase(mFileService,
						categoryJson);
				String category_id = JsonBase.jsonToString(categoryJson, "uuid");
				// Repeated top-level uuids collect into one list instead of replacing each other.
				ArrayList<ApkBase> info = iteminfo.get(category_id);
				if(info == null)info = new ArrayList<ApkBase>();
				info.add(mBase);
				iteminfo.put(category_id, info);
			}
			for (int i = 0; i < list.length(); i++) {
				JSONObject categoryJson = list.getJSONObject(i);
				
				// isNull is true both for a missing key and for an explicit null, so either case
				// yields an empty child list.
				boolean noSubs = categoryJson.isNull("subs");
				String typeID = JsonBase.jsonToString(categoryJson, "uuid");
				String typeName = JsonBase.jsonToString(categoryJson, "name");
				ArrayList<ApkBase> mList = new ArrayList<ApkBase>();
				if (!noSubs) {
					JSONArray subList = categoryJson.getJSONArray("subs");
					
					Map<String, ApkBase> all_files = CachedDataManager
							.getInstance().getFilesData();
					for (int z = 0; z < subList.length(); z++) {
						JSONObject subJson = subList.getJSONObject(z);
						ApkBase mApkBase = new ApkBase();
						mApkBase.id = JsonBase.jsonToString(subJson, "uuid");
						mApkBase.name = JsonBase.jsonToString(subJson, "name");
						mApkBase.image = JsonBase.jsonToString(subJson,
								"thumbnail");
						mApkBase.info = JsonBase.jsonToString(subJson,
								"description");

						ArrayList<String> subFiles = new ArrayList<String>();
						// A child without a files array throws here, which ends the whole parse at
						// the outer catch.
						JSONArray files = subJson.getJSONArray("files");
						String iconurl = "";
						for (int y = 0; y < files.length(); y++) {
							String f_uuid = files.get(y).toString();
							subFiles.add(f_uuid);

							// Only the first file uuid found in the cached file map supplies the
							// icon; for example, files [x, y] with only y cached takes y's icon.
							if ("".equals(iconurl)
									&& all_files.containsKey(f_uuid)) {
								iconurl = all_files.get(f_uuid).iconurl;
							}
						}
						mApkBase.subFiles = subFiles;
						// fall back to the icon of the first known file
						if(TextUtils.isEmpty(mApkBase.image) && files.length() > 0){
							// If files exist but none of them is cached, image ends up as an empty
							// string.
							mApkBase.image = iconurl;
						}
						
						
					
						// Third-level entries go into typeinfo under the second-level id, not into
						// typelist.
						if (!subJson.isNull("subs")) {
							ArrayList<ApkBase> mSubSubList = new ArrayList<ApkBase>();
							JSONArray subSubList = subJson.getJSONArray("subs");
							for (int j = 0; j < subSubList.length(); j++) {
								JSONObject subSubJson = subSubList
										.getJSONObject(j);
								ApkBase mApkBaseInfo = new ApkBase();
								mApkBaseInfo.id = JsonBase.jsonToString(
										subSubJson, "uuid");
								mApkBaseInfo.name = JsonBase.jsonToString(
										subSubJson, "name");
								// files of a third-level entry, under its uuid
								ArrayList<ApkBase> mSubSubFiles = new ArrayList<ApkBase>();
								JSONArray subSubFiles = subSubJson.getJSONArray("files");
								for (int y = 0; y < subSubFiles.length(); y++) {
									// File uuids absent from the cached map are dropped, so this
									// list can be shorter than the JSON array.
									ApkBase mFile = all_files.get(subSubFiles.get(y).toString());
									if (mFile != null)
										mSubSubFiles.add(mFile);
								}
								typeinfo.put(mApkBaseInfo.id, mSubSubFiles);

								mSubSubList.add(mApkBaseInfo);
							}
							typeinfo.put(mApkBase.id, mSubSubList);
						}
						mList.add(mApkBase);

					}
				}
				
				typelist.put(typeID, mList);
				itemname.put(typeID, typeName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(RerviceHttp.class, "error:" + e.getMessage());
		}
		// Returns 1 whether or not parsing succeeded.
		return 1;
	}

	@Override
	public String getETagName() {
		return "catelog";
	}

}
