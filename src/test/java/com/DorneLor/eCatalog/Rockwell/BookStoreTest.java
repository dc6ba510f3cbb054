/*
 * Drives the app from its catalog into the bookstore against the shared backend. Each test checks
 * that downloads and favourites stay consistent across the file list's swipe menu, the file page,
 * the bookstore's two tabs, CachedDataManager, FileService and local storage. Tests start the app
 * with startApp(), then click views and follow the activities the app starts. The backend is
 * static and outlives a single test, so a test that changes a file's key restores it in finally.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.ui.BookStoreActivity;
import com.DorneLor.eCatalog.Rockwell.ui.FileBrowseActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

/** Jobs 12, 13 (from the bookstore), 14: the bookstore's downloads and favourites. */
public class BookStoreTest extends CatalogTestBase {
	/**
	 * Child indices in SwipeMenuView. On catalog rows, share, favourite and unfavourite sit at 0
	 * to 2, and shownItems reports which of them are visible. Bookstore rows have delete at 0.
	 */
	private static final int SHARE = 0, FAVOURITE = 1, UNFAVOURITE = 2, DELETE = 0;

	@Test
	public void bookstoreListsDownloadsAndDeleteRemovesTheFile() {
		Invite invite = startApp();
		ListView files = fileList(openCategory(invite, "AC drives"));
		FileBrowseActivity favourite = openFile(files, "Drives catalog 2014");
		// The first file is made a favourite before it is downloaded, so it should stay in the
		// favourites tab after its download is deleted.
		favourite.findViewById(R.id.mark).performClick();
		download(favourite);
		download(openFile(files, "AC drives selection guide"));

		BookStoreActivity store = openBookstore(invite);
		ListView rows = (ListView) store.findViewById(R.id.data_list);
		assertEquals(set("Drives catalog 2014", "AC drives selection guide"), new HashSet<String>(names(rows)));
		// Deleting one download removes only that file from storage, clears its cached flag and
		// leaves one finished record in FileService.
		swipeLeft(rows, "Drives catalog 2014").getChildView(DELETE).performClick();
		assertEquals(Arrays.asList("AC drives selection guide"), names(rows));
		assertFalse(localFile("f-001").exists());
		assertTrue(localFile("f-002").exists());
		assertFalse(CachedDataManager.getInstance().getFilesData().get("f-001").cached);
		assertEquals(1, new FileService(app).getFileDownLoadFinished().size());
		// the favourite stays, also after a restart
		store.findViewById(R.id.btn_tab_collect).performClick();
		assertEquals(Arrays.asList("Drives catalog 2014"), names(rows));
		assertEquals("0.01 MB", text(rows.getChildAt(0), R.id.item_data_size));
		invite = startApp();
		assertTrue(CachedDataManager.getInstance().getFilesData().get("f-001").mark);
		assertFalse(CachedDataManager.getInstance().getFilesData().get("f-001").cached);
		files = fileList(openCategory(invite, "AC drives"));

		FileBrowseActivity page = openFile(files, "Drives catalog 2014");
		// With no local file, the page shows the download button again. Downloading opens the
		// viewer on the file's local path.
		assertEquals(R.drawable.file_browse_download_selector, imageRes(page.findViewById(R.id.download)));
		ViewerActivity viewer = download(page);
		assertTrue("downloaded again", localFile("f-001").exists());
		assertEquals(localFile("f-001").getPath(), viewer.getIntent().getData().getPath());
	}

	@Test
	public void downloadGoneFromTheServerIsDropped() {
		Invite invite = startApp();
		ListView files = fileList(openCategory(invite, "AC drives"));
		download(openFile(files, "Drives catalog 2014"));
		download(openFile(files, "AC drives selection guide"));
		// Dropping f-002 from CachedDataManager has the same effect as the server no longer
		// listing it. Opening the bookstore then removes its row and deletes its file.
		CachedDataManager.getInstance().getFilesData().remove("f-002"); // the server no longer lists it

		ListView rows = (ListView) openBookstore(invite).findViewById(R.id.data_list);
		assertEquals(Arrays.asList("Drives catalog 2014"), names(rows));
		assertFalse("its file is deleted", localFile("f-002").exists());
		assertTrue(localFile("f-001").exists());
	}

