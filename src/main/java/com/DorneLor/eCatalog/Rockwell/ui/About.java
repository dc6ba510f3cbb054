/*
 * WebView screen opened through startAbout. It receives a URL, title, type, content and uuid as
 * intent extras, loads the URL with JavaScript enabled, and shows the title. For type "message" it
 * also exposes the content string to the page through a JavaScript object named
 * WebViewJavascriptBridge. The back key first walks the WebView's history. The title's share
 * button builds a share link from type, uuid and URL and passes it to Share.share.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Share.Share;
import General.Share.ShareBase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.FunctionTitleAction;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;

public class About extends ActivityBase {

  private static final String KEY_TITLE = "title";

  private static final String KEY_URL = "url";

  private static final String KEY_TYPE = "type";

  private static final String KEY_CONTENT = "content";

  private static final String KEY_UUID = "uuid";

  private String actionbarTitle;

  private String uuid;

  private String url;

  private String type;

  private String content;

  private WebView mWebView;

  private Handler mHandler = new Handler();

  /**
   * Packs all five values as extras under the KEY_ constants. CLEAR_TOP closes any activities
   * above an About instance already in the task.
   */
  public static void startAbout(Context mContext, String url, String title, String type, String content, String uuid) {
    Intent mIntent = new Intent();
    mIntent.setClass(mContext, About.class);
    mIntent.putExtra(KEY_URL, url);
    mIntent.putExtra(KEY_TITLE, title);
    mIntent.putExtra(KEY_TYPE, type);
    mIntent.putExtra(KEY_CONTENT, content);
    mIntent.putExtra(KEY_UUID, uuid);
    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    mContext.startActivity(mIntent);
  }

  @Override
  public Bundle initFuntion() {
    Bundle mBundle = new Bundle();
    mBundle.putInt("layout_id", R.layout.about);
    return mBundle;
  }

  @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    Intent mIntent = getIntent();
    Bundle mBundle = mIntent.getExtras();
    // Without extras there is nothing to load, so the screen finishes before any view is touched.
    if (mBundle == null) {
      finish();
      return;
    }
    url = mBundle.getString(KEY_URL);
    type = mBundle.getString(KEY_TYPE);
    content = mBundle.getString(KEY_CONTENT);
    uuid = mBundle.getString(KEY_UUID);
    String title = mBundle.getString(KEY_TITLE);
    actionbarTitle = title;
    // Two FunctionTitle objects: one sets the left title text, the other adds the right share
    // button. mFunctionTitleAction is a field initialiser, so it is already set when onCreate
    // runs.
    new FunctionTitle(this, Gravity.LEFT, -1, null).setTitle(title);
    new FunctionTitle(this, FunctionTitle.RIGHT_SHOW_SHARE, -1, mFunctionTitleAction);
    mWebView = (WebView) findViewById(R.id.WebView);
    // Setting a plain WebViewClient keeps link clicks inside this WebView instead of handing them
    // to a browser.
    mWebView.setWebViewClient(new WebViewClient());
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.loadUrl(url);

    // Only "message" pages get the bridge. Its getContent returns the content extra stored in
    // onCreate.
    if ("message".equals(type)) {
      mWebView.addJavascriptInterface(new Object() {
        @JavascriptInterface
        public String getContent() {
          return content;
        }
      }, "WebViewJavascriptBridge");
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean isExit;
    // When the page has history, back goes one page back and consumes the key. Otherwise default
    // handling applies, which closes the screen.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack();
      isExit = true;
    } else {
      isExit = super.onKeyDown(keyCode, event);
    }
    return isExit;
  }

  private FunctionTitleAction mFunctionTitleAction = new FunctionTitleAction() {

    @Override
    public void onDo() {
      shareApp();
    }

  };

  private void shareApp() {
    UserBase mUserBase = UserBase.getUserBase(About.this);
    String name = null;
    if (mUserBase != null) {
      name = mUserBase.mName;
    }
    String urlNew;
    // "message" pages share a built link: host string + appKey + "/cms/content/" + uuid +
    // "/webview". For example, host "H", key "K" and uuid "U" give "HK/cms/content/U/webview". No
    // separator is inserted after the host.
    if ("message".equals(type)) {
      urlNew = getString(R.string.share_about_us_host) + ApplicationUtils.appKey() + "/cms/content/" + uuid
          + "/webview";
    } else {
      urlNew = url;
    }

    // The share text is share_about_us_txt formatted with the title and the chosen URL.
    String text = getString(R.string.share_about_us_txt, actionbarTitle, urlNew);
    String div = getString(R.string.share_app_weixin);

    // Share payload of object type "link", with the uuid as id, the app icon as image, and
    // about_parent as the view id passed to Share.share.
    ShareBase mShareBase = new ShareBase();
    mShareBase.object = "link";
    mShareBase.id = uuid;
    mShareBase.text = text;
    mShareBase.url = urlNew;
    mShareBase.image = R.drawable.icon;
    mShareBase.div = div;
    mShareBase.title = actionbarTitle;
    Share.share(About.this, mShareBase, R.id.about_parent);
  }

  @Override
  public String getPageName() {
    // Reports the title extra as the page name; it is null if the extra was absent.
    return actionbarTitle;
  }
}
