/*
 * Static helpers that reach into Android internals: ending the app's own process, looking up
 * framework view ids, asking for another package's storage size, showing a package's permission
 * list inside a layout, and clearing a package's cache. Most of them work through reflection. When
 * a hidden platform member is missing, the exception is printed and swallowed and never reaches
 * the caller. Package sizes normally arrive later, as a Message posted to the caller's Handler.
 * That message carries the PackageStats along with the package name, the previous package name and
 * the type under the APPLICATION_* keys.
 */
package General.System;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MyApp {
    public static final int MYSOFT_SIZE_GET = 0;
    public static final int MYSOFT_SIZE_SHOW = 1;
    
    /**
     * These are the Bundle keys getPackageSizeInfo uses when it posts a result. A Handler reading
     * that message must use these three keys and the "PackageStats" parcelable key.
     */
    public static final String APPLICATION_LAST_PACKNAME = "app_last_packname";
    public static final String APPLICATION_PACKNAME = "app_packname";
    public static final String APPLICATION_TYPE = "app_action_type";
    
    public static void KillMyProcess(Context context) {
        try {
            // The activity-level exit runs first because killProcess on the app's own pid ends the
            // process, so no code after it can be relied on to run. If anything here throws, the
            // exception is printed and the process stays alive.
            MyActivity.getInstance().exit(context);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 例如  context.getResources().getIdentifier("text1", "id", "android");
     * 
     * @param context
     * @param IdName
     * @return
     */
    public static int getAndroidID(Context context,String IdName) {
        // The id stays 0 when the lookup throws, and getIdentifier also returns 0 for a name not
        // defined among the framework's "id" resources, so callers must treat 0 as not found.
        int id = 0;
        try {
            id = context.getResources().getIdentifier(IdName, "id", "android");
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * The stats are returned directly only below GINGERBREAD, and only when the reflective
     * Settings observer succeeds with non-null stats. Every other path returns null and calls
     * getPackageSizeInfo instead, which later posts the result to handler with what set to
     * msg_what.
     */
    public static PackageStats getPackageStats(Context context,String packageName, String lastpackageName, int type,Handler handler, int msg_what) {
        try {
            if (MyApplication.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
                // SDK > 2.2
                getPackageSizeInfo(context,packageName, lastpackageName, type,handler, msg_what);
                return null;
            }
            // Older platforms: drive the Settings app's ManageApplications.SizeObserver via reflection
            Context mmsCtx = context.createPackageContext("com.android.settings",Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> maClass = Class.forName("com.android.settings.ManageApplications",true, mmsCtx.getClassLoader());
            Object maObject = maClass.newInstance();
            Field f_mPm = maClass.getDeclaredField("mPm");
            f_mPm.setAccessible(true);
            f_mPm.set(maObject, mmsCtx.getPackageManager());
            Field f_mHandler = maClass.getDeclaredField("mHandler");
            f_mHandler.setAccessible(true);
            f_mHandler.set(maObject, handler);
            Class<?> sizeObserverClass = Class.forName("com.android.settings.ManageApplications$SizeObserver",true, mmsCtx.getClassLoader());
            // The first declared constructor is called with maObject as its only argument, which
            // matches the outer-instance parameter of a non-static inner class; mPm and mHandler
            // are set on that outer instance before this point.
            Constructor<?> sizeObserverConstructor = sizeObserverClass.getDeclaredConstructors()[0];
            sizeObserverConstructor.setAccessible(true);
            Object soObject = sizeObserverConstructor.newInstance(maObject);
            // The latch starts at 1 and is passed to invokeGetSize. The await below blocks this
            // thread, with no timeout, until the latch is counted down to 0.
            CountDownLatch count = new CountDownLatch(1);

            Method invokeGetSize = sizeObserverClass.getMethod("invokeGetSize",String.class, CountDownLatch.class);
            invokeGetSize.invoke(soObject, packageName, count);

            try {
                count.await();
            } catch (InterruptedException e) {
                MyLog.d(MyApplication.class,"Failed computing size for pkg : "+ packageName);
            }
            Field f_succeeded = sizeObserverClass.getDeclaredField("succeeded");
            f_succeeded.setAccessible(true);
            // The stats field is read only when this flag is true. A null stats value falls
            // through to the asynchronous query at the end, the same as a failure.
            boolean succeeded = (Boolean) f_succeeded.get(soObject);
            if (succeeded) {
                Field f_mStats = sizeObserverClass.getDeclaredField("stats");
                f_mStats.setAccessible(true);
                PackageStats stats = (PackageStats) f_mStats.get(soObject);
                if (stats != null) {
                     return stats;
                }
            } else {
                MyLog.d(MyApplication.class,"no succeeded Failed computing size for pkg : "+ packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call is reached after any reflective exception, a false succeeded flag or null
        // stats, so the caller still receives the size through its handler.
        getPackageSizeInfo(context,packageName, lastpackageName, type,handler, msg_what);
        return null;
    }

    public static void getPackageSizeInfo(Context context,final String packageName,final String lastpackageName, final int type,final Handler handler, final int msg_what) {
        PackageManager pm = context.getPackageManager();
        try {
            // The method is looked up on the runtime PackageManager class. If it is absent, the
            // exception is printed and no message is ever sent.
            Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            getPackageSizeInfo.invoke(pm, packageName,new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats,boolean succeeded) throws RemoteException {
                            // onGetStatsCompleted is a binder callback, so posting to handler
                            // moves the result onto the handler's thread. The succeeded flag is
                            // not forwarded, so receivers only see pStats. A null handler means
                            // the result is dropped.
                            if (handler != null) {
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("PackageStats", pStats);
                                bundle.putString(APPLICATION_PACKNAME,packageName);
                                bundle.putString(APPLICATION_LAST_PACKNAME,lastpackageName);
                                bundle.putInt(APPLICATION_TYPE, type);
                                msg.setData(bundle);
                                msg.what = msg_what;
                                handler.sendMessage(msg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Builds the framework's AppSecurityPermissions for an installed package through its (Context,
     * String) constructor. The permissions view is added to securityList only when
     * getPermissionCount is above 0, so a package with no permissions leaves the layout unchanged.
     */
    public static void getPermission(Context context,String packageName,LinearLayout securityList){
        try {
            String PATH_AppSecurityPermissions = "android.widget.AppSecurityPermissions";
            Class<?> AppSecurityPermissions = Class.forName(PATH_AppSecurityPermissions);
            Class []typeArgs={Context.class,String.class};
            Constructor<?> appsecuritypermissionsCt = AppSecurityPermissions.getConstructor(typeArgs);
            Object []valueArgs={context,packageName};
            Object pkgParser= appsecuritypermissionsCt.newInstance(valueArgs);
            Method getPermissionCount = AppSecurityPermissions.getDeclaredMethod("getPermissionCount");
            Object getPermissionCount_value = getPermissionCount.invoke(pkgParser);
            // The reflective result comes back boxed, so it is turned into text and parsed back
            // into an int.
            int PermissionCount = Integer.valueOf(String.valueOf(getPermissionCount_value));
            if(PermissionCount > 0){
                    Method getPermissionsView = AppSecurityPermissions.getDeclaredMethod("getPermissionsView");
                    View permissionsView = (View)getPermissionsView.invoke(pkgParser);
                    securityList.addView(permissionsView);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    /**
     * Works like the package-name overload, except the instance is built from an explicit
     * PermissionInfo list through the (Context, List) constructor.
     */
    public static void getPermission(Context context,List<PermissionInfo> permList,LinearLayout securityList){
        try {
            String PATH_AppSecurityPermissions = "android.widget.AppSecurityPermissions";
            Class<?> AppSecurityPermissions = Class.forName(PATH_AppSecurityPermissions);
            Class []typeArgs={Context.class,List.class};
            Constructor<?> appsecuritypermissionsCt = AppSecurityPermissions.getConstructor(typeArgs);
            Object []valueArgs={context,permList};
            Object pkgParser= appsecuritypermissionsCt.newInstance(valueArgs);
            Method getPermissionCount = AppSecurityPermissions.getDeclaredMethod("getPermissionCount");
            Object getPermissionCount_value = getPermissionCount.invoke(pkgParser);
            int PermissionCount = Integer.valueOf(String.valueOf(getPermissionCount_value));
            if(PermissionCount > 0){
                    Method getPermissionsView = AppSecurityPermissions.getDeclaredMethod("getPermissionsView");
                    Object permissionsView = getPermissionsView.invoke(pkgParser);
                    securityList.addView((View)permissionsView);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    
    
    /**
     * 清理指定app cache
     * @param context
     * @param packname
     */
    public static void ClearCache(Context context,String packname){
        try{
            PackageManager packagemanger = context.getPackageManager();  
            // The method is called with a null IPackageDataObserver, so the caller gets no
            // completion notice and cannot tell whether the cache was cleared. Reflective failures
            // are only printed.
            Method method = PackageManager.class.getMethod("deleteApplicationCacheFiles",  
                            String.class, IPackageDataObserver.class);   
            method.invoke(packagemanger, packname,null);
         }catch(Exception e1){
                e1.printStackTrace();
        }
    }
    


}
