/*
 * Builds the text pieces of a SQL statement, and the argument arrays bound to its placeholders,
 * from a TableListener. getSqlName gives the verb, getFiled gives the column part, getSelect gives
 * the where clause plus any extra text, and getValue gives the values in the same order as the
 * placeholders. Each piece depends on the listener's SQL type, so the same listener must be passed
 * to every call. Row values are kept flat, one block of field-count values per row, and checkData
 * and getDataNum check that layout.
 */
package General.DB;

import General.DB.Table.TableData;
import General.DB.Table.TableListener;

import java.util.ArrayList;

public class Sql {
	/**
	 * Any unknown type yields a single space, so joining the pieces still gives a string.
	 */
	protected static String getSqlName(TableListener mListener) {
		return mListener.getSqlType() == TableListener.SQL_SELECT ? "select "
				: (mListener.getSqlType() == TableListener.SQL_UPDATE ? "update "
						: (mListener.getSqlType() == TableListener.SQL_INSERT ? "insert into "
								: (mListener.getSqlType() == TableListener.SQL_DELETE ? "delete from "
										: " ")));
	}

	/**
	 * Delete gives only a space because it has no column list; any unknown type gives null.
	 */
	protected static String getFiled(TableListener mListener) {
		return mListener.getSqlType() == TableListener.SQL_SELECT ? getSelKey(mListener
				.getFiled())
				: (mListener.getSqlType() == TableListener.SQL_UPDATE ? getUpdateKey(mListener
						.getFiled())
						: (mListener.getSqlType() == TableListener.SQL_INSERT ? getInsertKey(mListener
								.getFiled())
								: (mListener.getSqlType() == TableListener.SQL_DELETE ? " "
										: null)));
	}

	/**
	 * Example: {a, b} gives "a, b "; a null or empty array selects " * ".
	 */
	private static String getSelKey(String[] mFiled) {
		String mSelKey = "";
		if (mFiled != null && mFiled.length > 0) {
			for (int index = 0; index < mFiled.length; index++) {
				mSelKey += mFiled[index];
				if (index != mFiled.length - 1)
					mSelKey += ", ";
				else
					mSelKey += " ";
			}
		} else
			mSelKey = " * ";
		return mSelKey;
	}

	/**
	 * Example: {a, b} gives " set a = ?, b = ? "; a null or empty array yields null.
	 */
	private static String getUpdateKey(String[] mFiled) {
		String mUpdateKey = null;
		if (mFiled != null && mFiled.length > 0) {
			mUpdateKey = " set ";
			for (int index = 0; index < mFiled.length; index++) {
				mUpdateKey += mFiled[index];
				if (index != mFiled.length - 1)
					mUpdateKey += " = ?, ";
				else
					mUpdateKey += " = ? ";
			}
		}
		return mUpdateKey;
	}

	/**
	 * Example: {a, b} gives " (a, b) values (?,?) "; placeholders are collected separately and
	 * appended after the column list. A null or empty array yields null.
	 */
	private static String getInsertKey(String[] mFiled) {
		String mUpdateKey = null;
		if (mFiled != null && mFiled.length > 0) {
			mUpdateKey = " (";
			String mReplace = "";
			for (int index = 0; index < mFiled.length; index++) {
				mUpdateKey += mFiled[index];
				if (index != mFiled.length - 1) {
					mUpdateKey += ", ";
					mReplace += "?,";
				} else {
					mUpdateKey += ") values (";
					mReplace += "?) ";
				}
			}
			mUpdateKey += mReplace;
		}
		return mUpdateKey;
	}

	/**
	 * Each later entry is joined by its own connector, so the first entry's and/or type is
	 * ignored. Example: entries "a" and "b" (SEL_OR) give " where  a = ?  or  b = ? ". With no
	 * entries the where keyword is dropped, but getOther text is still appended.
	 */
	protected static String getSelect(TableListener mListener) {
		ArrayList<TableData> mSelect = mListener.getSelect();
		String mSel = " where ";
		if (mSelect != null && mSelect.size() > 0) {
			for (int index = 0; index < mSelect.size(); index++) {
				TableData mTableData = mSelect.get(index);
				if (index != 0)
					mSel += mTableData.getType();
				mSel += mTableData.getName();
			}
		} else
			mSel = " ";
		String mOther = mListener.getOther();
		if (mOther != null && mOther.length() > 0)
			mSel += " " + mOther;
		return mSel;
	}

