/*
 * Shows a network-error screen with two buttons. The first opens the wireless settings. The second
 * quits the process when there is no connection, or just finishes this screen when a connection
 * exists. reLoad sets that button's label from the current connection state. It runs on create and
 * again on restart, so the label is up to date after the user returns from the settings.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.NetWork.MyNetworkInfo;
import General.System.MyActivity;
import General.System.MyAlertDialog;
import General.System.MyApp;
import General.System.SystemIntent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class NetWork extends Activity implements View.OnClickListener {
	private Button network_again;
	private Button network_quit;
	private Context mContext;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.network_error);
		mContext = this;

		MyActivity.getInstance().addActivity(this);

		network_again = (Button) findViewById(R.id.network_again);
		network_again.setOnClickListener(this);
		network_quit = (Button) findViewById(R.id.network_quit);
		network_quit.setOnClickListener(this);

		// This must run after network_quit is looked up, because reLoad calls setText on it.
		reLoad();
	}

	public void onClick(View v) {
		if (v == network_again) {
			SystemIntent.startWirelessSettings(this);
		} else if (v == network_quit) {
			// The connection state is read again at click time, so the action follows the current
			// connection even if the label is out of date.
			int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
			if (httpmode == MyNetworkInfo.NETWORK_NONE)
				MyApp.KillMyProcess(this);
			else
				finish();
		}
	}

	public void reLoad() {
		int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
		if (httpmode == MyNetworkInfo.NETWORK_NONE)
			network_quit.setText(R.string.network_quit);
		else
			network_quit.setText(R.string.back);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		reLoad();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int httpmode = MyNetworkInfo.getNetworkInfo(mContext);
			if (httpmode == MyNetworkInfo.NETWORK_NONE) {
				// Returning true consumes the back key, so the activity stays open while the end
				// dialog decides what happens.
				MyAlertDialog.getEndAlertDialog(this);
				return true;
			}
		}
		// Other keys, and back when a connection exists, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
