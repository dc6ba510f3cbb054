/*
 * A FragmentActivity that moves its window content into a SlidingMenu. onCreate creates the menu,
 * and setBehindContentView fills the menu's lower layer. onPostCreate runs after the layout is
 * set: it takes the first child of the chosen parent and makes it the menu's upper content.
 * setSlidingActionBarEnabled only has an effect when called before onPostCreate.
 */
package General.View.SlidingMenu.App;

import General.View.SlidingMenu.SlidingMenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 带侧滑菜单的 FragmentActivity: setContentView 的内容放在 SlidingMenu 的上层,
 * setBehindContentView 的菜单放在底层; onPostCreate 时 SlidingMenu 接替窗口的内容.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu mSlidingMenu;
	/**
	 * True slides the whole decor view, title bar included. It is read only once, in onPostCreate.
	 */
	private boolean mSlidingActionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu must exist before setBehindContentView runs, so subclasses call that method
		// after super.onCreate.
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		ViewGroup parent;
		if (mSlidingActionBarEnabled) {
			// 连同标题栏一起滑动: 包住整个窗口
			parent = (ViewGroup) getWindow().getDecorView();
		} else {
			// 只滑动内容
			parent = (ViewGroup) findViewById(android.R.id.content);
		}
		// Child 0 is taken as the whole content. It is detached first because a view can have only
		// one parent.
		View content = parent.getChildAt(0);
		parent.removeView(content);
		mSlidingMenu.setContent(content);
		// The SlidingMenu takes the content's place and fills the parent.
		parent.addView(mSlidingMenu, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		// The params are set on the view itself, because setMenu adds the view without params.
		v.setLayoutParams(params);
		mSlidingMenu.setMenu(v);
	}

	@Override
	public void setBehindContentView(View v) {
		setBehindContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int id) {
		// The layout is inflated with no parent, so the root's own layout attributes are dropped
		// in favour of MATCH_PARENT.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void toggleSecondary() {
		mSlidingMenu.toggleSecondary();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		mSlidingActionBarEnabled = slidingActionBarEnabled;
	}
}
