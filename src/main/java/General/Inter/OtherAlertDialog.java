/*
 * Declares handler-creation and alert-dialog display methods for implementers to supply.
 */
package General.Inter;

public interface OtherAlertDialog {
	abstract void creat_Handler();
	abstract void show_alertDialog();
}
