/*
 * Broadcast receiver that turns show and hide broadcasts into a repaint call on a ViewState.
 * onReceive converts the action into a Boolean message, and the handler then calls repaintView
 * with true for show and false for hide. sendViewShow and sendViewHide send the matching
 * broadcasts.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 类名称：ViewReceiver
 * 描 述：监听视图显示/隐藏广播
 */
public class ViewReceiver extends BroadcastReceiver {
	private ViewState applicationstate;
	// For show.
	public static final String ACTION_SHOW = "aproject_com_view_show";

	// For hide.
	public static final String ACTION_HIDE = "aproject_com_view_hide";

	public ViewReceiver(ViewState applicationstate) {
		this.applicationstate = applicationstate;
	}
	/**
	 * The handler is bound to the looper of the thread that creates the receiver, so repaintView
	 * runs there; with a null ViewState the message is dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message message) {
			if (applicationstate != null) {
				applicationstate.repaintView((Boolean) message.obj);
			}

		};

	};
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}

		if (intent.getAction().equals(ACTION_HIDE)
				|| intent.getAction().equals(ACTION_SHOW)) {

			Message msg = new Message();
			// True for ACTION_SHOW and false for ACTION_HIDE; other actions never reach this
			// point.
			msg.obj = !intent.getAction().equals(ACTION_HIDE);
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	public static void sendViewShow(Context mContext) {
		Intent intent = new Intent(ACTION_SHOW);
		mContext.sendBroadcast(intent);
	}

	public static void sendViewHide(Context mContext) {
		Intent intent = new Intent(ACTION_HIDE);
		mContext.sendBroadcast(intent);
	}
}
