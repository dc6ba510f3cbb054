/*
 * Computes pixel sizes for dialogs and reads the screen size. getProcessWidth and getWidth use the
 * same formula and differ only in which percentage resource they read. The orientation picks a
 * base length from the wallpaper's desired minimum size, the base is scaled by that percentage,
 * and the result goes through Pixels.dip2px. The two screen methods read the default display's
 * metrics from an Activity.
 */
package General.View.AlertDialog;

import General.System.Pixels;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.DorneLor.eCatalog.Rockwell.R;

public class ScreenWidth {
	
	/***
	 * get the window width ...
	 * */
	public static int getProcessWidth(Context mContext) {
		// Stays -1 when the orientation is neither landscape nor portrait, for example undefined.
		int dialog_width = -1;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the base is the desired minimum height: 1920 with a value of 50 gives
			// 1920*50/100 = 960 before the dip2px call.
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_LANDSCAPE);
			// Rotation 90 landscape
			dialog_width = mContext.getWallpaperDesiredMinimumHeight() * number / 100;
			dialog_width = Pixels.dip2px(mContext, dialog_width);
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait the base is half the desired minimum width, and it is halved before
			// scaling, so the integer division truncates first: 1081 with a value of 80 gives
			// 1081/2 = 540, then 540*80/100 = 432.
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_PORTRAIT);
			// Rotation 0 PORTRAIT
			dialog_width = mContext.getWallpaperDesiredMinimumWidth() / 2 * number / 100;
			dialog_width = Pixels.dip2px(mContext, dialog_width);
		}
		return dialog_width;
	}

	/***
	 * get the window width ...
	 * */
	public static int getWidth(Context mContext) {
		int dialog_width = -1;
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_view_LANDSCAPE);
			// Rotation 90 landscape
			dialog_width = mContext.getWallpaperDesiredMinimumHeight() * number / 100;
			dialog_width = Pixels.dip2px(mContext, dialog_width);
		} else if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_view_PORTRAIT);
			// Rotation 0 PORTRAIT
			dialog_width = mContext.getWallpaperDesiredMinimumWidth() / 2 * number / 100;
			dialog_width = Pixels.dip2px(mContext, dialog_width);
		}
		return dialog_width;
	}

	 /**   
     * get the screen width...
     * */  
    public static  int getScreenWidth(Activity mContext) {  
      // The metrics are filled from the window's default display, so the result is in pixels for
      // the current rotation.
      DisplayMetrics dm = new DisplayMetrics();   
      mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);  
      return dm.widthPixels;  
    }   
    /**   
     * get the screen height...
     * */  
    public static  int getScreenHeight(Activity mContext) {  
      DisplayMetrics dm = new DisplayMetrics();   
      mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);  
      return dm.heightPixels;  
    }   
}
