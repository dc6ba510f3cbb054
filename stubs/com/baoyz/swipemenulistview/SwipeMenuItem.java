// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem of the forked SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/** One button of a row's swipe menu. */
public class SwipeMenuItem {
	private final Context mContext;
	private int id;
	private String title;
	private int titleSize;
	private int titleColor;
	private int iconRes;
	private Drawable background;
	private int width;
	private int visibility = View.VISIBLE;

	public SwipeMenuItem(Context context) {
		this.mContext = context;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Title size in sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		this.iconRes = resId;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/** Width in px. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** View.VISIBLE, View.INVISIBLE or View.GONE: the visibility the item's view is created with. */
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	Context getContext() {
		return mContext;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getIconRes() {
		return iconRes;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	int getVisibility() {
		return visibility;
	}
}
