/*
 * Shows its drawable scaled to cover the padded content area and centred, cropping whatever
 * overflows, using a matrix it computes once on the first draw.
 */
package General.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ImageViewLayout extends android.widget.ImageView {
	/**
	 * 自己维护一个这样的变换矩阵
	 */
	private Matrix mDrawMatrix = null;

	public ImageViewLayout(Context context) {
		super(context);
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 只按自己的矩阵画一次(不再调用super.onDraw, 那会把图片多画一遍)
		Drawable mDrawable = getDrawable();
		if (mDrawable == null) {
			return;
		}
		int mDrawableWidth = mDrawable.getIntrinsicWidth();
		int mDrawableHeight = mDrawable.getIntrinsicHeight();
		if (mDrawableWidth == 0 || mDrawableHeight == 0) {
			return; // nothing to draw (empty bounds)
		}
		// The save count is taken before save so restoreToCount undoes both the padding translate
		// and the matrix.
		int saveCount = canvas.getSaveCount();
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		// The matrix is built lazily because the view size is needed; it is then reused on every
		// later draw.
		if (mDrawMatrix == null) {
			initDrawMatrix();
		}
		canvas.concat(mDrawMatrix);
		mDrawable.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * Scales to cover: for a 400x200 view and a 100x100 drawable, scale 2 gives a width of 200,
	 * which is under 400, so the scale becomes 4 and dy = 0.5 * (200 - 400) = -100.
	 */
	private void initDrawMatrix() {
		mDrawMatrix = this.getImageMatrix();
		Drawable mDrawable = getDrawable();
		int dwidth = mDrawable.getIntrinsicWidth();
		int dheight = mDrawable.getIntrinsicHeight();
		int vwidth = this.getWidth() - this.getPaddingLeft()
				- this.getPaddingRight();
		int vheight = this.getHeight() - this.getPaddingTop()
				- this.getPaddingBottom();
		float scale;
		float dx = 0, dy = 0;
		if (vwidth >= vheight) {
			scale = (float) vheight / (float) dheight;
			int vwidthnew = (int) (dwidth * scale);
			if (vwidthnew >= vwidth) {
				dx = 0.5f * (vwidth - vwidthnew);
			} else {
				scale = (float) vwidth / (float) dwidth;
				int vheightnew = (int) (dheight * scale);
				dy = 0.5f * (vheight - vheightnew);
			}
		} else {
			scale = (float) vwidth / (float) dwidth;
			int vheightnew = (int) (dheight * scale);
			if (vheightnew >= vheight) {
				dy = 0.5f * (vheight - vheightnew);
			} else {
				scale = (float) vheight / (float) dheight;
				int vwidthnew = (int) (dwidth * scale);
				dx = 0.5f * (vwidth - vwidthnew);
			}
		}
		mDrawMatrix.setScale(scale, scale);
		mDrawMatrix.postTranslate(dx, dy);
	}
}
