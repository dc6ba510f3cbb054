/*
 * Base SQLiteOpenHelper whose subclass lists DBService classes in getTable; each is instantiated
 * reflectively to create or drop its table. doOperator runs one statement from a TableListener on
 * a service's table, selects through a TableReadOperator and all else through a
 * TableWriteOperator, both run by TableOperator with this helper. An upgrade drops each listed
 * table and recreates it, so stored rows are lost.
 */
package General.DB;

import General.DB.Table.TableListener;
import General.DB.Table.TableOperator;
import General.DB.Table.TableReadOperator;
import General.DB.Table.TableWriteOperator;
import General.System.MyLog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * 数据库基类, 表由 getTable() 中的 DBService 描述
 */
public abstract class DB extends SQLiteOpenHelper {
	public static Context mContext;

	public DB(Context mContext, String mName,
			SQLiteDatabase.CursorFactory mFactory, int mVersion) {
		super(mContext, mName, mFactory, mVersion);
	}

	/**
	 * Each class needs a no-argument constructor and must be a DBService; otherwise getService
	 * logs and skips it, and its table is neither created nor dropped.
	 */
	public abstract ArrayList<Class> getTable();

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DBService mService : getService()) {
			ArrayList<DBData> mFiled = mService.getTableFiled();
			// Columns are joined by ", ", e.g. _id and name(20) give "create table T (_id INTEGER
			// PRIMARY KEY AUTOINCREMENT, name varchar(20))".
			String mSql = "create table " + mService.getTableName() + " (";
			for (int index = 0; index < mFiled.size(); index++) {
				mSql += mFiled.get(index).getSql();
				if (index != mFiled.size() - 1)
					mSql += ", ";
			}
			mSql += ")";
			MyLog.d(DB.class, mSql);
			db.execSQL(mSql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DBService mService : getService())
			db.execSQL("drop table if exists " + mService.getTableName());
		onCreate(db);
	}

	private ArrayList<DBService> getService() {
		ArrayList<DBService> mService = new ArrayList<DBService>();
		for (Class mClass : getTable()) {
			try {
				mService.add((DBService) mClass.newInstance());
			} catch (Exception e) {
				MyLog.d(DB.class, "getService:" + e.getMessage());
			}
		}
		return mService;
	}

	/**
	 * 执行 mListener 描述的查询、插入、更新或删除
	 * 
	 * @return 查询时为 parseCursor 的结果, 其它为是否执行成功
	 */
	public Object doOperator(DBService mService, final TableListener mListener) {
		final String mTable = mService.getTableName();
		if (mListener.getSqlType() == TableListener.SQL_SELECT) {
			TableReadOperator mOperator = new TableReadOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					mCursor = db.rawQuery(Sql.getSqlName(mListener)
							+ Sql.getFiled(mListener) + " from " + mTable
							+ Sql.getSelect(mListener),
							(String[]) Sql.getSelectValue(mListener));
					// The listener's parseCursor result becomes doOperator's return value.
					mReturnValue = mListener.parseCursor(mCursor);
				}
			};
			new TableOperator().readOperator(mOperator, this);
			return mOperator.mReturnValue;
		}
		TableWriteOperator mOperator = new TableWriteOperator() {
			@Override
			public void doWork(SQLiteDatabase db) {
				if (mListener.getSqlType() == TableListener.SQL_INSERT) {
					String mSql = Sql.getSqlName(mListener) + mTable
							+ Sql.getFiled(mListener);
					// Insert runs the same statement once per data row, each time with that row's
					// bound values.
					for (int index = 0; index < Sql.getDataNum(mListener); index++)
						db.execSQL(mSql, Sql.getValue(index, mListener));
				} else {
					String mSql = Sql.getSqlName(mListener) + mTable
							+ Sql.getFiled(mListener) + Sql.getSelect(mListener);
					// Updates bind Sql.getValue; other write types bind the select values; a null
					// array runs the statement without arguments.
					Object[] mValue = mListener.getSqlType() == TableListener.SQL_UPDATE ? Sql
							.getValue(mListener) : (Object[]) Sql
							.getSelectValue(mListener);
					if (mValue == null)
						db.execSQL(mSql);
					else
						db.execSQL(mSql, mValue);
				}
			}
		};
		return new TableOperator().writeOperator(mOperator, this);
	}
}
