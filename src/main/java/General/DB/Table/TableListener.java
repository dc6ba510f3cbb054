/*
 * Describes one SQL operation: subclasses name fields, and fill where-conditions and column values
 * through the addWhere, addValue and updateValue hooks, which the getters call lazily. Values are
 * stored in call order, with booleans turned into 1 or 0.
 */
package General.DB.Table;

import android.database.Cursor;

import java.util.ArrayList;

public abstract class TableListener {
	public static final int SQL_SELECT = 0;
	public static final int SQL_DELETE = 1;
	public static final int SQL_INSERT = 2;
	public static final int SQL_UPDATE = 3;
	/**
	 * Set to SQL_SELECT (0) by the no-argument constructor.
	 */
	private int mType = 0;
	private ArrayList<TableData> mTableData = new ArrayList<TableData>();
	private ArrayList<Object> mTableValue = new ArrayList<Object>();

	public TableListener(int mType) {
		this.mType = mType;
	}

	public TableListener() {
		this(SQL_SELECT);
	}

	public abstract String[] getFiled();

	public void addWhere() {
	};

	public void addValue() {
	};

	public Object parseCursor(Cursor mCursor) {
		return true;
	}

	public ArrayList<Object> getFiledValue() {
		// Hooks run only while the list is empty, so repeated calls add no duplicates; if they add
		// nothing, they run again next call.
		if (mTableValue.size() <= 0) {
			addValue();
			updateValue();
		}
		return mTableValue;
	}

	/**
	 * 先回调addValue，这样可以保证mTableValue中的元素已存在
	 */
	public void updateValue() {

	}

	/**
	 * 回调addWhere，这样可以保证mTableData中的元素已存在
	 */
	public ArrayList<TableData> getSelect() {
		if (mTableData.size() <= 0)
			addWhere();
		return mTableData;
	}

	public String getOther() {
		return "";
	}

	public int getSqlType() {
		return mType;
	}

	public void add(String mName) {
		add(new TableData(mName));
	}

	public void add(int mType, String mName) {
		add(new TableData(mName, mType));
	}

	public void add(String mName, Object mObject) {
		add(new TableData(mName, mObject));
	}

	public void add(TableData mValue) {
		mTableData.add(mValue);
	}

	public void addValue(Object mValue) {
		if (mValue instanceof Boolean)
			mValue = (Boolean) mValue ? 1 : 0;
		mTableValue.add(mValue);
	}

	public void updateValue(Object mValue) {
		// Appends after values already added, never replacing them.
		addValue(mValue);
	}
}
