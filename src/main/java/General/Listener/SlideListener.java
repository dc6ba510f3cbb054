package General.Listener;

/**
 * 画廊滑动时通知关联的指示器(如 SeekBarView).
 */
public interface SlideListener {

	/** 移动一格, keyCode 为 KEYCODE_DPAD_LEFT / KEYCODE_DPAD_RIGHT */
	public void onMoveAction(int keyCode);

	/** 快速滑动一格, keyCode 同上 */
	public void onFlingAction(int keyCode);

	/** 选中第 index 项 */
	public void onMoveSelect(int index);
}
