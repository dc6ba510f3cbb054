/*
 * Static helpers that look up color state lists through a given Context's resources. Each named
 * getter returns one fixed color resource. getColor returns whichever color resource id the caller
 * passes. All but one of the fixed lookups read resources defined in the app; the stop color comes
 * from the framework.
 */
package General.System;

import android.content.Context;
import android.content.res.ColorStateList;

import com.DorneLor.eCatalog.Rockwell.R;

public class MyColor {
    public static ColorStateList getRunColor(Context context){
        return context.getResources().getColorStateList(R.color.list_type_color);
    }
    public static ColorStateList getStopColor(Context context){
        // Unlike the other getters, this one reads a framework color resource instead of one
        // defined in the app.
        return context.getResources().getColorStateList(android.R.color.secondary_text_dark);
    }
    public static ColorStateList getInstallColor(Context context){
        return context.getResources().getColorStateList(R.color.list_type_two_color);
    }
    public static ColorStateList getTitleColor(Context context){
        return context.getResources().getColorStateList(R.color.list_title_color);
    }
    public static ColorStateList getOtherColor(Context context){
        return context.getResources().getColorStateList(R.color.list_type_other_color);
    }
    
    public static ColorStateList getDownLoadStopColor(Context context){
        return context.getResources().getColorStateList(R.color.download_stop_color);
    }
    
    /**
     * 如果是int color 请用Context.getResources().getColor(color) 仅支持R.color.color 
     * 
     * @param context
     * @param ColorID
     *            R.color.color id
     * @return
     */
    public static ColorStateList getColor(Context context,int ColorID){
        // ColorID must be a color resource id. A packed color int is not a resource id, so the
        // lookup throws a not-found error.
        return context.getResources().getColorStateList(ColorID);
    }
}
