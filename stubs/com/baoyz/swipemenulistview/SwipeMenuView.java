// Stand-in for com.baoyz.swipemenulistview.SwipeMenuView of the forked SwipeMenuListView library (not served by any registry).
package com.baoyz.swipemenulistview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** The buttons of one row's menu, one child per SwipeMenuItem (in menu order, with the item's visibility). */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
	private final SwipeMenu mMenu;
	private final SwipeMenuListView mListView;

	SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
		super(listView.getContext());
		this.mMenu = menu;
		this.mListView = listView;
		setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			addView(createItemView(items.get(i), i));
		}
	}

	private View createItemView(SwipeMenuItem item, int index) {
		LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setGravity(Gravity.CENTER);
		parent.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.setBackground(item.getBackground());
		parent.setId(index);
		parent.setOnClickListener(this);
		parent.setVisibility(item.getVisibility());
		if (item.getIconRes() != 0) {
			ImageView icon = new ImageView(getContext());
			icon.setImageDrawable(item.getContext().getResources().getDrawable(item.getIconRes()));
			parent.addView(icon);
		}
		if (!TextUtils.isEmpty(item.getTitle())) {
			TextView title = new TextView(getContext());
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0) {
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			if (item.getTitleColor() != 0) {
				title.setTextColor(item.getTitleColor());
			}
			parent.addView(title);
		}
		return parent;
	}

	/** The view of the menu item at index. */
	public View getChildView(int index) {
		return getChildAt(index);
	}

	@Override
	public void onClick(View v) {
		mListView.onMenuItemClick(this, mMenu, v.getId());
	}
}
