/*
 * Runs a two-tab screen: one tab lists app download tasks and the other lists finished installs.
 * onCreate picks the starting tab from an intent extra, registers a receiver for two broadcast
 * actions, builds both tabs and loads the chosen one. The task rows live in download_markbase, a
 * list that the adapter, the receiver, the progress-dialog actions and the long-press menu all
 * share. The receiver edits that list, then posts to downloadHandler, which refreshes whichever
 * tab is current. Refreshes that re-sort first run sortDownload, which rebuilds the section title
 * rows. Menu entries 1 to 3 all remove tasks through delDownLoadTask.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.DownLoad.ApplicationReceiver;
import General.DownLoad.DownLoad;
import General.DownLoad.DownLoadProcess;
import General.DownLoad.FileDownloader;
import General.FileManager.FileHandle;
import General.System.MyActivity;
import General.System.MyAlertDialog;
import General.System.MyAlertDialogAction;
import General.System.MyLog;
import General.System.MyProgressDialog;
import General.System.MyProgressDialogAction;
import General.View.Tab.TabType;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.SortUtils.CompratorByAppItemType;
import com.DorneLor.eCatalog.Rockwell.SortUtils.CompratorByAppType;
import com.DorneLor.eCatalog.Rockwell.adapter.DownloadAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.install.SoftInstall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppDownload extends TabActivity implements
		TabHost.OnTabChangeListener, AdapterView.OnItemLongClickListener {

	/**
	 * Intent extra key that picks the starting tab; its values are the two tab tags below.
	 */
	public static final String TAB_KEY = "tab_key";
	public static final String TAB_KEY_DOWNLOAD = "download"; 
	public static final String TAB_KEY_SUCESS = "sucess";
	
	private Context context;
	/**
	 * Holds both task rows (type 1) and the title rows (type 0) that sortDownload builds. The
	 * adapter keeps this same instance, so it is edited in place and never replaced.
	 */
	private ArrayList<ApkBase> download_markbase = new ArrayList<ApkBase>();
	private ListView download_list;
	private DownloadAdapter download_list_adapter;
	private ListView sucess_list;
	private TabHost myTabhost;

	private SoftInstall softinstall;
	private MyProgressDialog numdialog;
	private FileService fileservice;
	/**
	 * Registered once in onCreate and unregistered in onDestroy.
	 */
	private MyReceiver mBroadcastReceiver = null;
	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		MyActivity.getInstance().addActivity(AppDownload.this);
		 // With no extras the download tab, at index 0, is shown.
		 String tab_name = AppDownload.TAB_KEY_DOWNLOAD;
		 int tab_index = 0;
		 if(getIntent() != null){
	           Bundle bundle = getIntent().getExtras();
	            if (bundle != null) {
	            	tab_name = bundle.getString(AppDownload.TAB_KEY);
	            	if(tab_name.equals(AppDownload.TAB_KEY_DOWNLOAD)){
	            		tab_index = 0;
	            	}else if(tab_name.equals(AppDownload.TAB_KEY_SUCESS)){
	            		tab_index = 1;
	            	}
	            }
	        }
		 
		 context = this;
		 if (mBroadcastReceiver == null) {
				mBroadcastReceiver = new MyReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("aproject_com_application_change");
				intentFilter.addAction("application_download");
				this.registerReceiver(mBroadcastReceiver, intentFilter);
			}
		setContentView(R.layout.market_manage);
		myTabhost = (TabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab call on this TabHost.
		myTabhost.setup(this.getLocalActivityManager());
		// Puts the tab content layouts into the host's content frame, so the view ids passed to
		// setContent below can be found.
		LayoutInflater.from(this).inflate(R.layout.market_manage_txt,myTabhost.getTabContentView(), true);
		
		//主标题
		new FunctionTitle(this, Gravity.LEFT, R.string.label_download, null);

		// add first tab

		myTabhost.addTab(myTabhost
				.newTabSpec(AppDownload.TAB_KEY_DOWNLOAD)
				.setIndicator(context.getString(R.string.tab_download))
				.setContent(R.id.market_download));
		
		download_list = (ListView) findViewById(R.id.market_download_list);
		// A long press opens the manage menu; title rows refuse it in onItemLongClick.
		download_list.setOnItemLongClickListener(this);
		
		myTabhost.addTab(myTabhost
				.newTabSpec(AppDownload.TAB_KEY_SUCESS)
				.setIndicator(context.getString(R.string.tab_sucess))
				.setContent(R.id.market_sucess));
		sucess_list = (ListView) findViewById(R.id.market_sucess_list);
		 TabType.setTabNoIconMenuType(myTabhost,context);
		// setCurrentTab does nothing when the index is already current, and index 0 is current
		// after the first addTab. The explicit onTabChanged call below makes sure the chosen tab
		// is loaded in that case too.
		myTabhost.setOnTabChangedListener(this);
		
		myTabhost.setCurrentTab(tab_index);
			onTabChanged(tab_name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes any result from a started activity straight back to the caller and closes this
		// screen.
		this.setResult(resultCode, data);
		this.finish();
	}
	

	// what > 0 means the download list has to be sorted again
	private Handler downloadHandler = new Handler() {
		// Created on the thread that builds the activity, so the receiver's updates are applied
		// there. The message only refreshes the tab now on screen: what 1 re-sorts the list, what
		// 0 only redraws it.
		public void handleMessage(Message msg) {
			if (myTabhost != null) {
				String tabId = myTabhost.getCurrentTabTag();
				if (tabId.equals(AppDownload.TAB_KEY_DOWNLOAD)) {
					init_download(msg.what > 0);
				} else if (tabId.equals(AppDownload.TAB_KEY_SUCESS)) {
					init_sucess();
				}
			}
		}
	};


	/**
	 * The first visit to the download tab, with an empty list, scans stored tasks inside a
	 * progress dialog. Later visits only re-sort and redraw.
	 */
	public void onTabChanged(String tabId) {
		if (tabId.equals(AppDownload.TAB_KEY_DOWNLOAD)) {
			if (download_markbase.size() <= 0) {
				new MyProgressDialog(context,
						"\u626b\u63cf\u6b63\u5728\u4e0b\u8f7d\u7a0b\u5e8f", 
						"\u6b63\u5728\u626b\u63cf...", action);
			} else {
				init_download(true);
			}
		} else if (tabId.equals(AppDownload.TAB_KEY_SUCESS)) {
			init_sucess();
		}
	}
	
	private MyProgressDialogAction action = new MyProgressDialogAction() {

		// Loads the stored tasks, fixes each one's state and appends those not yet listed.
		public void onAction() {
			if (fileservice == null) {
				fileservice = new FileService(context);
			}
			ArrayList<ApkBase> temp = fileservice.getFileDownLoad();
			for (int i = 0; i < temp.size(); i++) {

				ApkBase marketbase = temp.get(i);
				// A task that is not running and is incomplete becomes resumable. For example,
				// cursize 40 of size 100 with no live process gives item_type_resume. A complete
				// task still marked running becomes installable: cursize 100 of size 100 with
				// downrun gives item_type_install.
				if (!DownLoadProcess.isDownProcess(marketbase.id) && marketbase.cursize < marketbase.size) {
					marketbase.item_type = ApkBase.item_type_resume;
				} else {
					if (marketbase.cursize >= marketbase.size) {
						if (marketbase.item_type == ApkBase.item_type_downrun) {
							marketbase.item_type = ApkBase.item_type_install;
						}
					}
					
				}
				// Matching is by package name, so a rescan never adds a second row for a package
				// already listed.
				boolean add_type = true;
				for(int index=0; index<download_markbase.size(); index++){
					if(download_markbase.get(index).packname.equals(marketbase.packname)){
						add_type = false;
						break;
					}
				}
				
				
				if(add_type){
					download_markbase.add(marketbase);
					}
				}
		}

		// Shows the list, plus a toast if the scan found nothing.
		public void rePaint() {
			init_download(true);
			if (download_markbase.size() <= 0) {
				Toast.makeText(
						context,
						R.string.market_download_null,
						Toast.LENGTH_LONG).show();
			}
		}
	};
	
	// rebuilds the title rows (type 0) with counts of running and finished tasks, then sorts
	private void sortDownload(){
		if(download_markbase == null ||download_markbase.size() <=0){
			return;
		}
		int title_download_type = ApkBase.item_type_downrun;
		int title_install_type = ApkBase.item_type_install;
		int download_num = 0;
		int install_num = 0;
		// Walks backwards so remove(i) does not shift rows not yet visited. Old title rows are
		// dropped here. Running or resumable tasks count as downloading, installable or ok tasks
		// count as finished, and every other state is counted in neither.
		for(int i=download_markbase.size()-1; i>=0; i--){
			ApkBase marketbase = download_markbase.get(i);
			if(marketbase.type == 0){
				download_markbase.remove(i);
				continue;
			}
			if(marketbase.type == 1){
				if(marketbase.item_type == ApkBase.item_type_downrun||marketbase.item_type == ApkBase.item_type_resume){
					download_num++;
				}else if(marketbase.item_type == ApkBase.item_type_install||marketbase.item_type == ApkBase.item_type_ok){
					install_num++;
				}
			}
		}
		if(download_num > 0){
			ApkBase marketbase = new ApkBase();
			marketbase.type = 0;
			marketbase.item_type = title_download_type;
			// For example, three running tasks give a title of the tab_download_run text followed
			// by "(3)".
			marketbase.name = context.getString(R.string.tab_download_run) + "("+download_num+")";
			download_markbase.add(marketbase);
		}
		if(install_num > 0){
			ApkBase marketbase = new ApkBase();
			marketbase.type = 0;
			marketbase.item_type = title_install_type;
			marketbase.name = context.getString(R.string.tab_download_install) + "("+install_num+")";
			download_markbase.add(marketbase);
		}
		Object[] appInfo = download_markbase.toArray();
		// Arrays.sort on objects is stable, so the second sort sets the main order and rows it
		// ranks equal keep the order the first sort gave them.
		Arrays.sort(appInfo, new CompratorByAppType());
		Arrays.sort(appInfo, new CompratorByAppItemType());
		// The list is cleared and refilled rather than replaced, so the adapter still sees it.
		download_markbase.clear();
		for(int i=0;i<appInfo.length;i++){
			download_markbase.add((ApkBase)appInfo[i]);
		}
	}


	/**
	 * Makes the adapter once over the shared list; later calls just re-sort if asked and then
	 * notify it.
	 */
	private void init_download(boolean sort) {

		
		if (download_list_adapter == null) {
			download_list_adapter = new DownloadAdapter(this, download_list,
					download_markbase);
			download_list.setAdapter(download_list_adapter);
		}
		if(sort){
		sortDownload();}
		download_list_adapter.notifyDataSetChanged();
	}
	
	private void init_sucess() {
		// A new SoftInstall is built when none exists or the current one has no packages;
		// otherwise the existing one is only refreshed.
		if(softinstall == null||softinstall.getApkSize() <= 0){
			softinstall = new SoftInstall(context, sucess_list);
		}
		softinstall.notifyDataSetChanged();
	}
	
	
		@Override
	public void onRestart() {
		super.onRestart();
		if (myTabhost != null) {
			String tabtag = myTabhost.getCurrentTabTag();
		
			onTabChanged(tabtag);
			}
		}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			this.unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	
	/**
	 * After confirmation, deletes only tasks in item_type_ok state, counting each deletion for the
	 * closing toast.
	 */
	DialogInterface.OnClickListener clear_apk_listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			MyProgressDialogAction my_processdialog_action = new MyProgressDialogAction() {
				int num = 0;

				public void onAction() {
					// Runs backwards so that removing a row leaves the indexes still to visit
					// unchanged.
					for(int i=download_markbase.size()-1; i>=0; i--){
						ApkBase downloadbase = download_markbase.get(i);
						// Each row gets its own try, so one failed delete skips only that row. The
						// row stays listed because the remove comes after the delete.
						try {
							if(downloadbase.type != 0){
								if(downloadbase.item_type == ApkBase.item_type_ok){
									numdialog.sendMessage("\u6e05\u7406\uff1a" + downloadbase.name);
									delDownLoadTask(context, downloadbase);
									num++;
									download_markbase.remove(i);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}

				public void rePaint() {
					// The list is redrawn and the toast shown only when at least one task was
					// removed.
					if (num > 0) {
						init_download(true);
						
						String msg = context
								.getString(R.string.download_manage_del_sucess);
						String item = context
								.getString(R.string.download_manage_del_item);
						// Message is the success text, then the count, then the item text.
						msg += num + item;

						Toast.makeText(
								context,msg,Toast.LENGTH_SHORT)
								.show();
					}
				}

			};
			numdialog = new MyProgressDialog(
					context,
					context.getString(R.string.download_manage_title),
					"\u6e05\u7406\u4e2d...", my_processdialog_action);
		}
	};

	/**
	 * After confirmation, deletes every task and empties the list. Title rows are removed too but
	 * are not counted.
	 */
	DialogInterface.OnClickListener clear_all_listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			MyProgressDialogAction my_processdialog_action = new MyProgressDialogAction() {
				int num = 0;

				public void onAction() {
					for(int i=download_markbase.size()-1; i>=0; i--){
						ApkBase downloadbase = download_markbase.get(i);
						try {
							if(downloadbase.type != 0){
								delDownLoadTask(context, downloadbase);
								numdialog.sendMessage("\u6e05\u7406\uff1a" + downloadbase.name);
								num++;
							}
							// Title rows reach this line without a delete call. A task whose
							// delete threw skips it and stays in the list.
							download_markbase.remove(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}

				public void rePaint() {
					if (num > 0) {
						init_download(true);
						
						String msg = context
								.getString(R.string.download_manage_del_sucess);
						String item = context
								.getString(R.string.download_manage_del_item);
						msg += num + item;

						Toast.makeText(
								context,msg,Toast.LENGTH_SHORT)
								.show();
					}
				}

			};
			numdialog = new MyProgressDialog(
					context,
					context.getString(R.string.download_manage_title),
					"\u6e05\u7406\u4e2d...", my_processdialog_action);
		}
	};

	/**
	 * index is the chosen entry of the Soft_download_manage array: 0 does nothing, 1 deletes this
	 * task, 2 clears finished tasks and 3 clears all. position is the row index captured when the
	 * long press happened.
	 */
	public void onListMenuClick(final int position, final int index) {
		final ApkBase downloadbase = download_markbase.get(position);
		if (index == 0) {
		} else if (index == 1) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						delDownLoadTask(context, downloadbase);
						// Removes by the captured position, which assumes the list has not changed
						// since the menu opened.
						download_markbase.remove(position);
						init_download(true);
						Toast.makeText(
								context,
								R.string.download_manage_del_sucess,
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(
								context,
								R.string.download_manage_del_error,
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			};
			String titile = context
					.getString(R.string.download_manage_title);
			String message = context
					.getString(R.string.download_manage_message);
			MyAlertDialog.showAlertDialog(context, titile, message,
					listener, null);
		} else if (index == 2) {
			String titile = context
					.getString(R.string.download_manage_title);
			String message = context
					.getString(R.string.download_manage_message_1);
			MyAlertDialog.showAlertDialog(context, titile, message,
					clear_apk_listener, null);

		} else if (index == 3) {
			// 清理全部任务
			String titile = context
					.getString(R.string.download_manage_title);
			String message = context
					.getString(R.string.download_manage_message_2);
			MyAlertDialog.showAlertDialog(context, titile, message,
					clear_all_listener, null);
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if (view != null) {
			if (download_markbase != null
					&& position < download_markbase.size()) {
				ApkBase downloadbase = download_markbase
						.get(position);
				
				// title rows have no menu
				if(downloadbase.type == 0){
					return false;
				}
				Resources res = context.getResources();
				String[] arr = res
						.getStringArray(R.array.Soft_download_manage);
				MyAlertDialogAction longaction = new MyAlertDialogAction() {
					public void onAction(int index) {
					
						onListMenuClick(position, index);
					}
					
				};
				String titile = res.getString(R.string.manage_list_menu);
				MyAlertDialog.showAlertDialogList(context, titile, arr,
						longaction);
			}
		}
		// Returns false, so the long press is never reported as consumed.
		return false;
	}

	/**
	 * Deletion runs in order: the database record, the downloader's own cleanup, the
	 * running-process entry, then the broadcast, and the file last. Title rows are ignored.
	 * Because it is static and takes a Context, it can be called from outside this screen.
	 */
	public static void delDownLoadTask(Context context, ApkBase downloadbase)
			throws IOException {
		if(downloadbase.type == 0){
			return;
		}
		FileService fileservice = new FileService(context);
		fileservice.delDownLoad(downloadbase.id);
		
		DownLoad download = DownLoad.getDownLoad(context, downloadbase);
		if (download != null) {
			download.delDownLoad();
		}
		DownLoadProcess.removeDownLoad(downloadbase.id);
		// With no stored path, the file path is worked out from the download URL.
		if (downloadbase.sdcardpath == null || downloadbase.sdcardpath.length() <= 0) {
			downloadbase.sdcardpath = FileDownloader
					.getFilePath(downloadbase.url);
		}
		// The state is changed on the caller's object before the broadcast, so listeners receive
		// it as not downloaded.
		downloadbase.item_type = ApkBase.item_type_down;
		ApplicationReceiver.sendApplicationChange(context, downloadbase);
		FileHandle.forceDelete(new File(downloadbase.sdcardpath));
	}
	
	/**
	 * Keeps the shared list up to date from state and progress broadcasts. Each change posts to
	 * downloadHandler, which redraws the screen.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored until the list holds something, for example before the first
			// scan has filled it.
			if (download_markbase == null||download_markbase.size() <= 0) {
				return;
			}
			
			if (intent != null
					&& intent.getAction().equals(
							"aproject_com_application_change")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname = intent.getExtras().getString(
							"aproject_com_application_packname");
					int item_type = intent.getExtras().getInt(
							"aproject_com_application_state");
					String sdcardpath = intent.getExtras().getString(
							"aproject_com_application_sdcardpath");
					if(softinstall != null){
						softinstall.updateInstall(sdcardpath, packname, item_type);
					}
					// A down or update state means the task is gone. The first row with that
					// package is removed and the method returns at once, so no row is added again
					// or updated below.
					if(item_type == ApkBase.item_type_down||item_type == ApkBase.item_type_update){
						for(int i=0; i<download_markbase.size(); i++){
							if(download_markbase.get(i).packname.equals(packname)){
								download_markbase.remove(i);
								downloadHandler.sendEmptyMessage(0);
								return;//必须删除后退出
							}
						}
					}
					MyLog.d(AppDownload.class,packname);
					if (context == null) {
						return;
					}
					 // A package already listed gets the new state and path and a re-sort.
					 // Otherwise its record is loaded from FileService, marked complete by setting
					 // cursize to size, and appended.
					 boolean addnewtask = true;
						for(int i=0; i<download_markbase.size(); i++){
							if(download_markbase.get(i).packname.equals(packname)){
								addnewtask = false;
								download_markbase.get(i).item_type = item_type;
								download_markbase.get(i).sdcardpath = sdcardpath;
								downloadHandler.sendEmptyMessage(1);
								break;
							}
						}
						
						MyLog.d(AppDownload.class,"addnewtask:"+addnewtask);
					if (addnewtask) {
						if (fileservice == null) {
							fileservice = new FileService(context);
						}
						ApkBase marketbase = fileservice
								.getFileBase(packname);
						if (marketbase != null) {
							marketbase.item_type = item_type;
							marketbase.sdcardpath = sdcardpath;
							marketbase.cursize = marketbase.size;
							download_markbase.add(marketbase);
							downloadHandler.sendEmptyMessage(1);
							
						}
					}
				}
			} else if (intent != null
					&& intent.getAction().equals(
							"application_download")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname = intent.getExtras().getString(
							"application_packname");
					// Progress broadcasts without a package name cannot be matched and are
					// dropped.
					if(packname == null||packname.length() <=0){
						return;
					}
					long size = intent.getExtras().getLong(
							"application_size");
					long cursize = intent.getExtras().getLong(
							"application_cur_size");
					 boolean addnewtask = true;
						// A listed package only has its byte counts updated and is redrawn without
						// sorting, since its state and the section counts do not change. A new
						// package is loaded and appended with a re-sort.
						for(int i=0; i<download_markbase.size(); i++){
							if(download_markbase.get(i).packname.equals(packname)){
								addnewtask = false;
								download_markbase.get(i).size = size;
								download_markbase.get(i).cursize = cursize;
								downloadHandler.sendEmptyMessage(0);
								break;
							}
						}
						if (addnewtask) {
						if (fileservice == null) {
							fileservice = new FileService(context);
						}
						ApkBase marketbase = fileservice
								.getFileBase(packname);
						if (marketbase != null) {
							marketbase.size = size;
							marketbase.cursize = cursize;
							download_markbase.add(marketbase);
							downloadHandler.sendEmptyMessage(1);
						}
					}
				}
			}
		}
	}
	
	
}
