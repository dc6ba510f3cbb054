/*
 * Drives a four-button bottom navigation bar: the constructor looks up the bar's views in a given
 * root view, wires the buttons to this click listener, and highlights the button for the index
 * passed under INDEX_KEY. backGroundChange resets all buttons to their default look before
 * highlighting one, and onRestart reapplies the stored highlight. Clicks start the matching screen
 * with FLAG_ACTIVITY_CLEAR_TOP, so an instance of that screen already in the task is brought
 * forward and the activities above it are cleared. The static NowDataShowActivity is shared by
 * every instance and decides which screen the first button opens.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ui.BookStoreActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Company;
import com.DorneLor.eCatalog.Rockwell.ui.HotActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.MeActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Search;

public class FunctionButton implements View.OnClickListener {

	private Activity context;
	private View mView;

	public static final String INDEX_KEY = "index";

	public static final int INDEX_DATA = 0;
	public static final int INDEX_BOOKSTORE = 1;
	public static final int INDEX_FIRM = 2;
	public static final int INDEX_MY = 3;
	public static final int INDEX_DATA_CATELOG = 4;
	public static final int INDEX_DATA_HOT = 5;
	public static final int INDEX_DATA_SEARCH = 6; 
	
	/**
	 * Static and shared by all bars; onClick on the first button maps INDEX_DATA_CATELOG to
	 * Invite, INDEX_DATA_HOT to HotActivity and INDEX_DATA_SEARCH to Search.
	 */
	public static int NowDataShowActivity = INDEX_DATA_CATELOG;

	private LinearLayout nav_ll;
	private LinearLayout btn_sample_ll, btn_data_ll, btn_firm_ll, btn_my_ll;
	private ImageView btn_sample_img, btn_data_img, btn_firm_img, btn_my_img;
	private TextView btn_sample, btn_data, btn_firm, btn_my;

	private int mIndex = 0;

	/**
	 * Uses the activity's window decor view as the root for looking up the bar's views.
	 */
	public FunctionButton(Bundle bundle, Activity context) {
		this(bundle, context, context.getWindow().getDecorView());
	}

	public FunctionButton(Bundle bundle, Activity context, View mView) {
		this.context = context;
		this.mView = mView;
		// An absent key reads as 0, which is INDEX_DATA, the first button.
		mIndex = bundle.getInt(INDEX_KEY);
		nav_ll = (LinearLayout) mView.findViewById(R.id.nav_ll);
		btn_sample_ll = (LinearLayout) mView.findViewById(R.id.btn_sample_ll);
		// The buttons are looked up and wired only when the layout contains the first button;
		// otherwise only nav_ll is set, so just show and hide apply to such a layout.
		if (btn_sample_ll != null) {
			btn_sample_img = (ImageView) mView.findViewById(R.id.btn_sample_img);
			btn_sample = (TextView) mView.findViewById(R.id.btn_sample);
			btn_data_ll = (LinearLayout) mView.findViewById(R.id.btn_data_ll);
			btn_data_img = (ImageView) mView.findViewById(R.id.btn_data_img);
			btn_data = (TextView) mView.findViewById(R.id.btn_data);
			btn_firm_ll = (LinearLayout) mView.findViewById(R.id.btn_firm_ll);
			btn_firm_img = (ImageView) mView.findViewById(R.id.btn_firm_img);
			btn_firm = (TextView) mView.findViewById(R.id.btn_firm);
			btn_my_ll = (LinearLayout) mView.findViewById(R.id.btn_my_ll);
			btn_my_img = (ImageView) mView.findViewById(R.id.btn_my_img);
			btn_my = (TextView) mView.findViewById(R.id.btn_my);

			btn_sample_ll.setOnClickListener(this);
			btn_data_ll.setOnClickListener(this);
			btn_firm_ll.setOnClickListener(this);
			btn_my_ll.setOnClickListener(this);

			onRestart();
		}

	}

	/**
	 * Button highlights map to indexes as follows: INDEX_DATA highlights the sample button,
	 * INDEX_BOOKSTORE the data button, INDEX_FIRM the firm button and INDEX_MY the my button. Any
	 * other index, such as INDEX_DATA_HOT (5), leaves all four buttons in their default look after
	 * the reset.
	 */
	public void backGroundChange(int index) {

		backGroundNormal(mIndex);

		if (index == INDEX_DATA) {

			btn_sample_img.setImageResource(R.drawable.footer_sample_pressed);
			btn_sample.setTextColor(context.getResources().getColor(R.color.footer_txt_color_pressed));
			btn_sample_ll.setBackgroundColor(context.getResources().getColor(R.color.footer_bg_color_pressed));

		} else if (index == INDEX_BOOKSTORE) {
			btn_data_img.setImageResource(R.drawable.footer_data_pressed);
			btn_data.setTextColor(context.getResources().getColor(R.color.footer_txt_color_pressed));
			btn_data_ll.setBackgroundColor(context.getResources().getColor(R.color.footer_bg_color_pressed));
		} else if (index == INDEX_FIRM) {
			btn_firm_img.setImageResource(R.drawable.tab_icon_company_selected);
			btn_firm.setTextColor(context.getResources().getColor(R.color.footer_txt_color_pressed));
			btn_firm_ll.setBackgroundColor(context.getResources().getColor(R.color.footer_bg_color_pressed));
		} else if (index == INDEX_MY) {
			btn_my_img.setImageResource(R.drawable.footer_my_pressed);
			btn_my.setTextColor(context.getResources().getColor(R.color.footer_txt_color_pressed));
			btn_my_ll.setBackgroundColor(context.getResources().getColor(R.color.footer_bg_color_pressed));
		}
	}

	public void changeButton(View view) {
		// A Button is also a TextView, so either branch only sets the pressed text color.
		if (view instanceof Button) {
			((Button) view).setTextColor(context.getResources().getColor(R.color.footer_txt_color_pressed));
		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(context.getResources().getColor(R.color.footer_txt_color_pressed));
		}
	}

	/**
	 * Restores the default icon, text color and white background on all four buttons.
	 */
	public void backGroundNormal(int index) {

		btn_sample_img.setImageResource(R.drawable.footer_sample_default);
		btn_sample.setTextColor(context.getResources().getColor(R.color.footer_txt_color_default));
		btn_sample_ll.setBackgroundColor(context.getResources().getColor(R.color.white));

		btn_data_img.setImageResource(R.drawable.footer_data_default);
		btn_data.setTextColor(context.getResources().getColor(R.color.footer_txt_color_default));
		btn_data_ll.setBackgroundColor(context.getResources().getColor(R.color.white));

		btn_firm_img.setImageResource(R.drawable.tab_icon_company_normal);
		btn_firm.setTextColor(context.getResources().getColor(R.color.footer_txt_color_default));
		btn_firm_ll.setBackgroundColor(context.getResources().getColor(R.color.white));

		btn_my_img.setImageResource(R.drawable.footer_my_default);
		btn_my.setTextColor(context.getResources().getColor(R.color.footer_txt_color_default));
		btn_my_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
	}

	public void show() {
		nav_ll.setVisibility(LinearLayout.VISIBLE);
	}

	public void hide() {
		// GONE also removes the space the bar takes up, unlike INVISIBLE.
		nav_ll.setVisibility(LinearLayout.GONE);
	}

	public void onRestart() {
		backGroundChange(mIndex);
	}

	public void onDestroy() {

	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		// Buttons are told apart by comparing identity with the container layouts that were given
		// this listener.
		if (v == btn_sample_ll) {
			if (NowDataShowActivity == INDEX_DATA_CATELOG) {
				intent.setClass(context, Invite.class);
			} else if (NowDataShowActivity == INDEX_DATA_HOT) {
				intent.setClass(context, HotActivity.class);
			} else if (NowDataShowActivity == INDEX_DATA_SEARCH) {
				intent.setClass(context, Search.class);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else if (v == btn_data_ll) {
			intent.setClass(context, BookStoreActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else if (v == btn_firm_ll) {
			// The firm button delegates to Company.startCompany instead of building an intent
			// here.
			Company.startCompany(context);
		} else if (v == btn_my_ll) {
			intent.setClass(context, MeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}		
	}
}
