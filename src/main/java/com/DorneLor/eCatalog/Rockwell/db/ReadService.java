/*
 * Tracks which items have been read by storing each item's mID with a millisecond timestamp in
 * tabel_read, and purges entries older than one day. Each method wraps its SQL in an anonymous
 * read or write operator and hands it to the shared DB helper from DB.getInstance. addReadInfo
 * consults isReadInfo first, so each item is stored at most once.
 */
package com.DorneLor.eCatalog.Rockwell.db;

import General.System.MyLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.DorneLor.eCatalog.Rockwell.base.AppBase;

public class ReadService {
    private DB openHelper;
    private Context context;
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final long TIME = 24 * 60 * 60 * 1000;


    public ReadService(Context context) {
        this.context = context;
        if (openHelper == null)
            openHelper = DB.getInstance(context);
    }

    public static void initClear(Context context) {
        ReadService mReadService = new ReadService(context);
        mReadService.clearAllRead();
    }

    public void clearAllRead() {
        // Cutoff for deletion: a row stamped 25 hours ago is at or before now minus 24 hours, so
        // it is removed.
        final long day_time = System.currentTimeMillis() - TIME;
        TableWriteOperator operator = new TableWriteOperator() {
            @Override
            public void doWork(SQLiteDatabase db) {
                db.execSQL("delete from tabel_read where date <= ? ",
                        new String[]{day_time + ""});
            }
        };
        openHelper.writeOperator(operator);
    }


    public boolean addReadInfo(final AppBase mWorkBase) {
        // Skips the insert when a row with this jobid already exists; the method returns true
        // either way.
        if (!isReadInfo(mWorkBase)) {
            TableWriteOperator operator = new TableWriteOperator() {
                @Override
                public void doWork(SQLiteDatabase db) {
                    db.execSQL("insert into tabel_read(date , jobid) values (?,?)",
                            new Object[]{System.currentTimeMillis(),
                                    mWorkBase.mID});
                    MyLog.d(getClass(), "insert  file is OK");
                }
            };
            openHelper.writeOperator(operator);
        }
        return true;
    }

    public boolean isReadInfo(final AppBase mWorkBase) {
        TableReadOperator operator = new TableReadOperator() {
            @Override
            public void doWork(SQLiteDatabase db) {
                cursor = db.rawQuery("select _id from tabel_read where jobid= ? ",
                        new String[]{mWorkBase.mID + ""});
                // One matching row is enough; with no match return_value stays null.
                if (cursor.moveToNext()) {
                    return_value = true;
                }
            }
        };
        openHelper.readOperator(operator);
        // A null return_value, meaning no row matched, is reported as false.
        return operator.return_value != null ? (Boolean) operator.return_value
                : false;
    }

}
