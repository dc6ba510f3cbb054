/*
 * One subclass per table supplies the name and columns DB uses to create it, plus a row parser.
 * The getters read a column by name from the cursor's current row; getBoolean treats any non-zero
 * integer as true.
 */
package General.DB;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * 表的描述及记录的解析
 */
public abstract class DBService {

	public abstract String getTableName();

	public abstract ArrayList<DBData> getTableFiled();

	public abstract Object parseCursorBase(Cursor mCursor);

	public int getInt(Cursor mCursor, String mName) {
		return mCursor.getInt(mCursor.getColumnIndex(mName));
	}

	public String getString(Cursor mCursor, String mName) {
		return mCursor.getString(mCursor.getColumnIndex(mName));
	}

	public long getLong(Cursor mCursor, String mName) {
		return mCursor.getLong(mCursor.getColumnIndex(mName));
	}

	public boolean getBoolean(Cursor mCursor, String mName) {
		return mCursor.getInt(mCursor.getColumnIndex(mName)) != 0;
	}
}
