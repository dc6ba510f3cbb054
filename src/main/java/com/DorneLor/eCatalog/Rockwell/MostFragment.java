/*
 * Builds a menu list from two parallel resource arrays, one of names and one of icons, and shows
 * it in a ListView through MostAdapter. Row taps open other activities. The constructor fills the
 * item list once. onCreateView inflates and wires the view only on its first call and returns the
 * cached view after that, so the adapter and click listener are attached once. onItemClick walks a
 * counter through fixed positions and starts an activity only for the rows that have a target
 * screen.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.adapter.MostAdapter;
import com.DorneLor.eCatalog.Rockwell.base.MostBase;
import com.DorneLor.eCatalog.Rockwell.ui.AppDownload;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;

import java.util.ArrayList;

public class MostFragment extends Fragment implements AdapterView.OnItemClickListener {

	public View mView;
	public SampleActivityBase context;
	public MostAdapter mMostAdapter;
	public ListView listview;
	private ArrayList<MostBase> base = new ArrayList<MostBase>();

	/**
	 * The loop runs to the length of the icon array and indexes the name array with the same i, so
	 * the name array must be at least as long as the icon array or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public MostFragment(SampleActivityBase context) {
		this.context = context;
		String[] ItemText = context.getResources().getStringArray(
				R.array.most_item_name);
		TypedArray icon = context.getResources().obtainTypedArray(
				R.array.most_item_icon);
		for (int i = 0; i < icon.length(); i++) {
			MostBase temp = new MostBase();
			// R.drawable.icon is the fallback when entry i of the icon array is not a resource
			// reference.
			temp.icon = icon.getResourceId(i, R.drawable.icon);
			temp.name = ItemText[i];
			base.add(temp);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Caching mView means a second onCreateView call reuses the same inflated view, adapter
		// and listener instead of building new ones.
		if (mView == null) {
			// attachToRoot is false because the fragment system adds the returned view to the
			// container itself.
			mView = inflater.inflate(R.layout.dmost, container, false);
			listview = (ListView) mView.findViewById(android.R.id.list);

			if (mMostAdapter == null) {
				mMostAdapter = new MostAdapter(inflater, context, base);
				listview.setAdapter(mMostAdapter);
				mMostAdapter.notifyDataSetChanged();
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
		// index steps through 0, 2, 3, 4, 6 and 9, and each if block tests the tapped position
		// against the current value.
		int index = 0;
		if (position == index) {
			intent.setClass(context, Invite.class);
			// REORDER_TO_FRONT brings an existing Invite instance to the front instead of stacking
			// a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("tab_default", 4);
			context.startActivity(intent);
			context.toggleSecondary();
		}
		index++;
		index++;
		// 2, 4, 6, 9 没有要打开的界面, 不启动空的intent
		if (position == index && intent.getComponent() != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		index++;
		// Position 3 gets a fresh component here, so this is the second row that actually starts
		// an activity.
		if (position == index) {
			intent.setClass(context, AppDownload.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
		index++;
		if (position == index && intent.getComponent() != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		index++;
		index++;
		if (position == index && intent.getComponent() != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		index++;
		index++;
		index++;
		if (position == index && intent.getComponent() != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
}
