/*
 * Shows its list with the same rows, recycling and icon handling as MenuAdapter and adds nothing
 * of its own.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.DorneLor.eCatalog.Rockwell.base.MostBase;

import java.util.ArrayList;

/**
 * 右侧("最多")菜单的列表, 行与侧滑菜单相同
 */
public class MostAdapter extends MenuAdapter {

	public MostAdapter(LayoutInflater inflater, Context context, ArrayList<MostBase> list) {
		super(inflater, context, list);
	}
}
