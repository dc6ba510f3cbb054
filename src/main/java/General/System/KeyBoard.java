/*
 * Static helpers that show or hide the soft keyboard through the system input method manager,
 * either for one text field or for a whole activity by changing its window's soft input mode; each
 * returns early on null arguments.
 */
package General.System;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoard {
	public static void HideKeyBoard(Context context, EditText mEditText) {
		if (mEditText == null || context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && mEditText.isFocusable()) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	public static void openKeyBoard(Context context, EditText mEditText) {
		if (mEditText == null || context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Shows the keyboard only while the input method reports inactive and the field is
		// focusable.
		if (!imm.isActive() && mEditText.isFocusable()) {
			imm.showSoftInput(mEditText, 0);
		}

	}

	public static void HideKeyBoard(Activity context) {
		// Leaves the window unchanged when any soft input mode other than unspecified is already
		// set.
		if (context == null
				|| context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED) {
			return;
		}
		context.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

}
