// Stand-in for com.umeng.socialize.controller.UMSocialService (Umeng social SDK 4.x, not served by any registry).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {
	void setShareMedia(BaseShareContent content);

	void setShareContent(String text);

	void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener);
}
