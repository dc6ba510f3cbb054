/*
 * Runs General.DownLoad directly without screens. catalogFile asks FileDownHttp for a file's
 * download address, then each test starts DownLoad.getInstance and watches its broadcasts. A
 * receiver registered before each test puts the byte counts of ACTION_DOWNLOAD broadcasts in
 * progress and every other broadcast in states. reached scans states for a file's packname and
 * state code. FileService is then read to check saved positions, states and favourites. After each
 * test the server's hold is released so that a paused answer does not carry over.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import General.DownLoad.DownLoad;
import General.DownLoad.DownLoadProcess;
import General.DownLoad.FileDownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.FileDownHttp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Downloads of catalog files (General.DownLoad) and the favourites kept in db.FileService. */
public class DownloadTest extends AppTestBase {
	/**
	 * DONE and STOPPED are the state codes that both the broadcasts and FileService use for
	 * finished and stopped downloads.
	 */
	private static final int DONE = ApkBase.item_type_install, STOPPED = ApkBase.item_type_resume;
	/**
	 * Filled on the receiver's callback and read by the waitFor conditions.
	 */
	private final List<Intent> states = new ArrayList<Intent>();
	private final List<Long> progress = new ArrayList<Long>();

	@Before
	public void listen() {
		IntentFilter filter = new IntentFilter("aproject_com_application_change");
		filter.addAction(DownLoad.ACTION_DOWNLOAD);
		// One filter takes both the state action and the progress action, and onReceive splits
		// them.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				// Progress broadcasts carry the bytes so far. A missing DOWNLOAD_CUR_SIZE extra
				// would be recorded as -1.
				if (i.getAction().equals(DownLoad.ACTION_DOWNLOAD))
					progress.add(i.getLongExtra(DownLoad.DOWNLOAD_CUR_SIZE, -1));
				else
					states.add(i);
			}
		}, filter);
	}

	@After
	public void releaseServer() {
		server.releasePdfs();
	}

	/** A file of the catalog with the download address the server gives for it, as the download button gets it. */
	private ApkBase catalogFile(String uuid) {
		loadCatalog();
		final boolean[] answered = { false };
		ApkBase file = CachedDataManager.getInstance().getFilesData().get(uuid);
		// Any message from FileDownHttp sets the flag, whatever it holds; the handler only notices
		// that an answer came.
		new FileDownHttp(app, file, new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				answered[0] = true;
			}
		}).connectionHttp(false);
		waitFor("the download address", () -> answered[0]);
		// This is the same object held in the catalog map, so the address FileDownHttp gives it is
		// there too.
		return file;
	}

	private boolean reached(ApkBase file, int state) {
		for (Intent i : states)
			if (file.packname.equals(i.getStringExtra("aproject_com_application_packname"))
					&& i.getIntExtra("aproject_com_application_state", -1) == state)
				return true;
		return false;
	}

	private static byte[] served(ApkBase file) throws Exception {
		try (InputStream in = new URL(file.url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void aStoppedDownloadResumesFromItsSavedPosition() throws Exception {
		ApkBase file = catalogFile("f-004");
		byte[] whole = served(file);
		int half = whole.length / 2;
		server.holdPdfs(); // the server sends half of each answer, then waits
		DownLoad download = DownLoad.getInstance(app, file);
		waitFor("half of the file", () -> progress.contains((long) half));
		download.stopDownLoad();
		waitFor("the stop", () -> reached(file, STOPPED));
		// Element 1 of getData is the saved byte position, which must equal the half that was
		// received.
		assertEquals(half, (int) new FileService(app).getData(file.id).get(1));

		DownLoad.getInstance(app, file);
		// only the rest is asked for: half of the rest comes on top of the saved half
		waitFor("half of the rest", () -> progress.contains((long) (half + (whole.length - half) / 2)));
		server.releasePdfs();
		waitFor("the end of the download", () -> reached(file, DONE));
		// The finished file must hold the saved half followed by the rest.
		assertArrayEquals(whole, Files.readAllBytes(new File(FileDownloader.getFilePath(file.url)).toPath()));
	}

	@Test
	public void aFailedDownloadEndsStopped() {
		ApkBase file = catalogFile("f-003");
		// A url for a missing file makes the transfer fail. It must end STOPPED, both in the
		// broadcasts and in FileService, and no longer be registered as running.
		file.url = server.baseUrl() + "files/no-such-file";
		DownLoad.getInstance(app, file);
		waitFor("the stop", () -> reached(file, STOPPED));
		assertEquals(STOPPED, new FileService(app).getFileState(file.packname));
		assertFalse(DownLoadProcess.isDownProcess(file.id));
	}

	@Test
	public void aFavouriteOfADownloadedFileKeepsTheDownloadUntilAllAreDeleted() {
		ApkBase file = catalogFile("f-001");
		DownLoad.getInstance(app, file);
		waitFor("the end of the download", () -> reached(file, DONE));
		FileService db = new FileService(app);
		// Marking a file as a favourite after its download keeps the DONE state and leaves one
		// finished record carrying the mark.
		file.mark = true;
		db.updateFileMark(file);
		assertTrue(db.getFileMark(file.packname));
		assertEquals(DONE, db.getFileState(file.packname));
		assertEquals(1, db.getFileDownLoadFinished().size());
		assertTrue(db.getFileDownLoadFinished().get(0).mark);
		// delAllDownLoadData clears every download record, including one marked as a favourite.
		db.delAllDownLoadData();
		assertTrue(db.getFileDownLoad().isEmpty());
	}
}
