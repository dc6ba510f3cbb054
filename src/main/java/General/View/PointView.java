/*
 * Draws a centred row of page dots, one bitmap per page, with the current page shown using the
 * pressed image. Dot size, spacing and both images come from styled attributes, falling back to
 * dimension and drawable resources.
 */
package General.View;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.DorneLor.eCatalog.Rockwell.R;

public class PointView extends View {
	/**
	 * mCurrentPage -1 means no dot is highlighted; mSplace is the gap between dots in pixels.
	 */
	private int mCurrentPage = -1,		
				mTotalPage = 0,
				mWidth = 0,
				mHeight = 0,
				mSplace = 0,
				mNormalID = 0,
				mPressedID = 0;
	public PointView(Context context) {
		this(context, null);
	}
	
	public PointView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.DivPointView);
	}
	
	public PointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = getResources();
		int mdp_width = res.getDimensionPixelSize(R.dimen.point_width_default),
			mdp_height = res.getDimensionPixelSize(R.dimen.point_height_default),
			mdp_splace = res.getDimensionPixelSize(R.dimen.point_splace_default);
		// The attribute values override the resource defaults read above.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointView, defStyle, 0);
		mWidth = typedArray.getDimensionPixelSize(R.styleable.PointView_point_width, mdp_width);
		mHeight = typedArray.getDimensionPixelSize(R.styleable.PointView_point_height, mdp_height);
		mSplace = typedArray.getDimensionPixelSize(R.styleable.PointView_point_splace, mdp_splace);
		mNormalID = typedArray.getResourceId(R.styleable.PointView_point_normal, R.drawable.view_point);
		mPressedID = typedArray.getResourceId(R.styleable.PointView_point_pressed, R.drawable.view_point_pressed);
		
		typedArray.recycle();
	}
	
	/**
	 * The current page is clamped to the new last index; with one page or fewer the view is
	 * hidden.
	 */
	public void setTotalPage(int nPageNum) {
		mTotalPage = nPageNum;
		if (mCurrentPage >= mTotalPage)
			mCurrentPage = mTotalPage - 1;
		
		if (nPageNum <= 1) {
			setVisibility(View.INVISIBLE);
		}
	}
	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	/**
	 * Out-of-range or unchanged indices are ignored, so a redraw happens only on a real change.
	 */
	public void setCurrentPage(int nPageIndex) {
		if (nPageIndex >= 0 && nPageIndex < mTotalPage && mCurrentPage != nPageIndex) {
			mCurrentPage = nPageIndex;
			invalidate();
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
				
		Rect r = new Rect();
		
		getDrawingRect(r);
		// The row width is n dots plus n-1 gaps: 3 pages of width 10 with a gap of 5 make a row of
		// 40, so in a 100-pixel view the dots start at 30, 45 and 60.
		int x = (r.width() - (mWidth * mTotalPage + mSplace * (mTotalPage - 1))) / 2,
			y = (r.height() - mHeight) / 2;
		
		for (int i = 0; i < mTotalPage; i++) {
			int resid = mNormalID;
			if (i == mCurrentPage)
				resid = mPressedID;
			
			Rect r1 = new Rect();
			r1.left = x;
			r1.top = y;
			r1.right = mWidth + x;
			r1.bottom = mHeight + y;
			// The dot image is decoded again for each dot on every draw and stretched into r1.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), resid);
			canvas.drawBitmap(bmp, null, r1, paint);
			
			x += mWidth + mSplace;
		}
	}
	@SuppressWarnings("unused")
	public void DrawImage(Canvas canvas, Bitmap mBitmap, int x, int y, int w,
			int h, int bx, int by) {
		Rect src = new Rect();
		Rect dst = new Rect();
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;
		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h;
	}
}
