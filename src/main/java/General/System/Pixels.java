/*
 * Converts dp to px using the screen density, rounding to the nearest pixel.
 */
package General.System;

import android.content.Context;

public class Pixels {

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds the result. For example, 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5, where a plain cast gives 4.
		return (int) (dp * scale + 0.5f);
	}
}
