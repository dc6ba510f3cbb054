/*
 * Shows the detail screen for one catalog document: its cover, its title, and three actions that
 * share it, toggle a bookmark, and download or read it. The item arrives serialized in the
 * launching intent. The bookmark toggle writes to FileService and copies the value into the shared
 * CachedDataManager map; onResume reads that same map to refresh the download icon after
 * DownloadActivity has marked a file as cached. The download button hands off to
 * DownloadActivity.gotoDownloadActivity. Sharing builds a ShareBase holding channel-specific
 * texts, drawn from the user profile and the item, and opens a popup.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Inter.AsyncImageLoader;
import General.NetWork.MyNetworkInfo;
import General.Share.Share;
import General.Share.ShareBase;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.base.AnalyticsBase;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;

import java.text.DecimalFormat;
import java.util.Map;

public class FileBrowseActivity extends ActivityBase implements View.OnClickListener
{
	private FunctionTitle mFunctionTitle;
	private ImageView mCover;

	/**
	 * Puts the item under the "ApkBase" extra, the key that onCreate reads back.
	 */
	public static void startFileBrowse(Context mContext, ApkBase apkBase) {
		Intent intent = new Intent(); 
		intent.setClass(mContext, FileBrowseActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ApkBase", apkBase);
		intent.putExtras(bundle);
		mContext.startActivity(intent); 
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.file_browse);
		return mBundle;
	}

	private ApkBase mApkBase;	
	private ImageView mShare;
	private ImageView mMark;
	private ImageView mDownload;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Intent intent = getIntent();  
		mApkBase = (ApkBase) intent.getExtras().getSerializable("ApkBase"); 

		mCover = (ImageView) findViewById(R.id.cover);
		mShare = (ImageView)findViewById(R.id.share);
		mShare.setOnClickListener(this);
		mMark = (ImageView)findViewById(R.id.mark);
		mMark.setOnClickListener(this);
		mDownload = (ImageView)findViewById(R.id.download);
		mDownload.setOnClickListener(this);

		// The read icon is shown for cached items and the download icon otherwise; onResume may
		// change it later.
		if (mApkBase.cached) {
			mDownload.setImageDrawable(getResources().getDrawable(R.drawable.file_browse_read_selector));
		} else {
			mDownload.setImageDrawable(getResources().getDrawable(R.drawable.file_browse_download_selector));
		}

		if (mApkBase.mark) {
			mMark.setImageResource(R.drawable.pdf_btn_collected);
		} else {
			mMark.setImageResource(R.drawable.toolbar_icon_collection_normal);
		}

		mFunctionTitle = new FunctionTitle(this, Gravity.LEFT, -1, null);

		mFunctionTitle.setTitle(mApkBase.name);

		// When online, openNewImage runs before loading and the cover is set in the callback; when
		// offline, the drawable that loadDrawable returns at once is shown, or the default cover
		// if it is null.
		boolean isNetworkAvailable = MyNetworkInfo.isNetworkAvailable(this);
		AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance(this, R.drawable.pdf_default);
		if (isNetworkAvailable) {
			asyncImageLoader.openNewImage();
		}
		Drawable cachedImage = asyncImageLoader.loadDrawable(mApkBase.cover, new AsyncImageLoader.ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if(imageDrawable != null)
					mCover.setImageDrawable(imageDrawable);
				else
					mCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_default));
			}
		});
		if (isNetworkAvailable == false) {
			if (cachedImage != null) {
				mCover.setImageDrawable(cachedImage);
			} else {
				mCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_default));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the cached flag from the shared map, where DownloadActivity records a finished
		// download, so the icon updates on returning to this screen.
		Map<String, ApkBase> dList = CachedDataManager.getInstance().getFilesData();
		if (dList != null && mApkBase != null && dList.containsKey(mApkBase.id)) {
			if (dList.get(mApkBase.id).cached) {
				mDownload.setImageDrawable(getResources().getDrawable(R.drawable.file_browse_read_selector));
			} else {
				mDownload.setImageDrawable(getResources().getDrawable(R.drawable.file_browse_download_selector));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mShare) {
			share(mApkBase);
		} else if (v == mMark) {
			// The toggled mark is saved to storage and copied into the shared map, so other
			// screens see the same state.
			mApkBase.mark = !mApkBase.mark;
			FileService fileService = new FileService(this);
			fileService.updateFileMark(mApkBase);
			Map<String, ApkBase> dList = CachedDataManager.getInstance().getFilesData();
			if (dList != null && dList.containsKey(mApkBase.id)) {
				dList.get(mApkBase.id).mark = mApkBase.mark;
			}
			if (mApkBase.mark) {
				Toast.makeText(this, R.string.has_collected, Toast.LENGTH_SHORT).show();
				mMark.setImageResource(R.drawable.pdf_btn_collected);
				sendAnalyticsEvent("fav_file");
			} else {
				mMark.setImageResource(R.drawable.toolbar_icon_collection_normal);
				Toast.makeText(this, R.string.has_canceled_collect, Toast.LENGTH_SHORT).show();
				sendAnalyticsEvent("unfav_file");
			}
		} else if (v == mDownload) {
			DownloadActivity.gotoDownloadActivity(this, mApkBase);
		}
	}

	/**
	 * Sends value 1 for fav_file, 0 for unfav_file, and an empty value for any other action.
	 */
	private synchronized void sendAnalyticsEvent(String action){
		AnalyticsBase analyticsBase = new AnalyticsBase();
		analyticsBase.category = "user_action";
		analyticsBase.action = action;
		analyticsBase.label = mApkBase.id;
		String value = "";
		if("unfav_file".equals(action))
			value = "0";
		else if ("fav_file".equals(action))
			value = "1";
		
		Util.sendDorneLorAnalyticsEvent(this, "user_action", action, mApkBase.id, value);
	}
	
	private void share(ApkBase mApkBase)
	{
		String sShareName = "";
		String sShareTxt1 = "";
		UserBase mUserBase = UserBase.getUserBase(this);
		if(mUserBase!=null){
			sShareName = mUserBase.mName;
			// The introductory line is built only when both company and name are non-empty;
			// otherwise share_txt receives it as an empty string.
			if(mUserBase.mCompany!=null && mUserBase.mName!=null && mUserBase.mCompany.length()>0 && mUserBase.mName.length()>0)
				sShareTxt1 = getString(R.string.share_txt1, mUserBase.mCompany, mUserBase.mName);
		}
		String sShareFileTitle = mApkBase.name;
		String sShareLinkID = mApkBase.id + "";
		String sShareTxt = getString(R.string.share_txt, sShareTxt1, sShareFileTitle, sShareLinkID);
		getString(R.string.share_url, mApkBase.id,LoginHttp.getUid(this));
		String div = getString(R.string.share_app_weixin);
		ShareBase mShareBase = new ShareBase(); 
		mShareBase.id = mApkBase.id;
		mShareBase.object = "file";
		mShareBase.text = sShareTxt;
		mShareBase.image=R.drawable.icon;
		mShareBase.div=div;
		// The title uses an empty name when the user has none.
		mShareBase.title = getString(R.string.share_app_weixin_title, TextUtils.isEmpty(sShareName)?"":sShareName);

		// The online link is built from the host, the app key and the item id, and is reused as
		// the share url and inside the SMS, chat and email texts.
		mShareBase.fileOnlineUrl = getString(R.string.url_host) + "api/" + ApplicationUtils.appKey() + "/storage/" + mApkBase.id + "/webview";
		mShareBase.url = mShareBase.fileOnlineUrl;
		mShareBase.sms_text = getString(R.string.share_file_by_sms, mApkBase.name, mShareBase.fileOnlineUrl);
		mShareBase.weixin_title = getString(R.string.share_file_by_wechat_title);
		mShareBase.weixin_text = getString(R.string.share_file_by_wechat_desc, mShareBase.fileOnlineUrl);
		mShareBase.email_title = getString(R.string.share_file_by_email_title, mApkBase.name);
		// Uses the filesize string, or the byte count when that string is empty; the value must
		// parse as a whole number of bytes. It is then shown in megabytes with two decimals:
		// 3145728 / 1048576 gives "3.00 MB".
		String size = mApkBase.filesize;
		if (TextUtils.isEmpty(size))
			size = String.valueOf(mApkBase.size);
		if (!TextUtils.isEmpty(size)) {
			DecimalFormat fnum = new DecimalFormat("##0.00");
			String sizeMb = fnum.format((float)Long.valueOf(size) / (float)1048576.0);
			size = sizeMb + " MB";
		}
		mShareBase.email_text = getString(R.string.share_file_by_email_content, mApkBase.name, size, mApkBase.url);
		// The popup is anchored on the file_browse view.
		Share.makePopupWindow(this, R.id.file_browse, mShareBase, true, false);
	}
}
