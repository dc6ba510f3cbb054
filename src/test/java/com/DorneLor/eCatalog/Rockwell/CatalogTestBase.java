package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.DownLoad.FileDownloader;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.ui.DownloadActivity;
import com.DorneLor.eCatalog.Rockwell.ui.FileBrowseActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;
import com.baoyz.swipemenulistview.SwipeMenuView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

/** Steps through the catalog screens as a user does (jobs 5-14), for BrowseTest, DownloadReadTest and BookStoreTest. */
public abstract class CatalogTestBase extends AppTestBase {

	/**
	 * If a test fails while the server holds PDFs, the held answers would keep waiting; releasing
	 * them here lets the next test start clean.
	 */
	@After
	public void releaseServer() {
		server.releasePdfs();
	}

	/** Taps the sub-category row with this name on one of Invite's pages. */
	static ProjectInfo openCategory(Invite invite, String name) {
		// Invite can have several expandable lists, one per page, so every view with this id is
		// searched.
		for (View v : views(invite.getWindow().getDecorView(), R.id.listexpand)) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getCount(); i++)
				if (name.equals(((ApkBase) list.getItemAtPosition(i)).name)) {
					// Row i must be laid out, since its child view is passed with the click; the
					// position and id are both i.
					list.performItemClick(list.getChildAt(i), i, i);
					return follow(ProjectInfo.class);
				}
		}
		throw new AssertionError("no category " + name);
	}

	/** Taps the row of a file list (ProjectInfo, Hot, Search, bookstore) that shows this file name. */
	static void tapRow(ListView list, String name) {
		int i = rowOf(list, name);
		list.performItemClick(list.getChildAt(i), i, i);
	}

	static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (name.equals(((ApkBase) list.getItemAtPosition(i)).name))
				return i;
		throw new AssertionError("no row " + name + " in " + names(list));
	}

	/** The file names a list shows, top to bottom. */
	static List<String> names(ListView list) {
		// Robolectric lays out no rows until populateItems, so getChildCount would be 0; only
		// laid-out rows are read.
		shadowOf(list).populateItems();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(text(list.getChildAt(i), R.id.item_data_name));
		return names;
	}

	/** Swipes a row of a SwipeMenuListView to the left and returns the menu that opens. */
	static SwipeMenuView swipeLeft(ListView list, String name) {
		shadowOf(list).populateItems();
		// getChildAt counts from the first visible row, so the list position is shifted by
		// getFirstVisiblePosition.
		View row = list.getChildAt(rowOf(list, name) - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at 80% of the width, move to 50%, up at 20%: a left drag of 60% within 100 ms, e.g.
		// 800 to 500 to 200 px on a 1000 px list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() * 0.8f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y, 0));
		// The swiped row holds the opened menu as its second child.
		SwipeMenuView menu = (SwipeMenuView) ((ViewGroup) row).getChildAt(1);
		assertEquals("menu of " + name + " open", View.VISIBLE, menu.getVisibility());
		return menu;
	}

	/** Which menu items (by index) are shown. */
	static List<Integer> shownItems(SwipeMenuView menu) {
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 0; i < menu.getChildCount(); i++)
			if (menu.getChildView(i).getVisibility() == View.VISIBLE)
				shown.add(i);
		return shown;
	}

	/** Opens a file's page from a list, its intent parcelled as on a device (the page gets a copy of the file), and checks its title. */
	static FileBrowseActivity openFile(ListView list, String name) {
		tapRow(list, name);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FileBrowseActivity.class.getName(), sent.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		// The parcel must be rewound before reading, or createFromParcel starts at the end of what
		// was written.
		parcel.setDataPosition(0);
		FileBrowseActivity page = Robolectric.buildActivity(FileBrowseActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
		parcel.recycle();
		assertEquals(name, text(page.getWindow().getDecorView(), R.id.title));
		return page;
	}

	/** Downloads a file from its page on Wi-Fi, waits until the reader opens and returns it. */
	static ViewerActivity download(FileBrowseActivity page) {
		setNetwork(ConnectivityManager.TYPE_WIFI);
		page.findViewById(R.id.download).performClick();
		return downloadToTheEnd();
	}

	/**
	 * Follows the download screen the app started until it opens the reader, and destroys it as Android does after
	 * finish() (Robolectric does not: its receiver would stay registered).
	 */
	static ViewerActivity downloadToTheEnd() {
		// The download screen is started asynchronously; peek leaves its intent in place for the
		// next line to take.
		waitFor("start of the download", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<DownloadActivity> dl = Robolectric.buildActivity(DownloadActivity.class, intent).setup();
		ViewerActivity viewer = waitAndFollow(ViewerActivity.class);
		assertTrue("download screen closed", dl.get().isFinishing());
		dl.pause().stop().destroy();
		return viewer;
	}

	/** Where the app keeps a downloaded file (its URL ends with the file's uuid). */
	static File localFile(String uuid) {
		return new File(FileDownloader.getFilePath(uuid));
	}

	static void setNetwork(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected and available, with subtype 0; the type decides whether the app sees Wi-Fi or
		// mobile.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	/** The percentage the download's wheel draws. */
	static int progress(DownloadActivity dl) {
		// mProgress is a private field of the wheel view, read by reflection; renaming it breaks
		// this helper.
		return ReflectionHelpers.getField(dl.findViewById(R.id.progressbar), "mProgress");
	}

	/** The drawable resource an image view shows. */
	static int imageRes(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Depth first, the root itself included, so every match in the tree is returned.
	 */
	static List<View> views(View root, int id) {
		List<View> found = new ArrayList<View>();
		if (root.getId() == id)
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
		return found;
	}

	/** Whether the app sent this analytics event. */
	static boolean eventSent(String action, String label, String value) {
		// All three fields must match one event; an event that lacks one of them never matches.
		for (Map<String, String> e : server.received("analytics"))
			if (action.equals(e.get("action")) && label.equals(e.get("label")) && value.equals(e.get("value")))
				return true;
		return false;
	}

	static HashSet<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}
}
