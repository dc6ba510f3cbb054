/*
 * Shows a swipeable list of files loaded by HotHttp and lets the user share each file or mark and
 * unmark it. onCreate builds the title, tab and bottom bars, then either reuses the
 * application-wide HotHttp and calls init at once, or starts a new request whose handler calls
 * init when it posts a message. init sets up the adapter and swipe menu once, then copies
 * http.adbase into dataSource and refreshes the list. Mark changes go to FileService and into
 * CachedDataManager's file map, and onResume copies cached, mark, cursize and updated back from
 * that map so rows show changes made on other screens.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Share.Share;
import General.Share.ShareBase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.FunctionTitleAction;
import com.DorneLor.eCatalog.Rockwell.NavFunctionButton;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.adapter.DataFileAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.FileDownHttp;
import com.DorneLor.eCatalog.Rockwell.http.HotHttp;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class HotActivity extends ActivityBase implements AdapterView.OnItemClickListener {
	private SwipeMenuListView listView;

	private HotHttp http;
	private DataFileAdapter adapter;
	private ArrayList<ApkBase> dataSource = new ArrayList<ApkBase>();
	private FileDownHttp fileDownHttp;
	private NavFunctionButton mNavFunctionButton;
	
	private FileService mFileService;
	private FunctionTitle  mFunctionTitle;
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing Media instance in the task forward and finishes
	 * the activities above it, instead of stacking a second copy.
	 */
	public static void startMedia(Context mContext){
		Intent intent = new Intent();
		intent.setClass(mContext, Media.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id",R.layout.activity_data);
		return mBundle;
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		mFileService = new FileService(this);
		mFunctionTitle = new FunctionTitle(this,FunctionTitle.HIDE_BACK_MENU,R.string.app_title,mFunctionTitleAction);
		Bundle mNavBundle = new Bundle();
		// The tab bar and the bottom bar are each told which entry this screen is through the
		// "index" key of their own Bundle.
		mNavBundle.putInt("index", NavFunctionButton.INDEX_HOT);
		mNavFunctionButton = new NavFunctionButton(mNavBundle,this,findViewById(R.id.tab_ll));
		Bundle mBundle = new Bundle();
		mBundle.putInt("index", FunctionButton.INDEX_DATA);
		new FunctionButton(mBundle,this,findViewById(R.id.bottom_ll));

		listView = (SwipeMenuListView) findViewById(R.id.data_list);
		listView.setOnItemClickListener(this);
		// A HotHttp already held by the application is reused, so no second request is made.
		// Otherwise the handler, created here on the main thread, ignores the message content and
		// runs init for any message it receives.
		if(ApplicationUtils.app().mHotHttp==null){
			http = new HotHttp(this,new Handler(){
				@Override
				public void handleMessage (Message msg){
					super.handleMessage(msg);
					init();
				}
			});
			http.connectionHttp(true);
		}else{
			http = ApplicationUtils.app().mHotHttp;
			init();
		}
	}
	private void init(){
		// The adapter, the menu creator and the listeners are set up only on the first call; later
		// calls only append data and refresh.
		if(adapter==null){
			adapter = new DataFileAdapter(this, listView,dataSource);
			listView.setAdapter(adapter);

			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// The row index picks the entry, so each row's menu reflects that entry's own
					// mark flag.
					ApkBase base = dataSource.get(menu.getPostion());

					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					openItem.setBackground(new ColorDrawable(Color.rgb(
							0xC9, 0xC9, 0xCE)));
					// All three items share this width: 90dp converted to pixels, e.g. 180px at a
					// density of 2.0.
					int mWidth = Util.dp2px(HotActivity.this,90);
					openItem.setWidth(mWidth);
					openItem.setIcon(R.drawable.swip_menu_share);
					openItem.setTitle(getString(R.string.share));
					openItem.setId(MENU_SHARE);
					menu.addMenuItem(openItem);

					SwipeMenuItem collectItem = new SwipeMenuItem(
							getApplicationContext());
					collectItem.setBackground(new ColorDrawable(Color.rgb(
							0xC9, 0xC9, 0xCE)));
					
					collectItem.setWidth(mWidth);
					collectItem.setIcon(R.drawable.swip_menu_collect);
					collectItem.setTitle(getString(R.string.collect));
					collectItem.setId(MENU_COLLECT);
					// Collect and collected are both always added, with exactly one hidden by
					// base.mark. The click handler relies on this fixed order (share, collect,
					// collected) to swap them through index+1 and index-1.
					if(base.mark){
						collectItem.setVisibility(View.GONE);
					}
					menu.addMenuItem(collectItem);

					SwipeMenuItem collectedItem = new SwipeMenuItem(
							getApplicationContext());
					collectedItem.setBackground(new ColorDrawable(Color.rgb(
							0xC9, 0xC9, 0xCE)));
					collectedItem.setWidth(mWidth);
					collectedItem.setIcon(R.drawable.swip_menu_collected);
					collectedItem.setTitle(getString(R.string.has_collected));
					collectedItem.setId(MENU_COLLECTED);
					if(!base.mark){
						collectedItem.setVisibility(View.GONE);
					}
					
					menu.addMenuItem(collectedItem);
				}
			};
			// set creator
			listView.setMenuCreator(creator);

			listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
					ApkBase base = dataSource.get(position);
					SwipeMenuItem item = menu.getMenuItem(index);
					switch (item.getId()) {
					case MENU_SHARE:
						shareApp(base);
						break;
					case MENU_COLLECT:
						// Hides the collect button and shows the collected button next to it, so
						// the open menu changes without being rebuilt.
						view.getChildView(index).setVisibility(View.GONE);
						view.getChildAt(index+1).setVisibility(View.VISIBLE);
						
						// The row object, the database row and the shared cache entry are all
						// updated, so onResume here and other screens read the same mark.
						base.mark = true;
						mFileService.updateFileMark(base);
						Map<String,ApkBase> dList = CachedDataManager.getInstance().getFilesData();
						if(dList.containsKey(base.id)){
							dList.get(base.id).mark = true;
						}
						
						Util.sendDorneLorAnalyticsEvent(HotActivity.this, "user_action","fav_file",base.id,"1");
						Toast.makeText(HotActivity.this, R.string.has_collected, Toast.LENGTH_SHORT).show();
						break;
					case MENU_COLLECTED:
						view.getChildView(index).setVisibility(View.GONE);
						view.getChildAt(index-1).setVisibility(View.VISIBLE);
						
						base.mark = false;
						mFileService.updateFileMark(base);
						Map<String,ApkBase> dListUnmark = CachedDataManager.getInstance().getFilesData();
						if(dListUnmark.containsKey(base.id)){
							dListUnmark.get(base.id).mark = false;
						}
						Util.sendDorneLorAnalyticsEvent(HotActivity.this, "user_action","unfav_file",base.id,"0");
						Toast.makeText(HotActivity.this, R.string.has_canceled_collect, Toast.LENGTH_SHORT).show();
						break;
					}
					// Returning true keeps the swipe menu open after the click, so the swapped
					// button stays in view.
					return true;
				}
			});

			// set SwipeListener
			listView.setOnFinishSwipeListener(new SwipeMenuListView.OnFinishSwipeListener() {
				@Override
				public void onSwipeEnd(int position, boolean isOpen) {
					// Positions outside dataSource are skipped, so an out-of-range index never
					// reaches dataSource.get.
					if(position>=0 && position < dataSource.size()){
						ApkBase base = dataSource.get(position);
						if(isOpen){
							Util.sendDorneLorAnalyticsEvent(HotActivity.this, "user_action","swipe_left_for_more",getPageName(),base.id);
						}else{
							Util.sendDorneLorAnalyticsEvent(HotActivity.this, "user_action","swipe_right_for_hide",getPageName(),base.id);
						}
					}

				}
			});
		}
		// buildInitData appends to dataSource without clearing it first.
		buildInitData();
		adapter.updateList(dataSource);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the file browser for the entry at the clicked position, read from http.adbase
		// rather than dataSource.
		ApkBase mApkBase = http.adbase.get(position);
		FileBrowseActivity.startFileBrowse(this,mApkBase);
	}

	@Override
	public void onResume() {
		super.onResume();
		mNavFunctionButton.backGroundChange(NavFunctionButton.INDEX_HOT);
		
		// adapter is still null until init has run, so a resume that happens before the request
		// finishes skips this sync.
		if(adapter!=null && dataSource!=null){
			Map<String,ApkBase> dList = CachedDataManager.getInstance().getFilesData();
			for(int i=0;i<dataSource.size();i++){
				ApkBase base = dataSource.get(i);
				if(dList.containsKey(base.id)){
					base.cached = dList.get(base.id).cached;
					base.mark = dList.get(base.id).mark;
					base.cursize = dList.get(base.id).cursize;
					base.updated = dList.get(base.id).updated;
				}
			}
			adapter.updateList(dataSource);
		}
		// Records in a static field of FunctionButton which data screen is showing now.
		FunctionButton.NowDataShowActivity = FunctionButton.INDEX_DATA_HOT;
	}
	public void buildInitData(){
		// Copies the entries in their original order, so row positions match indices in
		// http.adbase.
		for(int index=0;index<http.adbase.size();index++){
			ApkBase base = http.adbase.get(index);
			dataSource.add(base);
		}
	}

	private FunctionTitleAction mFunctionTitleAction = new FunctionTitleAction() {

		@Override
		public void onDo() {
			doSearch();
		}

	};

	public void doSearch(){
		String searchText = mFunctionTitle.getSearchTxt();
		// An empty or null search text does nothing; otherwise the Search screen is started with
		// it.
		if(!TextUtils.isEmpty(searchText))
			Search.startSearch(mContext,searchText);
	}
	
	public void hideSearchView(){
		mFunctionTitle.hideSearchView();
	}

	@Override
	public String getPageName() {
		return getResources().getString(R.string.hot_title);
	}
	
	/**
	 * These ids are set on the swipe menu items and matched in the click switch, so they must stay
	 * distinct.
	 */
	private static final int MENU_SHARE = 1001;
	private static final int MENU_COLLECT = 1002;
	private static final int MENU_COLLECTED = 1003;
	
	private ShareBase mShareBase;
	/**
	 * Holds the size in MB formatted by the last shareApp call; buildEmailText puts it into the
	 * email body.
	 */
	private String mSize = "";
	private void shareApp(ApkBase base){
		String user_txt = "";
		String by_txt = "";
		String text = "";
		String shareUrl = "";
		
		UserBase mUserBase = UserBase.getUserBase(this);
		if(mUserBase!=null){
			user_txt = mUserBase.mName;
			// The "by" line is added only when both company and name are non-null and non-empty;
			// otherwise by_txt stays "".
			if(mUserBase.mCompany!=null&&mUserBase.mName!=null&& mUserBase.mCompany.length()>0&&mUserBase.mName.length()>0)
				by_txt = mContext.getString(R.string.share_txt1,mUserBase.mCompany,mUserBase.mName);
		}
		String name = base.name;
		String fileId = base.id+"";
		text = mContext.getString(R.string.share_txt, by_txt,name,fileId);
		shareUrl = getString(R.string.share_url,base.id,LoginHttp.getUid(mContext));
		String div = getString(R.string.share_app_weixin);
		
		mShareBase = new ShareBase();
		mShareBase.id = base.id;
		mShareBase.object = "file";
		mShareBase.text = text;
		mShareBase.image = R.drawable.icon;
		mShareBase.div = div;
		// A null or empty user name is passed as "", so the title never contains the text "null".
		mShareBase.title = this.getString(R.string.share_app_weixin_title,TextUtils.isEmpty(user_txt)?"":user_txt);
		
		
		
		// This web address is reused as the share url and inside the SMS and WeChat texts.
		mShareBase.fileOnlineUrl = mContext.getString(R.string.url_host)+"api/"+ApplicationUtils.appKey()+"/storage/"+ base.id+"/webview";
		mShareBase.url = mShareBase.fileOnlineUrl;
		mShareBase.sms_text = mContext.getString(R.string.share_file_by_sms,base.name ,mShareBase.fileOnlineUrl);
	    mShareBase.weixin_title = mContext.getString(R.string.share_file_by_wechat_title);
	    mShareBase.weixin_text = mContext.getString(R.string.share_file_by_wechat_desc,mShareBase.fileOnlineUrl);
	    mShareBase.email_title = mContext.getString(R.string.share_file_by_email_title,base.name);
	    
	    // filesize is used when present, else the numeric size. Bytes become MB with two decimals:
	    // "1572864" / 1048576 = 1.5, formatted "1.50". A string that is not a whole number makes
	    // Long.valueOf throw.
	    String size = base.filesize;
		if(TextUtils.isEmpty(size))
			size = base.size+"";
		
		if(!TextUtils.isEmpty(size)){
			DecimalFormat fnum = new DecimalFormat("##0.00");
			float length = Long.valueOf(size)/(float)(1024*1024);
			size = fnum.format(length);
		}
		mSize = size;
		// The share popup is anchored to the R.id.hot_ll view.
		Share.makePopupWindow(this,R.id.hot_ll,mShareBase,true,false);
	}
	private void buildEmailText(){
		// Builds the email body from mFileDownHttp's entry name and url plus the size saved in
		// mSize.
		mShareBase.email_text = mContext.getString(R.string.share_file_by_email_content,mFileDownHttp.mApkBase.name,mSize,mFileDownHttp.mApkBase.url);
	}
	private FileDownHttp mFileDownHttp;
}
