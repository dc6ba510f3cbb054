/*
 * Uses a SeekBar as an item indicator with one step per item, driven by SlideListener callbacks
 * rather than by touch. setCount sets the range to 0..count-1 and flags the thumb for resizing.
 * The next onDraw then tries to resize the thumb to one item's share of the width, retrying on
 * each draw until the view has a size. On API levels below Jelly Bean, getThumb and setThumb take
 * a different path.
 */
package General.View;

import General.Listener.SlideListener;
import General.System.ImageFormat;
import General.System.MyApplication;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import com.DorneLor.eCatalog.Rockwell.R;

import java.lang.reflect.Field;

public class SeekBarView extends SeekBar implements SlideListener {

	/** 组件项数 **/
	public int mCount = 0;
	/** 组件图片样式 **/
	public int mResID = -1;
	/** 重设Thumb */
	public boolean mResetThumb = false;
	/** 是否移动移动取消显示 **/
	public boolean mMoveChangeShow = true;

	public SeekBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMoveChangeShow = getResources().getBoolean(R.bool.seekbar_move_change_show);
		// The attribute value replaces the boolean resource read above and defaults to true; when
		// false, the bar starts hidden.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarView, 0, R.style.DivSeekBarView);
		mMoveChangeShow = typedArray.getBoolean(R.styleable.SeekBarView_seekbar_move_change_show, true);
		if(!mMoveChangeShow){
			setVisibility(View.INVISIBLE);
		}
		typedArray.recycle();
	}

	public SeekBarView(Context context) {
		this(context, null);
	}

	public SeekBarView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public void setMoveChange(boolean mShow) {
		mMoveChangeShow = mShow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag is cleared only when resizing succeeded, so a draw before layout leaves it set
		// for the next draw.
		if (mResetThumb) {
			if (resetThumb()) {
				mResetThumb = false;
			}
		}
	}

	/**
	 * 设置SeekBar项数
	 * 
	 * @param nCount
	 *            项数
	 */
	public void setCount(int nCount) {
		setCount(nCount, -1);
	}

	/**
	 * 设置SeekBar项数
	 * 
	 * @param nCount
	 *            项数
	 */
	public void setCount(int nCount, int resID) {
		// One item or fewer hides the bar and leaves the count, resource and thumb unchanged.
		if (nCount <= 1) {
			setVisibility(View.INVISIBLE);
		} else {
			this.setMax(nCount);
			mCount = nCount;
			mResID = resID;
			mResetThumb = true;
		}
	}

	@Override
	public void setMax(int nCount) {
		if (nCount > 0) {
			super.setMax(nCount - 1);
		}
	}

	/**
	 * 重设Thumb
	 */
	public boolean resetThumb() {
		boolean isOK = false;
		if (mCount > 0) {
			// The thumb spans one item: a 500-pixel bar with 5 items gets a 100-pixel-wide thumb
			// at full height. A zero size returns false so onDraw retries.
			int width = this.getWidth() / mCount;
			int height = this.getHeight();
			if (width != 0 && height != 0) {
				// Without a resource ID, the current thumb is rescaled; if there is none, the
				// method returns false.
				if (mResID == -1) {
					Drawable mThumb = getThumb();
					if (mThumb != null) {
						BitmapDrawable new_thumb = ImageFormat.zoomDrawable(
								getContext(), mThumb, width, height);
						this.setThumb(new_thumb);
					} else {
						return isOK;
					}
				} else {
					this.setThumb(getNewDrawable(mResID, width, height));
				}
				this.setThumbOffset(0);
				isOK = true;
			}
		}
		return isOK;
	}

	@Override
	public Drawable getThumb() {
		// Below Jelly Bean the thumb is read from AbsSeekBar's private mThumb field by reflection;
		// a failure prints the trace and returns null.
		Drawable drawable = null;
		if (MyApplication.getSDKINT() < Build.VERSION_CODES.JELLY_BEAN) {
			try {
				Field field = AbsSeekBar.class.getDeclaredField("mThumb");
				field.setAccessible(true);
				drawable = (Drawable) field.get(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			drawable = super.getThumb();
		}
		return drawable;
	}

	@Override
	public void setThumb(Drawable drawable) {
		// On older API levels the bounds are set from the drawable's intrinsic size before it is
		// handed to the superclass.
		if (MyApplication.getSDKINT() < Build.VERSION_CODES.JELLY_BEAN) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			int left = 0;
			int top = 0;
			Rect newbound = new Rect(left, top, left + width, top + height);
			drawable.setBounds(newbound);
		}
		super.setThumb(drawable);
	}

	public BitmapDrawable getNewDrawable(int restId, int dst_w, int dst_h) {
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), restId);
		BitmapDrawable drawable = null;
		// decodeResource returns null for resources that are not bitmaps, and those go through
		// getDrawable and zoomDrawable instead.
		if (mBitmap != null) {
			Bitmap bitmap = Bitmap.createScaledBitmap(mBitmap, dst_w, dst_h,
					true);
			drawable = new BitmapDrawable(bitmap);
			drawable.setTargetDensity(getResources().getDisplayMetrics());
		} else {
			Drawable mDraw = getResources().getDrawable(restId);
			drawable = ImageFormat.zoomDrawable(getContext(), mDraw, dst_w, dst_h);
		}
		return drawable;
	}

	@Override
	public void onMoveAction(int keyCode) {
		/**是否移动显示*/
		if(mMoveChangeShow){			
			if (mCount > 1) {
				setVisibility(View.VISIBLE);
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				onKeyDown(keyCode, null);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				onKeyDown(keyCode, null);
			}
		}else{
			setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFlingAction(int keyCode) {
		if (mCount > 1) {
			setVisibility(View.VISIBLE);
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			onKeyDown(keyCode, null);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			onKeyDown(keyCode, null);
		}
	}

	@Override
	public void onMoveSelect(int index) {
		setProgress(index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
