/*
 * Shows a Gallery that moves to its next item on a timer and can wrap around forever. The
 * constructor reads item sizes, the period, the unselected alpha and a loop flag from styled
 * attributes, then starts a java.util.Timer whose task only posts a message to mHandler, which
 * steps one item right or jumps back to the first. In loop mode, positions are offset to a large
 * middle index, and the item callbacks report that index modulo getListCount(). A touch down or
 * move stops the timer and a touch up restarts it. Selection, click and fling events go on to the
 * outside listeners, a SlideListener and an optional PointView.
 */
package General.View.AD;

import General.Listener.SlideListener;
import General.View.PointView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.DorneLor.eCatalog.Rockwell.R;

import java.util.Timer;
import java.util.TimerTask;

public class AutoGallery extends Gallery implements AdapterView.OnItemSelectedListener,
		AdapterView.OnItemClickListener {

	/**
	 * 自動切換時的捲動距離
	 */
	private static final int SPACEING=2;
	/**
	 * 自動切換訊息代碼
	 */
	private static final int TIMERANIMATION = 1;

	/**
	 * default dip width
	 */
	private int mItemWidth;
	/**
	 * default dip height
	 */
	private int mItemHeight;
	/**
	 * default pixel res
	 */
	private int mItemRes;
	/**
	 * 自動切換週期
	 */
	private int mTime;
	/**
	 * loading img content res id
	 */
	private int mItemLoadingResID;
	/**
	 * 未被選取透明度
	 */
	private float mDivUnSelectedAlpha = 1.0F;
	/**
	 * Slide Listener
	 */
	private SlideListener mSlideListener;
	/**
	 * Timer
	 */
	private Timer timer;
	/**
	 * Timer Task
	 */
	private TimerTask task;
	/**
	 * Timer State
	 */
	private int mTimerState = 0;

	/**
	 * mTimerState holds one of these two values, so onTouchEvent cancels or restarts the timer
	 * only once per gesture.
	 */
	private static final int TIMER_STATE_RUN = 0;// 執行中
	private static final int TIMER_STATE_CANCEL = 1;// 停止中

	/**
	 * Outside listeners are kept here because the gallery registers itself with super, and the
	 * overridden setters only store them.
	 */
	private OnItemSelectedListener mListener;
	private OnItemClickListener mClickListener;

	/**
	 * 判斷是否可滾動
	 */
	private boolean mIsLoop = true;
	/**
	 * 判斷是否置換了底圖
	 */
	private boolean onChangeSelected = false;
	/**
	 * PointView
	 */
	private PointView mPointView;

	/**
	 * default dip width
	 * 
	 * @return
	 */
	public int getItemWidth() {
		return mItemWidth;
	}

	/**
	 * default dip height
	 * 
	 * @return
	 */
	public int getItemHeight() {
		return mItemHeight;
	}

	/**
	 * default pixel res
	 */
	public int getItemRes() {
		return this.mItemRes;
	}

	/**
	 * loading img content res id
	 * 
	 * @return
	 */
	public int getItemLoadingResID() {
		return mItemLoadingResID;
	}

	public AutoGallery(Context context) {
		this(context, null);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.DivAutoGallery);
	}

	/**
	 * Any adapter given to this view must be an AutoGalleryAdapter, or the casts below throw
	 * ClassCastException.
	 */
	public AutoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// default setting
		Resources res = getResources();
		int def_width = res.getInteger(R.integer.ag_item_width_default);
		int def_height = res.getInteger(R.integer.ag_item_height_default);
		int def_res = res.getInteger(R.integer.ag_item_res_default);
		int def_timer = res.getInteger(R.integer.ag_time_default);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.AutoGallery, defStyle, 0);

		// 依 R.styleable.AutoGallery 的屬性索引讀取
		mItemWidth = a.getInt(R.styleable.AutoGallery_ag_item_width, def_width);
		mItemHeight = a.getInt(R.styleable.AutoGallery_ag_item_height, def_height);
		mItemRes = a.getInt(R.styleable.AutoGallery_ag_item_res, def_res);
		mTime = a.getInt(R.styleable.AutoGallery_ag_time, def_timer);
		mItemLoadingResID = a.getResourceId(R.styleable.AutoGallery_ag_loading_res,
				R.drawable.view_no_photo);
		mDivUnSelectedAlpha = a.getFloat(R.styleable.AutoGallery_ag_unselected_alpha, 1);
		mIsLoop = a.getBoolean(R.styleable.AutoGallery_ag_loop, true);
		setUnselectedAlpha(mDivUnSelectedAlpha);
		// The timer starts as soon as the view is built, first firing after mTime milliseconds.
		onRestart();
		a.recycle();
		// Calling super directly is needed here because the overridden setters would only store
		// this view as an outside listener.
		super.setOnItemSelectedListener(this);
		super.setOnItemClickListener(this);
	}

	/**
	 * 設定PointView.
	 * 
	 * @param mActivity
	 */
	public void initPointView(Activity mActivity) {
		// Sets the page count only if an adapter is already attached; otherwise setAdapter sets it
		// later.
		this.mPointView = (PointView) mActivity.findViewById(R.id.pointview);
		if (this.mPointView != null) {
			AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) this
					.getAdapter();
			if (mAdapter != null)
				this.mPointView.setTotalPage(mAdapter.getListCount());
		}
	}

	/**
	 * 設定PointView.
	 * 
	 * @param mView
	 */
	public void initPointView(View mView) {
		this.mPointView = (PointView) mView.findViewById(R.id.pointview);
		if (this.mPointView != null) {
			AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) this
					.getAdapter();
			if (mAdapter != null)
				this.mPointView.setTotalPage(mAdapter.getListCount());
		}
	}

	@Override
	public void setAdapter(SpinnerAdapter mAdapter) {

		AutoGalleryAdapter mTemp = (AutoGalleryAdapter) mAdapter;
		if (mTemp != null) {
			// The loop flag reaches the adapter before super.setAdapter, so the setSelection(0)
			// that follows already sees loop mode.
			mTemp.setLoop(mIsLoop);
			if (mPointView != null)
				mPointView.setTotalPage(mTemp.getListCount());
		}

		super.setAdapter(mAdapter);
		setSelection(0);
	}

	@Override
	public void setSelection(int mSelection) {
		AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
		if (mAdapter != null && mAdapter.isLoop()) {
			// Starts near the middle of the int range on a multiple of the count, so the user can
			// scroll far either way, and loop mode needs getListCount() above zero. With count 3
			// and selection 1: MAX_VALUE/2 = 1073741823, /3*3 = 1073741823, +1 = 1073741824.
			super.setSelection(((Integer.MAX_VALUE / 2) / mAdapter
					.getListCount())
					* mAdapter.getListCount() + mSelection);
		} else
			super.setSelection(mSelection);
	}

	public int getSelectedPosition() {
		AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
		if (mAdapter != null) {
			boolean mIsLoop = mAdapter.isLoop();
			int mIndex = super.getSelectedItemPosition();
			// Maps the raw index back to a list index, e.g. 1073741824 % 3 = 1.
			return mIsLoop ? mIndex % mAdapter.getListCount() : super
					.getSelectedItemPosition();
		} else
			return super.getSelectedItemPosition();
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelected) {
		mListener = onItemSelected;
	}

	public void setSlideListener(SlideListener onItemSelected) {
		mSlideListener = onItemSelected;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener onItemClick) {
		mClickListener = onItemClick;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// Returns true when the finger moved right, which brings the left item into view, so it
		// maps to DPAD_LEFT.
		return e2.getX() > e1.getX();
	}

	// 添加 Fling 處理
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keycode = 0;
		if (isScrollingLeft(e1, e2)) {
			// Check if scrolling left
			keycode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else {
			keycode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		// The fling becomes one key step, so each fling moves exactly one item, and returning true
		// consumes it.
		onKeyDown(keycode, null);
		if (mSlideListener != null)
			mSlideListener.onFlingAction(keycode);

		AutoGalleryAdapter mAdapter = (AutoGalleryAdapter) getAdapter();
		if (mAdapter != null && mAdapter.isLoop()) {
			int mIndex = getSelectedPosition();
			int mCount = mAdapter.getListCount();
			// Sets onChangeSelected when the index sits at the end that matches the fling
			// direction, so onItemSelected reports the wrap to the SlideListener.
			if ((mIndex == (mCount - 1))
					&& keycode == KeyEvent.KEYCODE_DPAD_RIGHT)
				onChangeSelected = true;
			else if (mIndex == 0 && keycode == KeyEvent.KEYCODE_DPAD_LEFT)
				onChangeSelected = true;
			else
				onChangeSelected = false;

		} else {
			onChangeSelected = false;
		}

		return true;
	}

	/**
	 * 重新啟動切換
	 */
	public void onRestart() {
		mTimerState = TIMER_STATE_RUN;
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, so it only posts a message; the view is changed later
				// in the handler on the UI thread.
				mHandler.sendEmptyMessage(TIMERANIMATION);
			}
		};
		timer.schedule(task, mTime, mTime);
	}

	/**
	 * 取消切換
	 */
	public void onDestroy() {
		// A cancelled Timer cannot be scheduled again, which is why onRestart builds a new Timer
		// and task.
		mTimerState = TIMER_STATE_CANCEL;
		task.cancel();
		timer.cancel();
		timer = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& mSlideListener != null)
			mSlideListener.onMoveSelect(getSelectedPosition());

		// 判斷按下或移動時停止
		if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				&& mTimerState == TIMER_STATE_RUN)
			onDestroy();
		// 判斷放開時執行
		else if (event.getAction() == MotionEvent.ACTION_UP
				&& mTimerState == TIMER_STATE_CANCEL)
			onRestart();
		return super.onTouchEvent(event);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (mListener != null)
			mListener.onItemSelected(parent, view, getSelectedPosition(), id);
		if (onChangeSelected && mSlideListener != null)
			mSlideListener.onMoveSelect(getSelectedPosition());

		if (this.mPointView != null)
			mPointView.setCurrentPage(getSelectedPosition());

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (mListener != null)
			mListener.onNothingSelected(parent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (mClickListener != null) {
			mClickListener.onItemClick(parent, view, getSelectedPosition(), id);
		}
	}

	// -----------------------------------------------------------------------------------------

	/**
	 * 更新切換時程
	 */
	private final Handler mHandler = new Handler() {
		// The Handler is created with the view, so messages are handled on the thread that built
		// it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMERANIMATION:

				int position = getSelectedItemPosition();
				// The count defaults to 1 when there is no adapter, so the modulo below works; an
				// adapter with zero items stops the step.
				int mCount = 1;
				AutoGalleryAdapter mTemp = (AutoGalleryAdapter) getAdapter();
				if (mTemp != null)
					mCount = mTemp.getListCount();

				if (mCount == 0)
					break;
				int mIndex = position % mCount;

				if (mSlideListener != null) {
					// At the last list item the listener hears of a move back to 0; otherwise it
					// hears of one step right.
					if (mIndex >= (mCount - 1))
						mSlideListener.onMoveSelect(0);
					else
						mSlideListener
								.onMoveAction(KeyEvent.KEYCODE_DPAD_RIGHT);
				}

				// getCount() is the adapter's raw count, so this jump happens only at the raw end.
				// The two-argument setSelection is not overridden here, so it selects raw position
				// 0 with animation.
				if (position >= getCount() - 1)
					AutoGallery.this.setSelection(0, true);
				else {
					// Nudges the gallery by SPACEING pixels, then the key step moves it to the
					// next item.
					onScroll(null, null, SPACEING, 0);
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				}
				break;
			}
		}
	};
}
