/*
 * Main screen activity that shows a content fragment with a sliding menu behind it, and hosts
 * embedded activities through a LocalActivityManager. onCreate registers the activity, creates the
 * manager, caches the screen width, builds the open transformer and sets up the menu. Lifecycle
 * events go both to the manager and to the fragment from getNewFragmentBase, which each callback
 * asks for again. onResume and onStop share the static ApplicationUtils.isActive flag, so a
 * check-in request goes out once each time the app comes back to the foreground.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.System.MyActivity;
import General.View.AlertDialog.ScreenWidth;
import General.View.SlidingMenu.App.SlidingFragmentActivity;
import General.View.SlidingMenu.SlidingMenu;

import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.animation.Interpolator;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.http.CheckinHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 主界面
 *
 */
public class SampleActivityBase extends SlidingFragmentActivity implements ActSample{
	/**
	 * Shared by all instances and set only when it is zero or negative, so later screens reuse the
	 * first measured width.
	 */
	public static int WIDTH = 0;
	
	public LocalActivityManager lam;
	public SlidingMenu.CanvasTransformer mTransformer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 添加到Activity管理器
		MyActivity.getInstance().addActivity(this);
		
		lam = new LocalActivityManager(this, false);
		lam.dispatchCreate(savedInstanceState);
		
		if (WIDTH <= 0) {
			WIDTH = ScreenWidth.getScreenWidth(this);;
		}
		
		initAnimation();
		
		initSlidingMenu();
	}
	
	private void initSlidingMenu() {
		
		//FragmentBase
		setContentView(R.layout.sample_content_frame);
		// The layout must be set first so content_frame exists for the fragment that replaces its
		// contents.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame,
						getNewFragmentBase(this, lam)).commit();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		MenuFragment mMenuFragment = new MenuFragment(this);
		// MenuFragment is not added through the fragment manager; its view is built directly, with
		// the intent's extras passed as the saved-state bundle, and becomes the view behind the
		// content.
		setBehindContentView(mMenuFragment.onCreateView(inflater, null, getIntent().getExtras()));
		
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The right-side menu is half the screen wide, for example 540 px on a 1080 px display.
		sm.setRightBehindWidth(ScreenWidth.getScreenWidth(this)/2);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(2);
		sm.setBackgroundColor(SampleActivityBase.this.getResources().getColor(R.color.menu_frame_color));
		sm.setTouchModeAbove(2);
		setSlidingActionBarEnabled(false);
	}
	
	/**
	 * Cubic ease-out: (t-1)^3+1 maps 0 to 0, 0.5 to 0.875 and 1 to 1, so movement is fast at first
	 * and slows near the end.
	 */
	private static Interpolator interp = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t + 1.0f;
		}
	};
	
	private void initAnimation() {
		mTransformer = new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The canvas is pushed down by its height times the remaining fraction: at
				// percentOpen 0.5 on an 800 px canvas the offset is 800 × 0.125 = 100 px, and 0
				// when fully open.
				canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));
		}};
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		
		Class<SampleActivityBase> mName = SampleActivityBase.class;
		if (mName != null) {
			// The page is reported under this base class's simple name, so subclasses count as the
			// same page.
			MobclickAgent.onPageEnd(mName.getSimpleName());
		}
		
		MobclickAgent.onPause(this);
		
		/**
		 * notify all activities that this parent activity is onPause
		 */
		lam.dispatchPause(isFinishing());
		super.onPause();
	}
	
    @Override
    protected void onResume() {
    	
    	Class<SampleActivityBase> mName = SampleActivityBase.class;
		if (mName != null) {
			MobclickAgent.onPageStart(mName.getSimpleName());
		}
		MobclickAgent.onResume(this);
		
        /**
         * notify all activities that this parent activity is onResume
         */
        lam.dispatchResume();
        getNewFragmentBase(this, lam).onSampleResume();
        
        // Setting the flag before the request keeps later resumes from sending another check-in
        // until onStop sees the app leave the foreground.
        if (!ApplicationUtils.isActive) {
    		//进入前台
    		ApplicationUtils.isActive = true;
    		// The reply handler is empty, so the check-in result is ignored.
    		CheckinHttp checkinHttp = new CheckinHttp(this, new Handler(){
    			@Override
    			public void handleMessage(Message msg) {

    			};
    		}, "0,0");
    		checkinHttp.connectionHttp(false);
    	}
        
        super.onResume();
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	
    	// Checked after super.onStop, so if another activity of this app is now in front, the flag
    	// stays true.
    	if (!isAppOnForeground()) {
    		//后台运行
			ApplicationUtils.isActive = false;
		}
    }
    
    /**
     * APP是否处于前台唤醒状态
     * 
     * @return
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // True only when a process named after the package has foreground importance; visible or
        // service importance counts as background.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
	
	@Override
	public void onNewIntent(Intent intent) {

		getNewFragmentBase(this, lam).onSampleNewIntent(intent);
		super.onNewIntent(intent);
	}
	
	@Override
	public void onDestroy() {

		getNewFragmentBase(this, lam).onSampleDestroy();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed and handed to the fragment, so super.onKeyDown never sees it
			// and the activity is not finished here.
			getNewFragmentBase(this, lam).onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Supplies the content fragment; this class returns null, and onCreate, onResume, onNewIntent,
	 * onDestroy and the back key each call it again.
	 */
	@Override
	public FragmentBase getNewFragmentBase(SampleActivityBase context,
			LocalActivityManager lam) {
		return null;
	}
}
