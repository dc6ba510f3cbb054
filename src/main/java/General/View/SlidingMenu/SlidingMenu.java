/*
 * A RelativeLayout with two full-size frames: the behind frame holds the menu and the above frame
 * holds the content. A single state value (content, left menu or right menu) decides the above
 * frame's horizontal translation. applyState moves the frame there, animated for show and toggle
 * calls and immediately for size or setting changes. dispatchDraw then darkens the uncovered menu
 * area and draws a shadow at the content's left edge, both scaled by how far the content has slid.
 */
package General.View.SlidingMenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单: 底层(behind)放菜单, 上层(above)放内容.
 * 打开菜单时把上层向右移开, 露出左边的菜单; 打开右侧(secondary)时向左移开.
 */
public class SlidingMenu extends RelativeLayout {

	/**
	 * Only one state holds at a time. STATE_SECONDARY also counts as the menu showing.
	 */
	private static final int STATE_CONTENT = 0;
	private static final int STATE_MENU = 1;
	private static final int STATE_SECONDARY = 2;

	/**
	 * Slide duration in milliseconds.
	 */
	private static final int DURATION = 250;

	public interface CanvasTransformer {
		public void transformCanvas(Canvas canvas, float percentOpen);
	}

	private FrameLayout mViewBehind;
	private FrameLayout mViewAbove;

	private int mState = STATE_CONTENT;
	/**
	 * Pixels of content left visible when the left menu is open. The same value is used as the
	 * behind frame's right margin.
	 */
	private int mBehindOffset = 0;
	private int mRightBehindWidth = 0;
	private int mShadowWidth = 0;
	private Drawable mShadowDrawable;
	private float mFadeDegree = 0;
	private int mTouchModeAbove = 0;

	public SlidingMenu(Context context) {
		super(context);
		mViewBehind = new FrameLayout(context);
		mViewBehind.setVisibility(View.INVISIBLE);
		addView(mViewBehind, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mViewAbove = new FrameLayout(context);
		addView(mViewAbove, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/** 上层的内容 */
	public void setContent(View view) {
		mViewAbove.removeAllViews();
		mViewAbove.addView(view);
	}

	/** 底层的菜单 */
	public void setMenu(View view) {
		mViewBehind.removeAllViews();
		mViewBehind.addView(view);
	}

	/** 菜单打开时内容仍露出的宽度 */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = getResources().getDimensionPixelSize(resID);
		LayoutParams params = (LayoutParams) mViewBehind.getLayoutParams();
		// The margin narrows the behind frame so the menu fits the space the slid content leaves
		// free.
		params.rightMargin = mBehindOffset;
		mViewBehind.setLayoutParams(params);
		// The state is reapplied without animation, so an open menu jumps to the new width.
		applyState(false);
	}

	/** 右侧菜单的宽度 */
	public void setRightBehindWidth(int width) {
		mRightBehindWidth = width;
		applyState(false);
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	/** 内容层的触摸模式(0 边缘, 1 全屏, 2 无). 这里没有拖动打开, 菜单只由 show/toggle 打开, 即都按 2 处理 */
	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void showMenu() {
		mState = STATE_MENU;
		applyState(true);
	}

	public void showSecondaryMenu() {
		mState = STATE_SECONDARY;
		applyState(true);
	}

	public void showContent() {
		mState = STATE_CONTENT;
		applyState(true);
	}

	public void toggle() {
		// When the right menu is open, toggle returns to the content, because isMenuShowing counts
		// both sides.
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void toggleSecondary() {
		if (isSecondaryMenuShowing()) {
			showContent();
		} else {
			showSecondaryMenu();
		}
	}

	/** 左侧或右侧菜单是否打开 */
	public boolean isMenuShowing() {
		return mState != STATE_CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return mState == STATE_SECONDARY;
	}

	private int getMenuWidth() {
		// Width of the left menu. For example, a width of 1080 with an offset of 120 gives 960.
		// The value is 0 or less before the first layout.
		return getWidth() - mBehindOffset;
	}

	private int getTargetOffset() {
		if (mState == STATE_MENU) {
			return getMenuWidth();
		} else if (mState == STATE_SECONDARY) {
			// A negative offset slides the content left, uncovering a strip of that width on the
			// right.
			return -mRightBehindWidth;
		}
		return 0;
	}

	private void applyState(boolean animate) {
		// The behind frame is visible only for the left menu. In every other state it stays
		// INVISIBLE.
		mViewBehind.setVisibility(mState == STATE_MENU ? View.VISIBLE : View.INVISIBLE);
		int offset = getTargetOffset();
		// Cancels first, so a new target replaces a slide that is still running.
		mViewAbove.animate().cancel();
		// Before the first layout getWidth() is 0, so the offset is set directly. onSizeChanged
		// reapplies it once the real width is known.
		if (animate && getWidth() > 0) {
			mViewAbove.animate().translationX(offset).setDuration(DURATION)
					.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// Redraws this layout on every frame so the fade and shadow in
							// dispatchDraw follow the content.
							invalidate();
						}
					});
		} else {
			mViewAbove.setTranslationX(offset);
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyState(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Visible left edge of the content: the layout left plus the current translation.
		int left = mViewAbove.getLeft() + (int) mViewAbove.getTranslationX();
		// Only a rightward slide draws the fade and shadow. The right-menu state makes left
		// negative.
		if (left > 0) {
			// 菜单的渐暗
			float percentOpen = getMenuWidth() > 0 ? (float) left / getMenuWidth() : 1;
			int alpha = (int) (mFadeDegree * 255 * (1 - Math.min(percentOpen, 1)));
			if (alpha > 0) {
				canvas.save();
				// The clip keeps the darkening to the uncovered menu strip.
				canvas.clipRect(0, 0, left, getHeight());
				canvas.drawColor(Color.argb(alpha, 0, 0, 0));
				canvas.restore();
			}
			// 内容左边的阴影
			if (mShadowDrawable != null && mShadowWidth > 0) {
				// The shadow sits just left of the content edge and is mShadowWidth wide.
				mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
				mShadowDrawable.draw(canvas);
			}
		}
	}
}
