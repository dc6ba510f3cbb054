/*
 * Base class for read callbacks: doWork runs the query and stores its result in mReturnValue.
 */
package General.DB.Table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class TableReadOperator {

	public Object mReturnValue = null;
	/**
	 * TableOperator closes this after doWork.
	 */
	public Cursor mCursor = null;

	/*
	 * 将可能要执行的查询放在这个函数里面，不要忘了设置自己返回值
	 */
	public abstract void doWork(SQLiteDatabase db);
}
