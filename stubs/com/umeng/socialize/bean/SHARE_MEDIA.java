// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng social SDK 4.x, not served by any registry).
package com.umeng.socialize.bean;

/** The share targets the app offers. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SMS
}
