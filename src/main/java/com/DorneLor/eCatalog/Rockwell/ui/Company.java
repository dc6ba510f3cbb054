/*
 * Shows the company entries fetched by CompanyHttp in a list and opens each one through About,
 * either as stored HTML or as a link. If the application object already holds a fetcher, that one
 * is reused and the list fills at once. Otherwise a new fetcher is created, and init runs from its
 * Handler callback after connectionHttp. init builds the adapter once and pushes http.adbase into
 * it, while onItemClick reads the same http.adbase by position, so the list and the click handler
 * rely on one fetcher's data.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.NetWork.MyNetworkInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.CompanyAdapter;
import com.DorneLor.eCatalog.Rockwell.base.CompanyBase;
import com.DorneLor.eCatalog.Rockwell.http.CompanyHttp;

public class Company extends ActivityBase implements AdapterView.OnItemClickListener{
	private CompanyAdapter adapter;
	private CompanyHttp http;
	private ListView listView;
	/**
	 * Set to this in onCreate and used as the launch context for About.
	 */
	private Activity mActivity;
	
	private String mBaseUrl;
	
	public static void startCompany(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, Company.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.company);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mActivity = this;
		
		// Built as host resource + api/ + app key + /, so with key K the path part reads api/K/.
		mBaseUrl = getResources().getString(R.string.url_host) + "api/" + ApplicationUtils.appKey() + "/";
		
        new FunctionTitle(this, FunctionTitle.HIDE_ALL_MENU, R.string.app_title, null);

        Bundle bundle = new Bundle();
        bundle.putInt("index", FunctionButton.INDEX_FIRM);
        new FunctionButton(bundle, this, findViewById(R.id.company_foot)); 
        
        listView = (ListView)this.findViewById(R.id.data_list);
        listView.setOnItemClickListener(this);
        
        // Reuses the application-wide fetcher when present; otherwise starts a fetch and fills the
        // list only once the Handler receives a message.
        if (ApplicationUtils.app().mCompanyHttp == null)
        {
        	 http = new CompanyHttp(this, new Handler(){
  	    	    @Override
  	    	    public void handleMessage(Message msg) 
  	    	    {
  	    	    	super.handleMessage(msg);
  	    	    	// Any message triggers init; its content is not checked.
  	    	    	init();
  	    	    }
  	    	  });
        	 http.connectionHttp(true);
        }
        else
        {
        	http = ApplicationUtils.app().mCompanyHttp;
        	init();
        }
	}
	
	private void init()
	{
		// The adapter is created once, and later calls only refresh it with the fetcher's current
		// adbase.
		if (adapter == null)
		{
			adapter = new CompanyAdapter(this, listView, http.adbase);
	        listView.setAdapter(adapter);
		}
        adapter.updateList(http.adbase);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CompanyBase base = http.adbase.get(position);
		// Message entries are shown from their stored HTML through a bundled asset page, so they
		// return before the network check.
		if ("message".equals(base.mType))
		{
			String link = "file:///android_asset/web/webview.html";
			About.startAbout(mActivity, link, base.mTitle, base.mType, base.mHtmls, base.mUUID);
			return;
		}
		
		// Without a network the user gets a notice that can't be cancelled and has one button to
		// dismiss it.
		if (!MyNetworkInfo.isNetworkAvailable(this)) {
            AlertDialog.Builder conflictBuilder = new AlertDialog.Builder(this);
            conflictBuilder.setTitle(R.string.network_notice_title);
            conflictBuilder.setMessage(ApplicationUtils.getTranslation("warning_no_internet"));
            conflictBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            conflictBuilder.setCancelable(false);
            AlertDialog alert = conflictBuilder.create();
            alert.show();
        }
		
		// Other entry types open their mLink and pass no HTML.
		About.startAbout(mActivity, base.mLink, base.mTitle, base.mType, null, base.mUUID);
	}

	public String getPageName() {
        return getResources().getString(R.string.company);
    }
}
