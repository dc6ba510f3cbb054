/*
 * Builds a side-menu list from paired name and icon resource arrays, and opens a screen or a share
 * popup when an entry is tapped. The constructor fills the item list. onCreateView inflates the
 * layout once and binds that list through MenuAdapter. onItemClick maps list positions to actions;
 * the last of these, shareApp, assembles a ShareBase and hands it to Share.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.Share.Share;
import General.Share.ShareBase;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.adapter.MenuAdapter;
import com.DorneLor.eCatalog.Rockwell.base.MostBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.ui.CompanyInfo;
import com.DorneLor.eCatalog.Rockwell.ui.Media;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectMark;
import com.DorneLor.eCatalog.Rockwell.ui.Setting;

import java.util.ArrayList;

public class MenuFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	public View mView;
	public SampleActivityBase context;
	public MenuAdapter mMenuAdapter;
	public ListView listview;
	public ImageView mMenuTop;
	public ImageView mMenuBottom;
	/**
	 * Menu entries in display order; positions in onItemClick index into this list, not into the
	 * resource arrays.
	 */
	private ArrayList<MostBase> base = new ArrayList<MostBase>();

	public MenuFragment(SampleActivityBase context) {
		this.context = context;
		String[] ItemText = context.getResources().getStringArray(
				R.array.menu_item_name);
		TypedArray icon = context.getResources().obtainTypedArray(
				R.array.menu_item_icon);
		// Walks the icon array and reads the name at the same index, so the name array must be at
		// least as long or ItemText[i] throws.
		for (int i = 0; i < icon.length(); i++) {
			// Resource entry 3 is dropped, which shifts later entries up: with six resources, for
			// example, the list holds entries 0, 1, 2, 4 and 5 at positions 0 to 4.
			if (i != 3) {
				MostBase temp = new MostBase();
				// Falls back to R.drawable.icon when the entry is not a resource.
				temp.icon = icon.getResourceId(i, R.drawable.icon);
				temp.name = ItemText[i];
				base.add(temp);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached in mView, so later calls return the same view without
		// reinflating it or rebinding the listeners and adapter.
		if (mView == null) {
			mView = inflater.inflate(R.layout.pmenu, container, false);
			listview = (ListView) mView.findViewById(android.R.id.list);

			mMenuTop = (ImageView) mView.findViewById(R.id.menu_top);
			mMenuTop.setOnClickListener(this);

			mMenuBottom = (ImageView) mView.findViewById(R.id.menu_bottom);
			mMenuBottom.setOnClickListener(this);

			if (mMenuAdapter == null) {
				mMenuAdapter = new MenuAdapter(inflater, context, base);
				listview.setAdapter(mMenuAdapter);
				mMenuAdapter.notifyDataSetChanged();
			}

			listview.setOnItemClickListener(this);
		}

		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		int index = 0;
		// Each check compares position with a counter that grows by one, so positions 0 to 4 map
		// to about, media, project mark, settings and share in that order; any other position does
		// nothing, and reordering these blocks changes which tap opens which screen.
		if (position == index) {
			CompanyInfo.startCompany(context, R.string.label_about);
		}
		index++;
		if (position == index) {
			Media.startMedia(context);
		}
		index++;
		if (position == index) {
			ProjectMark.startProjectMark(context);
		}
		index++;
		if (position == index) {
			Setting.startSetting(context);
		}
		index++;
		if (position == index) {
			shareApp();
		}
	}

	private void shareApp() {
		String user = "";
		UserBase mUserBase = UserBase.getUserBase(context);
		// Without a stored user the name stays empty, and the title is formatted with an empty
		// string.
		if (mUserBase != null)
			user = mUserBase.mName;
		String text = context.getString(R.string.share_app_sms);
		String url = context.getString(R.string.share_app_weixin_url);
		String div = context.getString(R.string.share_app_weixin);

		ShareBase mShareBase = new ShareBase();
		mShareBase.id = context.getPackageName();

		mShareBase.text = text;
		mShareBase.url = url;
		mShareBase.image = R.drawable.icon;

		mShareBase.div = div;
		mShareBase.title = context.getString(R.string.share_app_weixin_title,
				TextUtils.isEmpty(user) ? "" : user);

		// Passes the assembled ShareBase and the R.id.pmenu_layout id to Share, which builds and
		// shows the popup.
		Share.makePopupWindow(context, R.id.pmenu_layout, mShareBase, true,
				true);
	}

	@Override
	public void onClick(View v) {
		if (v == mMenuTop) {
		} else if (v == mMenuBottom) {

		}
	}
}
