// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of the forked SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	/** Fills the menu of one list row; menu.getPostion() is that row. */
	void create(SwipeMenu menu);
}
