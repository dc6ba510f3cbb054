/*
 * Feeds a ListView with one inflated pmenu_item row per MostBase item, showing its icon and name.
 * Rows are recycled, and each row keeps a ViewHolder in its tag so its child views are looked up
 * only once.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.MostBase;

import java.util.ArrayList;

/**
 * 侧滑菜单的列表: 每行一个图标和名称
 */
public class MenuAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor replaces this initial list with the caller's own list object, so the
	 * caller's later edits show up after notifyDataSetChanged.
	 */
	private ArrayList<MostBase> mList = new ArrayList<MostBase>();

	public MenuAdapter(LayoutInflater inflater, Context context, ArrayList<MostBase> list) {
		mInflater = inflater;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public MostBase getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pmenu_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that was set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		MostBase base = mList.get(position);
		// An icon of -1 means the item has no icon. The image is cleared explicitly so that a
		// recycled row does not keep the previous item's icon.
		if (base.icon != -1) {
			holder.icon.setImageResource(base.icon);
		} else {
			holder.icon.setImageDrawable(null);
		}
		holder.name.setText(base.name);
		return convertView;
	}

	private static class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
