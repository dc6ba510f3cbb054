/*
 * Shows a company detail screen whose title string resource arrives in the launch intent. onCreate
 * finishes at once when the intent has no extras. Otherwise it sets the title, gets an image
 * loader tied to the banner drawable, looks up the detail views and starts a CompanyHttp request.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Inter.AsyncImageLoader;
import General.View.ImageView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.http.CompanyHttp;

public class CompanyInfo extends ActivityBase  {
	
	private ImageView mImageView;
	private TextView mInfo;
	private TextView mTitle;
	private TextView mLoc;
	private TextView mEmail;
	private TextView mTel;
	
	private CompanyHttp mCompanyHttp;
	
	private AsyncImageLoader asyncImageLoader = null;
	
	private static final String KEY_TITLE = "title";	
	
	/**
	 * resid is a string resource id stored under KEY_TITLE, and onCreate reads it back as the
	 * title.
	 */
	public static void startCompany(Context context, int resid) {
		Intent intent = new Intent();
		intent.setClass(context, CompanyInfo.class);
		intent.putExtra(KEY_TITLE, resid);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.companyinfo);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		Intent intent = getIntent();
		Bundle mBundle = intent.getExtras();
		// No extras means no title id, so the screen closes, and the return keeps the rest of
		// onCreate from running on a finishing activity.
		if (mBundle == null)
		{
			finish();
			return;
		}
		
		// getInt yields 0 when the key is missing from a bundle that holds other extras.
		int resid = mBundle.getInt(KEY_TITLE);
		
		new FunctionTitle(this, Gravity.LEFT, resid, null);
        
        asyncImageLoader = AsyncImageLoader.getInstance(this, R.drawable.banner);
        
        mImageView = (ImageView)this.findViewById(R.id.imageview);
        mInfo = (TextView)this.findViewById(R.id.info);
        mTitle = (TextView)this.findViewById(R.id.name);
        mLoc = (TextView)this.findViewById(R.id.loc);
        mEmail = (TextView)this.findViewById(R.id.email);
        mTel = (TextView)this.findViewById(R.id.tel);
        
        mCompanyHttp = new CompanyHttp(this, new Handler(){
    	    @Override
    	    public void handleMessage(Message msg) 
    	    {
    	    }
    	});
    	mCompanyHttp.connectionHttp(true);
	}
	
	public void loadBanner()
	{
	}
}
