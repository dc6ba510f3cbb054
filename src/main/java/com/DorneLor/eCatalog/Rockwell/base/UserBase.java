/*
 * Loads and saves a user's six profile strings through Rms opened with the app's package name, so
 * both methods share one store; getUserBase returns empty strings for anything never saved.
 */
package com.DorneLor.eCatalog.Rockwell.base;

import General.Base.Rms;

import android.content.Context;

public class UserBase {
	public String mIconPath = "";
	public String mName = "";
	public String mTel = "";
	public String mEmail = "";
	public String mCompany = "";
	public String mWork = "";
	/**
	 * KEY_USER_ICONURL and KEY_USER_NAME are public so other code can reach those two entries
	 * directly; the other four keys stay private.
	 */
	public static final String KEY_USER_ICONURL = "user_iconurl";
	public static final String KEY_USER_NAME = "user_name";
	private static final String KEY_USER_TEL = "user_tel";
	private static final String KEY_USER_EMAIL = "user_email";
	private static final String KEY_USER_COMPANY = "user_company";
	private static final String KEY_USER_WORK = "user_work";

	public static UserBase getUserBase(Context mContext) {
		UserBase mUserBase = new UserBase();
		Rms rms = new Rms(mContext, mContext.getPackageName());
		mUserBase.mIconPath = rms.readString(KEY_USER_ICONURL, "");
		mUserBase.mName = rms.readString(KEY_USER_NAME, "");
		mUserBase.mTel = rms.readString(KEY_USER_TEL, "");
		mUserBase.mEmail = rms.readString(KEY_USER_EMAIL, "");
		mUserBase.mCompany = rms.readString(KEY_USER_COMPANY, "");
		mUserBase.mWork = rms.readString(KEY_USER_WORK, "");
		return mUserBase;
	}

	/**
	 * Writes all six fields, overwriting earlier values; a null mUserBase throws
	 * NullPointerException.
	 */
	public static void saveUserBase(Context mContext, UserBase mUserBase) {
		Rms rms = new Rms(mContext, mContext.getPackageName());
		rms.saveString(KEY_USER_ICONURL, mUserBase.mIconPath);
		rms.saveString(KEY_USER_NAME, mUserBase.mName);
		rms.saveString(KEY_USER_TEL, mUserBase.mTel);
		rms.saveString(KEY_USER_EMAIL, mUserBase.mEmail);
		rms.saveString(KEY_USER_COMPANY, mUserBase.mCompany);
		rms.saveString(KEY_USER_WORK, mUserBase.mWork);
	}
}
