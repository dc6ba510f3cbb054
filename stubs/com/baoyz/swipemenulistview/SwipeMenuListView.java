// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of the forked SwipeMenuListView library (not served by any
// registry): a ListView whose rows show a menu (built per row by the SwipeMenuCreator) after a left swipe; a right swipe
// hides it again.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** @return true keeps the menu open, false closes it */
		boolean onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index);
	}

	public interface OnFinishSwipeListener {
		void onSwipeEnd(int position, boolean isOpen);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnFinishSwipeListener mOnFinishSwipeListener;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mTouchPosition = INVALID_POSITION;
	private boolean mSwiping;
	private int mOpenPosition = INVALID_POSITION;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mOpenPosition = INVALID_POSITION;
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.mOnMenuItemClickListener = listener;
	}

	public void setOnFinishSwipeListener(OnFinishSwipeListener listener) {
		this.mOnFinishSwipeListener = listener;
	}

	SwipeMenuCreator getMenuCreator() {
		return mMenuCreator;
	}

	int getOpenPosition() {
		return mOpenPosition;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isHorizontalSwipe(ev)) {
				// 横向滑动：从子 View 手中接管后续事件
				mSwiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Here the menu only appears or disappears by a visibility change when the finger lifts,
		// and the row does not move with the finger. In the library, the row's content scrolls
		// along with the finger, and on release the menu opens or springs back.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mSwiping && isHorizontalSwipe(ev)) {
				mSwiping = true;
				cancelListTouch(ev);
			}
			if (mSwiping) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mSwiping && isHorizontalSwipe(ev)) {
				mSwiping = true;
				cancelListTouch(ev);
			}
			if (mSwiping) {
				mSwiping = false;
				finishSwipe(ev.getX() < mDownX);
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mSwiping = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		mTouchPosition = INVALID_POSITION;
		int flatPosition = pointToPosition((int) mDownX, (int) mDownY);
		if (flatPosition != INVALID_POSITION) {
			View row = getChildAt(flatPosition - getFirstVisiblePosition());
			if (row instanceof SwipeMenuLayout) {
				mTouchPosition = ((SwipeMenuLayout) row).getPosition();
			}
		}
		// 按下别的行时收起已打开的菜单
		if (mOpenPosition != INVALID_POSITION && mOpenPosition != mTouchPosition) {
			mOpenPosition = INVALID_POSITION;
			syncOpenRows();
		}
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		return dx > mTouchSlop && dx > dy;
	}

	/** Ends the list's own handling of this gesture (no item click, no scroll). */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private void finishSwipe(boolean open) {
		if (mTouchPosition == INVALID_POSITION) {
			return;
		}
		if (open) {
			mOpenPosition = mTouchPosition;
		} else if (mOpenPosition == mTouchPosition) {
			mOpenPosition = INVALID_POSITION;
		}
		syncOpenRows();
		if (mOnFinishSwipeListener != null) {
			mOnFinishSwipeListener.onSwipeEnd(mTouchPosition, open);
		}
	}

	/** Shows the menu of the open row, hides all others. */
	private void syncOpenRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof SwipeMenuLayout) {
				SwipeMenuLayout layout = (SwipeMenuLayout) row;
				layout.setOpen(layout.getPosition() == mOpenPosition);
			}
		}
	}

	void onMenuItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
		boolean keepOpen = mOnMenuItemClickListener != null
				&& mOnMenuItemClickListener.onMenuItemClick(view, menu.getPostion(), menu, index);
		if (!keepOpen) {
			mOpenPosition = INVALID_POSITION;
			syncOpenRows();
		}
	}
}
