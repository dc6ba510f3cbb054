/*
 * Shows downloaded files in a grid and opens a tapped file in the ebookdroid ViewerActivity.
 * onCreate builds a title whose right button toggles delete mode, loads the list from FileService
 * once and attaches an InfoAdapter over it. Toggling flips mIsDel, swaps the button label and
 * passes the state to the adapter. While delete mode is on, taps do not open files.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.DownLoad.FileDownloader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.FunctionTitleAction;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.InfoAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;

import java.util.ArrayList;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

public class ProjectDownLoad extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;

	private InfoAdapter mInfoAdapter;
	private ArrayList<ApkBase> mList;
	private FileService mFileService;

	public ProjectDownLoad() {
		super();
	}

	public static void startProjectDownLoad(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, ProjectDownLoad.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.pproject_download);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// mFunctionTitleAction is a field initializer, so it is already set when onCreate passes
		// it here; the button starts with the "edit" label.
		mFunctionTitle = new FunctionTitle(this, Gravity.RIGHT, R.string.menu_download, mFunctionTitleAction);
		this.mFunctionTitle.setRight(mContext.getString(R.string.download_edite));

		mGridView = (GridView) findViewById(R.id.GridView);
		mGridView.setOnItemClickListener(this);

		mFileService = new FileService(this);
		// The download list is read once when the activity is created and is not reloaded while it
		// runs.
		mList = mFileService.getFileDownLoad();

		init();
	}

	private FunctionTitle mFunctionTitle;
	/**
	 * Each press of the title's right button runs onDo. For example, the first press sets mIsDel
	 * to true and shows "cancel", and the second sets it back to false and shows "edit".
	 */
	private FunctionTitleAction mFunctionTitleAction = new FunctionTitleAction() {

		@Override
		public void onDo() {
			mIsDel = !mIsDel;
			if (mIsDel == false)
				mFunctionTitle.setRight(mContext.getString(R.string.download_edite));
			else
				mFunctionTitle.setRight(mContext.getString(R.string.download_cancel));

			// The adapter gets the new delete state and redraws, so items can change for delete
			// mode.
			if (mInfoAdapter != null) {
				mInfoAdapter.onSetDelState(mIsDel);
				mInfoAdapter.notifyDataSetChanged();
			}

		}
	};

	/**
	 * This starts false, so the grid opens in view mode, matching the initial "edit" label.
	 */
	private boolean mIsDel = false;

	private void init() {
		if (mInfoAdapter == null) {
			// The adapter wraps the same mList instance that onItemClick indexes, so grid
			// positions match list entries.
			mInfoAdapter = new InfoAdapter(this, this.mGridView, mList, true, true);
			this.mGridView.setAdapter(mInfoAdapter);
		}
		mInfoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// The adapter's own onDestroy runs before the activity's super.onDestroy.
		if (this.mInfoAdapter != null)
			this.mInfoAdapter.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A file opens only for an in-range position and only when delete mode is off.
		if (position < mList.size() && mList.size() > 0 && mIsDel == false) {
			ApkBase mApkBase = mList.get(position);
			// The local path is derived from the download URL through FileDownloader just before
			// the viewer opens, so the entry carries its sdcard path.
			mApkBase.sdcardpath = FileDownloader.getFilePath(mApkBase.url);
			ViewerActivity.startViewerActivity(this, mApkBase);
		}
	}
}
