/*
 * Lists clients through ClientAdapter in a MyHeightListView under a left-aligned title, and opens
 * the client info screen when any row is tapped.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.View.MyHeightListView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.ClientAdapter;

public class ClientActivity extends ActivityBase implements AdapterView.OnItemClickListener{
	
	private MyHeightListView listView;
	
	/**
	 * Start the Client Activity
	 * @param mContext
	 */
	public static void startClientActivity(Context mContext) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this
		// screen in the task.
		Intent intent = new Intent();
		intent.setClass(mContext, ClientActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	@Override
	public Bundle initFuntion() {
		// Supplies the layout resource under the key layout_id.
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.activity_client);
		return mBundle;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
        new FunctionTitle(this, Gravity.LEFT, R.string.title_client, null);
        
        listView = (MyHeightListView)findViewById(R.id.client_list);
        
        // The adapter is built from the context alone, so the rows it shows come from inside
        // ClientAdapter.
        ClientAdapter adapter = new ClientAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
	}
	
	/**
	 * Each row opens the same info screen; neither position nor id is passed on.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ClientInfoActivity.startClientInfoActivity(this);
	}

	
}