	/**
	 * Only non-null objects are collected, so conditions written with literal values bind nothing.
	 * Select gets a String[] of their string forms, other types get an Object[], and the result is
	 * null when nothing is bound.
	 */
	protected static Object getSelectValue(TableListener mListener) {
		ArrayList<TableData> mSelect = mListener.getSelect();
		Object mSel = null;
		if (mSelect != null && mSelect.size() > 0) {
			ArrayList<Object> mTemp = new ArrayList<Object>();
			int index = 0;
			for (index = 0; index < mSelect.size(); index++) {
				TableData mTableData = mSelect.get(index);
				if (mTableData.isObjExit())
					mTemp.add(mTableData.getObject());
			}
			if (mTemp.size() > 0) {
				if (mListener.getSqlType() == TableListener.SQL_SELECT) {
					String[] mSelTemp = new String[mTemp.size()];
					for (index = 0; index < mTemp.size(); index++)
						mSelTemp[index] = String.valueOf(mTemp.get(index));
					mSel = mSelTemp;
				} else {
					Object[] mSelTemp = new Object[mTemp.size()];
					for (index = 0; index < mTemp.size(); index++)
						mSelTemp[index] = mTemp.get(index);
					mSel = mSelTemp;
				}
			}
		}
		return mSel;
	}

	protected static Object[] getValue(TableListener mListener) {
		return getValue(0, mListener);
	}

	/**
	 * Puts row mLoc's field values first, then the where arguments, matching update placeholder
	 * order. Example: 2 fields, values [1,2,3,4], mLoc 1 gives [3,4] followed by the where values.
	 * Returns null when checkData fails.
	 */
	protected static Object[] getValue(int mLoc, TableListener mListener) {
		Object[] mTemp = null;
		if (checkData(mListener)) {
			Object[] mSelTemp = (Object[]) getSelectValue(mListener);
			String[] mFiled = mListener.getFiled();
			if (mSelTemp != null && mSelTemp.length > 0)
				mTemp = new Object[mFiled.length + mSelTemp.length];
			else
				mTemp = new Object[mFiled.length];
			ArrayList<Object> mValue = mListener.getFiledValue();
			int num = 0;
			int index = 0;
			// The bounds pick the mLoc-th block of field-count values and stop early if the list
			// is shorter.
			for (index = mLoc * mFiled.length; index < mValue.size()
					&& index < (mLoc + 1) * mFiled.length; index++) {
				mTemp[num] = mValue.get(index);
				num++;
			}
			if (mSelTemp != null && mSelTemp.length > 0)
				for (index = 0; index < mSelTemp.length; index++) {
					mTemp[num] = mSelTemp[index];
					num++;
				}
		}
		return mTemp;
	}

	/**
	 * True only with at least one field, at least one value, and a value count that fills whole
	 * rows.
	 */
	protected static boolean checkData(TableListener mListener) {
		ArrayList<Object> mTemp = mListener.getFiledValue();
		String[] mFiled = mListener.getFiled();
		return (mTemp != null && mFiled != null && mTemp.size() > 0
				&& mFiled.length > 0 && mTemp.size() % mFiled.length == 0);
	}

	/**
	 * Example: 6 values over 3 fields gives 2 rows; a bad layout gives 0.
	 */
	protected static int getDataNum(TableListener mListener) {
		ArrayList<Object> mTemp = mListener.getFiledValue();
		String[] mFiled = mListener.getFiled();
		return (mTemp != null && mFiled != null && mTemp.size() > 0
				&& mFiled.length > 0 && mTemp.size() % mFiled.length == 0) ? (mTemp
				.size() / mFiled.length)
				: 0;
	}
}
