/*
 * Callback ApplicationReceiver calls with the changed package name so views can refresh.
 */
package General.DownLoad;

/**
 * 应用(文件)状态改变后刷新界面
 */
public interface ApplicationState {
	public void repaintView(String info);
}
