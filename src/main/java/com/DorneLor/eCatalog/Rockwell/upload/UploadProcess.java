/*
 * Keeps a process-wide map from each upload's mDate, written as a decimal string (42 becomes
 * "42"), to its running Upload. getInstance uses it to reuse a running upload, and UploadReceiver
 * drops the entry when the upload stops or finishes.
 */
package com.DorneLor.eCatalog.Rockwell.upload;

import android.content.Context;

import com.DorneLor.eCatalog.Rockwell.base.UploadBase;

import java.util.HashMap;
import java.util.Map;

public class UploadProcess {
	
	public static Map<String, Upload> mUpload = new HashMap<String, Upload>();

	public static Upload getSaveDownProcess(Context ctx, UploadBase mUploadbase) {
		return getUpload(mUploadbase.mDate);
	}
	public static void removeUpload(long mDate)
	{
		mUpload.remove(mDate+"");//删除
	}
	public static void creatUpload(Context ctx,Upload upload)
	{
		String key=upload.mUploadBase.mDate+"";
		mUpload.put(key, upload);
	}
	public static boolean isDownProcess(long mDate)
	{
		return getUpload(mDate)!=null;
	}
	private static Upload getUpload(long mDate)
	{
		return mUpload.get(mDate+"");
	}
}
