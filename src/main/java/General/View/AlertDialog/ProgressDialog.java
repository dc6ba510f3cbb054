/*
 * A thin subclass of the platform ProgressDialog that adds no behaviour of its own.
 */
package General.View.AlertDialog;

import android.content.Context;

/**
 * 进度框 (样式 0 转圈, 1 横向进度条).
 */
public class ProgressDialog extends android.app.ProgressDialog {

	public ProgressDialog(Context context) {
		super(context);
	}
}
