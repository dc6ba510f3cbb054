package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.View.SlidingMenu.SlidingMenu;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens' framework: the sliding menu of SampleActivityBase screens and the swipe menu of file lists. */
public class ScreenFrameworkTest extends AppTestBase {

	/** Logo loads the catalog, then starts Invite. */
	private static void loadAsLogoDoes() {
		Robolectric.buildActivity(Logo.class).setup();
		waitFor("Logo's data", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	/** Lets the menu's slide run to its end. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int screenX(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[0];
	}

	@Test
	public void theMenuLiesBehindTheScreenAndToggleOpensAndClosesIt() {
		Invite invite = startApp();
		SlidingMenu sm = invite.getSlidingMenu();
		View menu = invite.findViewById(R.id.pmenu_layout);
		View content = invite.findViewById(R.id.content_frame);
		assertTrue(isInside(sm, menu));
		assertTrue(isInside(sm, content));
		assertFalse(sm.isMenuShowing());
		assertFalse(menu.isShown());
		assertEquals(0, screenX(content));

		invite.toggle();
		settle();
		assertTrue(sm.isMenuShowing());
		assertTrue(menu.isShown());
		// the content moves aside, leaving the behind offset of it on the screen
		int offset = invite.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		assertEquals(sm.getWidth() - offset, screenX(content));

		invite.toggle();
		settle();
		assertFalse(sm.isMenuShowing());
		assertFalse(menu.isShown());
		assertEquals(0, screenX(content));
	}

	private static boolean isInside(View parent, View v) {
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
			if (p == parent)
				return true;
		return false;
	}

	@Test
	public void aSwipeMenuItemClickReachesTheScreenWithItsRow() {
		loadAsLogoDoes();
		// the sub-category "AC drives" (f-001, f-002), opened as the catalog opens it
		ApkBase acDrives = InviteHttp.getTypeList("c1").get(0);
		Map<String, ApkBase> files = CachedDataManager.getInstance().getFilesData();
		ArrayList<ApkBase> list = new ArrayList<ApkBase>();
		for (String uuid : acDrives.subFiles)
			list.add(files.get(uuid));
		Intent open = new Intent(app, ProjectInfo.class).putExtra("tab_name", acDrives.name).putExtra("img", acDrives.image)
				.putExtra("desc", acDrives.info).putExtra(ProjectInfo.KEY, list);
		ProjectInfo screen = Robolectric.buildActivity(ProjectInfo.class, open).setup().get();
		SwipeMenuListView rows = (SwipeMenuListView) screen.findViewById(R.id.pro_info_list);
		assertEquals(2, rows.getChildCount());

		ViewGroup row = (ViewGroup) rows.getChildAt(1);
		swipeLeft(rows, row);
		SwipeMenuView menu = (SwipeMenuView) row.getChildAt(1);
		assertTrue(menu.isShown());
		assertFalse(((ViewGroup) rows.getChildAt(0)).getChildAt(1).isShown());
		// the end of the swipe reached the screen with the row's file
		waitFor("swipe analytics", () -> sentAnalytics("swipe_left_for_more", "f-002"));

		menu.getChildView(1).performClick(); // favourite
		FileService db = new FileService(screen);
		assertTrue(db.getFileMark("f-002"));
		assertFalse(db.getFileMark("f-001"));
		assertTrue(files.get("f-002").mark);
		// the row's menu now offers "unfavourite" in place of "favourite"
		assertEquals(View.GONE, menu.getChildView(1).getVisibility());
		assertEquals(View.VISIBLE, menu.getChildView(2).getVisibility());
	}

	private static boolean sentAnalytics(String action, String value) {
		for (Map<String, String> e : server.received("analytics"))
			if (action.equals(e.get("action")) && value.equals(e.get("value")))
				return true;
		return false;
	}

	/** A finger moving from the right of the row to its left. */
	private static void swipeLeft(View list, View row) {
		float y = row.getTop() + row.getHeight() / 2f;
		float from = list.getWidth() * 0.8f, to = list.getWidth() * 0.2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] xs = { from, (from + to) / 2, to, to };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
