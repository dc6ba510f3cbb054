/*
 * Shows one catalog document's detail screen (icon, title, size, mark and share buttons) and
 * drives its download or opens it in the PDF viewer. gotoInfoActivity is the entry point: it
 * checks the local file and the stored state in FileService, then either opens the viewer at once
 * or starts this activity with the ApkBase in the intent. Once started, onCreate reloads mark and
 * state from FileService, builds the views and programmatically clicks the download button.
 * Download progress comes back as broadcasts to MyReceiver, which updates mApkBase and posts to
 * downloadHandler to redraw the progress wheel; an "install" broadcast for the same package opens
 * the viewer and closes this screen.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.DownLoad.DownLoad;
import General.DownLoad.FileDownloader;
import General.Inter.AsyncImageLoader;
import General.Share.Share;
import General.Share.ShareBase;
import General.System.MyLog;
import General.TouchView.ProgressWheel;
import General.View.AlertDialog.ScreenWidth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.http.FileDownHttp;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;

import java.io.File;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

public class ProjectItemInfo extends ActivityBase implements View.OnClickListener{

	/**
	 * Extras key under which startProjectItemInfo stores the serialized ApkBase and onCreate reads
	 * it back.
	 */
	public static final String KEY = "KEY";

	private AsyncImageLoader asyncImageLoader = null;
	
	private ImageView mIcon;
	private TextView mTitle;
	private TextView mSize;
	private ImageView mShare;
	private ImageView mDownload;
	private ImageView mMark;

	/**
	 * Current document; replaced in onCreate by the instance from the intent, then mutated in
	 * place by clicks and broadcasts.
	 */
	private ApkBase mApkBase = new ApkBase();

	/**
	 * Icon size in pixels, computed in onCreate and applied in init; zero means the layout's own
	 * size is kept.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	
	/**
	 * Chooses between the viewer and the detail screen. With a local file, a positive cursize that
	 * has reached size opens the viewer. Otherwise, a file that FileService reports as new is
	 * deleted and the detail screen shown, a stored state of install or ok opens the viewer, and
	 * any other state shows the detail screen. With no local file the detail screen is always
	 * shown.
	 */
	public static void gotoInfoActivity(Context mContext,ApkBase mApkBase){
		// Derives the local path from the download URL and stores it on the ApkBase, so the viewer
		// and later checks use the same path.
		mApkBase.sdcardpath = FileDownloader.getFilePath(mApkBase.url);
		MyLog.d(ProjectItemInfo.class, "================sdcardpath:" + mApkBase.sdcardpath + "]]");
		File file = new File(mApkBase.sdcardpath);
		if(file != null && file.exists()){
			if (mApkBase.cursize > 0 && mApkBase.cursize >= mApkBase.size) {
				 MyLog.d(ProjectItemInfo.class, "================10000");
				ViewerActivity.startViewerActivity(mContext, mApkBase);
			} else {
				FileService mFileService = new FileService(mContext);
				if(mFileService.isNewFile(mApkBase.packname)){
					// Drops the stale partial file before showing the detail screen, whose
					// auto-click then restarts the download.
					file.delete();
					MyLog.d(ProjectItemInfo.class, "================2");
					startProjectItemInfo(mContext,mApkBase);
				} else {
					int mItemType = mFileService.getFileState(mApkBase.packname, ApkBase.item_type_down);
					if(mItemType == ApkBase.item_type_install || mItemType == ApkBase.item_type_ok){
						MyLog.d(ProjectItemInfo.class, "================3");
						ViewerActivity.startViewerActivity(mContext, mApkBase);
					} else {
						MyLog.d(ProjectItemInfo.class, "================4");
						startProjectItemInfo(mContext,mApkBase);
					}
				}
			}
		} else {
			 MyLog.d(ProjectItemInfo.class, "================1");
			startProjectItemInfo(mContext,mApkBase);
		}
	}
	
	private static void startProjectItemInfo(Context mContext,ApkBase mApkBase){
		Intent intent = new Intent();
		intent.setClass(mContext, ProjectItemInfo.class);
		// CLEAR_TOP reuses an existing ProjectItemInfo in the task instead of stacking another on
		// top of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY, mApkBase);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}
	

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.pproject_item_info);
		return mBundle;
	}

	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The receiver listens for state changes and download progress; it is registered once per
		// instance and unregistered in onDestroy.
		if(mBroadcastReceiver == null){
			mBroadcastReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("aproject_com_application_change");
			intentFilter.addAction("application_download");
			registerReceiver(mBroadcastReceiver, intentFilter);
		}
		
		new FunctionTitle(this, Gravity.LEFT,R.string.info_title,null);
		Bundle mBundle = getIntent().getExtras();
		// The bundle must carry an ApkBase under KEY; gotoInfoActivity is the only sender shown
		// here.
		mApkBase = (ApkBase) mBundle.getSerializable(KEY);
		
		mFileService = new FileService(mContext);
		// Mark and state are read fresh from FileService rather than trusted from the passed
		// object, passing item_type_down as the second argument to the state lookup.
		mApkBase.mark = mFileService.getFileMark(mApkBase.packname);
		mApkBase.item_type = mFileService.getFileState(mApkBase.packname,ApkBase.item_type_down);
		
		
		mIcon = (ImageView) findViewById(R.id.item_icon);
		mTitle = (TextView) findViewById(R.id.item_title);
		mSize = (TextView) findViewById(R.id.item_size);
		mShare = (ImageView) findViewById(R.id.item_share);
		mShare.setOnClickListener(this);
		mDownload = (ImageView) findViewById(R.id.item_download);
		mDownload.setOnClickListener(this);
		mMark = (ImageView) findViewById(R.id.item_mark);
		mMark.setOnClickListener(this);
		
		mProgressLL = (LinearLayout) findViewById(R.id.progress_ll);
		mProgressLL.setOnClickListener(this);
		mProgressBar = (ProgressWheel) findViewById(R.id.progressbar);
        mProgressBar.resetCount();
		
  		asyncImageLoader = AsyncImageLoader.getInstance(mContext,R.drawable.pdf_default1);
  		
  		int spacing = this.getResources().getDimensionPixelSize(R.dimen.icon_info_spacing);
  		// Width fills the screen minus the spacing on both sides; height scales it by 614/453 and
  		// then by 123/100 with integer division, e.g. width 1000 gives 1000*614/453 = 1355, then
  		// 1355*123/100 = 1666.
  		mWidth = ScreenWidth.getScreenWidth(this) - spacing * 2;
  		mHeight = (mWidth * 614/453) * 123/100;
		
  		// Progress stays hidden until downloadHandler decides the download is still incomplete.
  		mProgressLL.setVisibility(View.INVISIBLE);
        
		init();
		
		// Opening the screen immediately runs the download button's action for the current state,
		// so views, listeners and mApkBase must all be set up before this call.
		mDownload.performClick();
	}

    /**
     * Set only when a download is started or stopped; onKeyDown uses it to stop a running
     * download.
     */
    private DownLoad downLoad;
	

	protected FileService mFileService;

	protected ProgressWheel mProgressBar;
	protected LinearLayout mProgressLL;
	
	/**
	 * Redraws progress on the main thread for both button clicks and receiver updates. The panel
	 * is hidden once cursize reaches a non-zero size; otherwise it is shown with percent =
	 * 100*cursize/size using integer division, e.g. 300 of 1200 bytes gives 25, and a size of 0
	 * shows 0 to avoid dividing by zero.
	 */
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(mApkBase != null){
				if (mApkBase.cursize >= mApkBase.size && mApkBase.size != 0) {
					mProgressLL.setVisibility(View.INVISIBLE);
				} else {
					mProgressLL.setVisibility(View.VISIBLE);
					if (mApkBase.size == 0) {
						mProgressBar.setProgress(0);
					} else {
						mProgressBar.setProgress((int) (100 * mApkBase.cursize
								/ mApkBase.size));
					}
				}
			}
		};
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver != null){
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	private void init(){
		String imageUrl = mApkBase.iconurl;
		// Tags the icon with its URL before the asynchronous load starts.
		mIcon.setTag(imageUrl);
		
		if(mWidth != 0 && mHeight != 0){
			LinearLayout.LayoutParams width_fill = new LinearLayout.LayoutParams(mWidth,mHeight);
			mIcon.setLayoutParams(width_fill);
		}
		
		// loadDrawable returns a cached image at once when it has one; otherwise the callback
		// later sets the image, or the default when loading failed, while the default is shown in
		// the meantime.
		Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl, new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					 mIcon.setImageDrawable(imageDrawable);
				} else {
					mIcon.setImageResource(R.drawable.pdf_default1);
				}
				
			}
		});
		if (cachedImage != null) {
			mIcon.setImageDrawable(cachedImage);
		} else {
			mIcon.setImageResource(R.drawable.pdf_default1);
		}
		mTitle.setText(mApkBase.name);
		mSize.setText(mApkBase.filesize);
		if(mApkBase.mark){
			mMark.setImageResource(R.xml.pdf_btn_yishoucang);
		} else {
			mMark.setImageResource(R.xml.pdf_btn_shoucang);
		}
		// The download button shows the chakan image when the file is already usable (ok or
		// install) and the xiazai image otherwise, matching the branches in onClick.
		if(mApkBase.item_type == ApkBase.item_type_ok || mApkBase.item_type == ApkBase.item_type_install){
			mDownload.setImageResource(R.xml.pdf_btn_chakan);
		} else {
			mDownload.setImageResource(R.xml.pdf_btn_xiazai);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == mShare){
			share(this,mApkBase,R.id.pproject_item_info);
		} else if(v == mDownload){
			// ok and install open the viewer; update, down and resume start a download; downrun
			// stops the running one. Any other state does nothing.
			switch(mApkBase.item_type){
			case ApkBase.item_type_ok:
			case ApkBase.item_type_install:
				ViewerActivity.startViewerActivity(this, mApkBase);
				break;
			case ApkBase.item_type_update:
			case ApkBase.item_type_down:
			case ApkBase.item_type_resume:
				 // Shows the progress panel right away, because cursize has not yet reached size.
				 downloadHandler.sendEmptyMessage(0);
				 // 先向服务器取得文件的下载地址(同DownloadActivity)
				 new FileDownHttp(mContext, mApkBase, new Handler() {
					 @Override
					 public void handleMessage(Message msg) {
						 downLoad = DownLoad.getInstance(mContext, mApkBase);
					 }
				 }).connectionHttp(false);
				break;
			case ApkBase.item_type_downrun:
				downLoad = DownLoad.getInstance(mContext, mApkBase);
				downLoad.stopDownLoad();
				break;
			}
			
		} else if(v == mMark){
			// The mark is flipped, saved through FileService, then the button image is updated to
			// match, so ProjectMark sees the change when it resumes.
			mApkBase.mark = !mApkBase.mark;
			mFileService.updateFileMark(mApkBase);
			if(mApkBase.mark){
				mMark.setImageResource(R.xml.pdf_btn_yishoucang);
			} else {
				mMark.setImageResource(R.xml.pdf_btn_shoucang);
			}
		} else if (v == mProgressLL) {
			// Tapping the progress panel cancels the download and hides the panel;
			// mApkBase.item_type is left unchanged here.
			downLoad = DownLoad.getInstance(mContext, mApkBase);
			downLoad.stopDownLoad();
			mProgressLL.setVisibility(View.INVISIBLE);
		}
	}
	
	private MyReceiver mBroadcastReceiver = null;
	
	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored when the current document has no id.
			if(mApkBase == null || mApkBase.id == null || mApkBase.id.length() == 0)  return ;
			MyLog.d(ProjectItemInfo.class, intent.getAction());
			if (intent != null && intent.getAction().equals("aproject_com_application_change")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname= intent.getExtras().getString("aproject_com_application_packname");
					int item_type = intent.getExtras().getInt("aproject_com_application_state");
					String sdcardpath = intent.getExtras().getString("aproject_com_application_sdcardpath");
					// Only an install state for this document's package counts; it opens the
					// viewer with the reported path and closes this screen so Back does not return
					// here.
					if(item_type == ApkBase.item_type_install && mApkBase.packname.equals(packname)){
						mApkBase.item_type = item_type;
						mApkBase.sdcardpath = sdcardpath;
						mProgressLL.setVisibility(View.INVISIBLE);
						
						MyLog.d(ProjectItemInfo.class,"sdcardpath:"+sdcardpath);		
						ViewerActivity.startViewerActivity(ProjectItemInfo.this, mApkBase);
						finish();
					}
					
					
				}
			}else if (intent != null && intent.getAction().equals("application_download")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname = intent.getExtras().getString(
							"application_packname");
					// Progress broadcasts without a package name are skipped; matching ones copy
					// size and cursize and let downloadHandler redraw.
					if(packname != null && packname.length() > 0){
						long size = intent.getExtras().getLong(
								"application_size");
						long cursize = intent.getExtras().getLong(
								"application_cur_size");
						if(mApkBase.packname.equals(packname)){
							mApkBase.size = size;
							mApkBase.cursize = cursize;
							downloadHandler.sendEmptyMessage(0);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Builds share text, link, image, title and a second text from the document and the signed-in
	 * user, then hands them to Share. The company phrase is added only when both company and name
	 * are non-empty; otherwise it is an empty string in the share text.
	 */
	public static void share(Activity mContext, ApkBase apkBase, int myLayoutId) {
		String company = "";
		UserBase mUserBase = UserBase.getUserBase(mContext);
		if (mUserBase.mCompany != null && mUserBase.mName != null && mUserBase.mCompany.length() > 0
				&& mUserBase.mName.length() > 0) {
			company = mContext.getString(R.string.share_txt1, mUserBase.mCompany,mUserBase.mName);
		}
		String projectName = apkBase.name;
		String projectid = apkBase.id + "";
		
		String text = mContext.getString(R.string.share_txt,company,projectName, projectid);

		// The share link combines the document id with the current user's uid from LoginHttp.
		String url = mContext.getString(R.string.share_url, apkBase.id,LoginHttp.getUid(mContext));

		String div = mContext.getString(R.string.share_wx_txt, mUserBase.mCompany + "-",
				mUserBase.mName, apkBase.name);
		String title = mContext.getString(R.string.share_title);
		
		
		ShareBase mShareBase = new ShareBase();
		mShareBase.id = apkBase.id;
		mShareBase.text = text;
		mShareBase.url = url;
		mShareBase.image = apkBase.iconurl;
		mShareBase.div = div;
		mShareBase.title = title;
		
		MyLog.d(Setting.class, "url:"+mShareBase.url);
		
		Share.share(mContext, mShareBase, myLayoutId);
	}
	


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back stops the download only if a DownLoad handle was obtained on this screen, then
            // the default back handling runs.
            if(keyCode == KeyEvent.KEYCODE_BACK && downLoad != null){
            	downLoad.stopDownLoad();
            }
            return super.onKeyDown(keyCode, event);
    }
	
}
