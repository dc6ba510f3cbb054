/*
 * Drives a two-tab bar for sample and hot lists inside a given view. The constructor reads the
 * selected tab from the bundle, wires both buttons and styles them through onRestart.
 * backGroundChange first resets the tab stored in mIndex, then paints the requested tab pressed
 * and the other default. A click logs an analytics event, restyles the tabs, records the new index
 * and starts the matching activity.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.DorneLor.eCatalog.Rockwell.ui.HotActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;

public class NavFunctionButton implements View.OnClickListener {
	public final static String INDEX_KEY = "index";
	public final static int INDEX_SAMPLE = 0;
	public final static int INDEX_HOT = 1;

	/**
	 * Currently selected tab, INDEX_SAMPLE or INDEX_HOT; backGroundChange reads it as the previous
	 * tab, so onClick updates it only after restyling.
	 */
	private int mIndex = 0;
	private Button btn_sample;
	private Button btn_hot;
	private Activity context;
	private View mView;

	public NavFunctionButton(Bundle bundle, Activity context, View mView) {
		this.context = context;
		this.mView = mView;
		// getInt returns 0 when the key is absent, so a bundle without it selects the sample tab.
		mIndex = bundle.getInt(INDEX_KEY);
		btn_sample = (Button) mView.findViewById(R.id.btn_tab_sample);
		// If the layout has no sample button, the hot button is not looked up and no listeners or
		// styling are set.
		if (btn_sample != null) {
			btn_hot = (Button) mView.findViewById(R.id.btn_tab_hot);
			btn_sample.setOnClickListener(this);
			btn_hot.setOnClickListener(this);
			onRestart();
		}
	}

	public NavFunctionButton(Bundle bundle, Activity context) {
		this(bundle, context, null);
	}

	public void onRestart() {
		backGroundChange(mIndex);
	}

	public void onDestroy() {
		// do nothing
	}

	public void backGroundChange(int index) {
		// Clears the previously selected tab first; an index other than INDEX_SAMPLE or INDEX_HOT
		// leaves the buttons as this reset left them.
		backGroundNormal(mIndex);
		if (index == NavFunctionButton.INDEX_SAMPLE) {
			btn_sample.setTextColor(context.getResources().getColor(
					R.color.tab_txt_color_pressed));
			btn_sample.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.tap_left_press));
			btn_hot.setTextColor(context.getResources().getColor(
					R.color.tab_txt_color_default));
			btn_hot.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.tap_right_nomarl));
		} else if (index == NavFunctionButton.INDEX_HOT) {
			btn_hot.setTextColor(context.getResources().getColor(
					R.color.tab_txt_color_pressed));
			btn_hot.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.tap_right_press));
			btn_sample.setTextColor(context.getResources().getColor(
					R.color.tab_txt_color_default));
			btn_sample.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.tap_left_nomarl));
		}
	}

	public void backGroundNormal(int index) {
		if (index == INDEX_SAMPLE) {
			btn_sample.setTextColor(context.getResources().getColor(
					R.color.tab_txt_color_default));
			btn_sample.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		} else if (index == INDEX_HOT) {
			btn_hot.setTextColor(context.getResources().getColor(
					R.color.tab_txt_color_default));
			btn_hot.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		if (v == btn_sample) {
			Util.sendDorneLorAnalyticsEvent(context, "user_action", "enter_tab",
					"样本列表", "1");
			intent.setClass(context, Invite.class);
			// REORDER_TO_FRONT brings an existing instance of the activity to the front instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			backGroundChange(NavFunctionButton.INDEX_SAMPLE);
			mIndex = NavFunctionButton.INDEX_SAMPLE;
			context.startActivity(intent);
		} else if (v == btn_hot) {
			Util.sendDorneLorAnalyticsEvent(context, "user_action", "enter_tab",
					"热门推荐", "1");
			intent.setClass(context, HotActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			backGroundChange(NavFunctionButton.INDEX_HOT);
			mIndex = NavFunctionButton.INDEX_HOT;
			context.startActivity(intent);
		}
	}
}
