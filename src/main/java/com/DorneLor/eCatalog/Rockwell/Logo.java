/*
 * Splash screen that loads four data sets in a fixed chain before opening Invite: all files, then
 * category, then hot, then company profile, with each stage posting the next message code to
 * mainHandler. At each stage, a non-empty cached JSON file is parsed and the chain moves on at
 * once while a fresh request runs with a do-nothing handler. When the cache is missing or empty,
 * the chain waits until that request's handler fires. The category, hot and company stages store
 * their HTTP objects on the shared ApplicationUtils app object.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.Inter.RerviceHttp;
import General.NetWork.MyNetworkInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.AnalyticsBase;
import com.DorneLor.eCatalog.Rockwell.base.CacheFile;
import com.DorneLor.eCatalog.Rockwell.http.CompanyHttp;
import com.DorneLor.eCatalog.Rockwell.http.FilesHttp;
import com.DorneLor.eCatalog.Rockwell.http.HotHttp;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class Logo extends Activity {

	private static final int JUMP_ACTIVITY = 0;
	private static final int LOADING = 1;
	private static final int UPDATE_CATELOG_CACHE = 2;
	private static final int UPDATE_COMPANY_CACHE = 3;
	private static final int UPDATE_HOT_CACHE = 4;
	
	private static final long SHOWTIME = 100;
	
	private static final int PROGRESS_BASE = 40;
	
	private int progress = 0;
	private CacheFile mCachefile;
	private View mLL;

	/**
	 * Dispatches each stage by message code; JUMP_ACTIVITY starts Invite with
	 * FLAG_ACTIVITY_CLEAR_TOP, which closes any activities above an existing Invite in the task,
	 * then finishes the splash.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == JUMP_ACTIVITY) {
				Intent intent = new Intent();
				intent.setClass(Logo.this, Invite.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				Logo.this.finish();
			} else if (msg.what == UPDATE_CATELOG_CACHE) {
				initCatelogData();
			} else if (msg.what == UPDATE_HOT_CACHE) {
				initHotData();
			} else if (msg.what == UPDATE_COMPANY_CACHE) {
				initCompanyData();
			}
			else if (msg.what == LOADING) {
			}
		}
	};

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.general_logo);
		
		mLL = findViewById(R.id.ll);
		
		// The listener is set before update(this) so this check reports to it; status 0 sends the
		// available version to analytics.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
			UpdateResponse updateInfo) {
			   if(updateStatus == 0) {
					Util.sendDorneLorAnalyticsEvent(Logo.this, "app", "update", "available", updateInfo.version);
				}
			}
		});
		
		UmengUpdateAgent.update(this);

		UmengUpdateAgent.setUpdateOnlyWifi(false);

		MobclickAgent.updateOnlineConfig(this);
		mCachefile = new CacheFile(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	    // Page tracking is paired with onPause under the same name "Start App", so the two names
	    // must change together.
	    MobclickAgent.onPageStart("Start App");
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
	    MobclickAgent.onPageEnd("Start App");
	    MobclickAgent.onPause(this);
	}
	
	public void onStart() {
		super.onStart();
		AnalyticsBase analyticsBase = new AnalyticsBase();
		analyticsBase.category = "app";
		analyticsBase.action = "launched";
		analyticsBase.label = "Start App";
		analyticsBase.value = "1";
		Util.sendGAEvent(this, analyticsBase);
		// With no network, a non-cancelable notice is shown as a system alert window, but startup
		// is not stopped: the cache check below still runs.
		if (!MyNetworkInfo.isNetworkAvailable(this)) {
			AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(getApplicationContext());
			conflictBuilder.setTitle(R.string.network_notice_title);
			conflictBuilder.setMessage(R.string.network_notice_desc);
			conflictBuilder.setPositiveButton(
					R.string.confirm,
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});
			conflictBuilder.setCancelable(false);
			AlertDialog alert = conflictBuilder.create();
			alert.getWindow().setType(
			android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			alert.show();
		}
		
		
		// A cached all_files.json hides the loading view mLL; an existing but empty cache is
		// handled like a missing one and waits on the network.
		if(mCachefile.existCacheFile("all_files.json")) {
			mLL.setVisibility(View.INVISIBLE);
			String temp = RerviceHttp.getCachedData("all_files.json", this);
			if(TextUtils.isEmpty(temp)) {
				requestAllFiles(true);
			} else {
				// The cache is parsed and the chain started before the refresh request is made, so
				// startup does not wait on the network.
				FilesHttp.parseData(this, temp);
				mainHandler.sendEmptyMessage(UPDATE_CATELOG_CACHE);
				requestAllFiles(false);
			}
		} else {
			requestAllFiles(true);
		}
	}
	
	/**
	 * going decides whether the reply moves the chain on; with false the request only refreshes
	 * data and its handler ignores every message.
	 */
	private void requestAllFiles(boolean going) {
		if(going) {
			new FilesHttp(this, new Handler() {
				public void handleMessage(Message msg) {
					// Any message advances the chain, whatever its what value.
					mainHandler.sendEmptyMessage(UPDATE_CATELOG_CACHE);
				}
			}).connectionHttp(false);
		} else {
			new FilesHttp(this, new Handler() {
				public void handleMessage(Message msg) {
				}
			}).connectionHttp(false);
		}
		
	}
	
	/**
	 * Hot stage: same three cases as initCatelogData, advancing to the company stage.
	 */
	public void initHotData() {
		if(mCachefile.existCacheFile("hot.json")) {
			String temp = RerviceHttp.getCachedData("hot.json", this);
			if(TextUtils.isEmpty(temp)) {
				ApplicationUtils.app().mHotHttp = new HotHttp(this, new Handler() {
					public void handleMessage(Message msg) {
						mainHandler.sendEmptyMessage(UPDATE_COMPANY_CACHE);
					}
				});
				ApplicationUtils.app().mHotHttp.connectionHttp(false);
			} else {
				ApplicationUtils.app().mHotHttp = new HotHttp(this, new Handler() {
					public void handleMessage(Message msg) {
					}
				});
				// The parsed copy is kept on the shared app object, while the refresh below uses a
				// separate HotHttp that is not stored there.
				ApplicationUtils.app().mHotHttp.parsePackage(temp);
				mainHandler.sendEmptyMessage(UPDATE_COMPANY_CACHE);
				new HotHttp(this, new Handler() {
					public void handleMessage(Message msg) {
					}
				}).connectionHttp(false);
			}
		} else {
			ApplicationUtils.app().mHotHttp = new HotHttp(this, new Handler() {
				public void handleMessage(Message msg) {
					mainHandler.sendEmptyMessage(UPDATE_COMPANY_CACHE);
				}
			});
			ApplicationUtils.app().mHotHttp.connectionHttp(false);
		}
	}
	
	/**
	 * Category stage: a non-empty cache is parsed and the chain advances to UPDATE_HOT_CACHE
	 * before a refresh request is made; an empty or missing cache advances only when the request's
	 * handler fires.
	 */
	public void initCatelogData() {
		if(mCachefile.existCacheFile("category.json")) {
			String temp = RerviceHttp.getCachedData("category.json", this);
			if(TextUtils.isEmpty(temp)) {
				ApplicationUtils.app().mInviteHttp = new InviteHttp(this, new Handler() {
					public void handleMessage(Message msg) {
						mainHandler.sendEmptyMessage(UPDATE_HOT_CACHE);
					}
				});
				ApplicationUtils.app().mInviteHttp.connectionHttp(false);
			} else {
				ApplicationUtils.app().mInviteHttp = new InviteHttp(this, new Handler() {
					public void handleMessage(Message msg) {
					}
				});
				ApplicationUtils.app().mInviteHttp.parsePackage(temp);
				mainHandler.sendEmptyMessage(UPDATE_HOT_CACHE);
				new InviteHttp(this, new Handler() {
					public void handleMessage(Message msg) {
					}
				}).connectionHttp(false);
			}
		} else {
			ApplicationUtils.app().mInviteHttp = new InviteHttp(this, new Handler() {
				public void handleMessage(Message msg) {
					mainHandler.sendEmptyMessage(UPDATE_HOT_CACHE);
				}
			});
			ApplicationUtils.app().mInviteHttp.connectionHttp(false);
		}
		
	}
	
	/**
	 * Company stage, the last: every path ends in JUMP_ACTIVITY, which opens Invite and finishes
	 * this activity.
	 */
	public void initCompanyData() {
		if(mCachefile.existCacheFile("profile.json")) {
			String temp = RerviceHttp.getCachedData("profile.json", this);
			if(TextUtils.isEmpty(temp)) {
				ApplicationUtils.app().mCompanyHttp = new CompanyHttp(this, new Handler() {
					public void handleMessage(Message msg) {
						mainHandler.sendEmptyMessage(JUMP_ACTIVITY);
					}
				});
				ApplicationUtils.app().mCompanyHttp.connectionHttp(false);
			} else {
				ApplicationUtils.app().mCompanyHttp = new CompanyHttp(this, new Handler() {
					public void handleMessage(Message msg) {
					}
				});
				ApplicationUtils.app().mCompanyHttp.parsePackage(temp);
				mainHandler.sendEmptyMessage(JUMP_ACTIVITY);
				new CompanyHttp(this, new Handler() {
					public void handleMessage(Message msg) {
					}
				}).connectionHttp(false);
			}
		} else {
			ApplicationUtils.app().mCompanyHttp = new CompanyHttp(this, new Handler() {
				public void handleMessage(Message msg) {
					mainHandler.sendEmptyMessage(JUMP_ACTIVITY);
				}
			});
			ApplicationUtils.app().mCompanyHttp.connectionHttp(false);
		}
	}
	
	/**
	 * Reads key_hep from the preference file named after the package plus "_preferences"; an
	 * absent key counts as open (true).
	 */
	public static boolean isHelpOpen(Context context) {
		SharedPreferences preference = context.getSharedPreferences(context.getPackageName() 
						+ "_preferences",
						Activity.MODE_PRIVATE);
		return preference.getBoolean("key_hep", true);
	}
	
	/**
	 * commit writes synchronously and its boolean result is discarded; isHelpOpen reads the same
	 * file and key.
	 */
	public static void setHelp(Context context, boolean open) {
		context.getSharedPreferences(context.getPackageName() 
				+ "_preferences",
				Activity.MODE_PRIVATE).edit().putBoolean("key_hep", open).commit();
	}
}
