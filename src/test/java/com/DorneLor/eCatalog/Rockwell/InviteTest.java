/*
 * Starts the app from Logo and follows it to Invite before each test, stops its banner, and keeps
 * the catalog fragment found in content_frame. The tests then check the pager of top categories,
 * the expandable sub-category rows, the sliding menu, and leaving the app with back. swipeTo
 * changes the page and runs the main looper so that page's list gets built. clickRow and idleFor
 * advance the looper clock so animations and posted work finish before the asserts. The catalog
 * data comes from the test server, whose base URL appears in the image tags.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.InviteFragment;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** Jobs 4 and 24: the catalog (Invite) and leaving the app. */
public class InviteTest extends CatalogTestBase {
	/**
	 * Set again before every test by openCatalog.
	 */
	private Invite invite;
	private InviteFragment fragment;

	@Before
	public void openCatalog() {
		// Only Logo is built; the app's own flow goes on to Invite, which waitAndFollow picks up.
		Robolectric.buildActivity(Logo.class).setup();
		invite = waitAndFollow(Invite.class);
		StartTest.stopBanner(invite);
		// This fragment holds the pager, its adapter and the per-page lists that the tests read
		// through its fields.
		fragment = (InviteFragment) invite.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void eachTopCategoryIsAPageOfItsSubCategories() {
		// The server's data has three top categories, so the adapter has three pages.
		assertEquals(3, fragment.mContentAdapter.getCount());
		assertEquals("Drives", fragment.mContentAdapter.getPageTitle(0));
		assertEquals("Motion", fragment.mContentAdapter.getPageTitle(2));

		ListView safety = swipeTo(1);
		assertEquals(2, safety.getChildCount());
		View relays = safety.getChildAt(0), sensors = safety.getChildAt(1);
		assertEquals("Safety relays", text(relays, R.id.name));
		// The image URL is kept as the view's tag: the server's base URL plus the category's image
		// path.
		assertEquals(server.baseUrl() + "img/c2-1.png", relays.findViewById(R.id.img).getTag());
		// A sub-category without children hides its date.
		assertEquals(View.GONE, relays.findViewById(R.id.time).getVisibility());
		// a sub-category with third-level children shows the date of the first (which carries none: 1970)
		assertEquals("Sensors", text(sensors, R.id.name));
		assertTrue(text(sensors, R.id.time).startsWith("1970"));
	}

	@Test
	public void subCategoryWithChildrenExpandsAndCollapses() {
		ListView safety = swipeTo(1);
		// Row 1 has children, and the footer that holds their list starts hidden.
		View footer = safety.getChildAt(1).findViewById(R.id.listview_item_footer);
		assertEquals(View.GONE, footer.getVisibility());

		clickRow(safety, 1);
		footer = safety.getChildAt(1).findViewById(R.id.listview_item_footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		ListView children = (ListView) footer.findViewById(R.id.listview_item_lv);
		assertEquals("Proximity sensors", ((ApkBase) children.getAdapter().getItem(0)).name);
		assertEquals("Light curtains", ((ApkBase) children.getAdapter().getItem(1)).name);
		// Expanding a row stays on this screen and starts nothing.
		assertNull("no other screen", shadowOf(app).peekNextStartedActivity());

		// a third-level name opens the files its entry lists
		children.performItemClick(null, 1, 1);
		ProjectInfo curtains = follow(ProjectInfo.class);
		assertEquals(Arrays.asList("Safety relays brochure", "Sensors quick guide"),
				names((ListView) curtains.findViewById(R.id.pro_info_list)));

		// A second click on the same row collapses it again.
		clickRow(safety, 1);
		assertEquals(View.GONE, safety.getChildAt(1).findViewById(R.id.listview_item_footer).getVisibility());
	}

	@Test
	public void slidingMenuOpensAndCloses() {
		View menu = invite.findViewById(R.id.pmenu_layout), content = invite.findViewById(R.id.content_frame);
		assertFalse(invite.getSlidingMenu().isMenuShowing());
		assertFalse(menu.isShown());
		// While the menu is closed, the content sits at x 0 in the window.
		assertEquals(0, screenX(content));
		// Simulates the action bar's home item, which toggles the menu; idling 1000 ms lets the
		// slide finish.
		shadowOf(invite).clickMenuItem(android.R.id.home);
		idleFor(1000);
		assertTrue(invite.getSlidingMenu().isMenuShowing());
		assertTrue(menu.isShown());
		// the content moves aside, leaving the behind offset of it on the screen
		int offset = invite.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
		// The content moves right by the menu's width minus the offset: a 480 px menu with a 60 px
		// offset puts the content at x 420.
		assertEquals(invite.getSlidingMenu().getWidth() - offset, screenX(content));
		shadowOf(invite).clickMenuItem(android.R.id.home);
		idleFor(1000);
		assertFalse(invite.getSlidingMenu().isMenuShowing());
		assertFalse(menu.isShown());
		assertEquals(0, screenX(content));
	}

	/**
	 * getLocationInWindow fills a two-element array; index 0 is x.
	 */
	private static int screenX(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[0];
	}

	@Test
	public void backAsksToExitAndConfirmingFinishesTheApp() {
		// Only ACTION_DOWN is sent, and that alone brings up the quit dialog.
		invite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.quit_name), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		// MyApp.KillMyProcess ends with System.exit(0) after killing the pid (a record in Robolectric): keep the JVM
		SecurityManager before = System.getSecurityManager();
		// Allows every permission check except exit, which it refuses by throwing
		// SecurityException.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			tap(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
		} finally {
			// Restored in finally, so later tests get the previous manager even if the tap throws.
			System.setSecurityManager(before);
		}
		assertTrue(invite.isFinishing());
		// Robolectric records the kill of this process's pid instead of ending it.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * setCurrentItem posts work, so the main looper is idled before the page's list is looked up
	 * in mFragmentItemList.
	 */
	private ListView swipeTo(int page) {
		fragment.mPager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) fragment.mFragmentItemList.get(page).mItemView.findViewById(R.id.listexpand);
	}

	/**
	 * Passes the row's view with its position as both position and id, then idles for the expand
	 * or collapse animation.
	 */
	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		idleFor(1000);
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
