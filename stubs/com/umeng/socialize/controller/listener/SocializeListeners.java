// Stand-in for com.umeng.socialize.controller.listener.SocializeListeners (Umeng social SDK 4.x, not served by any registry).
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		void onStart();

		/** status 200: the content was handed on. */
		void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity);
	}
}
