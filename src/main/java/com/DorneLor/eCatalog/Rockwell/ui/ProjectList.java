/*
 * Lists a group of documents handed over by the caller under a tab name shown as the title.
 * startProjectList puts the name and the serialized list in the intent; onCreate reads both, sets
 * the title and binds the list to a ProjectAdapter. Tapping an item looks its id up in
 * InviteHttp.iteminfo and opens ProjectInfo with that entry.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.View.MyHeightListView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.ProjectAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

import java.util.ArrayList;

public class ProjectList extends ActivityBase implements View.OnClickListener,AdapterView.OnItemClickListener{

	public static final String KEY = "KEY";
	

	private ProjectAdapter mProjectAdapter;

	public ArrayList<ApkBase> iteminfo = new ArrayList<ApkBase>();
	
	private MyHeightListView mList;
	
	/**
	 * The list must be serializable into the bundle; it is read back under KEY in onCreate.
	 */
	public static void startProjectList(Context mContext,String name,ArrayList<ApkBase> iteminfo){
		Intent intent = new Intent();
		intent.setClass(mContext, ProjectList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tab_name", name);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY, iteminfo);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}
	

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.pproject_list);
		return mBundle;
	}

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Bundle mbundle = getIntent().getExtras();
		String name = mbundle.getString("tab_name");
		iteminfo = (ArrayList<ApkBase>) mbundle.getSerializable(KEY);
		
		FunctionTitle mFunctionTitle = new FunctionTitle(this, Gravity.LEFT,-1,null);
		mFunctionTitle.setTitle(name);
		
		mList = (MyHeightListView) findViewById(android.R.id.list);
		mList.setOnItemClickListener(this);
		
		init();
	}
		
	private void init(){
		// The adapter is created once and then reused; later calls only refresh it.
		if (mProjectAdapter == null) {
			mProjectAdapter = new ProjectAdapter(mContext, iteminfo);
			mList.setAdapter(mProjectAdapter);
		}
		mProjectAdapter.notifyDataSetChanged();
	}
	

	@Override
	public void onClick(View v) {
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ApkBase mApkBase = iteminfo.get(position);
		// The entry passed on comes from InviteHttp.iteminfo keyed by the item's id, not from the
		// tapped object itself.
		ProjectInfo.startProjectInfo(mContext,mApkBase.name,InviteHttp.iteminfo.get(mApkBase.id));
	}


}
