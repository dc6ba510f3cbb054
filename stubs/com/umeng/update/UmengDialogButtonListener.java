// Stand-in for com.umeng.update.UmengDialogButtonListener (Umeng update SDK, not served by any registry).
package com.umeng.update;

public interface UmengDialogButtonListener {
	/** status: 5 update, 6 ignore, 7 not now. */
	void onClick(int status);
}
