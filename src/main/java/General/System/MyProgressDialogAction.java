/*
 * A callback contract with two hooks, onAction and rePaint, that implementers supply.
 */
package General.System;

public interface MyProgressDialogAction {
    public abstract void onAction();
    public abstract void rePaint();
}
