// Stand-in for com.baoyz.swipemenulistview.SwipeMenu of the forked SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The menu items of one list row. */
public class SwipeMenu {
	private final int mPosition;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu(int position) {
		this.mPosition = position;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public SwipeMenuItem getMenuItem(int index) {
		return mItems.get(index);
	}

	/** The list row (adapter position) this menu belongs to. */
	public int getPostion() {
		return mPosition;
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
