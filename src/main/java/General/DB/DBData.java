/*
 * Describes one column for DB.onCreate: a null type marks the auto-increment _id key, String
 * becomes varchar of the given length, and any other type becomes INTEGER.
 */
package General.DB;

/**
 * 表的一个字段
 */
public class DBData {
	/** 字段名 */
	String mName;
	/** 字段类型, null 时为自增主键 _id */
	Class<?> mType;
	/** 字符串长度 */
	int mLength;

	/**
	 * 自增主键 _id
	 */
	public DBData() {
		this.mName = "_id";
	}

	/**
	 * 字符串字段
	 */
	public DBData(String mName, int mLength) {
		this.mName = mName;
		this.mType = String.class;
		this.mLength = mLength;
	}

	/**
	 * 数值字段(long、boolean 存为整数)
	 */
	public DBData(String mName, Class<?> mType) {
		this.mName = mName;
		this.mType = mType;
	}

	/**
	 * 建表语句中的字段定义
	 */
	String getSql() {
		if (mType == null)
			return mName + " INTEGER PRIMARY KEY AUTOINCREMENT";
		if (mType == String.class)
			return mName + " varchar(" + mLength + ")";
		return mName + " INTEGER";
	}
}
