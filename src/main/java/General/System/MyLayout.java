/*
 * Ready-made LinearLayout params, either for showing a child at full width or for collapsing it to
 * 0x0.
 */
package General.System;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MyLayout {

	/**
	 * 显示: 宽度充满, 高度自适应
	 */
	public static LinearLayout.LayoutParams getWidthLinearLayout() {
		return new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 隐藏: 宽高为0
	 */
	public static LinearLayout.LayoutParams getHideLinearLayout() {
		// A 0x0 size hides a child while it stays VISIBLE and in the layout.
		return new LinearLayout.LayoutParams(0, 0);
	}
}
