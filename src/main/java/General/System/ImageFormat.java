/*
 * Small bitmap helpers. They render a Drawable to a Bitmap at its intrinsic size, decode a
 * resource, and scale a Drawable by rendering it first and then resizing the bitmap.
 */
package General.System;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageFormat {

	/**
	 * Drawable按原始大小画成Bitmap
	 */
	public static Bitmap drawableToBitmap(Context context, Drawable drawable) {
		// The drawable must have a positive intrinsic size. getIntrinsicWidth returns -1 when
		// there is none, and createBitmap rejects sizes of 0 or less.
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Bitmap resourceToBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 缩放Drawable到w*h
	 */
	public static BitmapDrawable zoomDrawable(Context context,
			Drawable drawable, int w, int h) {
		Bitmap old = drawableToBitmap(context, drawable);
		// Filtering smooths the resize, for example when a 48x48 icon is scaled to 96x96.
		Bitmap bitmap = Bitmap.createScaledBitmap(old, w, h, true);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
