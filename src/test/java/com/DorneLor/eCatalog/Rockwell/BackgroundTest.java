package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.View.AD.AutoGallery;
import General.View.AD.AutoGalleryAdapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.Splash;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 25: the requests the app sends by itself: banner, analytics, check-in. */
public class BackgroundTest extends AppTestBase {

	@Test
	public void bannerAnalyticsAndCheckinReachTheServer() {
		// Clearing isActive makes the start count as a new process, which sends a check-in.
		ApplicationUtils.isActive = false; // as in a new process
		Robolectric.buildActivity(Splash.class).setup();
		waitAndFollow(Logo.class);
		waitFor("start of Invite", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		ActivityController<Invite> invite = Robolectric.buildActivity(Invite.class, intent).setup();

		// the title's banner gallery shows the server's events
		AutoGallery gallery = (AutoGallery) invite.get().findViewById(R.id.Gallery);
		gallery.onDestroy(); // no auto-switching: a Gallery's scroll never ends while Robolectric's clock stands still
		waitFor("banner", () -> gallery.getAdapter() != null);
		AutoGalleryAdapter banner = (AutoGalleryAdapter) gallery.getAdapter();
		assertEquals(2, banner.getListCount());
		assertEquals("New catalog", banner.mAdBase.get(0).mTitle);
		assertEquals(server.baseUrl() + "img/banner2.png", banner.mAdBase.get(1).mUrl);

		// the start sent one check-in
		waitFor("check-in at the start", () -> server.received("checkin").size() == 1);

		// the user leaves the app: Invite's page view reaches the server
		server.clearReceived();
		// The process is reported in the background before Invite stops, so the app sees that it
		// has been left.
		setForeground(false);
		invite.pause().stop();
		waitFor("page view", () -> pageView() != null);
		Map<String, String> event = pageView();
		assertEquals("样本列表", event.get("label"));
		assertEquals(LoginHttp.getUid(app), event.get("user_uuid"));
		// Leaving the app sends a page view but no check-in.
		assertTrue(server.received("checkin").isEmpty());

		// and comes back: a check-in is sent
		setForeground(true);
		invite.restart().start().resume();
		waitFor("check-in", () -> server.received("checkin").size() == 1);
		Map<String, String> checkin = server.received("checkin").get(0);
		assertEquals(LoginHttp.getUid(app), checkin.get("udid"));
		assertEquals("0,0", checkin.get("location"));
	}

	private static Map<String, String> pageView() {
		for (Map<String, String> event : server.received("analytics"))
			if ("pageview".equals(event.get("action")))
				return event;
		return null;
	}

	/** What Android reports for the app's process in the foreground or in the background. */
	private void setForeground(boolean foreground) {
		// The only process reported is the app's own, with the given importance.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.processName = app.getPackageName();
		info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}
}
