/*
 * Shows the user's finished downloads or marked items in a swipeable list, switches between the
 * two with a tab bar, and offers a swipe-to-delete menu on each row. The list is loaded from
 * FileService on create and reloaded in onResume through showList. showList checks every row
 * against the shared map from CachedDataManager: rows with no cache entry are purged or unmarked,
 * and rows whose file_key differs are flagged as updated. The delete handler, row clicks and swipe
 * analytics read mNavFunctionButton.mIndex to tell which list is showing, and they index into
 * mDataList, so that list must stay in step with what the adapter displays.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.DownLoad.FileDownloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.BookStoreFunctionButton;
import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.adapter.DataFileAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BookStoreActivity extends ActivityBase implements AdapterView.OnItemClickListener{

    /**
     * Values for showList's argument; onResume maps the active tab to one of them.
     */
    public final static int DOWNLOAD_LIST = 1;
    public final static int COLLECT_LIST = 2;

	/**
	 * Tab bar whose mIndex field tells the handlers which list is on screen.
	 */
	private BookStoreFunctionButton mNavFunctionButton;
	
	/**
	 * Rows now shown; list-view positions index straight into it, and showList replaces the whole
	 * object on each reload.
	 */
	private ArrayList<ApkBase> mDataList;
	private DataFileAdapter adapter;
	private SwipeMenuListView listView;
	/**
	 * Made visible only when mDataList is empty, and rechecked after each reload or delete.
	 */
	private TextView empty_notice;
	
	private FileService mFileService;
	
	/**
	 * Id given to the single swipe menu item so the click handler can recognise it.
	 */
	private final static int DELETE_MENU = 1001;
	/**
	 * Start the BookStore Activity
	 * @param mContext
	 */
	public static void startBookStore(Context mContext) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this
		// screen in the task.
		Intent intent = new Intent();
		intent.setClass(mContext, BookStoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	@Override
	public Bundle initFuntion() {
		// Supplies the layout resource under the key layout_id.
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.activity_bookstore);
		return mBundle;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
        new FunctionTitle(this, FunctionTitle.HIDE_ALL_MENU, R.string.my_bookstore, null);
        
        // The tab bar starts on the download tab, which matches the finished-download list loaded
        // below.
        Bundle tabBundle = new Bundle();
        tabBundle.putInt("index", BookStoreFunctionButton.INDEX_DOWNLOAD);
        mNavFunctionButton = new BookStoreFunctionButton(tabBundle, this, findViewById(R.id.tab_ll));  
    
        Bundle footBundle = new Bundle();
        footBundle.putInt("index", FunctionButton.INDEX_BOOKSTORE);
        new FunctionButton(footBundle, this, findViewById(R.id.bottom_ll));  
        
        listView = (SwipeMenuListView)this.findViewById(R.id.data_list);
        listView.setOnItemClickListener(this);
        
        empty_notice = (TextView)this.findViewById(R.id.empty_notice);
        
        // Initial load of finished downloads; onResume runs right after onCreate and reloads and
        // checks the list again through showList.
        mFileService = new FileService(this);
        mDataList = mFileService.getFileDownLoadFinished();
        initList();
	}
	
	private void initList()
	{
		// The adapter gets the current list object; since showList replaces mDataList, it passes
		// each new list on through updateList.
		adapter = new DataFileAdapter(this, listView, mDataList);
		listView.setAdapter(adapter);
		
        // Each row gets one red delete item, 90 dp wide, with the width converted to pixels for
        // the screen density.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0, 0)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle("Delete");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setId(DELETE_MENU);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {
            	// index is the item's slot within the menu, and its id picks the action; an id
            	// other than DELETE_MENU skips straight to return false.
            	SwipeMenuItem item = menu.getMenuItem(index);
            	Map<String, ApkBase> all_files = CachedDataManager.getInstance().getFilesData();
            	ApkBase tmpBase ;
            	ApkBase dowmBase;
                switch (item.getId()) {
					case DELETE_MENU:
	                    tmpBase = mDataList.get(position);
	                    
	                    // Download tab: drop the download record, write back mark and size for a
	                    // marked item, reset the shared cache entry and delete the file from
	                    // storage.
	                    if (mNavFunctionButton.mIndex == BookStoreFunctionButton.INDEX_DOWNLOAD)
	                    {
	                    	Util.sendDorneLorAnalyticsEvent(BookStoreActivity.this, "user_action", "button_press", "删除下载", tmpBase.id);
	                    	mFileService.delDownLoad(tmpBase.id);
	                    	if (tmpBase.mark) { // 保留收藏
	                    		mFileService.updateFileMark(tmpBase);
	                    		mFileService.updateFileSize(tmpBase.id, (int) tmpBase.size);
	                    	}
	                    	
	                    	// The file path is derived from the item's url and computed before the
	                    	// cache entry is touched.
	                    	String sdcardpath = FileDownloader.getFilePath(tmpBase.url);
	                    	
	                    	tmpBase.cached = false;
	                    	dowmBase  = all_files.get(tmpBase.id);
	                    	// With no cache entry the switch exits here, so the row stays, the
	                    	// file is kept, and neither the adapter nor the empty notice is
	                    	// refreshed.
	                    	if (dowmBase == null)
	                    	{
	                    		break;
	                    	}
	                    	
	                    	dowmBase.cached = false;
	                    	// Clearing cached and zeroing cursize on the shared entry means any
	                    	// reader of CachedDataManager's map sees the item as not downloaded.
	                    	dowmBase.cursize = 0;
	                    	// The row leaves mDataList before the file is deleted; the adapter
	                    	// refresh below follows.
	                    	mDataList.remove(position);
	                    	
		                    File file = new File(sdcardpath);
		                    if(file.exists())
		                    {
		                    	file.delete();
		                    }
	                    }
	                    else if (mNavFunctionButton.mIndex == BookStoreFunctionButton.INDEX_COLLECT)
	                    {
	                    	Util.sendDorneLorAnalyticsEvent(BookStoreActivity.this, "user_action", "button_press", "删除收藏", tmpBase.id);
	                    	// Marked tab: clear the mark in storage; the row is removed only when
	                    	// the shared cache also holds the item.
	                    	tmpBase.mark = false;
	                    	mFileService.updateFileMark(tmpBase);
	                    	dowmBase  = all_files.get(tmpBase.id);
	                    	if (dowmBase != null)
	                    	{
	                    		dowmBase.mark = false;	                    		
	                    		mDataList.remove(position);
	                    	}
	                    }
	                    adapter.notifyDataSetChanged();
	                    
	                    if (mDataList.size() == 0)
	                    	empty_notice.setVisibility(View.VISIBLE);
	                    else
	                    	empty_notice.setVisibility(View.GONE);
	                    break;				
                }
            	
                // Returning false lets SwipeMenuListView close the open menu after the click.
                return false;
            }
        });		
		
        listView.setOnFinishSwipeListener(new SwipeMenuListView.OnFinishSwipeListener() {
            @Override
            public void onSwipeEnd(final int position, boolean isOpen) {
            	// Ignores swipe events whose position no longer maps to a row, such as after the
            	// list has shrunk.
            	if (position < 0 || position >= mDataList.size())
            		return;
            	
            	ApkBase tmpBase = mDataList.get(position);
            	String pagename;
                // The page label sent with the event follows the active tab; any index other than
                // download is reported as the marked list.
                if (mNavFunctionButton.mIndex == BookStoreFunctionButton.INDEX_DOWNLOAD)
                	pagename = "已下载";
                else
                	pagename = "已收藏";
            	
			    // isOpen tells a swipe that revealed the menu apart from one that hid it.
			    if (isOpen)
			    	Util.sendDorneLorAnalyticsEvent(BookStoreActivity.this, "user_action", "swipe_left_for_more", pagename, tmpBase.id);
			    else
			    	Util.sendDorneLorAnalyticsEvent(BookStoreActivity.this, "user_action", "swipe_right_for_hide", pagename, tmpBase.id);
            }
        });
	}
	
	@Override	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// On the download tab the item opens as cached because it came from finished downloads; on
		// the marked tab, cached and cursize are copied from the shared entry only when that entry
		// is cached.
		ApkBase tmpBase = mDataList.get(position);
		if (mNavFunctionButton.mIndex == BookStoreFunctionButton.INDEX_DOWNLOAD)
        	tmpBase.cached = true;
        else
        {
        	Map<String, ApkBase> all_files = CachedDataManager.getInstance().getFilesData();
        	if (all_files.containsKey(tmpBase.id))
        	{
        		ApkBase tmpB = all_files.get(tmpBase.id);
        		if (tmpB.cached)
        		{
        			tmpBase.cached = true;
        			tmpBase.cursize = tmpB.cursize;
        		}
        	}
        }
		FileBrowseActivity.startFileBrowse(this, tmpBase);
	}

	public void onResume() {		
		super.onResume();
				
        // Reloads on every resume so changes made in other screens appear; an index matching
        // neither tab leaves the list untouched.
        if (mNavFunctionButton.mIndex == BookStoreFunctionButton.INDEX_DOWNLOAD)
		{
        	showList(DOWNLOAD_LIST);
		} 
        else if (mNavFunctionButton.mIndex == BookStoreFunctionButton.INDEX_COLLECT)
        {
        	showList(COLLECT_LIST);
        }
	}
	
	public void showList(int who)
	{
		// Any other value of who keeps the current list but still runs the checks below.
		if (who == DOWNLOAD_LIST)
			mDataList = mFileService.getFileDownLoadFinished();
		else if (who == COLLECT_LIST)
			mDataList = mFileService.getFileMark();
		
		Map<String, ApkBase> all_files = CachedDataManager.getInstance().getFilesData();
		ApkBase tmpbase ;
		ApkBase tmpb;
		
		// An explicit Iterator lets rows be removed mid-loop; calling mDataList.remove inside the
		// loop would throw ConcurrentModificationException.
		Iterator<ApkBase> iterator = mDataList.iterator();
		while(iterator.hasNext())
		{
			tmpbase = iterator.next();
			tmpb = all_files.get(tmpbase.id);
			// No cache entry: a finished download is deleted from storage, its file removed and
			// its row dropped, while a marked item is unmarked in storage but keeps its row for
			// this pass.
			if(tmpb == null)
			{
				if (who == DOWNLOAD_LIST)
				{
					mFileService.delDownLoadData(tmpbase.id);
					
		            String sdcardpath = FileDownloader.getFilePath(tmpbase.id);
		            File file = new File(sdcardpath);
		            if(file.exists())
		            {
		            	file.delete();
		            }
		            iterator.remove();
				}
				else if (who == COLLECT_LIST)
				{
					tmpbase.mark = false;
					mFileService.updateFileMark(tmpbase);
				}
			}
			else if(!tmpb.file_key.equalsIgnoreCase(tmpbase.file_key))
			{
				tmpbase.updated = true;
				tmpbase.file_key = tmpb.file_key;
			}  		
		}
		
		// updateList hands the possibly replaced and pruned list to the existing adapter.
		adapter.updateList(mDataList);
		
		if (mDataList.size() == 0)
			empty_notice.setVisibility(View.VISIBLE);
		else
			empty_notice.setVisibility(View.GONE);
	}
	
	 /**
	  * 90 dp on a density of 2.0 gives 180 px, and the cast drops any fraction.
	  */
	 private int dp2px(int dp) {
	        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                dp, getResources().getDisplayMetrics());
	    }
	 
	/**
	 * Page name taken from the same string resource as the title.
	 */
	public String getPageName() {
        return getResources().getString(R.string.my_bookstore);
    }
}