	@Test
	public void favouritesAreListedInTheBookstoreUntilUnfavourited() {
		Invite invite = startApp();
		ListView files = fileList(openCategory(invite, "AC drives"));
		SwipeMenuView menu = swipeLeft(files, "Drives catalog 2014");
		// A row's child 1 is its swipe menu. Swiping one row must not reveal another row's menu.
		assertFalse("only the swiped row's menu", ((ViewGroup) files.getChildAt(rowOf(files, "AC drives selection guide"))).getChildAt(1).isShown());
		// the end of the swipe reached the screen with the row's file
		waitFor("swipe analytics", () -> eventSent("swipe_left_for_more", "查看目录 -AC drives", "f-001"));
		menu.getChildView(FAVOURITE).performClick();
		assertEquals(app.getString(R.string.has_collected), ShadowToast.getTextOfLatestToast());
		// After favouriting, the menu swaps favourite for unfavourite and keeps share.
		assertEquals(Arrays.asList(SHARE, UNFAVOURITE), shownItems(menu));
		assertTrue(CachedDataManager.getInstance().getFilesData().get("f-001").mark);
		FileBrowseActivity page = openFile(files, "AC drives selection guide");
		page.findViewById(R.id.mark).performClick();
		assertEquals(R.drawable.pdf_btn_collected, imageRes(page.findViewById(R.id.mark)));

		BookStoreActivity store = openBookstore(invite);
		ListView rows = (ListView) store.findViewById(R.id.data_list);
		// A favourite that was never downloaded does not appear in the downloads tab.
		assertEquals("a favourite is not a download", Collections.emptyList(), names(rows));
		store.findViewById(R.id.btn_tab_collect).performClick();
		assertEquals(set("Drives catalog 2014", "AC drives selection guide"), new HashSet<String>(names(rows)));
		swipeLeft(rows, "AC drives selection guide").getChildView(DELETE).performClick();
		assertEquals(Arrays.asList("Drives catalog 2014"), names(rows));

		// This menu still belongs to the first swiped row. Unfavouriting there shows up in the
		// store's favourites tab when the tab is clicked again.
		menu.getChildView(UNFAVOURITE).performClick();
		assertEquals(app.getString(R.string.has_canceled_collect), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(SHARE, FAVOURITE), shownItems(menu));
		store.findViewById(R.id.btn_tab_collect).performClick();
		assertEquals(Collections.emptyList(), names(rows));
		assertEquals(View.VISIBLE, store.findViewById(R.id.empty_notice).getVisibility());
	}

	@Test
	public void aFavouriteSetOnTheFilePageShowsOnTheListAndTheReopenedPage() {
		ProjectInfo info = openCategory(startApp(), "AC drives");
		ListView files = fileList(info);
		openFile(files, "Drives catalog 2014").findViewById(R.id.mark).performClick();
		// Calling onResume directly stands for returning to the list, so the rows pick up marks
		// changed on the file page.
		info.onResume(); // back on the list
		assertEquals(Arrays.asList(SHARE, UNFAVOURITE), shownItems(swipeLeft(files, "Drives catalog 2014")));
		FileBrowseActivity page = openFile(files, "Drives catalog 2014");
		assertEquals(R.drawable.pdf_btn_collected, imageRes(page.findViewById(R.id.mark)));

		page.findViewById(R.id.mark).performClick();
		info.onResume();
		assertEquals(Arrays.asList(SHARE, FAVOURITE), shownItems(swipeLeft(files, "Drives catalog 2014")));
		assertEquals(R.drawable.toolbar_icon_collection_normal, imageRes(openFile(files, "Drives catalog 2014").findViewById(R.id.mark)));
	}

	@Test
	public void fileChangedOnTheServerIsDownloadedAgainFromTheBookstore() {
		download(openFile(fileList(openCategory(startApp(), "AC drives")), "Drives catalog 2014"));
		// Changing the key to v4 makes the restarted app mark f-001 as updated.
		server.setFileKey("f-001", "v4");
		try {
			Invite invite = startApp();
			waitFor("the refreshed catalog", () -> CachedDataManager.getInstance().getFilesData().get("f-001").updated);
			FileBrowseActivity page = openFile((ListView) openBookstore(invite).findViewById(R.id.data_list), "Drives catalog 2014");
			// The file is still on storage, so the page offers reading. Clicking download first
			// deletes the old version, then records the new key.
			assertEquals(R.drawable.file_browse_read_selector, imageRes(page.findViewById(R.id.download)));
			page.findViewById(R.id.download).performClick();
			assertFalse("the old version is deleted", localFile("f-001").exists());
			downloadToTheEnd();
			assertTrue(localFile("f-001").exists());
			assertEquals("recorded as the new version", "v4", new FileService(app).getFileBase("f-001").file_key);
		} finally {
			// The original key is restored so later tests in the same run see the catalog
			// unchanged.
			server.setFileKey("f-001", "v3");
		}
	}

	private static BookStoreActivity openBookstore(Invite invite) {
		// follow() fails unless the next activity started is the bookstore.
		invite.findViewById(R.id.btn_data_ll).performClick();
		return follow(BookStoreActivity.class);
	}

	private static ListView fileList(ProjectInfo info) {
		return (ListView) info.findViewById(R.id.pro_info_list);
	}
}
