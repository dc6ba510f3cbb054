/*
 * Drives the catalog's browsing screens through Robolectric as a user would: each test starts the
 * app, taps into a category, the featured tab, a file's page or the search box, then checks what
 * the lists and views show. Rows are read with names() and swipe menus with swipeLeft and
 * shownItems, so the assertions compare row order and menu item indexes. Two tests change state
 * before navigating. One drops a file from CachedDataManager and the other clears mHotHttp on the
 * application object.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ui.FileBrowseActivity;
import com.DorneLor.eCatalog.Rockwell.ui.HotActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;
import com.DorneLor.eCatalog.Rockwell.ui.Search;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Jobs 5, 6, 7, 10: file lists of a category, featured files, a file's page, search. */
public class BrowseTest extends CatalogTestBase {

	@Test
	public void subCategoryShowsItsFilesWithSwipeMenu() {
		// openCategory taps the row whose ApkBase name matches. The header above the list then
		// shows that category's name and description.
		ProjectInfo info = openCategory(startApp(), "AC drives");
		View root = info.getWindow().getDecorView();
		assertEquals(View.VISIBLE, info.findViewById(R.id.desc_layout).getVisibility());
		assertEquals("AC drives", text(root, R.id.desc_name));
		assertEquals("Drives for AC motors", text(root, R.id.desc_content));

		ListView list = (ListView) info.findViewById(R.id.pro_info_list);
		// names() reads the laid-out rows top to bottom, so this assertion also fixes the order of
		// the two files.
		assertEquals(Arrays.asList("Drives catalog 2014", "AC drives selection guide"), names(list));
		View row = list.getChildAt(0);
		assertEquals("0.01 MB", text(row, R.id.item_data_size));
		// After a fresh start nothing is downloaded yet, so the cached label is INVISIBLE: hidden
		// but still holding its space.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.item_data_cached).getVisibility());

		SwipeMenuView menu = swipeLeft(list, "AC drives selection guide");
		// shownItems counts by child index, so [0, 1] means only the first two items of the menu
		// are visible.
		assertEquals("share and favourite, not unfavourite", Arrays.asList(0, 1), shownItems(menu));
	}

	@Test
	public void fileTheCatalogDoesNotHoldIsLeftOut() {
		Invite invite = startApp();
		// The category's list is built only when the category opens, so removing the entry here is
		// enough to drop its row.
		CachedDataManager.getInstance().getFilesData().remove("f-002"); // listed by "AC drives", gone from all files
		ProjectInfo info = openCategory(invite, "AC drives");
		assertEquals(Arrays.asList("Drives catalog 2014"), names((ListView) info.findViewById(R.id.pro_info_list)));
	}

	@Test
	public void hotTabShowsFeaturedFilesFromStartUp() {
		startApp().findViewById(R.id.btn_tab_hot).performClick();
		HotActivity hot = follow(HotActivity.class);
		ListView list = (ListView) hot.findViewById(R.id.data_list);
		assertEquals(Arrays.asList("Drives catalog 2014", "Safety relays brochure", "Complete product catalog"), names(list));
		// Featured rows get the same swipe menu as the rows of a category.
		assertEquals(Arrays.asList(0, 1), shownItems(swipeLeft(list, "Complete product catalog")));
	}

	@Test
	public void hotFilesAreFetchedWhenStartUpHasNone() {
		Invite invite = startApp();
		// With the start-up result cleared, HotActivity fetches the featured list itself. Its list
		// starts empty, so the test polls until three rows arrive.
		ApplicationUtils.app().mHotHttp = null;
		invite.findViewById(R.id.btn_tab_hot).performClick();
		HotActivity hot = follow(HotActivity.class);
		ListView list = (ListView) hot.findViewById(R.id.data_list);
		waitFor("featured files", () -> list.getCount() == 3);
		assertEquals(Arrays.asList("Drives catalog 2014", "Safety relays brochure", "Complete product catalog"), names(list));
	}

	@Test
	public void filePageShowsCoverTitleAndButtons() {
		ProjectInfo info = openCategory(startApp(), "AC drives");
		FileBrowseActivity page = openFile((ListView) info.findViewById(R.id.pro_info_list), "AC drives selection guide");
		ImageView cover = (ImageView) page.findViewById(R.id.cover);
		// The cover arrives after the page is shown. The image starts as pdf_default, so the test
		// waits for it to change.
		waitFor("the cover in place of the default picture", () -> imageRes(cover) != R.drawable.pdf_default);
		// The normal collection icon means the file is not a favourite. The download selector
		// means it is not stored yet; a stored file shows the read selector instead.
		assertEquals(R.drawable.toolbar_icon_collection_normal, imageRes(page.findViewById(R.id.mark)));
		assertEquals(R.drawable.file_browse_download_selector, imageRes(page.findViewById(R.id.download)));
		assertEquals(View.VISIBLE, page.findViewById(R.id.share).getVisibility());
	}

	@Test
	public void searchFiltersByNameAsTheTextChanges() {
		Invite invite = startApp();
		invite.findViewById(R.id.menu_search).performClick();
		assertEquals(View.VISIBLE, invite.findViewById(R.id.search_ll).getVisibility());
		EditText box = (EditText) invite.findViewById(R.id.market_search_txt);
		// Setting empty text fires the text watcher but starts no activity.
		box.setText("");
		assertNull("an empty search opens nothing", shadowOf(app).getNextStartedActivity());

		box.setText("DRIVE");
		Search search = follow(Search.class);
		ListView list = (ListView) search.findViewById(R.id.data_list);
		// Matching ignores case, so "DRIVE" finds both "Drives" names. The names are compared as
		// sets because the order is not asserted.
		assertEquals(set("Drives catalog 2014", "AC drives selection guide"), new HashSet<String>(names(list)));
		EditText searchBox = (EditText) search.findViewById(R.id.market_search_txt);
		// Typing in Search's own box filters the same list in place rather than starting another
		// screen.
		searchBox.setText("guide");
		assertEquals(set("AC drives selection guide", "Sensors quick guide"), new HashSet<String>(names(list)));
		search.findViewById(R.id.menu).performClick(); // no side menu on this screen: the tap changes nothing
		assertFalse(search.isFinishing());

		// Clearing the box finishes Search and hides the search bar back on Invite.
		searchBox.setText("");
		assertTrue(search.isFinishing());
		assertEquals(View.GONE, invite.findViewById(R.id.search_ll).getVisibility());
		invite.findViewById(R.id.menu_search).performClick();
		assertEquals("one tap opens it again", View.VISIBLE, invite.findViewById(R.id.search_ll).getVisibility());
	}
}
