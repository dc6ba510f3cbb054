/*
 * Shows the documents the user has marked, as stored by FileService, and opens a tapped one
 * through ProjectItemInfo.gotoInfoActivity. The list is loaded in onCreate and reloaded in
 * onResume so marks changed on the detail screen appear on return.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.InfoNewAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.util.ArrayList;

public class ProjectMark extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;

	private InfoNewAdapter mInfoAdapter;

	private ArrayList<ApkBase> mList;

	private FileService mFileService;

	public static void startProjectMark(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, ProjectMark.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.pproject_info);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		new FunctionTitle(this, Gravity.LEFT, R.string.menu_mark,null);

		listView = (ListView) findViewById(R.id.pro_info_list);
		listView.setOnItemClickListener(this);

		mFileService = new FileService(this);
		// Loads the marked documents before init builds the adapter from this list.
		mList = mFileService.getFileMark();
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Skipped until init has created the adapter; afterwards a fresh list replaces the old one
		// in both this field and the adapter, so onItemClick indexes the same data the adapter
		// shows.
		if (mInfoAdapter != null) {
			mList = mFileService.getFileMark();
			mInfoAdapter.setArrary(mList);
			mInfoAdapter.notifyDataSetChanged();
		}
	}

	private void init() {
		if (mInfoAdapter == null) {
			mInfoAdapter = new InfoNewAdapter(this, listView, mList);
			listView.setAdapter(mInfoAdapter);
		}
		mInfoAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against a tap on a position outside the current list, e.g. after a reload has
		// shortened it.
		if (position < mList.size() && mList.size() > 0) {
			ApkBase mApkBase = mList.get(position);
			ProjectItemInfo.gotoInfoActivity(this,mApkBase);
		}
	}

}
