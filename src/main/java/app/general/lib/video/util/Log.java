/*
 * Sends messages to Android's log under one fixed tag, first formatting them with String.format.
 * If the pattern asks for more arguments than were passed, the raw pattern is logged with an
 * "error:" prefix instead of throwing. Other format errors are not caught here.
 */
package app.general.lib.video.util;

import java.util.MissingFormatArgumentException;

public class Log {

    public static final String TAG = "VideoPlayerE";

    public static void i(String msg, Object... args){
        try{
            android.util.Log.i(TAG, String.format(msg, args));
        }catch(MissingFormatArgumentException e){
            android.util.Log.i(TAG, "error:" + msg);
        }
    }

    public static void d(String msg, Object... args){
        try{
            android.util.Log.d(TAG, String.format(msg, args));
        }catch(MissingFormatArgumentException e){
            android.util.Log.d(TAG, "error:" + msg);
        }
    }

    public static void e(String msg, Object... args){
        try{
            android.util.Log.e(TAG, String.format(msg, args));
        }catch(MissingFormatArgumentException e){
            android.util.Log.e(TAG, "error:" + msg);
        }
    }

    /**
     * A call like e("x", ex) with a Throwable resolves to this overload, so msg is logged as is,
     * unformatted, with the stack trace.
     */
    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, msg, tr);
    }

}
