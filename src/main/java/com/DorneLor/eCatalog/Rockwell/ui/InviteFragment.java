/*
 * Fragment that builds one PagerItem per key that InviteHttp reports and hands them to
 * FragmentBase through mFragmentItemList. Pages are cached by key in mPagerItems, so a rebuild
 * finds the existing page for a key instead of making a new one. initFuntion passes the layout,
 * title, default page, bottom button and back-button visibility to the base class as Bundle keys.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.FragmentBase;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.FunctionTitleAction;
import com.DorneLor.eCatalog.Rockwell.NavFunctionButton;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.SampleActivityBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

import java.util.HashMap;
import java.util.Map;

public class InviteFragment extends FragmentBase {
	
	protected Map<String,PagerItem> mPagerItems = new HashMap<String,PagerItem>();
	
	/**
	 * Android needs a public no-argument constructor to recreate a fragment after its state is
	 * restored.
	 */
	public InviteFragment(){}
	
	public InviteFragment(SampleActivityBase context,LocalActivityManager lam) {
		super(context,lam);
	}
	
	public static final InviteFragment newInstance(SampleActivityBase context,
            LocalActivityManager lam) {
        return new InviteFragment(context, lam);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The search action is assigned before delegating to super.onCreateView, so the field is
		// already set while the base method runs.
		mFunctionTitleAction = new FunctionTitleAction() {

			@Override
			public void onDo() {
				doSearch();
			}

		};
		
		return super.onCreateView(inflater, container, savedInstanceState);
    }
	
	@Override
    public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.dinvite);
        mBundle.putInt("title_id", R.string.app_title);
        mBundle.putInt("pager_default", 0);
        mBundle.putInt("btn_id", FunctionButton.INDEX_DATA);
        mBundle.putBoolean("show_back", false);
        return mBundle;
    }
	
	@Override
    public void initValue(){
		// The list is filled only while it is empty, so repeated calls do not add duplicate pages;
		// keys are read for indices 0 to getCount()-1.
		if(mFragmentItemList.size()<=0)
        for(int i=0;i<InviteHttp.getCount();i++){
        	String mKey = InviteHttp.getKey(i);
        	PagerItem mPagerItem;
        	if(mPagerItems.containsKey(mKey))
        		mPagerItem = mPagerItems.get(mKey);
        	else{
        		mPagerItem = PagerItem.newInstance(this,
    					mKey, ApplicationUtils.app().mInviteHttp);
        		mPagerItems.put(mKey, mPagerItem);
        	}
        	
        	mFragmentItemList.add(mPagerItem);
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Highlights the sample tab in the tab bar on every resume.
		navFunctionButton.backGroundChange(NavFunctionButton.INDEX_SAMPLE);
	}
	
	public void doSearch(){
		String searchText = mFunctionTitle.getSearchTxt();
		if(!TextUtils.isEmpty(searchText))
			Search.startSearch(context,searchText);
	}
}
