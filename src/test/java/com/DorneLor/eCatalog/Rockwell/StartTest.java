/*
 * Starts the app from Splash or Logo and follows the screens it opens. Each test then checks what
 * the start-up load left behind: the data in CachedDataManager, InviteHttp's static tables, the
 * app's http holders and the cache files in the files directory. Every test calls stopBanner right
 * after Invite opens, because the banner's auto-scroll would otherwise keep the main looper busy.
 * The no-network test runs Logo twice. Between the runs it edits the cached category file, clears
 * the in-memory files and cuts both the network and the server, so what the second run shows can
 * only come from the cache.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.Inter.RerviceHttp;
import General.View.AD.AutoGallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.TextView;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.FilesHttp;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.Splash;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: the splash, Logo's data load (server, cache, no network) and the update check. */
public class StartTest extends AppTestBase {
	@Test
	public void splashLeadsThroughLogoToInvite() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertTrue(splash.findViewById(R.id.splash_background).getBackground() instanceof BitmapDrawable);
		// peek leaves the intent in the queue, so follow can still take it after the flags are
		// checked.
		waitFor("Logo", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent toLogo = shadowOf(app).peekNextStartedActivity();
		// The flags must be exactly NEW_TASK and CLEAR_TASK, with no others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, toLogo.getFlags());
		Logo logo = follow(Logo.class);
		// Logo starts Invite only after its load, so the test waits for the intent before
		// following it.
		Invite invite = waitAndFollow(Invite.class);
		stopBanner(invite);
		assertTrue(logo.isFinishing());

		Map<String, ApkBase> files = CachedDataManager.getInstance().getFilesData();
		// Sets are compared, so the order of the map's keys does not matter.
		assertEquals(new TreeSet<>(Arrays.asList("f-001", "f-002", "f-003", "f-004", "f-005")), new TreeSet<>(files.keySet()));
		ApkBase f1 = files.get("f-001");
		assertEquals("Drives catalog 2014", f1.name);
		assertEquals("v3", f1.file_key);
		// The icon URL is absolute and points at the server that served the data.
		assertEquals(server.baseUrl() + "img/f-001.png", f1.iconurl);
		// the file's address is asked again when it is downloaded
		assertEquals("api/" + ApplicationUtils.appKey() + "/storage/f-001", f1.url);
		assertEquals(Arrays.asList("Drives", "Safety", "Motion"), new ArrayList<>(InviteHttp.itemname.values()));
		// getKey(1) is the second category key, and its name is "Safety".
		assertEquals("Safety", InviteHttp.getName(InviteHttp.getKey(1)));
		ApkBase acDrives = InviteHttp.getTypeList("c1").get(0);
		assertEquals("Drives for AC motors", acDrives.info);
		assertEquals(Arrays.asList("f-001", "f-002"), acDrives.subFiles);
		// "c2-2" holds two entries, while "c1-1" is not a list of type info.
		assertEquals(2, InviteHttp.getTypeInfo("c2-2").size());
		assertFalse(InviteHttp.isTypeInfoList("c1-1"));
		// "Complete catalogs" has no thumbnail: it shows its first file's icon, known because the files came first
		ApkBase completeCatalogs = InviteHttp.getTypeList("c1").get(1);
		assertFalse(completeCatalogs.image.isEmpty());
		assertEquals(files.get("f-004").iconurl, completeCatalogs.image);
		// assertSame on the class means mInviteHttp is exactly an InviteHttp and not a subclass.
		assertSame(InviteHttp.class, ApplicationUtils.app().mInviteHttp.getClass());
		assertEquals(3, ApplicationUtils.app().mHotHttp.adbase.size());
		assertEquals("About us", ApplicationUtils.app().mCompanyHttp.adbase.get(0).mTitle);
		// Each loaded response is kept as its name plus ".txt" in the files directory, and the
		// second test reads these files back.
		for (String name : new String[] { "all_files.json", "category.json", "hot.json", "profile.json" })
			assertTrue(name, new File(app.getFilesDir(), name + ".txt").exists());
	}

	/** A second start without network: the notice, then the catalog at once from the cache (not from memory). */
	@Test
	public void secondStartWithoutNetworkGoesOnWithTheCache() throws Exception {
		// No FilesHttp data is cached before the first run, so that run has to fill the cache from
		// the server.
		assertNull(RerviceHttp.getCachedData(FilesHttp.cacheFileName, app));
		Robolectric.buildActivity(Logo.class).setup();
		stopBanner(waitAndFollow(Invite.class));
		// Emptying the in-memory files means the five files expected after the second run must
		// come from the cache files.
		CachedDataManager.getInstance().setFilesData(new HashMap<String, ApkBase>());
		File category = new File(app.getFilesDir(), "category.json.txt");
		String cached = new String(Files.readAllBytes(category.toPath()), StandardCharsets.UTF_8);
		// Renaming "Drives" only in the cached copy shows whether the second run read the cache or
		// the server.
		Files.write(category.toPath(), cached.replace("\"Drives\"", "\"Drives (cached)\"").getBytes(StandardCharsets.UTF_8));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The failure count far exceeds any retries, so every server request in the second run
		// fails.
		server.setFailNext(503, 1000);

		Robolectric.buildActivity(Logo.class).setup();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals(app.getString(R.string.network_notice_desc), ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
		// Invite must already be queued while the notice is showing, not only after the user
		// answers it.
		assertNotNull("Invite is opened at once", shadowOf(app).peekNextStartedActivity());
		stopBanner(follow(Invite.class));
		assertEquals("Drives (cached)", InviteHttp.getName("c1"));
		assertEquals(5, CachedDataManager.getInstance().getFilesData().size());
		assertEquals("Sensors quick guide", CachedDataManager.getInstance().getFilesData().get("f-005").name);
	}

	/** The update check answers "no update": nothing is offered and no "update available" event is sent. */
	@Test
	public void updateCheckOffersNothing() {
		Robolectric.buildActivity(Logo.class).setup();
		stopBanner(waitAndFollow(Invite.class));
		// Waits for at least one analytics event before checking that none of them is an update
		// event.
		waitFor("the launch event", () -> !server.received("analytics").isEmpty());
		// The update check shows no dialog of any kind.
		assertNull(ShadowDialog.getLatestDialog());
		for (Map<String, String> event : server.received("analytics"))
			assertNotEquals("update", event.get("action"));
	}

	/**
	 * Robolectric's clock stands still while the main looper runs: once the banner's 5 s auto-scroll fires, its fling
	 * re-posts itself for ever. Stop the auto-scroll (the gallery's own onDestroy).
	 */
	static void stopBanner(Invite invite) {
		((AutoGallery) invite.findViewById(R.id.Gallery)).onDestroy();
	}
}
