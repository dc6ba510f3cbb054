/*
 * Insert-type listener; subclasses name the columns and add row values.
 */
package General.DB.Table;

public abstract class InsertListener extends TableListener {
	public InsertListener() {
		super(TableListener.SQL_INSERT);
	}

	public abstract String[] getFiled();

	public abstract void addValue();
}
