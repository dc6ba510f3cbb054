/*
 * Base fragment that takes its settings from a Bundle returned by initFuntion, inflates and caches
 * one root view, and passes broadcast events to hooks that subclasses override. In onCreate it
 * reads flags from that Bundle and registers up to three receivers on the hosting activity, and
 * onDestroy unregisters them. onCreateView inflates the layout named by LAYOUT_ID once and calls
 * initView. Later calls detach and reuse that same view. onActivityCreated then runs initValue,
 * which calls reload only when mIsDefault is set.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.DownLoad.ApplicationReceiver;
import General.DownLoad.ApplicationState;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.upload.UploadReceiver;

public class FragmentItemBase extends Fragment implements FragmentFuntion, Action, ActReload, FunctionTitleAction {

	/**
	 * Bundle keys for initFuntion's result: onCreate reads the three flag and tab keys, and
	 * onCreateView reads LAYOUT_ID.
	 */
	public static final String TITLE_ID = "title_id";
	public static final String LAYOUT_ID = "layout_id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_ISHTTP_UPDATE = "ishttp_update";
	public static final String KEY_ISHEAD_RALOAD = "ishead_reload";
	public static final String KEY_ISTAB_RALOAD = "istab_reload";
	public static final String KEY = "key";

	public FragmentActivity mContext;
	public View mItemView;

	public LayoutInflater mInflater;

	public FragmentItemBase() {
		
	}

	public FragmentItemBase(int titleID) {
		this(titleID, -1, true);
	}

	public FragmentItemBase(int titleID, boolean showNav) {
		this(titleID, -1, showNav);
	}

	public FragmentItemBase(int titleID, int resID) {
		this(titleID, resID, true);
	}

	/**
	 * The shorter constructors pass -1 for resID and true for showNav when those values are not
	 * given.
	 */
	public FragmentItemBase(int titleID, int resID, boolean showNav) {
		this.titleID = titleID;
		if (titleID != -1 && mContext != null) {
			mTitle = mContext.getString(titleID);
		}
		this.resID = resID;
		this.showNav = showNav;
	}


	public int titleID;
	public String mTitle;
	public int resID;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initValue();
	}

	@Override
	public void onResume() {
		super.onResume();
		mVisable = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mVisable = false;

		if (mBroadcastReceiver != null) {
			mContext.unregisterReceiver(mBroadcastReceiver);
		}
		if (mReloadReceiver != null) {
			mContext.unregisterReceiver(mReloadReceiver);
		}
		if (mHeadReceiver != null) {
			mContext.unregisterReceiver(mHeadReceiver);
		}
	}

	/**
	 * Set true in onResume and false in onDestroy; no shown code clears it when the fragment is
	 * paused.
	 */
	public boolean mVisable = true;
	public boolean mIsHead = false;
	public boolean showNav = true;

	/**
	 * Subclasses must override this to return a non-null Bundle, because onCreate and onCreateView
	 * read keys from it directly.
	 */
	public Bundle initFuntion() {
		return null;
	}

	/**
	 * Passed to the ApplicationReceiver that onCreate creates when KEY_ISHTTP_UPDATE is true.
	 */
	public AppstoreBase getHttp() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that onDestroy unregisters from the same activity the receivers were registered
		// on.
		mContext = this.getActivity();
		Bundle mBundle = initFuntion();
		mIsHead = mBundle.getBoolean(KEY_ISHEAD_RALOAD);
		mIsHttp = mBundle.getBoolean(KEY_ISHTTP_UPDATE);
		// getString returns null when the key is absent, which replaces the empty default and
		// skips the reload receiver below.
		mKey = mBundle.getString(KEY_ISTAB_RALOAD);

		mVisable = true;
		// The null checks stop a repeated onCreate on the same instance from registering a
		// duplicate receiver.
		if (mIsHttp && mBroadcastReceiver == null) {
			mBroadcastReceiver = new ApplicationReceiver(applicationstate, getHttp());
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("aproject_com_application_change");
			mContext.registerReceiver(mBroadcastReceiver, intentFilter);
		}
		if (mKey != null && mReloadReceiver == null) {
			mReloadReceiver = new ActReceiver(this, mKey);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("realod_change");
			intentFilter.addAction("hide_change");
			mContext.registerReceiver(mReloadReceiver, intentFilter);
		}
		if (mIsHead && mHeadReceiver == null) {
			mHeadReceiver = new UploadReceiver(headstate);
			IntentFilter intentFilter = new IntentFilter();
			// The action is scoped to the app's package, so package com.example listens for
			// com.example.upload.change.
			intentFilter.addAction(mContext.getPackageName()
					+ ".upload.change");
			mContext.registerReceiver(mHeadReceiver, intentFilter);
		}
	}

	private ApplicationReceiver mBroadcastReceiver = null;

	private ApplicationState applicationstate = new ApplicationState() {

		@Override
		public void repaintView(String method) {
			apkReload();
		}
	};

	public boolean mIsHttp = false;

	public void apkReload() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (inflater != null) {
			mInflater = inflater;
		} else {
			mInflater = LayoutInflater.from(getActivity());
		}
		// A cached view can still be attached to an earlier container; removing it first avoids
		// adding a child that already has a parent.
		if (mItemView != null) {
			ViewParent p = mItemView.getParent();
			if (p != null && p instanceof ViewGroup) {
				((ViewGroup) p).removeView(mItemView);
			}
		} else {
			Bundle mBundle = this.initFuntion();
			int layoutID = mBundle.getInt(LAYOUT_ID);
			mItemView = inflater.inflate(layoutID, container, false);
			// initView runs only on first inflation, so the views it sets up carry over to later
			// onCreateView calls.
			this.initView();

		}
		return mItemView;
	}

	private ActReceiver mReloadReceiver = null;
	public String mKey = "";

	public void reload() {

	}

	@Override
	public void initView() {
	}

	@Override
	public void initValue() {
		// mIsDefault starts false, so reload is skipped unless a subclass sets it before
		// onActivityCreated.
		if (mIsDefault) {
			reload();
		}
	}

	public boolean mIsDefault = false;

	@Override
	public String getTabName() {
		return mKey;
	}

	private UploadReceiver mHeadReceiver = null;

	private ApplicationState headstate = new ApplicationState() {

		@Override
		public void repaintView(String method) {
			headReload(method);
		}
	};

	@Override
	public void headReload(String method) {

	}

	@Override
	public void onDo() {

	}

	@Override
	public void hide() {
		
	}
}
