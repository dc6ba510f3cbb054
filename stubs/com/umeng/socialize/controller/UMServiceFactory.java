// Stand-in for com.umeng.socialize.controller.UMServiceFactory (Umeng social SDK 4.x, not served by any registry).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return getUMSocialService(descriptor, RequestType.SOCIAL);
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new IntentShareService();
	}
}
