/*
 * Holds an Activity and has no other members.
 */
package General.DownLoad;

import android.app.Activity;

/**
 * 下载状态的加载
 */
public class DownLoadStateLoader {
	private Activity mActivity;

	public DownLoadStateLoader(Activity mActivity) {
		this.mActivity = mActivity;
	}
}
