/*
 * Lists media items fetched over HTTP and plays the one the user taps in VideoActivity. onCreate
 * sets the title and list, then creates a MediaHttp whose handler calls init on every message
 * before starting the request. init creates the adapter once over http.adbase and refreshes it
 * from http.adbase on each later message.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.general.lib.VideoActivity;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.MediaAdapter;
import com.DorneLor.eCatalog.Rockwell.base.MediaBase;
import com.DorneLor.eCatalog.Rockwell.http.MediaHttp;

public class Media extends ActivityBase implements AdapterView.OnItemClickListener {

	private ListView mediaList;
	private MediaHttp http;
	private MediaAdapter adapter;

	public Media() {
		super();
	}

	public static void startMedia(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, Media.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.pproject_info);
		return mBundle;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		new FunctionTitle(this, Gravity.LEFT, R.string.menu_media, null);
		mediaList = (ListView) findViewById(R.id.pro_info_list);
		mediaList.setOnItemClickListener(this);

		// Any message from MediaHttp triggers init, whatever its what field holds, so each
		// response refreshes the list.
		http = new MediaHttp(this, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				init();
			}
		});

		// The request starts only after the handler exists, so no reply can arrive without a
		// receiver.
		http.connectionHttp(true);

	}

	/**
	 * The adapter is built and attached only the first time; after that, each call just pushes the
	 * latest http.adbase into it.
	 */
	private void init() {
		if (adapter == null) {
			adapter = new MediaAdapter(this, mediaList, http.adbase);
			mediaList.setAdapter(adapter);
		}
		adapter.updateList(http.adbase);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the list's own adapter and is cast to MediaBase, and its file_url is
		// handed to VideoActivity.
		MediaBase base = (MediaBase) parent.getAdapter().getItem(position);

		VideoActivity.start(mContext,  base.file_url);
	}
}
