/*
 * Callback that receives the index of the item tapped in a list dialog.
 */
package General.System;

public interface MyAlertDialogAction {
	void onAction(int index);

}
