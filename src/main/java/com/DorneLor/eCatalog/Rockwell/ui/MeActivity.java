/*
 * Hosts the "My" tab as a plain activity with three entries: the card opens Setting, share opens a
 * share popup, and about opens MeAbout. onCreate looks up each entry and routes its clicks to this
 * activity's onClick. It then adds a title with all menus hidden and a bottom button bar marked at
 * INDEX_MY.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Share.Share;
import General.Share.ShareBase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;

public class MeActivity extends ActivityBase implements View.OnClickListener {

	private TextView aboutView, cardView, shareView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		cardView = (TextView) findViewById(R.id.my_card);
		cardView.setOnClickListener(this);
		shareView = (TextView) findViewById(R.id.my_share);
		shareView.setOnClickListener(this);
		aboutView = (TextView) findViewById(R.id.about);
		aboutView.setOnClickListener(this);

		new FunctionTitle(this, FunctionTitle.HIDE_ALL_MENU, R.string.menu_my, null);

		// The bottom bar gets the selected tab through the "index" key, so INDEX_MY is the entry
		// shown as current.
		Bundle bundle = new Bundle();
		bundle.putInt("index", FunctionButton.INDEX_MY);
		new FunctionButton(bundle, this, findViewById(R.id.my_foot));
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.activity_my);
		mBundle.putInt("title_id", R.string.title_data);
		return mBundle;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id; ids other than the three entries fall through to
		// default and do nothing.
		switch (v.getId()) {

		case R.id.my_card:
			Setting.startSetting(this);
			break;
		case R.id.my_share:
			shareApp();
			break;
		case R.id.about:
			MeAbout.startAbout(this);
			break;
		default:
			break;
		}

	}

	/**
	 * Builds a ShareBase describing this app (package name as id, object "app", the icon and the
	 * share strings) and opens the share popup anchored at my_parent_ll. The current user's name,
	 * if any, goes into the title.
	 */
	private void shareApp() {

		// It starts as an empty string so the title still formats when UserBase.getUserBase
		// returns null.
		String user = "";
		UserBase mUserBase = UserBase.getUserBase(this);
		if (mUserBase != null) {
			user = mUserBase.mName;
		}

		String text = this.getString(R.string.share_app_sms);
		String url = this.getString(R.string.share_app_weixin_url);
		String div = this.getString(R.string.share_app_weixin);

		ShareBase mShareBase = new ShareBase();
		mShareBase.id = this.getPackageName();
		mShareBase.object = "app";
		mShareBase.text = text;
		mShareBase.url = url;
		mShareBase.image = R.drawable.icon;
		mShareBase.div = div;

		// TextUtils.isEmpty is true for both null and "", so a missing name becomes "" rather than
		// the text "null" in the formatted title.
		mShareBase.title = this.getString(R.string.share_app_weixin_title, TextUtils.isEmpty(user) ? "" : user);

		Share.makePopupWindow(this, R.id.my_parent_ll, mShareBase, true, true);
	}
	
	@Override
	public String getPageName() {
		return getResources().getString(R.string.menu_my);
	}

}
