/*
 * Shows one catalog category: an optional header with image, name and description, then a
 * swipeable list of the category's documents passed in through the launching intent. The static
 * starters pack the list and header text into an intent, onCreate unpacks them into fields, and
 * initDesc and initList build the views from those fields. Swiping a row reveals share, collect
 * and collected buttons; collecting writes the mark to the FileService database and to the
 * CachedDataManager map. onResume copies cached state from that map back into the list, so the two
 * stay in step after returning from other screens.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Inter.AsyncImageLoader;
import General.Share.Share;
import General.Share.ShareBase;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.adapter.DataFileAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.FileDownHttp;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class ProjectInfo extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Ids given to the swipe menu items so the click listener can tell them apart by getId()
	 * instead of by position.
	 */
	private static final int MENU_SHARE = 1001;
	private static final int MENU_COLLECT = 1002;
	private static final int MENU_COLLECTED = 1003;
	/**
	 * Documents shown in the list, filled from the intent in onCreate; the adapter and every menu
	 * and click callback index into it by row position.
	 */
	public ArrayList<ApkBase> iteminfo = new ArrayList<ApkBase>();
	private FileDownHttp fileDownHttp;
	private FileService mFileService;
	/**
	 * Extras key under which the document list travels as a Serializable.
	 */
	public static final String KEY = "KEY";
	private SwipeMenuListView infoList;
	/**
	 * Header texts read from the intent; img and desc are absent when the shorter starter is used,
	 * so they may end up null.
	 */
	private String mCategoryName = "";
	private String mCategoryImg = "";
	private String mCategoryDesc = "";
	private DataFileAdapter mInfoAdapter;
	private TextView mCategoryNameTextView;
	private ImageView mCategoryImgView;
	private TextView mCategoryDescTextView;

	/**
	 * Starts the screen without header extras, so desc is absent and initDesc hides the header
	 * section. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
	 * activities above it.
	 */
	public static void startProjectInfo(Context mContext, String tab_name,
			ArrayList<ApkBase> mApkBase) {
		Intent intent = new Intent();
		intent.setClass(mContext, ProjectInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tab_name", tab_name);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY, mApkBase);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}

	/**
	 * Variant that also passes an image URL and description, which makes the header visible
	 * whenever desc is non-empty.
	 */
	public static void startProjectInfo(Context mContext, String tab_name,
			String img, String desc, ArrayList<ApkBase> mApkBase) {
		Intent intent = new Intent();
		intent.setClass(mContext, ProjectInfo.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tab_name", tab_name);
		intent.putExtra("img", img);
		intent.putExtra("desc", desc);

		Bundle mBundle = new Bundle();
		mBundle.putSerializable(KEY, mApkBase);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}

	/**
	 * Hands the layout resource to the base class under "layout_id" in a bundle.
	 */
	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.pproject_info);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// The order matters: the fields must be filled before initDesc and initList read them.
		Bundle mbundle = getIntent().getExtras();
		mCategoryName = mbundle.getString("tab_name");
		mCategoryImg = mbundle.getString("img");
		mCategoryDesc = mbundle.getString("desc");
		iteminfo = (ArrayList<ApkBase>) mbundle.getSerializable(KEY);
		FunctionTitle mFunctionTitle = new FunctionTitle(this, Gravity.LEFT, -1, null);
		mFunctionTitle.setTitle(mCategoryName);
		mFileService = new FileService(this);
		infoList = (SwipeMenuListView) findViewById(R.id.pro_info_list);
		infoList.setOnItemClickListener(this);
		initDesc();
		initList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds the header views and shows them only when a description exists; an empty or null desc
	 * collapses the whole section with GONE.
	 */
	private void initDesc() {
		mCategoryImgView = (ImageView) findViewById(R.id.desc_img);
		mCategoryNameTextView = (TextView) findViewById(R.id.desc_name);
		mCategoryDescTextView = (TextView) findViewById(R.id.desc_content);
		ViewGroup desc_layout = (ViewGroup) findViewById(R.id.desc_layout);
		if (!TextUtils.isEmpty(mCategoryDesc)) {
			desc_layout.setVisibility(View.VISIBLE);
			mCategoryNameTextView.setText(mCategoryName);
			mCategoryDescTextView.setText(mCategoryDesc);
			AsyncImageLoader asyncImageLoader = AsyncImageLoader.getInstance(
					this, R.drawable.pdf_default1);
			// A non-null return is used at once; otherwise the placeholder is shown now, and the
			// callback sets the image when it arrives. A null result in the callback also falls
			// back to pdf_default.
			Drawable cachedImage = asyncImageLoader.loadDrawable(mCategoryImg,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							if (imageDrawable != null) {
								mCategoryImgView.setImageDrawable(imageDrawable);
							} else {
								mCategoryImgView.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.pdf_default));
							}
						}
					});
			if (cachedImage != null) {
				mCategoryImgView.setImageDrawable(cachedImage);
			} else {
				mCategoryImgView.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.pdf_default));
			}

		} else {
			desc_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取文档信息列表
	 */
	private void initList() {
		// The adapter, swipe creator and listeners are built only once; later calls only refresh
		// the existing adapter.
		if (mInfoAdapter == null) {
			mInfoAdapter = new DataFileAdapter(this, infoList, iteminfo);
			infoList.setAdapter(mInfoAdapter);
			// create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// menu.getPostion() is the row being built, so each row's buttons reflect that
					// document's own mark.
					ApkBase base = iteminfo.get(menu.getPostion());
					// create "share" item
					SwipeMenuItem shareItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					shareItem.setBackground(new ColorDrawable(Color
							.rgb(201, 201, 206)));
					// set item width
					int pxWidth = Util.dp2px(ProjectInfo.this, 90);
					shareItem.setWidth(pxWidth);
					// set a icon
					shareItem.setIcon(R.drawable.swip_menu_share);
					shareItem.setTitle(getString(R.string.share));
					shareItem.setId(MENU_SHARE);
					// add to menu
					menu.addMenuItem(shareItem);
					// create "collect" item
					SwipeMenuItem collectItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background and width
					collectItem.setBackground(new ColorDrawable(Color.rgb(201,
							201, 206)));
					collectItem.setWidth(pxWidth);
					// set a icon
					collectItem.setIcon(R.drawable.swip_menu_collect);
					collectItem.setTitle(getString(R.string.collect));
					collectItem.setId(MENU_COLLECT);
					// The collect and collected buttons are mutually exclusive: mark true hides
					// collect, mark false hides collected, so exactly one of the two shows beside
					// share.
					if (base.mark) {
						collectItem.setVisibility(View.GONE);
					}
					// add to menu
					menu.addMenuItem(collectItem);
					SwipeMenuItem collectedItem = new SwipeMenuItem(
							getApplicationContext());
					// set item background and width
					collectedItem.setBackground(new ColorDrawable(Color.rgb(
							201, 201, 206)));
					collectedItem.setWidth(pxWidth);
					// set a icon
					collectedItem.setIcon(R.drawable.swip_menu_collected);
					collectedItem.setTitle(getString(R.string.has_collected));
					collectedItem.setId(MENU_COLLECTED);
					if (!base.mark) {
						collectedItem.setVisibility(View.GONE);
					}
					// add to menu
					menu.addMenuItem(collectedItem);
				}
			};
			// set creator
			infoList.setMenuCreator(creator);
			// Item order is fixed by the creator: share at index 0, collect at 1, collected at 2.
			// The index plus or minus one below relies on that order to swap the two collect
			// buttons in place.
			infoList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(SwipeMenuView spView,
						int position, SwipeMenu menu, int index) {
					// Position is the row index into iteminfo and index is the button within that
					// row's menu.
					ApkBase base = iteminfo.get(position);
					SwipeMenuItem item = menu.getMenuItem(index);
					switch (item.getId()) {
					case MENU_SHARE:
						shareApp(base);
						break;
					case MENU_COLLECT:
						spView.getChildView(index).setVisibility(View.GONE);
						spView.getChildAt(index + 1).setVisibility(
								View.VISIBLE);
						base.mark = true;
						// The new mark is also written to the database and to the shared cache
						// map. Without the map update, onResume would copy the old mark back from
						// the map and undo the change.
						mFileService.updateFileMark(base);
						Map<String, ApkBase> dList = CachedDataManager
								.getInstance().getFilesData();
						if (dList.containsKey(base.id)) {
							ApkBase mApkBase = dList.get(base.id);
							mApkBase.mark = true;
						}
						Util.sendDorneLorAnalyticsEvent(ProjectInfo.this,
								"user_action", "fav_file", base.id,
								String.valueOf(1));
						Toast.makeText(
								ProjectInfo.this,
								R.string.has_collected,
								Toast.LENGTH_SHORT).show();
						break;
					case MENU_COLLECTED:
						spView.getChildView(index).setVisibility(View.GONE);
						// Reverse of collect: hides collected and shows collect at index 1, then
						// clears the mark in all three places.
						spView.getChildAt(index - 1).setVisibility(
								View.VISIBLE);
						base.mark = false;
						mFileService.updateFileMark(base);
						Map<String, ApkBase> dList2 = CachedDataManager
								.getInstance().getFilesData();
						if (dList2.containsKey(base.id)) {
							ApkBase mApkBase = dList2.get(base.id);
							mApkBase.mark = false;
						}
						Util.sendDorneLorAnalyticsEvent(ProjectInfo.this,
								"user_action", "unfav_file", base.id,
								String.valueOf(0));
						Toast.makeText(
								ProjectInfo.this,
								R.string.has_canceled_collect,
								Toast.LENGTH_SHORT).show();
						break;
					}
					// false : close the menu; true : not close the menu
					return true;
				}

			});
			// Reports swipe open and close as analytics events tagged with this page name and the
			// document id.
			infoList.setOnFinishSwipeListener(new SwipeMenuListView.OnFinishSwipeListener() {

				@Override
				public void onSwipeEnd(int position, boolean isOpen) {
					// Guards against positions outside the list, such as a swipe ending without a
					// valid row, before indexing iteminfo.
					if (position >= 0 && position < iteminfo.size()) {
						ApkBase base = iteminfo.get(position);
						if (isOpen) {
							Util.sendDorneLorAnalyticsEvent(ProjectInfo.this,
									"user_action", "swipe_left_for_more",
									getPageName(), base.id);
						} else {
							Util.sendDorneLorAnalyticsEvent(ProjectInfo.this,
									"user_action", "swipe_right_for_hide",
									getPageName(), base.id);
						}

					}
				}
			});
		}
		// Runs on every call, including the first, so the adapter reflects the current iteminfo.
		mInfoAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Updates every row whose id is in the cache map, copying its cached, mark, cursize and
	 * updated values. Rows whose id is missing keep their current values. Skipped before initList
	 * has created the adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mInfoAdapter != null && iteminfo != null) {
			Map<String, ApkBase> dList = CachedDataManager.getInstance()
					.getFilesData();
			for (int i = 0; i < iteminfo.size(); i++) {
				ApkBase base = iteminfo.get(i);
				if (dList.containsKey(base.id)) {
					base.cached = dList.get(base.id).cached;
					base.mark = dList.get(base.id).mark;
					base.cursize = dList.get(base.id).cursize;
					base.updated = dList.get(base.id).updated;
				}
			}
			mInfoAdapter.updateList(iteminfo);
		}

	}

	/**
	 * Opens the tapped document in the file browser.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ApkBase mApkBase = iteminfo.get(position);
		FileBrowseActivity.startFileBrowse(this, mApkBase);
	}

	/**
	 * Builds the share payload for one document and stores the formatted size in mSize, then opens
	 * the share popup anchored to the layout root.
	 */
	private void shareApp(ApkBase base) {
		String user = "";
		String userInfo = "";
		UserBase mUserBase = UserBase.getUserBase(this);
		// Company and name go into the share text only when both are non-empty; the title uses
		// just the name, or an empty string.
		if (mUserBase != null) {
			user = mUserBase.mName;
			if (mUserBase.mCompany != null
					&& mUserBase.mName != null
					&& mUserBase.mCompany.length() > 0
					&& mUserBase.mName.length() > 0) {
				userInfo = mContext.getString(R.string.share_txt1,
						mUserBase.mCompany, mUserBase.mName);
			}
		}
		String share_app_details = base.name;
		String share_app_end = base.id + "";
		String txt = mContext.getString(R.string.share_txt, userInfo,
				share_app_details, share_app_end);
		getString(R.string.share_url, base.id, LoginHttp.getUid(mContext));
		String div = getString(R.string.share_app_weixin);
		mShareBase = new ShareBase();
		mShareBase.id = base.id;
		mShareBase.object = "file";
		mShareBase.text = txt;
		mShareBase.image = R.drawable.icon;
		mShareBase.div = div;
		mShareBase.title = getString(R.string.share_app_weixin_title,
				TextUtils.isEmpty(user) ? "" : user);

		// The web view link is built as url_host + "api/" + app key + "/storage/" + id +
		// "/webview". It is reused as the share url and inside the SMS and WeChat texts.
		mShareBase.fileOnlineUrl = mContext.getString(R.string.url_host)
				+ "api/" + ApplicationUtils.appKey() + "/storage/" + base.id
				+ "/webview";
		mShareBase.url = mShareBase.fileOnlineUrl;
		mShareBase.sms_text = mContext.getString(R.string.share_file_by_sms,
				base.name, mShareBase.fileOnlineUrl);
		mShareBase.weixin_title = mContext
				.getString(R.string.share_file_by_wechat_title);
		mShareBase.weixin_text = mContext.getString(
				R.string.share_file_by_wechat_desc, mShareBase.fileOnlineUrl);
		mShareBase.email_title = mContext.getString(
				R.string.share_file_by_email_title, base.name);
		// filesize is preferred; when it is empty the numeric size field is used as text.
		String size = base.filesize;
		if (TextUtils.isEmpty(size)) {
			size = base.size + "";
		}
		if (!TextUtils.isEmpty(size)) {
			// bytes to megabytes
			DecimalFormat fnum = new DecimalFormat("##0.00");
			// Converts bytes to megabytes with two decimals, for example "1572864" / 1048576 = 1.5
			// gives "1.50".
			size = fnum.format((Long.valueOf(size) / (1024 * 1024f)));
		}
		mSize = size;

		Share.makePopupWindow(this, R.id.pproject_parent, mShareBase, true,
				false);

	}

	/**
	 * Megabyte string from the last shareApp call, used by buildEmailText.
	 */
	private String mSize = "";

	/**
	 * Fills the email body with the name, size and URL of the document held by mFileDownHttp,
	 * together with the size from the last shareApp call.
	 */
	private void buildEmailText() {
		mShareBase.email_text = mContext.getString(
				R.string.share_file_by_email_content,
				mFileDownHttp.mApkBase.name, mSize, mFileDownHttp.mApkBase.url);
	}

	private FileDownHttp mFileDownHttp;
	private ShareBase mShareBase;

	/**
	 * Page label that the swipe analytics events send, made from a fixed prefix and the category
	 * name.
	 */
	@Override
	public String getPageName() {
		return "查看目录 -" + mCategoryName;
	}
}
