// Part of the stand-in for the Umeng social SDK 4.x (not served by any registry): what a share carries (title, text, link).
package com.umeng.socialize.media;

public abstract class BaseShareContent {
	private String mTitle;
	private String mShareContent;
	private String mTargetUrl;

	/** The stand-in shares plain text; the picture is not passed on. */
	public void setShareImage(UMImage image) {
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public void setShareContent(String text) {
		this.mShareContent = text;
	}

	public void setTargetUrl(String url) {
		this.mTargetUrl = url;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}
}
