/*
 * Follows a catalog PDF from its file page through DownloadActivity to the PDF ViewerActivity,
 * using the test server to pause a transfer halfway and to change a file's key. Each test reaches
 * a page with filePage or the CatalogTestBase helpers, picks a network type and taps download. It
 * then checks the wheel, the saved bytes against what the server serves, the state FileService
 * records, and the labels shown on later starts. State carries from one step to the next: a
 * finished download decides what the next start shows. A changed key is restored in finally so
 * that other tests see the original key.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.DownLoad.DownLoadProcess;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.ui.DownloadActivity;
import com.DorneLor.eCatalog.Rockwell.ui.FileBrowseActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

/** Jobs 8, 9, 13: download a catalog PDF and watch it, read it, get a newer version. */
public class DownloadReadTest extends CatalogTestBase {

	@Test
	public void downloadMovesTheWheelThenOpensTheReader() throws Exception {
		FileBrowseActivity page = filePage("AC drives", "Drives catalog 2014");
		setNetwork(ConnectivityManager.TYPE_WIFI);
		server.holdPdfs(); // the server sends half of the file, then waits
		page.findViewById(R.id.download).performClick();
		DownloadActivity dl = waitAndFollow(DownloadActivity.class);
		// The file travels as a Serializable ApkBase extra under KEY, and its url points at the
		// test server.
		assertEquals("address asked of the server", server.baseUrl() + "files/f-001",
				((ApkBase) dl.getIntent().getSerializableExtra(DownloadActivity.KEY)).url);
		// With half of the bytes sent and the server paused, the wheel settles at exactly 50
		// percent.
		waitFor("the wheel at half", () -> progress(dl) == 50);

		server.releasePdfs();
		ViewerActivity viewer = waitAndFollow(ViewerActivity.class);
		assertTrue(dl.isFinishing());
		File pdf = localFile("f-001");
		// The reader is opened with the path of the local copy as its intent data, not with the
		// server URL.
		assertEquals(pdf.getPath(), viewer.getIntent().getData().getPath());
		assertArrayEquals(served("f-001"), Files.readAllBytes(pdf.toPath()));
		// item_type_install is the recorded state of a finished download. isDownProcess returning
		// false shows the transfer is no longer registered as running.
		assertEquals(ApkBase.item_type_install, new FileService(app).getFileState("f-001"));
		assertFalse(DownLoadProcess.isDownProcess("f-001"));
	}

	@Test
	public void cancelStopsTheDownload() {
		FileBrowseActivity page = filePage("AC drives", "Drives catalog 2014");
		setNetwork(ConnectivityManager.TYPE_WIFI);
		server.holdPdfs();
		page.findViewById(R.id.download).performClick();
		DownloadActivity dl = waitAndFollow(DownloadActivity.class);
		// Waiting for progress above zero makes sure the transfer has started before cancel is
		// tapped.
		waitFor("the wheel to move", () -> progress(dl) > 0);

		dl.findViewById(R.id.cancel_download).performClick();
		assertTrue(dl.isFinishing());
		// A cancelled download is recorded as item_type_resume, and the catalog's cached flag
		// stays false.
		assertEquals(ApkBase.item_type_resume, new FileService(app).getFileState("f-001"));
		assertFalse(CachedDataManager.getInstance().getFilesData().get("f-001").cached);
	}

	@Test
	public void withoutWifiTheDownloadAsksFirst() {
		FileBrowseActivity page = filePage("AC drives", "Drives catalog 2014");
		// On mobile data the download tap shows a confirmation dialog first.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		page.findViewById(R.id.download).performClick();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.warning_no_wifi), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the dialog's answer", () -> !ask.isShowing());
		assertNull("no download", shadowOf(app).getNextStartedActivity());

		// The second attempt is answered with the positive button, which leads to the normal
		// download screen.
		page.findViewById(R.id.download).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		downloadToTheEnd();
		assertTrue(localFile("f-001").exists());
	}

