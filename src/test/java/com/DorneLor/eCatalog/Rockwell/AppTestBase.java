package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import General.DownLoad.DownLoad;
import General.R.Inter;
import General.View.AD.AutoGallery;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.http.FilesHttp;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.Splash;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs the app in Robolectric against the stand-in backend, started in-process; the app finds it through its own
 * host setting, the file that ReadKey reads on the (shadow) external storage.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static BackendServer server;
	protected Application app;

	@Before
	public void pointAppAtBackend() throws Exception {
		// The server is static and started once per JVM; its record of received requests is
		// cleared before each test.
		if (server == null)
			server = BackendServer.start(0);
		server.clearReceived();
		server.setFailNext(0, 0);
		app = RuntimeEnvironment.getApplication();
		writeHostFile(app, server.baseUrl());
	}

	/**
	 * The banner gallery's timer outlives its screen (the app never cancels it) and would go on posting scrolls
	 * into the next test: stop the timers of the galleries still on screen.
	 */
	@After
	public void stopBannerTimers() throws Exception {
		// WindowManagerGlobal's mViews field is read by reflection to reach every root view on
		// screen. The list is copied so a change during the walk does not break the loop.
		Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
		views.setAccessible(true);
		for (Object root : new ArrayList<>((List<?>) views.get(WindowManagerGlobal.getInstance())))
			stopBannerTimers((View) root);
	}

	private static void stopBannerTimers(View view) {
		if (view instanceof AutoGallery) {
			try {
				((AutoGallery) view).onDestroy();
			} catch (NullPointerException alreadyStopped) {
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				stopBannerTimers(((ViewGroup) view).getChildAt(i));
		}
	}

	/** Writes the host setting file that ReadKey.init reads, and lets the app read it again. */
	public static void writeHostFile(Application app, String host) throws Exception {
		// Storage is marked mounted so the file can be written. The file is named after the
		// package.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), app.getPackageName()));
		out.write(("<item><host>" + host + "</host></item>").getBytes("UTF-8"));
		out.close();
		// Inter.host is cleared before ReadKey reads the file again, so a new base URL takes
		// effect.
		Inter.host = null;
		ReadKey.init(app);
	}

	/** Runs the main looper, its clock going on as on a device, and lets background threads work, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Each wait allows 20 s. Between rounds it sleeps 20 ms so background threads can run.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			runMainLooper();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Runs the main looper's due tasks, then lets its clock go on by 20 ms. The number of tasks run at one time is
	 * bounded: a scroll animation (the banner gallery's) posts itself again at once until the clock goes on.
	 */
	public static void runMainLooper() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Each round runs at most 1000 tasks, then moves the clock 20 ms so a task that re-posts
		// itself can come to an end.
		for (int i = 0; i < 1000 && !main.isIdle(); i++)
			main.runOneTask();
		ShadowSystemClock.advanceBy(Duration.ofMillis(20));
	}

	/** Starts the activity that the app started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> expected) {
		// getNextStartedActivity consumes the intent, so each started activity can be followed
		// only once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName()))
			fail("expected a start of " + expected.getName() + ", got " + intent);
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Waits until the app starts an activity, then starts it as Android would. */
	public static <T extends Activity> T waitAndFollow(Class<T> expected) {
		waitFor("start of " + expected.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return follow(expected);
	}

	/**
	 * Starts the app from its launcher screen and returns the catalog (Invite) it ends on. The banner's 5 s auto-scroll
	 * is stopped (its own onDestroy) before setup() runs the main looper with its clock standing still: on a slow
	 * machine the timer could fire in there, and its fling would re-post itself for ever.
	 */
	public static Invite startApp() {
		Robolectric.buildActivity(Splash.class).setup();
		waitAndFollow(Logo.class);
		waitFor("start of Invite", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Invite.class.getName(), intent.getComponent().getClassName());
		// Invite is only created and started, so the gallery can be stopped before postCreate and
		// resume run the main looper.
		ActivityController<Invite> invite = Robolectric.buildActivity(Invite.class, intent).create().start();
		((AutoGallery) invite.get().findViewById(R.id.Gallery)).onDestroy();
		return invite.postCreate(null).resume().visible().get();
	}

	/** Loads the catalog's files from the server into CachedDataManager, as Logo does first. */
	public void loadCatalog() {
		// A one-element array lets the handler set a flag the wait can read.
		final boolean[] answered = { false };
		new FilesHttp(app, new Handler(Looper.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				answered[0] = true;
			}
		}).connectionHttp(false);
		waitFor("the catalog", () -> answered[0]);
	}

	/** Downloads a file of the loaded catalog as the app's download layer does, from the address the server gives for it. */
	public static ApkBase download(String uuid) {
		ApkBase f = CachedDataManager.getInstance().getFilesData().get(uuid);
		// The file's url is overwritten so the download goes straight to the files address on the
		// test server.
		f.url = server.baseUrl() + "files/" + uuid; // what the server answers for storage/<uuid>
		DownLoad.getInstance(RuntimeEnvironment.getApplication(), f);
		FileService files = new FileService(RuntimeEnvironment.getApplication());
		// The wait ends when FileService records the file as installed.
		waitFor("download of " + uuid, () -> files.getFileState(uuid) == ApkBase.item_type_install);
		return f;
	}

	public static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.title)).getText().toString();
	}

	public static String text(AdapterView<?> list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a dialog's button; the dialog hands the tap on through the main looper. */
	public static void tap(View button) {
		button.performClick();
		// The click reaches its listener through the main looper, so idle() runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(AdapterView<?> list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
