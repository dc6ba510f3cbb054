/*
 * Stores per-URL download and playback state for video files in the file table through the shared
 * DBHelper. Each operation builds an anonymous Select, Update, Insert or Delete listener that
 * names its columns, supplies values in the same order and adds a condition on a column, then
 * hands it to openHelper.doOperator. Every update and insert first calls isNewFile, so updates
 * touch only URLs that already have a row and inserts happen only for unseen URLs. Rows are
 * created lazily by getFileBase. The no-argument constructor leaves openHelper unset, so only
 * instances built with a Context can run queries.
 */
package app.general.lib.video.db;

import General.DB.DBData;
import General.DB.DBService;
import General.DB.Table.DeleteListener;
import General.DB.Table.InsertListener;
import General.DB.Table.SelectListener;
import General.DB.Table.UpdateListener;
import General.System.Url;

import android.content.Context;
import android.database.Cursor;

import app.general.lib.video.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class FileService extends DBService {
    
    private static final String TABLE = "file";
    private static final String FILED_UID = "_id";
    private static final String FILED_FILENAME = "filename";
    private static final String FILED_URL = "url";
    private static final String FILED_SIZE = "size";
    private static final String FILED_DATE = "date";
    private static final String FILED_CURPOS = "curpos";
    private static final String FILED_DURATION = "duration";
    private static final String FILED_RANGEPOS = "rangepos";
    private static final String FILED_DOWNSIZE = "downsize"; 
    private static final String FILED_SUCESS = "sucess";
    
    /**
     * Column list returned by getTableFiled; the names must match the FILED_ constants used in the
     * listeners and in parseCursorBase.
     */
    private static final ArrayList<DBData> FILED = new ArrayList<DBData>(
            Arrays.asList(
            new DBData(),
            new DBData(FILED_FILENAME, 25),
            new DBData(FILED_URL, 100),
            new DBData(FILED_SIZE, long.class),
            new DBData(FILED_DATE, long.class),
            new DBData(FILED_CURPOS, long.class),
            new DBData(FILED_DURATION, long.class),
            new DBData(FILED_RANGEPOS, long.class),
            new DBData(FILED_DOWNSIZE, long.class),
            new DBData(FILED_SUCESS, boolean.class))); 
    /**
     * Shared helper that runs every listener; it is set only by the Context constructor.
     */
    private DBHelper openHelper;
    
    @Override
    public String getTableName() {
        return TABLE;
    }
    
    @Override
    public ArrayList<DBData> getTableFiled() {
        return FILED;
    }
    
    @Override
    public Object parseCursorBase(Cursor mCursor) {
        FileBase mFileBase = new FileBase();
        mFileBase.mUid = getInt(mCursor, FILED_UID);
        mFileBase.mFileName = getString(mCursor, FILED_FILENAME);
        mFileBase.mUrl = getString(mCursor, FILED_URL);
        mFileBase.mSize = getLong(mCursor, FILED_SIZE);
        mFileBase.mDate = getLong(mCursor, FILED_DATE);
        mFileBase.mCurPos = getLong(mCursor, FILED_CURPOS);
        mFileBase.mDuration = getLong(mCursor, FILED_DURATION);
        mFileBase.mRangePos = getLong(mCursor, FILED_RANGEPOS);
        mFileBase.mDownSize = getLong(mCursor, FILED_DOWNSIZE);
        mFileBase.mIsSucess = getBoolean(mCursor, FILED_SUCESS);
        return mFileBase;
    }
    
    /**
     * Fetches the process-wide DBHelper, which also stores this context as DB.mContext when the
     * helper is first built or rebuilt.
     */
    public FileService(Context mContext) {
        openHelper = DBHelper.getInstance(mContext);
    }
    
    public FileService() {
    }
    
    //判断是否是新文件
    public boolean isNewFile(final String mUrl) { 
        SelectListener mListener = new SelectListener() {
            
            @Override
            public String[] getFiled() { 
                return new String[]{FILED_UID};
            }
            
            @Override
            public Object parseCursor(Cursor mCursor) {
                
                if ((mCursor != null) && mCursor.moveToNext()) {
                    return false;
                }
                return true;
            }
            
            @Override
            public void addWhere() {
                add(FILED_URL, mUrl);
            }
        };
        
        Boolean mResult = (Boolean) openHelper.doOperator(this, mListener); 
        return (mResult == null) ? true : mResult;
    }

    //判断是是否更新记录
    public boolean isUpdate(FileBase mFileBase) { 
        // Fetches the stored row, creating it if absent. The write is allowed only when the stored
        // range reaches the incoming start and the download is not yet marked done. Example:
        // stored rangePos 100 plus downSize 50 ends at 150, so an incoming rangePos of 120 passes
        // and 200 is rejected.
        FileBase mFileBaseTemp = getFileBase(mFileBase.mUrl);
        return (((mFileBaseTemp.mRangePos + mFileBaseTemp.mDownSize) >= mFileBase.mRangePos) && !mFileBaseTemp.mIsSucess);
    }
    
    //更新url 的文件 大小
    public void updateFileSize(final String mUrl, final long filesize) {
        // Sizes of zero or below and URLs with no row are ignored, so this never creates a record.
        if (filesize > 0 && !isNewFile(mUrl)) {
            UpdateListener mListener = new UpdateListener() {
                
                @Override
                public String[] getFiled() { 
                    return new String[]{FILED_SIZE};
                }
                
                @Override
                public void updateValue() {
                    updateValue(filesize);
                }
                
                @Override
                public void addWhere() {
                    add(FILED_URL, mUrl);
                }
            };
            openHelper.doOperator(this, mListener);
        } 
    }
    
    public void updateFileBase(FileBase mFileBase) {
        updateFileBase(mFileBase, false);
    }
    
    public void updateFileBase(final FileBase mFileBase, boolean isInit) {
        
        // isInit skips the range-continuity check in isUpdate; either way the URL must already
        // have a row.
        if (!isNewFile(mFileBase.mUrl) && ((isInit) || isUpdate(mFileBase))) {
            UpdateListener mListener = new UpdateListener() {
                
                @Override
                public String[] getFiled() { 
                    return new String[]{FILED_RANGEPOS, FILED_DOWNSIZE, FILED_SUCESS};
                }
                
                @Override
                public void updateValue() {
                    // Values are written in the same order as the columns named in getFiled above.
                    updateValue(mFileBase.mRangePos);
                    updateValue(mFileBase.mDownSize);
                    // The finished flag is derived here, not copied from mIsSucess. With mSize
                    // 1000, a downSize of 1000 writes true and 999 writes false; an unknown size
                    // of 0 always writes false.
                    if (mFileBase.mSize > 0 && mFileBase.mDownSize >= mFileBase.mSize) {
                        updateValue(true);
                    } else {
                        updateValue(false);
                    }
                }
                
                @Override
                public void addWhere() {
                    add(FILED_URL, mFileBase.mUrl);
                }
            };
            openHelper.doOperator(this, mListener);
        }
    }
    
    //更新 url 文件下载完成 
    public void updateFileSucess(final String mUrl) {
        // Marks only existing rows; an unknown URL is left without a record.
        if (!isNewFile(mUrl)) {
            UpdateListener mListener = new UpdateListener() {
                
                @Override
                public String[] getFiled() { 
                    return new String []{FILED_SUCESS};
                }
                
                @Override
                public void updateValue() {
                    updateValue(true);
                }
                
                @Override
                public void addWhere() {
                    add(FILED_URL, mUrl);
                }
            };
            openHelper.doOperator(this, mListener);
        }
    }
    
    //更新 当前 播放进度  
    public void updateFileCurPos(final String mUrl, final long mCurPos, final long mDuration) {
        // Stores the raw position and duration; getCurPos later turns them into a ratio.
        if (!isNewFile(mUrl)) {
            UpdateListener mListener = new UpdateListener() {
                
                @Override
                public String[] getFiled() { 
                    return new String[]{FILED_CURPOS, FILED_DURATION};
                }
                
                @Override
                public void updateValue() {
                    updateValue(mCurPos);
                    updateValue(mDuration);
                }
                
                @Override
                public void addWhere() {
                    add(FILED_URL, mUrl);
                }
            };
            openHelper.doOperator(this, mListener);
        }
    }
    
    //添加 新文件 记录
    public void addNewFile(final FileBase mFileBase) {
        // Guarded by isNewFile, so a repeated call for the same URL adds no second row.
        if (isNewFile(mFileBase.mUrl)) {
            InsertListener mListener = new InsertListener() {
                
                @Override
                public String[] getFiled() { 
                    return new String[]{FILED_FILENAME, FILED_URL, FILED_SIZE, FILED_DATE, FILED_CURPOS,
                    FILED_DURATION, FILED_RANGEPOS, FILED_DOWNSIZE, FILED_SUCESS};
                }
                
                @Override
                public void addValue() {
                    addValue(mFileBase.mFileName);
                    addValue(mFileBase.mUrl);
                    addValue(mFileBase.mSize);
                    addValue(mFileBase.mDate);
                    addValue(mFileBase.mCurPos);
                    addValue(mFileBase.mDuration);
                    addValue(mFileBase.mRangePos);
                    addValue(mFileBase.mDownSize);
                    // New records always start as not finished, whatever mIsSucess holds.
                    addValue(false);
                }
                
            };
            openHelper.doOperator(this, mListener);
        }
    }
    
    //删除 url 文件记录，不删除文件
    public void deleteFile(final String mUrl) {
        // Removes only the database row, and runs without an isNewFile check.
        DeleteListener mListener = new DeleteListener() {
            
            @Override
            public void addWhere() {
                add(FILED_URL + " = ", mUrl);
            }
        };
        openHelper.doOperator(this, mListener);
    }
    
    //删除 所有文件 记录，不删除文件 
    public void deleteFile() {
        DeleteListener mListener = new DeleteListener() {
            
            @Override
            public void addWhere() {
                
                // The condition _id >= 0 matches every row with a non-negative id, which clears
                // the stored records.
                add(FILED_UID + " >= ", 0);
            }
        };
        openHelper.doOperator(this, mListener);
    }
    
    //获取 url 的文件记录，如果数据库中不存在，则新建一个
    public FileBase getFileBase(final String mUrl) {
        // A missing row is inserted first with only name, url and current time set, so the select
        // below finds a row whose other fields keep the FileBase defaults of 0, empty text and
        // false.
        if (isNewFile(mUrl)) {
            FileBase mFileBase = new FileBase();
            mFileBase.mFileName = Url.getUrlName(mUrl, ".mp4");
            mFileBase.mUrl = mUrl;
            mFileBase.mDate = System.currentTimeMillis();
            addNewFile(mFileBase);
        }
        SelectListener mListener = new SelectListener() {
            
            @Override
            public String[] getFiled() { 
                return null;
            }
            
            @Override
            public Object parseCursor(Cursor mCursor) {
                FileBase mBase = new FileBase();
                // A cursor with no row yields a blank FileBase rather than null.
                if ((mCursor != null) && mCursor.moveToNext()) {
                    mBase = (FileBase) FileService.this.parseCursorBase(mCursor);
                }
                return mBase;
            }
            
            @Override
            public void addWhere() {
                add(FILED_URL, mUrl);
            }
        };
        FileBase base = (FileBase) openHelper.doOperator(this, mListener); 
        // Callers never get null: a null result from doOperator is replaced with a blank FileBase.
        return ((base == null) ? new FileBase() : base);
    }
    
    //获取 url 的播放记录“当前播放位置/总长度”
    public float getCurPos(final String mUrl) {
        // Stays 0 for unknown URLs, a null result or a zero duration.
        float pos = 0f;
        if (!isNewFile(mUrl)) {
            SelectListener mListener = new SelectListener() {
                
                @Override
                public String[] getFiled() { 
                    return null;
                }
                
                @Override
                public Object parseCursor(Cursor mCursor) {
                    FileBase mBase = new FileBase();
                    if ((mCursor != null) && mCursor.moveToNext()) {
                        mBase = (FileBase) FileService.this.parseCursorBase(mCursor);
                    }
                    return mBase;
                }
                
                @Override
                public void addWhere() {
                    add(FILED_URL, mUrl);
                }
            };
            FileBase mResult = (FileBase) openHelper.doOperator(this, mListener);
            if (mResult != null) {
                Log.i("======>mResult.mCurPos" + mResult.mCurPos + " mResult.mDuration:" + mResult.mDuration);
                if (mResult.mDuration > 0) {
                    
                    // Both values are widened to double so the division keeps its fraction; curPos
                    // 30000 over duration 120000 gives 0.25.
                    pos = (float) (((double) mResult.mCurPos) / ((double) mResult.mDuration));
                }
            }
        }
        return pos;
    }
}
