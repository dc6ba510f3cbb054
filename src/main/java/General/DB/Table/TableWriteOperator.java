/*
 * Callback run by writeOperator inside a transaction that commits only if doWork returns normally.
 */
package General.DB.Table;

import android.database.sqlite.SQLiteDatabase;

public interface TableWriteOperator {
	/*
	 * 将可能要执行的增、删、改等操作放在这个函数里面
	 */
	public abstract void doWork(SQLiteDatabase db);
}