	/** Later starts know the downloaded files: "read" opens them at once, also one that was a favourite first. */
	@Test
	public void downloadedFilesOpenInTheReaderOnLaterStarts() throws Exception {
		ProjectInfo info = openCategory(startApp(), "AC drives");
		ListView list = (ListView) info.findViewById(R.id.pro_info_list);
		download(openFile(list, "Drives catalog 2014"));
		// Menu item 1 is favourite. Marking the file before downloading it checks that a favourite
		// is still known as downloaded later.
		swipeLeft(list, "AC drives selection guide").getChildView(1).performClick(); // favourite
		download(openFile(list, "AC drives selection guide"));

		// Starting the app again stands for a later start, so the labels now come from what was
		// stored.
		list = (ListView) openCategory(startApp(), "AC drives").findViewById(R.id.pro_info_list);
		String[][] files = { { "Drives catalog 2014", "f-001" }, { "AC drives selection guide", "f-002" } };
		for (String[] file : files) {
			View label = list.getChildAt(rowOf(list, file[0])).findViewById(R.id.item_data_cached);
			assertEquals(View.VISIBLE, label.getVisibility());
			assertEquals(app.getString(R.string.cached), ((TextView) label).getText().toString());
			FileBrowseActivity page = openFile(list, file[0]);
			// A stored file shows the read selector. Tapping it opens the reader directly with no
			// download screen.
			assertEquals(R.drawable.file_browse_read_selector, imageRes(page.findViewById(R.id.download)));
			page.findViewById(R.id.download).performClick();
			ViewerActivity viewer = follow(ViewerActivity.class);
			assertEquals(localFile(file[1]).getPath(), viewer.getIntent().getData().getPath());
			assertArrayEquals(served(file[1]), Files.readAllBytes(localFile(file[1]).toPath()));
		}
	}

	@Test
	public void fileChangedOnTheServerShowsUpdateAndIsDownloadedAgain() throws Exception {
		download(filePage("AC drives", "Drives catalog 2014"));
		// A new key makes the next start treat f-001 as changed on the server.
		server.setFileKey("f-001", "v4");
		try {
			Invite invite = startApp();
			// The catalog refresh finishes after start-up, so the test polls until the updated
			// flag turns true.
			waitFor("the refreshed catalog", () -> CachedDataManager.getInstance().getFilesData().get("f-001").updated);
			ProjectInfo info = openCategory(invite, "AC drives");
			ListView list = (ListView) info.findViewById(R.id.pro_info_list);
			assertEquals(app.getString(R.string.update), text(list.getChildAt(rowOf(list, "Drives catalog 2014")), R.id.item_data_cached));
			File old = localFile("f-001");
			FileBrowseActivity page = openFile(list, "Drives catalog 2014");
			page.findViewById(R.id.download).performClick();
			// The tap deletes the stale copy before the new download starts. The same path then
			// receives the new bytes.
			assertFalse("the old version is deleted", old.exists());
			downloadToTheEnd();
			assertArrayEquals(served("f-001"), Files.readAllBytes(old.toPath()));

			list = (ListView) openCategory(startApp(), "AC drives").findViewById(R.id.pro_info_list);
			assertEquals("the new version is known", app.getString(R.string.cached),
					text(list.getChildAt(rowOf(list, "Drives catalog 2014")), R.id.item_data_cached));
		} finally {
			server.setFileKey("f-001", "v3");
		}
	}

	private static FileBrowseActivity filePage(String category, String name) {
		return openFile((ListView) openCategory(startApp(), category).findViewById(R.id.pro_info_list), name);
	}

	/**
	 * Fetches the file straight from the test server, to compare byte for byte with what the app
	 * saved.
	 */
	private static byte[] served(String uuid) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + "files/" + uuid).openStream()) {
			return in.readAllBytes();
		}
	}
}
