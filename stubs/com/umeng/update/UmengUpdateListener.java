// Stand-in for com.umeng.update.UmengUpdateListener (Umeng update SDK, not served by any registry).
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 update available, 1 no update, 2 not on wifi, 3 timeout. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
