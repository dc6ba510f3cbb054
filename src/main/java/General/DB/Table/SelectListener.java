/*
 * Select-type listener; subclasses name the columns, add where conditions and turn the result
 * Cursor into an object.
 */
package General.DB.Table;

import android.database.Cursor;

public abstract class SelectListener extends TableListener {

	public SelectListener() {
		super(TableListener.SQL_SELECT);
	}

	public abstract String[] getFiled();

	public abstract void addWhere();

	public abstract Object parseCursor(Cursor mCursor);
}
