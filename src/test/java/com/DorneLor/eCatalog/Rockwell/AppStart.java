package com.DorneLor.eCatalog.Rockwell;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.InviteFragment;
import com.DorneLor.eCatalog.Rockwell.ui.Splash;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a device would, with Robolectric as the host, against the stand-in backend, and prints each
 * screen it reaches (not a test: surefire's name patterns don't match it). Run from the project root:
 *
 *   mvn -q -B process-test-classes exec:exec@start
 *
 * The stand-in backend starts in-process; the app finds it through its own host setting file, which ReadKey reads
 * on the (shadow) external storage. The launcher activity ui.Splash starts, the main looper runs, and the app goes on
 * by itself (Splash -> Logo -> Invite). The app is then started a second time (its cache is now on storage; the
 * cache lives in Robolectric's files dir, which is new each run), and finally Back on the catalog asks to exit and
 * the exit is confirmed: the app's own exit ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Runs only the start method through JUnitCore, so Robolectric's runner sets up the Android
	 * environment. The exit status is 0 on success and 1 on failure.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
		for (Failure f : result.getFailures())
			System.out.println("FAILED: " + f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private Application app;

	@Test
	public void start() throws Exception {
		// The clock has to run before anything posts delayed messages.
		runClock();
		// Port 0 lets the server take any free port; baseUrl() reports the one it chose.
		BackendServer server = BackendServer.start(0);
		app = RuntimeEnvironment.getApplication();
		// The host file has to exist before Splash starts, because ReadKey reads it.
		AppTestBase.writeHostFile(app, server.baseUrl());
		say("Stand-in backend at " + server.baseUrl() + " (host setting file written for ReadKey)");

		say("\n== Start 1 (no cached data) ==");
		Invite invite = launch();
		say("\n== Start 2 (from the launcher again; Splash starts Logo in a new, cleared task) ==");
		// The first catalog is finished before the launcher activity is started again.
		invite.finish();
		invite = launch();

		say("\n== Back on the catalog ==");
		// Back on the catalog brings up the exit dialog read below.
		invite.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		say("Dialog: \"" + text(dialog.findViewById(android.R.id.message)) + "\" ["
				+ dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		final Invite last = invite;
		// The app's exit ends the JVM before start() returns, so the closing line is printed from
		// a shutdown hook.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				System.out.println("The app ended its process (catalog finishing: " + last.isFinishing() + ")");
			}
		});
		say("Confirm [" + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText() + "]");
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The condition is never true, so the main looper keeps running until the app's exit ends
		// the process. If the app never exits, waitFor fails after its timeout.
		AppTestBase.waitFor("the exit", () -> false);
	}

	/**
	 * Robolectric's Android clock stands still unless moved; on a device it runs. Let it follow the wall clock, so
	 * that delayed messages, animations and scrolls (the banner's auto-scroll fling re-posts itself until its time is
	 * up) run as they would on a device.
	 */
	private static void runClock() {
		// The Android clock is set to its start value plus the wall time that has passed. Starting
		// at uptime 100 and wall time 5000, a wall time of 5250 sets it to 350.
		final long wall = System.currentTimeMillis(), android = SystemClock.uptimeMillis();
		Thread clock = new Thread("device clock") {
			public void run() {
				while (true) {
					SystemClock.setCurrentTimeMillis(android + System.currentTimeMillis() - wall);
					try {
						// The clock moves in steps of about 2 ms.
						Thread.sleep(2);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// As a daemon thread, the clock does not keep the JVM alive.
		clock.setDaemon(true);
		clock.start();
	}

	/** Starts the launcher activity and follows the app to the catalog, printing each screen. */
	private Invite launch() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		boolean fullScreen = (splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		say("Splash: the logo (splash_logo) as background" + (fullScreen ? ", full screen" : "")
				+ (splash.findViewById(R.id.splash_background).getBackground() != null ? "" : " MISSING"));
		// Waits until Splash has started its next activity.
		AppTestBase.waitFor("Logo", () -> shadowOf(app).peekNextStartedActivity() != null);
		say("Splash -> Logo (after its wait)");

		say("Logo: cached data on storage: " + cacheFiles());
		Logo logo = AppTestBase.follow(Logo.class);
		// This is checked right after Logo's setup, so an activity already started means the
		// catalog opened from the cache.
		boolean atOnce = shadowOf(app).peekNextStartedActivity() != null;
		say("Logo: loading view " + (logo.findViewById(R.id.ll).getVisibility() == View.VISIBLE ? "shown" : "hidden") + "; "
				+ (atOnce ? "opened the catalog at once from the cache (refreshing in the background)"
						: "loading files, categories, featured files and company content from the server"));
		Invite invite = AppTestBase.waitAndFollow(Invite.class);
		say("Logo -> Invite; " + CachedDataManager.getInstance().getFilesData().size() + " files, cached now: " + cacheFiles());
		// Rows only exist after layout, so the wait is on the first tab's list having children.
		AppTestBase.waitFor("the catalog's rows", () -> firstList(invite).getChildCount() > 0);
		printCatalog(invite);
		return invite;
	}

	private void printCatalog(Invite invite) {
		InviteFragment f = fragment(invite);
		say("Invite: title \"" + text(f.mView.findViewById(R.id.title)) + "\"");
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < f.mContentAdapter.getCount(); i++)
			tabs.append(i == 0 ? "" : " | ").append(f.mContentAdapter.getPageTitle(i));
		say("  tabs: " + tabs);
		for (int page = 0; page < f.mContentAdapter.getCount(); page++) {
			if (page > 0) {
				// Moving to the page lays out its list; the always-true wait runs the main looper
				// once.
				f.mPager.setCurrentItem(page);
				AppTestBase.waitFor("page " + page, () -> true);
			}
			say("  tab \"" + f.mContentAdapter.getPageTitle(page) + "\"" + (page > 0 ? " (swiped to)" : "") + ":");
			printList((ListView) f.mFragmentItemList.get(page).mItemView.findViewById(R.id.listexpand));
		}
		f.mPager.setCurrentItem(0);
	}

	private void printList(ListView list) {
		// getChildCount counts only the rows laid out on screen, not every adapter item.
		if (list.getChildCount() == 0)
			say("    (empty)");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView time = (TextView) row.findViewById(R.id.time);
			ListAdapter children = ((ListView) row.findViewById(R.id.listview_item_lv)).getAdapter();
			StringBuilder line = new StringBuilder("    - " + text(row.findViewById(R.id.name)));
			if (time.getVisibility() == View.VISIBLE)
				line.append(", ").append(time.getText());
			line.append(", image ").append(((ImageView) row.findViewById(R.id.img)).getTag());
			for (int c = 0; c < children.getCount(); c++)
				line.append(c == 0 ? "; expands to: " : ", ").append(((ApkBase) children.getItem(c)).name);
			say(line.toString());
		}
	}

	private static InviteFragment fragment(Invite invite) {
		return (InviteFragment) invite.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static ListView firstList(Invite invite) {
		return (ListView) fragment(invite).mFragmentItemList.get(0).mItemView.findViewById(R.id.listexpand);
	}

	private String cacheFiles() {
		// Only the .json.txt cache files are listed. list() gives null when the folder does not
		// exist, and sorting keeps the output stable between runs.
		String[] names = app.getFilesDir().list((dir, name) -> name.endsWith(".json.txt"));
		if (names == null || names.length == 0)
			return "none";
		Arrays.sort(names);
		return String.join(", ", names);
	}

	private static String text(View v) {
		return String.valueOf(((TextView) v).getText());
	}

	private static void say(String s) {
		System.out.println(s);
	}
}
