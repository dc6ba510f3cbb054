/*
 * List view that measures its full content height instead of being capped by its parent. It also
 * turns off the over-scroll effect when the platform supports it.
 */
package General.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;

public class MyHeightListView extends ListView {
	public MyHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The over-scroll mode is looked up and invoked reflectively. Any failure is printed and
		// ignored.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			try {
				Method method = View.class
						.getMethod("setOverScrollMode", int.class);
				method.setAccessible(true);
				method.invoke(this, View.OVER_SCROLL_NEVER);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size is shifted into 30 bits.
		// AT_MOST with this huge bound lets the list measure every row.
		int mExpandSpec = View.MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
}
