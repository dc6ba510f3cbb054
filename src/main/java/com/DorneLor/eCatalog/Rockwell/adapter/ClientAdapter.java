/*
 * Lists client names from the string array client_name. Each name gets one pproject_item row, with
 * the name shown in its name TextView.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;

/**
 * 我的客户列表: 客户名称来自资源 R.array.client_name (客户页是静态的, 没有接口数据)
 */
public class ClientAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private String[] mClients;

	public ClientAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		// The array is read once at construction, so a changed list needs a new adapter.
		mClients = context.getResources().getStringArray(R.array.client_name);
	}

	@Override
	public int getCount() {
		return mClients.length;
	}

	@Override
	public String getItem(int position) {
		return mClients[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because the names carry no ids of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is, and only its text is replaced below.
			convertView = mInflater.inflate(R.layout.pproject_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mClients[position]);
		return convertView;
	}
}
