/*
 * Shows a full-screen splash with a decoded background image, then after about 1.8 seconds opens
 * the Logo activity in a cleared task. onCreate sets the background from getBackground and starts
 * a thread that sleeps, then posts an empty message to MyHandler. MyHandler's handleMessage
 * launches Logo with a fade transition.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.DorneLor.eCatalog.Rockwell.Logo;
import com.DorneLor.eCatalog.Rockwell.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class Splash extends Activity {
	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// 背景优化
		Drawable mDrawable = getBackground();
		// getBackground returns null if reading the resource fails, and the layout's own
		// background is then kept.
		if (null != mDrawable) {
			findViewById(R.id.splash_background).setBackgroundDrawable(
					mDrawable);
		}
		// 去掉通知栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Built on the main thread, so handleMessage runs there and can start the next activity.
		mHandler = new MyHandler(this);
		new Thread("Splash Waiting") {
			public void run() {
				// An interrupted sleep restarts the full 1800 ms wait, so the message is sent
				// once, only after an uninterrupted sleep.
				while (true) {
					try {
						sleep(1800);
						mHandler.sendEmptyMessage(0);
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}

	private BitmapDrawable getBackground() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of 4, halving memory but dropping alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		BitmapDrawable mDrawable = null;
		InputStream is = null;
		try {
			is = getResources().openRawResource(R.drawable.splash_logo);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
			mDrawable = new BitmapDrawable(getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mDrawable;
	}

	static class MyHandler extends Handler {
		/**
		 * Held weakly so the pending message does not keep the splash alive.
		 */
		WeakReference<Splash> mActivity;

		public MyHandler(Splash activity) {
			mActivity = new WeakReference<Splash>(activity);
		}

		@SuppressLint("InlinedApi")
		@Override
		public void handleMessage(Message msg) {
			Splash my = mActivity.get();
			if (my == null) {
				return;
			}
			Intent i = new Intent();
			i.setClass(my, Logo.class);
			// Clearing the task means Back from Logo does not return to the splash.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			my.startActivity(i);
			my.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
}
