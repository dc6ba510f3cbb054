package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.DownLoad.FileDownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import app.general.lib.VideoActivity;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.ui.BookStoreActivity;
import com.DorneLor.eCatalog.Rockwell.ui.CompanyInfo;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.Media;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectItemInfo;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectMark;
import com.DorneLor.eCatalog.Rockwell.ui.Setting;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

/** Job 26: the items of the sliding menu behind Invite. */
public class MenuScreensTest extends AppTestBase {

	/**
	 * Started lazily by invite(); each test gets its own instance of this class and so its own app
	 * start.
	 */
	private Invite invite;

	@Test
	public void companyInfoBusinessCardAndShareApp() {
		// Menu positions used here: 0 company, 1 videos, 2 favourites, 3 business card, 4 share.
		openMenuItem(0);
		CompanyInfo company = follow(CompanyInfo.class);
		assertEquals(app.getString(R.string.label_about), title(company));

		openMenuItem(3);
		follow(Setting.class);

		openMenuItem(4);
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
	}

	@Test
	public void productVideosPlayAndKeepTheirPosition() {
		openMenuItem(1);
		Media media = follow(Media.class);
		ListView list = (ListView) media.findViewById(R.id.pro_info_list);
		// The video list is filled from the server asynchronously, so the test waits for both
		// entries.
		waitFor("video list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Safety training", text(list, 1, R.id.media_name));
		click(list, 0);

		Intent play = shadowOf(app).getNextStartedActivity();
		ActivityController<VideoActivity> player = Robolectric.buildActivity(VideoActivity.class, play).setup();
		VideoView video = videoView(player.get());
		assertEquals(server.baseUrl() + "video/v1.mp4", shadowOf(video).getVideoURIString());
		// Called by hand because nothing is played that would fire it.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		video.seekTo(42000); // the user drags the controller's bar
		// The player is destroyed and a new one is built with the same intent. It must come back
		// at the 42000 ms position.
		player.pause().stop().destroy();

		VideoActivity again = Robolectric.buildActivity(VideoActivity.class, play).setup().get();
		assertEquals(42000, videoView(again).getCurrentPosition());
	}

	@Test
	public void favouritesListTheFilesAndOpenTheirPageOrTheReader() throws Exception {
		// the user has favourited a file (as its page does) and one he has downloaded
		invite();
		// f-002 is favourited without being downloaded; f-003 is downloaded first.
		favourite(CachedDataManager.getInstance().getFilesData().get("f-002"));
		ApkBase downloaded = download("f-003");
		favourite(downloaded);

		openMenuItem(2);
		ActivityController<ProjectMark> marks = Robolectric.buildActivity(ProjectMark.class,
				shadowOf(app).getNextStartedActivity()).setup();
		ListView list = (ListView) marks.get().findViewById(R.id.pro_info_list);
		assertEquals(2, list.getAdapter().getCount());

		// the downloaded one opens in the reader
		click(list, position(list, downloaded.name));
		ViewerActivity reader = follow(ViewerActivity.class);
		assertEquals(FileDownloader.getFilePath(downloaded.url), reader.getIntent().getData().getPath());

		// the other, though a part of it is on storage, opens its page, where the user takes it off the favourites
		int other = position(list, "AC drives selection guide");
		File part = new File(FileDownloader.getFilePath(((ApkBase) list.getAdapter().getItem(other)).url));
		part.getParentFile().mkdirs();
		// Only a header is written, so the file is on storage but not complete.
		Files.write(part.toPath(), "%PDF".getBytes());
		click(list, other);
		ProjectItemInfo page = follow(ProjectItemInfo.class);
		assertEquals("AC drives selection guide", ((TextView) page.findViewById(R.id.item_title)).getText().toString());
		// the page's own tap on download found the favourite's row "running" and paused it; opened again, the page
		// asks the server for the file's address, downloads it and opens the reader on it
		click(list, position(list, "AC drives selection guide"));
		follow(ProjectItemInfo.class);
		ViewerActivity read = waitAndFollow(ViewerActivity.class);
		assertEquals(FileDownloader.getFilePath(server.baseUrl() + "files/f-002"), read.getIntent().getData().getPath());
		assertTrue(new File(read.getIntent().getData().getPath()).length() > 0);
		page.findViewById(R.id.item_mark).performClick();
		// Pausing and resuming reloads the list, which drops the file just taken off the
		// favourites.
		marks.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(downloaded.name, ((ApkBase) list.getAdapter().getItem(0)).name);
	}

	@Test
	public void mostListAndAFooterFoundInTheWholeScreenOpenTheirScreens() {
		// the right-hand "most" list: its first item brings the catalog to the front
		MostFragment most = new MostFragment(invite());
		most.onCreateView(LayoutInflater.from(invite), null, null);
		click(most.listview, 0);
		follow(Invite.class);
		click(most.listview, 2); // an item with no screen of its own starts nothing
		assertNull(shadowOf(app).getNextStartedActivity());
		// a footer given only the screen
		new FunctionButton(new Bundle(), invite);
		invite.findViewById(R.id.btn_data_ll).performClick();
		follow(BookStoreActivity.class);
	}

	/** Starts the app once, up to Invite. */
	private Invite invite() {
		if (invite == null)
			invite = startApp();
		return invite;
	}

	/** Starts the app and taps an item of the sliding menu on Invite (opened as the action bar's home does). */
	private void openMenuItem(int position) {
		invite().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(invite.getSlidingMenu().isMenuShowing());
		ListView items = (ListView) invite.findViewById(R.id.pmenu_layout).findViewById(android.R.id.list);
		click(items, position);
		// Closes the menu again. The home item toggles the menu, so a menu left open would be shut
		// by the next openMenuItem and the check for a showing menu would fail.
		invite.getSlidingMenu().showContent();
	}

	private void favourite(ApkBase file) {
		file.mark = true;
		new FileService(app).updateFileMark(file);
	}

	/** The player's view: its layout is a FrameLayout holding the VideoView. */
	private static VideoView videoView(Activity player) {
		// The first child of the content frame is the player's layout root.
		ViewGroup layout = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		return (VideoView) layout.getChildAt(0);
	}

	private static int position(AdapterView<?> list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((ApkBase) list.getAdapter().getItem(i)).name))
				return i;
		// A missing name fails the test instead of giving a position that does not exist.
		throw new AssertionError("no row " + name);
	}
}
