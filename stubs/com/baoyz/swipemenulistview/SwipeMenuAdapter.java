// Part of the stand-in for the forked com.baoyz.swipemenulistview library (not served by any registry): wraps the
// screen's ListAdapter; every row gets the menu the SwipeMenuCreator builds for that row's position.
package com.baoyz.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

class SwipeMenuAdapter implements WrapperListAdapter {
	private final ListAdapter mAdapter;
	private final SwipeMenuListView mListView;

	SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		this.mAdapter = adapter;
		this.mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		View contentView;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			contentView = mAdapter.getView(position, layout.getContentView(), parent);
		} else {
			layout = new SwipeMenuLayout(parent.getContext());
			contentView = mAdapter.getView(position, null, parent);
		}
		// 每行按位置重建菜单（菜单内容随该行数据而变）
		SwipeMenu menu = new SwipeMenu(position);
		if (mListView.getMenuCreator() != null) {
			mListView.getMenuCreator().create(menu);
		}
		layout.bind(position, contentView, new SwipeMenuView(menu, mListView),
				mListView.getOpenPosition() == position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}
}
