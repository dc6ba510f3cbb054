/*
 * Update-type listener; subclasses name the set columns, add where conditions and supply the new
 * values.
 */
package General.DB.Table;

public abstract class UpdateListener extends TableListener {
	public UpdateListener() {
		super(TableListener.SQL_UPDATE);
	}

	public abstract String[] getFiled();

	public abstract void addWhere();

	public abstract void updateValue();
}
