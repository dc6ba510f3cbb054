/*
 * Opens a client detail screen that only sets its layout and a left-aligned title, and takes no
 * data from the launch intent.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;

public class ClientInfoActivity extends ActivityBase {
	/**
	 * Start the Client Info Activity
	 * @param mContext
	 */
	public static void startClientInfoActivity(Context mContext) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of this
		// screen in the task.
		Intent intent = new Intent();
		intent.setClass(mContext, ClientInfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}
	
	@Override
	public Bundle initFuntion() {
		// Supplies the layout resource under the key layout_id.
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.activity_clientinfo);
		return mBundle;
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
        new FunctionTitle(this, Gravity.LEFT, R.string.title_client_info, null);
	}
	
}
