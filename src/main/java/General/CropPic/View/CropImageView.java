/*
 * Shows a bitmap fit-centred in the view and, once CropImage sets a crop rectangle in bitmap
 * coordinates, outlines it and shades everything outside. The rectangle is mapped through the
 * image matrix on every draw, so it follows the scaling whatever the view size.
 */
package General.CropPic.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示要裁剪的图片 (按视图大小居中缩放) 和裁剪框, 裁剪框由 CropImage 设置
 */
public class CropImageView extends ImageView {
	/** 裁剪框, 图片坐标 */
	private RectF mCropRect;
	/** 裁剪框, 视图坐标 */
	private RectF mDrawRect = new RectF();
	private Paint mCropPaint = new Paint();
	private Paint mOutsidePaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		mCropPaint.setStyle(Paint.Style.STROKE);
		mCropPaint.setStrokeWidth(3f);
		mCropPaint.setAntiAlias(true);
	}

	public void clear() {
		mCropRect = null;
		setImageBitmap(null);
	}

	/**
	 * @param resetSupp 去掉旧图片的裁剪框
	 */
	public void setImageBitmapResetBase(Bitmap b, boolean resetSupp) {
		if (resetSupp) {
			mCropRect = null;
		}
		setImageBitmap(b);
	}

	public void setCropRect(RectF rect, int cropColor, int outsideColor) {
		mCropRect = rect;
		mCropPaint.setColor(cropColor);
		mOutsidePaint.setColor(outsideColor);
		invalidate();
	}

	public RectF getCropRect() {
		return mCropRect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCropRect == null) {
			return;
		}
		// With a 1000-wide bitmap scaled by 0.5 to fill the width, a left edge at 200 maps to 100,
		// and then paddingLeft is added.
		getImageMatrix().mapRect(mDrawRect, mCropRect);
		mDrawRect.offset(getPaddingLeft(), getPaddingTop());
		RectF r = mDrawRect;
		int w = getWidth();
		int h = getHeight();
		// 框外变暗
		canvas.drawRect(0, 0, w, r.top, mOutsidePaint);
		canvas.drawRect(0, r.bottom, w, h, mOutsidePaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, mOutsidePaint);
		canvas.drawRect(r.right, r.top, w, r.bottom, mOutsidePaint);
		canvas.drawRect(r, mCropPaint);
	}
}
