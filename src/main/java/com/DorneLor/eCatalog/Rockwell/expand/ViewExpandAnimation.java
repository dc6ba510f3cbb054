/*
 * The animation is fixed from the view's margin and visibility at construction time, so it should
 * be built right before it starts. Each frame writes the margin into the view's LinearLayout
 * params and requests a new layout.
 */
package com.DorneLor.eCatalog.Rockwell.expand;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 展开/收起动画: 把 view 的 bottomMargin 在 -高度(收起) 和 0(展开) 之间渐变,
 * 收起结束时隐藏 view.
 */
public class ViewExpandAnimation extends Animation
{
	private View mView;
	private LinearLayout.LayoutParams mParams;
	private int mMarginStart;
	private int mMarginEnd;
	private boolean mHideAtEnd;
	private boolean mEnded = false;

	public ViewExpandAnimation(View view, int duration)
	{
		setDuration(duration);
		mView = view;
		// The parent must be a LinearLayout, or this cast throws ClassCastException.
		mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		mHideAtEnd = view.getVisibility() == View.VISIBLE;
		mMarginStart = mParams.bottomMargin;
		// For example, a margin of 0 and a height of 120 animate from 0 to -120, which collapses
		// the view. Any nonzero margin animates to 0, which expands it.
		mMarginEnd = mMarginStart == 0 ? -view.getHeight() : 0;
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f)
		{
			mParams.bottomMargin = mMarginStart
					+ (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
			mView.requestLayout();
		}
		else if (!mEnded)
		{
			mEnded = true;
			mParams.bottomMargin = mMarginEnd;
			mView.requestLayout();
			if (mHideAtEnd)
			{
				mView.setVisibility(View.GONE);
			}
		}
	}
}
