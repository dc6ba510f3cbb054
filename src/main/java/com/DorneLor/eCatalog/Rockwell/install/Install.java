/*
 * Plain holder for one package entry, whose date, type and permissions fields SortUtils sorts by.
 */
package com.DorneLor.eCatalog.Rockwell.install;

import android.graphics.drawable.Drawable;

public class Install
{
	String mApplicationLabel;

	Drawable mIcon = null;

	String mPackageName;

	String path;

	long size;
	int permissions;

	long date;

	int type;//0新版本，1为没有安装，2安装，3版本低
	
	String version;
}
