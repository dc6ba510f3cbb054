/*
 * Base fragment for the app's screens, whose view is built once in onCreateView from the settings
 * Bundle a subclass returns from initFuntion: layout, bottom-button index, title, back-button
 * mode, title-bar listening, and default tab and pager indexes. From these it creates the bottom
 * FunctionButton, the FunctionTitle and a NavFunctionButton, and optionally a TabHost tied to the
 * LocalActivityManager and a ViewPager over mFragmentItemList. Subclasses fill the page list in
 * initValue and finish setup in initView. The activity's onSample hooks forward restart and
 * destroy to the buttons and unregister the receiver registered by the two-argument constructor.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.System.MyAlertDialog;
import General.System.MyLog;
import General.View.TabPager.ContentFrameAdapter;
import General.View.TabPager.PagerListener;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class FragmentBase extends Fragment implements TabHost.OnTabChangeListener, ActAction, NewFuntion, PagerListener, FunctionTitleAction {

	public static final String TAB_NAME = "tab_name";

	public SampleActivityBase context;
	public LocalActivityManager lam;

	public TabHost myTabhost;

	public View mView;
	private boolean mIsShow = true;

	public FunctionButton functionbutton;
	public FunctionTitle mFunctionTitle;
	protected FunctionTitleAction mFunctionTitleAction;
	public NavFunctionButton navFunctionButton;

	public static final int TAB_NULL = -1;
	public int defaultIndex = 0;
	public static final String TAB_DEFAULT = "tab_default";
	public static final String PAGER_DEFAULT = "pager_default";

	public static final String KEY_TYPE = "type";
	public static final String LAYOUT_ID = "layout_id";
	public static final String BTN_ID = "btn_id";
	public static final String TITLE_ID = "title_id";
	public static final String SHOW_BACK = "show_back";
	public static final String BAR_LISTEN = "bar_listen";

	public ViewPager mPager;
	public ContentFrameAdapter mContentAdapter;
	private int pagerIndex = 0;

	public List<FragmentItemBase> mFragmentItemList = new ArrayList<FragmentItemBase>();

	public FragmentBase() {

	}

	/**
	 * Field initializers run before this body, so applicationstate already exists and
	 * mBroadcastReceiver is still null, and the receiver is registered on every call;
	 * onSampleDestroy must run later to unregister it.
	 */
	public FragmentBase(SampleActivityBase context, LocalActivityManager lam) {
		this.context = context;
		this.lam = lam;
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new ViewReceiver(applicationstate);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("aproject_com_view_hide");
			intentFilter.addAction("aproject_com_view_show");
			context.registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once per instance; later calls return the cached mView.
		if (mView == null) {
			int layoutID;
			int btnID;
			// A subclass must return a Bundle here, because the keys below are read from it
			// without a null check.
			Bundle mBundle = this.initFuntion();
			layoutID = mBundle.getInt(LAYOUT_ID);
			btnID = mBundle.getInt(BTN_ID);

			int titleID = mBundle.getInt(TITLE_ID);
			boolean showBackBtn = mBundle.getBoolean(SHOW_BACK, true);
			boolean barState = mBundle.getBoolean(BAR_LISTEN, false);
			// A missing key yields TAB_NULL (-1), which turns off the tab host or pager setup
			// below.
			defaultIndex = mBundle.getInt(TAB_DEFAULT, TAB_NULL);
			pagerIndex = mBundle.getInt(PAGER_DEFAULT, TAB_NULL);
			mView = inflater.inflate(layoutID, container, false);
			Bundle data_bundle;
			if (functionbutton == null) {
				data_bundle = new Bundle();
				data_bundle.putInt(FunctionButton.INDEX_KEY, btnID);
				functionbutton = new FunctionButton(data_bundle, context, mView);
			}
			if (showBackBtn) {
				mFunctionTitle = new FunctionTitle(context, mView, titleID);
			} else {
				mFunctionTitle = new FunctionTitle(context, mView, FunctionTitle.HIDE_BACK_MENU, titleID, mFunctionTitleAction);
			}
			if (barState) {
				mFunctionTitle.setFunctionTitleAction(this);
			}
			if (navFunctionButton == null) {
				data_bundle = new Bundle();
				data_bundle.putInt(FunctionButton.INDEX_KEY,
						FunctionButton.INDEX_DATA);
				navFunctionButton = new NavFunctionButton(data_bundle, context, mView);
			}
			if (defaultIndex != TAB_NULL) {
				myTabhost = (TabHost) mView.findViewById(android.R.id.tabhost);
				myTabhost.setup(lam);
			}
			// initValue runs here so the list is filled before initPager, and runs again in
			// onActivityCreated, so subclass implementations must tolerate two calls.
			if (pagerIndex != TAB_NULL) {
				this.initValue();
				if (mFragmentItemList.size() > 0) {
					initPager();
				}
			}
			this.initView();
		}
		return mView;
	}
	
	public void initPager() {
		// This adapter uses the activity's fragment manager, while ChildFragmentItemBase uses the
		// child fragment manager.
		mContentAdapter = new ContentFrameAdapter(context.getSupportFragmentManager(), context);
		mContentAdapter.setContentList(mFragmentItemList);
		mPager = (ViewPager) mView.findViewById(R.id.pager);
		mPager.setAdapter(mContentAdapter);
		// pagerIndex must be a valid list position; that page is flagged as the default one.
		mFragmentItemList.get(pagerIndex).mIsDefault = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.initValue();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Reload broadcasts go out only when a tab host was set up, with the tab id as the key.
		if (myTabhost != null) {
			ActReceiver.sendReloadChange(context, tabId);
		}
	}

	@Override
	public void onSampleRestart() {
		if (functionbutton != null) {
			functionbutton.onRestart();
		}
		if (navFunctionButton != null) {
			navFunctionButton.onRestart();
		}
	}

	public void onSampleResume() {

	}

	@Override
	public void onSampleNewIntent(Intent intent) {

	}

	private ViewReceiver mBroadcastReceiver = null;

	private ViewState applicationstate = new ViewState() {

		@Override
		public void repaintView(boolean isShow) {
		}
	};

	@Override
	public void onSampleDestroy() {
		if (functionbutton != null) {
			functionbutton.onDestroy();
		}
		if (navFunctionButton != null) {
			navFunctionButton.onDestroy();
		}

		if (mBroadcastReceiver != null) {
			context.unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * With mIsShow true, back opens the exit dialog; otherwise it sends a hide change for the
	 * current page's tab name, if it has one, and then a view-show broadcast.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mIsShow) {
				String mKey = mContentAdapter.getTabName(mPager.getCurrentItem());
				if (mKey != null && mKey.length() > 0) {
					ActReceiver.sendHideChange(context, mKey);
				}

				ViewReceiver.sendViewShow(context);

			} else {
				MyAlertDialog.getEndAlertDialog(context);
			}
		}
	}

	@Override
	public Bundle initFuntion() {
		return null;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initValue() {

	}

	@Override
	public void onPageSelected(int position) {
		// Returns early when there is no pager or bottom bar; otherwise the selected page's
		// showNav flag shows or hides the bar, and its titleID becomes the title.
		MyLog.d(FragmentBase.class, "page index:" + position);
		if (mPager == null) {
			return;
		}
		if (functionbutton == null) {
			return;
		}
		FragmentItemBase mItem = mFragmentItemList.get(position);
		if (mItem.showNav) {
			functionbutton.show();
		} else {
			functionbutton.hide();
		}
		mFunctionTitle.setTitle(mItem.titleID);
	}

	@Override
	public void onDo() {
		// Forwards the title-bar action to whichever page the pager is showing.
		if (mPager != null) {
			FragmentItemBase mItem = mFragmentItemList.get(mPager.getCurrentItem());
			mItem.onDo();
		}
	}
}
