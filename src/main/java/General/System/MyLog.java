/*
 * Writes debug log lines, which a public static flag can switch off, and shows short toasts from a
 * resource id or a string.
 */
package General.System;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class MyLog {
    /**
     * This is shared mutable state. Setting it false silences d but leaves both show methods
     * working.
     */
    public static boolean print = true;
    
    public static void d(Class<?> class_value,String log){
        if(print){
            String tag = class_value.getName();
            // This strips the package so the tag is the simple class name: a.b.Foo gives Foo, and
            // a nested a.b.Foo$Bar gives Foo$Bar.
            int dotIndex = tag.lastIndexOf('.');
            if (dotIndex != -1) {
                tag = tag.substring(dotIndex + 1);
            }
            Log.d(tag, log);
        }
    }
    
    /**
     * Shows a short toast
     * @param context
     * @param msg_resource
     */
    public static void show(Context context,int msg_resource){
        Toast.makeText(context, msg_resource, Toast.LENGTH_SHORT).show();
    }
    public static void show(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
