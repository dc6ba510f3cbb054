// Stand-in for com.umeng.socialize.media.UMImage (Umeng social SDK 4.x, not served by any registry). The stand-in shares
// plain text, so the picture (file, url, resource or bytes) is not passed on.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

	public UMImage(Context context, File file) {
	}

	public UMImage(Context context, String url) {
	}

	public UMImage(Context context, int resId) {
	}

	public UMImage(Context context, byte[] bytes) {
	}
}
