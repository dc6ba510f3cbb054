/*
 * Provides one shared database helper for the video.db file at schema version 4, and its getTable
 * returns FileService as the single table class.
 */
package app.general.lib.video.db;

import General.DB.DB;
import General.System.MyLog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class DBHelper extends DB {
    
    
    private static final ArrayList<Class> TABLE = new ArrayList<>(Arrays.asList(
        FileService.class));
    private static final String DBNAME = "video.db";
    private static final int VERSION = 4;
    private static volatile DBHelper instance = null;
    
    /**
     * Rebuilds the instance whenever the shared DB.mContext has been cleared, not only on first
     * use; the context is stored before construction so the new helper is built with it set.
     */
    public synchronized static DBHelper getInstance(Context mContext) {
        if ((instance == null) || (DB.mContext == null)) {
            DB.mContext = mContext;
            instance = new DBHelper(mContext);
        }
        return instance;
    }
    
    public DBHelper(Context mContext) {
        super(mContext, DBNAME, null, VERSION);
    }
    
    @Override
    public ArrayList<Class> getTable() {
        MyLog.d(DB.class, "=========>TABLE:" + TABLE.size());
        return TABLE;
    }
}
