/*
 * Base Activity whose onCreate builds its screen from the Bundle returned by initFuntion. Flags in
 * that Bundle decide which of three broadcast receivers get registered: application changes go to
 * apkReload, upload results go to headReload, and keyed reload or hide broadcasts go to reload or
 * hide. Subclasses override the empty hooks, and onDestroy unregisters whichever receivers were
 * registered. Lifecycle callbacks keep mVisable current and report page-view time on pause. They
 * also use the static ApplicationUtils.isActive flag to send a checkin when the app becomes active
 * again.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.DownLoad.ApplicationReceiver;
import General.DownLoad.ApplicationState;
import General.System.MyActivity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.http.CheckinHttp;
import com.DorneLor.eCatalog.Rockwell.upload.UploadReceiver;

import java.util.List;

public class ActivityBase extends Activity implements Action, ActReload {

    public static final String KEY_TYPE = "type";
    public static final String KEY = "key";
    public static final String TITLE_ID = "title_id";
    public static final String LAYOUT_ID = "layout_id";
    /*
     * 头像更改
     */
    public final static String KEY_ISHEAD_RALOAD = "ishead_reload";
    /*
     * 栏目更改
     */
    public final static String KEY_ISTAB_RALOAD = "istab_reload";
    /*
     * 是否更新
     */
    public final static String KEY_ISHTTP_UPDATE = "ishttp_update";

    /**
     * Set to this in onCreate; null before it.
     */
    public Context mContext;
    /*
     * 安装卸载
     */
    private ApplicationReceiver mBroadcastReceiver = null;
    /**
     * Callback given to ApplicationReceiver; every repaint it receives is forwarded to apkReload,
     * and the url is ignored.
     */
    private ApplicationState applicationstate = new ApplicationState() {
        @Override
        public void repaintView(String url) {
            apkReload();
        }
    };
    /**
     * 上传头像
     */
    private UploadReceiver mHeadReceiver = null;
    /**
     * Callback given to UploadReceiver; passes the received info string straight to headReload.
     */
    private ApplicationState headstate = new ApplicationState() {
        @Override
        public void repaintView(String info) {
            headReload(info);
        }
    };
    /**
     * 数据重载
     */
    private ActReceiver mReloadReceiver = null;

    /*
     * 标志变量
     */
    public boolean mVisable = true;
    public boolean mIsHead = false;
    public boolean mIsHttp = false;
    public String mKey = "";
    /**
     * Set in each onResume and read in onPause to measure how long the page was shown.
     */
    public long mStartTimestamp = 0;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mContext = this;
        MyActivity.getInstance().addActivity(this);
        // Subclasses must override initFuntion to return a non-null Bundle; the base version
        // returns null, and the getInt call below would then throw.
        Bundle mBundle = initFuntion();
        // A missing layout key reads as 0.
        int layoutID = mBundle.getInt(LAYOUT_ID);
        setContentView(layoutID);

        // Missing flags read as false, so the related receivers stay unregistered; a missing tab
        // key reads as null and skips the keyed receiver.
        mIsHead = mBundle.getBoolean(KEY_ISHEAD_RALOAD);
        mIsHttp = mBundle.getBoolean(KEY_ISHTTP_UPDATE);
        mKey = mBundle.getString(KEY_ISTAB_RALOAD);
        mBundle.getInt(TITLE_ID);

        mVisable = true;
        // The null check keeps a receiver from being registered twice.
        if (mIsHttp && mBroadcastReceiver == null) {
            mBroadcastReceiver = new ApplicationReceiver(applicationstate, getHttp());
            IntentFilter mIntentFilter = new IntentFilter();
            // Only broadcasts sent with exactly this action string reach apkReload.
            mIntentFilter.addAction("aproject_com_application_change");
            registerReceiver(mBroadcastReceiver, mIntentFilter);
        }

        // The activity itself is the ActReload target, so matching broadcasts call this class's
        // reload or hide.
        if (mKey != null && mReloadReceiver == null) {
            mReloadReceiver = new ActReceiver(this, mKey);
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(ActReceiver.ACTION_REALOD_STATE);
            mIntentFilter.addAction(ActReceiver.ACTION_HIDE_STATE);
            registerReceiver(mReloadReceiver, mIntentFilter);
        }

        if (mIsHead && mHeadReceiver == null) {
            mHeadReceiver = new UploadReceiver(headstate);
            IntentFilter mUploadFilter = new IntentFilter();
            // The action includes the package name, e.g. a package "a.b" listens for
            // "a.b.upload.change".
            mUploadFilter.addAction(mContext.getPackageName() + ".upload.change");
            mContext.registerReceiver(mHeadReceiver, mUploadFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mVisable = true;
        mStartTimestamp = System.currentTimeMillis();
        // isActive is static and shared by all activities. Only the first resume after it was
        // cleared sends a checkin, and the reply Handler ignores the result.
        if (!ApplicationUtils.isActive) {
            ApplicationUtils.isActive = true;
            CheckinHttp checkinHttp = new CheckinHttp(ActivityBase.this, new Handler() {
                @Override
                public void handleMessage(Message msg) {

                }
            }, "0,0");
            checkinHttp.connectionHttp(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVisable = false;

        // Only pages with a non-empty getPageName are reported; the base returns "", so nothing is
        // sent unless a subclass overrides it.
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            // Integer division truncates to whole seconds, e.g. 4,700 ms gives 4.
            long duration = (System.currentTimeMillis() - mStartTimestamp) / 1000;
            Util.sendDorneLorAnalyticsEvent(ActivityBase.this, "user_action", "pageview", pageName, duration + "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVisable = false;

        // Clearing the flag here makes the next onResume in any activity send a fresh checkin.
        if (!isAppOnForeground()) {
            // 如果应用退除到后台，标志清除，标识生命周期结束
            ApplicationUtils.isActive = false;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mVisable = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVisable = false;

        // Each receiver is unregistered only if onCreate registered it, since Android throws when
        // unregistering a receiver that was never registered.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mReloadReceiver != null) {
            unregisterReceiver(mReloadReceiver);
        }
        if (mHeadReceiver != null) {
            unregisterReceiver(mHeadReceiver);
        }
    }

    @Override
    public Bundle initFuntion() {
        return null;
    }

    @Override
    public void apkReload() {
    }

    @Override
    public void headReload(String info) {
    }

    @Override
    public AppstoreBase getHttp() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public String getTabName() {
        // The key read from the Bundle in onCreate, or null if none was given.
        return mKey;
    }

    @Override
    public void hide() {
    }

    /**
     * Override to enable page-view analytics in onPause.
     */
    public String getPageName() {
        return "";
    }

    /**
     * 程序是否在前台运行
     *
     * @return
     */
    public boolean isAppOnForeground() {
        boolean flag = false;
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) return flag;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
