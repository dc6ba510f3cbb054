/*
 * Delete-type listener: it has no column list, so subclasses supply only where conditions.
 */
package General.DB.Table;

public abstract class DeleteListener extends TableListener {
	public DeleteListener() {
		super(TableListener.SQL_DELETE);
	}

	public abstract void addWhere();

	@Override
	public String[] getFiled() {
		return null;
	}
}
