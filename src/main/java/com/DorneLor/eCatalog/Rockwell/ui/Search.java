/*
 * Searches the cached documents by name and lists the matches. onCreate copies every file from
 * CachedDataManager into mAllFiles once; the title bar's action calls doSearch, which refills
 * dataSource with names containing the text, ignoring case. An empty search closes this screen and
 * hides the search views in Invite and HotActivity when they exist. Tapping a result opens
 * FileBrowseActivity, and onPause reports the last search text and hit count.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.System.MyActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.FunctionTitleAction;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.adapter.DataFileAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * 搜索
 * 
 */
public class Search extends ActivityBase implements AdapterView.OnItemClickListener,TextView.OnEditorActionListener {
 
    public static final String KEY = "KEY";
    
    /**
     * Holds the current matches; the adapter shares this list, so doSearch clears and refills it
     * in place rather than replacing it.
     */
    public ArrayList<ApkBase> dataSource = new ArrayList<ApkBase>();
    
	private DataFileAdapter mAdapter;
	
	private FunctionTitle mFunctionTitle; // 查询输入框
	private ListView listView;//列表
	private String mKey;
	
	/**
	 * Snapshot of all cached files taken in onCreate; documents cached later are not searched.
	 */
	private ArrayList<ApkBase> mAllFiles = new ArrayList<ApkBase>();
	
	private String mSearchText = "";

	public static void startSearch(Context mContext,String key) {
		Intent intent = new Intent();
		intent.setClass(mContext, Search.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle mBundle = new Bundle();
		mBundle.putString(KEY, key);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.psearch);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Bundle mBundle = getIntent().getExtras();
		mKey = (String) mBundle.getSerializable(KEY);
		
		Map<String,ApkBase> all_files = CachedDataManager.getInstance().getFilesData();
		if(all_files.size() > 0){
			for(ApkBase mApkBase:all_files.values()){
				mAllFiles.add(mApkBase);
			}
		}

		mFunctionTitle = new FunctionTitle(this, FunctionTitle.SHOW_SEARCH_LAYOUT,-1,mFunctionTitleAction);
		
		// 底部菜单初始化
		Bundle mInfo = new Bundle();
		mInfo.putInt("index", FunctionButton.INDEX_DATA);
		new FunctionButton(mInfo, this, findViewById(R.id.bottom_ll));
		listView = (ListView) findViewById(R.id.data_list);
		listView.setOnItemClickListener(this);
		init();

		// Fills the title's search box with the key from the intent; the result list stays empty
		// until doSearch runs.
		mFunctionTitle.setSearchTxt(mKey);
	}

	private FunctionTitleAction mFunctionTitleAction = new FunctionTitleAction() {
		@Override
		public void onDo() {
			doSearch();
		}
	};
	
	/**
	 * Matches by substring, so with the text "pump" a name such as "Pump Catalog" is found.
	 */
	public void doSearch(){
		mSearchText = mFunctionTitle.getSearchTxt();
		dataSource.clear();
		if(!TextUtils.isEmpty(mSearchText)){
			for(int i=0;i<mAllFiles.size();i++){
				ApkBase mApkBase = mAllFiles.get(i);
				if(mApkBase.name.toLowerCase().indexOf(mSearchText.toLowerCase()) != -1){
					dataSource.add(mApkBase);
				}
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// An empty search text closes this screen and tells the other screens holding a search
			// view to hide it.
			finish();
			Activity inviteActivity = MyActivity.getInstance().getActivity(Invite.class);
			if(inviteActivity != null){
				((Invite)inviteActivity).hideSearchView();
			}
			Activity mainActivity = MyActivity.getInstance().getActivity(HotActivity.class);
			if(mainActivity != null){
				((HotActivity)mainActivity).hideSearchView();
			}
		}
	}

	private void init() {
		if (mAdapter == null) {
			mAdapter = new DataFileAdapter(this,listView,dataSource);
			listView.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null && dataSource != null) {
			mAdapter.updateList(dataSource);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Sends the last search text and the number of hits as an analytics event each time the
		// screen is paused.
		Util.sendDorneLorAnalyticsEvent(this, "user_action","do_search",mSearchText,dataSource.size() + "");
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ApkBase mApkBase = dataSource.get(position);
		FileBrowseActivity.startFileBrowse(this, mApkBase);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Reports every editor action as handled, so none falls through to the default handling.
		return true;
	}
	

}
