/*
 * Hosts InviteFragment in a SampleActivityBase, creating it on the first request and returning the
 * same instance afterwards. onResume records the catalog screen as the current data screen and
 * stamps the time; onPause sends a pageview analytics event with the whole seconds spent on
 * screen.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.app.LocalActivityManager;

import com.DorneLor.eCatalog.Rockwell.FragmentBase;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.SampleActivityBase;
import com.DorneLor.eCatalog.Rockwell.Util;

public class Invite extends SampleActivityBase{
	
	private InviteFragment mInviteFragment;
	
	@Override
    public FragmentBase getNewFragmentBase(SampleActivityBase context, LocalActivityManager lam) {
		if(mInviteFragment==null)
			mInviteFragment = InviteFragment.newInstance(context, lam);
		
        return mInviteFragment;
    }
	
	@Override
    protected void onResume() {
		super.onResume();
		FunctionButton.NowDataShowActivity= FunctionButton.INDEX_DATA_CATELOG;
		mStartTimestamp = System.currentTimeMillis();
	}
	private long mStartTimestamp = 0;
	@Override
	protected void onPause() {
		super.onPause();
		// Integer division drops the fraction: 65400 ms gives a duration of 65.
		long mDuration = (System.currentTimeMillis()-mStartTimestamp)/1000;
		Util.sendDorneLorAnalyticsEvent(Invite.this,
					"user_action",
					"pageview",
					"\u6837\u672c\u5217\u8868",
					mDuration+"");
	}
	public void hideSearchView(){
		mInviteFragment.mFunctionTitle.hideSearchView();
	}
	
}
