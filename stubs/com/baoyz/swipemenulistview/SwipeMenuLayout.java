// Part of the stand-in for the forked com.baoyz.swipemenulistview library (not served by any registry): one list row,
// the adapter's row view followed by the row's SwipeMenuView, which is shown while the row is swiped open.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class SwipeMenuLayout extends LinearLayout {
	private View mContentView;
	private SwipeMenuView mMenuView;
	private int mPosition;

	SwipeMenuLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	void bind(int position, View contentView, SwipeMenuView menuView, boolean open) {
		mPosition = position;
		if (mContentView != contentView) {
			if (mContentView != null) {
				removeView(mContentView);
			}
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
			addView(contentView, 0, new LinearLayout.LayoutParams(0, height, 1f));
			mContentView = contentView;
		}
		if (mMenuView != null) {
			removeView(mMenuView);
		}
		addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mMenuView = menuView;
		setOpen(open);
	}

	void setOpen(boolean open) {
		mMenuView.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	int getPosition() {
		return mPosition;
	}

	View getContentView() {
		return mContentView;
	}
}
