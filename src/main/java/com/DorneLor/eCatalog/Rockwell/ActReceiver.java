/*
 * Turns reload and hide broadcasts into reload() or hide() calls on an ActReload, delivered
 * through a Handler. A receiver built with key K reacts only when the broadcast's app_key extra
 * equals K. The static senders build matching broadcasts, so sendHideChange(ctx, "K") makes every
 * registered receiver keyed "K" call hide().
 */
package com.DorneLor.eCatalog.Rockwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ActReceiver extends BroadcastReceiver {
	
	private ActReload mActReload;

	public static final String ACTION_REALOD_STATE = "realod_change";
	public static final String ACTION_HIDE_STATE = "hide_change";
	public static final String APP_KEY = "app_key";
	/**
	 * Set once by the constructor and compared against the app_key extra of each broadcast.
	 */
	private String key = "";

	public ActReceiver(ActReload actReload, String key) {
		this.mActReload = actReload;
		this.key = key;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null
				&& (intent.getAction().equals(ACTION_REALOD_STATE) || intent.getAction().equals(ACTION_HIDE_STATE))) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String keyTemp = intent.getExtras().getString(ActReceiver.APP_KEY);
				if (keyTemp.equals(key)) {
					Message msg = new Message();
					// True means a reload broadcast and false a hide broadcast; the handler picks
					// the callback from this value.
					msg.obj = !intent.getAction().equals(ACTION_HIDE_STATE);
					msg.what = 0;
					// Posting defers the callback until after onReceive returns, onto the
					// Handler's thread.
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Created without an explicit Looper, so it runs messages on the looper of the thread that
	 * constructed this receiver.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (mActReload != null && (Boolean) message.obj)
				mActReload.reload();
			else
				mActReload.hide();
		}
	};

	/**
	 * 发送更新广播
	 * 
	 * @param context
	 * @param key
	 */
	public static void sendReloadChange(Context context, String key) {
		Intent intent = new Intent(ACTION_REALOD_STATE);
		intent.putExtra(ActReceiver.APP_KEY, key);
		context.sendBroadcast(intent);
	}
	/**
	 * 发送隐藏广播
	 * 
	 * @param context
	 * @param key
	 */
	public static void sendHideChange(Context context, String key) {
		Intent intent = new Intent(ACTION_HIDE_STATE);
		intent.putExtra(ActReceiver.APP_KEY, key);
		context.sendBroadcast(intent);
	}
}
