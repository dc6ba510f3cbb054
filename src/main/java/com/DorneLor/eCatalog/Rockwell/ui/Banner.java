/*
 * Screen that shows one fixed web page in a WebView under a title bar. initFuntion returns a
 * Bundle whose layout_id entry names the layout for this screen.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;

public class Banner extends ActivityBase {

	private WebView mWebView;

	public static void startBanner(Context mContext) {

		Intent intent = new Intent();
		intent.setClass(mContext, Banner.class);
		// CLEAR_TOP closes any activities above an existing Banner in the task instead of stacking
		// another copy on top of them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);

	}

	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.baner);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		new FunctionTitle(this, Gravity.LEFT, R.string.app_name, null);

		mWebView = (WebView) findViewById(R.id.WebView);

		mWebView.loadUrl("http://www.vendor-site.example/cn/about/detail.aspx?NC=105002003001&ID=100000228119615");

	}

}
