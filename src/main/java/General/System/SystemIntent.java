/*
 * Wraps Android intents for uninstalling, inspecting, launching and installing packages, calling,
 * opening settings, SMS, sharing and opening URLs, with no shared state between methods. Failure
 * handling varies: uninstall and launch show a dialog, several methods swallow exceptions, and the
 * rest let them reach the caller.
 */
package General.System;

import General.View.AlertDialog.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;

import java.lang.reflect.Field;

public class SystemIntent {

	//卸载
    public static void unInstallPackname(Context context, String Packname) {

		try {
			Uri packageURI = Uri.parse("package:" + Packname);
			// If starting the uninstaller throws, the catch shows a dialog instead.
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			context.startActivity(uninstallIntent);
		}
		catch (Exception e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        
	        builder.setTitle("无法卸载");
	        builder.setMessage("此程序已不存在手机系统");
	        builder.setPositiveButton("确认", null);
	        builder.setCancelable(true);
	        builder.show();
		}
    }
    
    public static void startApplicationDetailsActivity(Context context, String mCurrentPkgName) {
    	// Does nothing for a null context or an empty package name.
    	if (context != null && mCurrentPkgName != null && mCurrentPkgName.length() > 0) {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		// From Gingerbread on, the details screen is reached through the settings action.
    		if(MyApplication.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
    			String android_provider_Settings_name = "android.provider.Settings";
    			String APPLICATION_DETAILS_SETTINGS = "android.settings.APPLICATION_DETAILS_SETTINGS";

    			try {
					Class android_provider_Settings = Class.forName(android_provider_Settings_name);
					Field f_action = android_provider_Settings.getDeclaredField("ACTION_APPLICATION_DETAILS_SETTINGS");
					f_action.setAccessible(true);
    				
					// Reads the action constant by reflection; on failure the literal set above is
					// kept, so the intent is still sent.
					APPLICATION_DETAILS_SETTINGS = f_action.get(android_provider_Settings).toString();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				
				Intent intent1 = new Intent(APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", mCurrentPkgName, null);
				intent1.setData(uri);
				context.startActivity(intent1);
    		}
    		else {
    			// Older releases target the settings component directly; startActivity is
    			// unguarded in both branches, so a missing screen throws to the caller.
    			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
    			intent.putExtra("com.android.settings.ApplicationPkgName", mCurrentPkgName);
    			intent.putExtra("pkg", mCurrentPkgName);
    			context.startActivity(intent);
    		}
    	}
    }
    
    public static void runApplication(Context context, String Packname) {
    	
    	try {
    		PackageManager pm = context.getPackageManager(); 
    		// Returns null when the package has no launchable activity; any exception from
    		// starting is caught and reported by the dialog below.
    		Intent startIntent = pm.getLaunchIntentForPackage(Packname);
    		context.startActivity(startIntent);
    	}
    	catch (Exception e) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            builder.setTitle("无法运行");
            builder.setMessage("此程序没有任何可运行界面");
            builder.setPositiveButton("确认", null);
            builder.setCancelable(true);
            builder.show();
    	}
    }
    
    public static void installApk(Context context,String sdcardpath){
		Uri uri = Uri.parse(sdcardpath);

		Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
		notificationIntent.setData(uri);
		// NEW_TASK permits a non-activity context and the read grant lets the installer open the
		// URI; nothing is caught here.
		notificationIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.setClassName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		context.startActivity(notificationIntent);
	}
    
    public static void startCallPhone(Context mContext, String number) {
		try {
			Uri uri = Uri.parse("tel:"+number);
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			// ACTION_CALL dials immediately rather than opening the dialer; any failure, such as a
			// denied permission, is silently ignored.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(it);
			
		} catch (Exception e) {
		}
	}
    
    public static void startWifiSettings(Context context) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		// Settings screens are addressed by explicit class name; if one is absent the
    		// exception is swallowed and nothing opens.
    		intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
    		context.startActivity(intent);			
		} catch (Exception ex) {
		}
    }
    
    public static void startSettings(Context context) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName("com.android.phone", "com.android.phone.Settings");
    		context.startActivity(intent);
		} catch (Exception ex) {
		}
    }

    public static void sndSms(String number,String body){
		SmsManager sms = SmsManager.getDefault();
		// Sends directly without UI, using the default service center and no sent or delivery
		// callbacks.
		sms.sendTextMessage(number, null, body, null, null);
	}
    
    public static void startSms(Context context,String body) {
    	// An empty smsto: URI opens the composer with only the body; the overload below also fills
    	// the recipient.
    	Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", body);
		context.startActivity(it);
	}
    
    public static void startSms(Context context, String number, String body) {
    	Uri uri = Uri.parse("smsto:"+number);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", body);
		context.startActivity(it);
	}
    
    public static void startShare(Context context, String subject, String sharetext, String path, int dialog_title_id) {
		try {
			Intent intent=new Intent(Intent.ACTION_SEND);      
	        intent.setType("text/plain");
	         intent.putExtra(Intent.EXTRA_SUBJECT, subject);      
	       intent.putExtra(Intent.EXTRA_TEXT, sharetext);
	       
	       // Repeating the text under sms_body lets messaging apps that read that key receive it.
	       intent.putExtra("sms_body", sharetext);
	       
	       if (path != null && path.length() > 0) {
	    	   Uri uri = Uri.parse("file://"+path); 
	    	   if(path.indexOf("file://") != -1) {
	    		   uri = Uri.parse(path);
	         	}
	         	else {
	         		if(path.indexOf('/') != 0) {
	         			uri = Uri.parse("file:///" + path);
	         		}
	         	}
	    	   
	    	   MyLog.d(SystemIntent.class, uri.getPath());
	    	   
	    	   intent.putExtra(Intent.EXTRA_STREAM, uri); 
	       }       
	       
	       // Any failure here, including an invalid title resource id, is swallowed.
	       context.startActivity(Intent.createChooser(intent, context.getString(dialog_title_id)));
		} catch (Exception e) {
		}
	}
    
    public static void openUrl(Context context, String url) {
    	Uri uri = Uri.parse(url);
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
		// If no app handles the URI, the exception reaches the caller.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(notificationIntent);
    }
    
    public static void startWirelessSettings(Context context) {
    	try {
    		Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
    		context.startActivity(intent);			
		} catch (Exception ex) {
		}
    }
}
