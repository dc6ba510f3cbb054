/*
 * Adapts a list of ApkBase items to a ListView and shows only each item's name in a pproject_item
 * row. It keeps the caller's list object, so the caller edits that list and then notifies the
 * adapter.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.ArrayList;

/**
 * 分类列表: 每行显示一个子分类的名称 (点击由 ProjectList 处理)
 */
public class ProjectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ApkBase> mList = new ArrayList<ApkBase>();

	public ProjectAdapter(Context context, ArrayList<ApkBase> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ApkBase getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing row is inflated. There is no holder, so the name TextView is looked up
		// again on every call, including for recycled rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pproject_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mList.get(position).name);
		return convertView;
	}
}
