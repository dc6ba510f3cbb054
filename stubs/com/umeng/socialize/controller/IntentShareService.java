// Part of the stand-in for the Umeng social SDK 4.x (not served by any registry). Umeng's share service and WeChat can't
// be had here, so a share is handed on as an Android intent: an SMS draft (smsto: with sms_body) for SMS, else a plain
// text ACTION_SEND (subject = title, text = content and link) that the user sends with any app.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

class IntentShareService implements UMSocialService {
	private static final int STATUS_HANDED_ON = 200;
	private static final int STATUS_NO_TARGET = 404;

	private final SocializeEntity mEntity = new SocializeEntity();
	private String mTitle;
	private String mText;
	private String mUrl;

	@Override
	public void setShareMedia(BaseShareContent content) {
		mTitle = content.getTitle();
		mText = content.getShareContent();
		mUrl = content.getTargetUrl();
	}

	@Override
	public void setShareContent(String text) {
		mText = text;
	}

	@Override
	public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		String text = mText == null ? "" : mText;
		if (!TextUtils.isEmpty(mUrl) && !text.contains(mUrl)) {
			text = text.length() > 0 ? text + "\n" + mUrl : mUrl;
		}
		Intent intent;
		if (media == SHARE_MEDIA.SMS) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text);
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
			intent.putExtra(Intent.EXTRA_TEXT, text);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		int status = STATUS_HANDED_ON;
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有能接收的应用
			status = STATUS_NO_TARGET;
		}
		if (listener != null) {
			listener.onComplete(media, status, mEntity);
		}
	}
}
