/*
 * Holds one where condition: a column expression, an optional bound value, and whether it joins
 * the previous condition with and or with or.
 */
package General.DB.Table;

public class TableData {
	public static final int SEL_AND = 0, SEL_OR = 1;
	private Object mObject;
	private int mType;
	private String mName;

	public TableData(String mName) {
		this(mName, null, TableData.SEL_AND);
	}

	public TableData(String mName, int mType) {
		this(mName, null, mType);
	}

	public TableData(String mName, Object mObject) {
		this(mName, mObject, TableData.SEL_AND);
	}

	private TableData(String mName, Object mObject, int mType) {
		this.mObject = mObject;
		this.mType = mType;
		this.mName = mName;
	}

	public String getType() {
		return mType == TableData.SEL_AND ? " and " : " or ";
	}

	/**
	 * Examples: "age" gives " age = ? "; "age >=" ends in = so it gives " age >= ? "; "age = 3",
	 * or any name holding ?, is used as written.
	 */
	public String getName() {
		String s = "";
		if (mName != null && mName.length() > 0) {
			String temp = mName.toLowerCase().replace(" ", "");
			int index = temp.indexOf("=");
			if (index == -1 && mName.indexOf("?") == -1)
				s = " " + mName + " = ? ";
			else if (index == temp.length() - 1)
				s = " " + mName + " ? ";
			else
				s = " " + mName + " ";
		}
		return s;
	}

	public Object getObject() {
		return mObject;
	}

	/**
	 * False means this condition binds no argument.
	 */
	public boolean isObjExit() {
		return mObject != null;
	}
}
