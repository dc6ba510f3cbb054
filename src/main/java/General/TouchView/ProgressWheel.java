/*
 * A View that draws a percentage as a grey ring, a blue arc running clockwise from 12 o'clock, and
 * the number with '%' in the middle. setProgress stores the value and invalidates the view. onDraw
 * recomputes the largest centred square inside the padding on every draw, so changes of size or
 * padding need no extra handling.
 */
package General.TouchView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条: 进度 0~100, 画成从顶部顺时针的圆弧, 中间显示百分比.
 */
public class ProgressWheel extends View {

	private int mProgress = 0;

	private Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mBounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		// Stroke widths scale with density: 4dp gives 8px at density 2. Rim and bar must share one
		// width, because onDraw insets only by the bar's half-width.
		mRimPaint.setStrokeWidth(4 * density);
		mRimPaint.setColor(Color.LTGRAY);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(4 * density);
		mBarPaint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setColor(Color.DKGRAY);
	}

	/** 进度归零 */
	public void resetCount() {
		setProgress(0);
	}

	/** 进度(百分比 0~100) */
	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the oval's edge, so insetting by half its width keeps the whole
		// stroke inside the square.
		float half = mBarPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Centres the square along the longer side. For example, 200x100 with no padding gives
		// size 100 and left 50.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mBounds.set(left + half, top + half, left + size - half, top + size - half);

		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// -90 degrees is the top, and a progress of 25 sweeps 90 degrees. Dividing by 100f keeps
		// the fraction, so 33 gives 118.8 degrees.
		canvas.drawArc(mBounds, -90, mProgress * 360 / 100f, false, mBarPaint);

		// Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
		// until the glyphs are vertically centred.
		float textY = mBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(mProgress + "%", mBounds.centerX(), textY, mTextPaint);
	}
}
