/*
 * Opens screens directly from built intents under Robolectric, checks what each one shows, and
 * checks which screen or intent a click leads to. open() first makes declared() fail the test if
 * the manifest lacks the class. It then runs the activity through create, start and resume.
 * Several tests depend on the catalog that the base class loads from its server, through startApp,
 * loadCatalog and download. They also read the intents that shadowOf(app) queues in the order the
 * screens started them.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.DownLoad.FileDownloader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;
import com.DorneLor.eCatalog.Rockwell.ui.AppDownload;
import com.DorneLor.eCatalog.Rockwell.ui.Banner;
import com.DorneLor.eCatalog.Rockwell.ui.ClientActivity;
import com.DorneLor.eCatalog.Rockwell.ui.ClientInfoActivity;
import com.DorneLor.eCatalog.Rockwell.ui.DataActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.MeActivity2;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectDownLoad;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectList;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectMark;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;

import pdf.org.ebookdroid.ui.viewer.ViewerActivity;

/** Section B: the screens nothing in the app starts open when started with the extras their code reads. */
public class OrphanScreensTest extends AppTestBase {

	@Test
	public void networkPageOpensSettingsOrGoesBack() {
		NetWork page = open(NetWork.class, new Intent());
		TextView quit = (TextView) page.findViewById(R.id.network_quit);
		assertEquals(app.getString(R.string.back), quit.getText().toString()); // the network is up
		// The retry link should start the system wireless settings screen. The test reads that
		// intent from the application shadow's queue of started activities rather than building
		// the screen.
		page.findViewById(R.id.network_again).performClick();
		assertEquals("com.android.settings.WirelessSettings",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		quit.performClick();
		// Quitting only finishes the page, so nothing is expected in the started-activity queue.
		assertTrue(page.isFinishing());
	}

	@Test
	public void bannerShowsItsFixedPage() {
		Banner banner = open(Banner.class, new Intent());
		assertEquals(app.getString(R.string.app_name), title(banner));
		// The banner gets an empty intent, yet it loads a fixed address. The WebView shadow
		// records the last URL passed to loadUrl.
		WebView web = (WebView) banner.findViewById(R.id.WebView);
		assertEquals("http://www.vendor-site.example/cn/about/detail.aspx?NC=105002003001&ID=100000228119615",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void meActivity2LeadsToClientsAndSamples() {
		MeActivity2 me = open(MeActivity2.class, new Intent());
		// Both targets are checked against the manifest up front, so an undeclared screen fails
		// with its class name before any click.
		declared(ClientActivity.class, ClientInfoActivity.class);
		me.findViewById(R.id.my_sample).performClick();
		// The sample screen is taken off the queue first, so the client click's intent is the next
		// one that follow reads.
		follow(ProjectMark.class);
		me.findViewById(R.id.my_client).performClick();
		ClientActivity clients = follow(ClientActivity.class);
		assertEquals(app.getString(R.string.title_client), title(clients));
		ListView list = (ListView) clients.findViewById(R.id.client_list);
		// The client list adapter must hold exactly three rows, and the first row's name view must
		// read "客户 1".
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("客户 1", text(list, 0, R.id.name));
		click(list, 1);
		ClientInfoActivity info = follow(ClientInfoActivity.class);
		assertEquals(app.getString(R.string.title_client_info), title(info));
	}

	@Test
	public void dataActivityShowsItsTitle() {
		DataActivity data = open(DataActivity.class, new Intent());
		assertEquals(app.getString(R.string.title_data), ((TextView) data.findViewById(R.id.title)).getText().toString());
		assertNotNull(((ListView) data.findViewById(R.id.data_list)).getAdapter());
	}

	@Test
	public void projectListShowsTheThirdLevelAndOpensAFileList() {
		// startApp loads the category data, so InviteHttp's type info for "c2-2" is filled before
		// ProjectList is started from it.
		Invite invite = startApp();
		// as PagerItem would start it for the sub-category "Sensors"
		ProjectList.startProjectList(invite, "Sensors", InviteHttp.getTypeInfo("c2-2"));
		declared(ProjectList.class);
		ProjectList list = follow(ProjectList.class);
		assertEquals("Sensors", title(list));
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// "c2-2" has two entries, as StartTest also asserts. Row 1 is "Light curtains", so
		// clicking row 0 must pass "Proximity sensors" as tab_name.
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("Light curtains", text(view, 1, R.id.name));
		click(view, 0);
		// The click's intent is only read here and never built, so ProjectInfo's own start-up is
		// not part of this test.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ProjectInfo.class.getName(), next.getComponent().getClassName());
		assertEquals("Proximity sensors", next.getStringExtra("tab_name"));
	}

	@Test
	public void downloadManagersListTheDownloadsAndTheApksOnStorage() throws Exception {
		// One finished download (f-003) and one APK file on external storage are the two inputs
		// that the download grid and the manager should list.
		loadCatalog();
		ApkBase pdf = download("f-003");
		File apk = new File(Environment.getExternalStorageDirectory(), "apps/catalog.apk");
		apk.getParentFile().mkdirs();
		// REPLACE_EXISTING keeps Files.copy from throwing FileAlreadyExistsException when the APK
		// is already there.
		Files.copy(Paths.get(resourceApk()), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);

		// the grid of downloads opens the file in the reader
		ProjectDownLoad grid = open(ProjectDownLoad.class, new Intent());
		AdapterView<?> files = (AdapterView<?>) grid.findViewById(R.id.GridView);
		// Only the downloaded PDF is expected in the grid. The APK copied to storage must not
		// appear there.
		assertEquals(1, files.getAdapter().getCount());
		assertEquals(pdf.name, text(files, 0, R.id.title));
		click(files, 0);
		ViewerActivity reader = follow(ViewerActivity.class);
		// The reader must open the local copy at the path FileDownloader derives from the file's
		// URL, not the URL itself.
		assertEquals(FileDownloader.getFilePath(pdf.url), reader.getIntent().getData().getPath());

		// the download manager: finished downloads under a title row, then the APKs found on the storage
		Intent tab = new Intent().putExtra(AppDownload.TAB_KEY, AppDownload.TAB_KEY_DOWNLOAD);
		AppDownload manager = open(AppDownload.class, tab);
		ListView downloads = (ListView) manager.findViewById(R.id.market_download_list);
		// The list is filled asynchronously, so the test polls. Two rows means the title row plus
		// the single finished download.
		waitFor("download list", () -> downloads.getAdapter() != null && downloads.getAdapter().getCount() == 2);
		// The title row carries the finished-download count in brackets, here "(1)".
		assertEquals(app.getString(R.string.tab_download_install) + "(1)", text(downloads, 0, android.R.id.title));
		assertEquals(pdf.name, text(downloads, 1, R.id.market_name));
		((TabHost) manager.findViewById(android.R.id.tabhost)).setCurrentTabByTag(AppDownload.TAB_KEY_SUCESS);
		ListView apks = (ListView) manager.findViewById(R.id.market_sucess_list);
		// The scan also runs asynchronously. Exactly one APK, the copied one, should be found.
		waitFor("apk scan", () -> apks.getAdapter() != null && apks.getAdapter().getCount() == 1);
		assertEquals(apk.getPath(), text(apks, 0, R.id.soft_install_filepath));
		// The label comes from the APK itself, and that APK is this app's own resource package, so
		// it reads app_name.
		assertEquals(app.getString(R.string.app_name), text(apks, 0, R.id.soft_app_name));
	}

	@Test
	public void tabsOfAChildFragmentOpenAtTheTabSetBeforehand() {
		// A bare FragmentActivity is the host, so only the fragment's own code decides which tab
		// is shown.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ChildFragmentItemBase tabs = new ChildFragmentItemBase(R.layout.dinvite, R.string.app_name,
				new ArrayList<FragmentItemBase>(Arrays.asList(page(), page())));
		// The item is set before the fragment is attached or has a view. The assertion shows that
		// the pager still opens at index 1 once the view exists.
		tabs.setCurrentItem(1);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commit();
		// A commit is only scheduled. executePendingTransactions runs it now, so the fragment's
		// view and mPager exist before the assertion.
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(1, tabs.mPager.getCurrentItem());
	}

	/**
	 * Builds the smallest page the tab fragment accepts. Its initFuntion Bundle carries only a
	 * layout id under LAYOUT_ID.
	 */
	private static FragmentItemBase page() {
		return new FragmentItemBase(R.string.app_name) {
			@Override
			public Bundle initFuntion() {
				Bundle layout = new Bundle();
				layout.putInt(LAYOUT_ID, R.layout.nextpage_item);
				return layout;
			}
		};
	}

	/** Starts a screen as Android would, after checking that the manifest declares it. */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		declared(screen);
		// setClass changes the passed intent itself, so callers can build an intent with only
		// extras and no component.
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	private void declared(Class<?>... screens) {
		for (Class<?> screen : screens)
			try {
				// getActivityInfo throws NameNotFoundException for a component the manifest does
				// not declare. The catch turns that into a named test failure.
				app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
			} catch (PackageManager.NameNotFoundException e) {
				fail(screen.getName() + " is not in the manifest");
			}
	}

	/** The binary resource package the build made: an APK to find on the storage. */
	private static String resourceApk() throws Exception {
		Properties p = new Properties();
		// The Android Gradle plugin writes this properties file for unit tests that include
		// Android resources. If it is absent, in is null and Properties.load throws
		// NullPointerException.
		try (InputStream in = OrphanScreensTest.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
			p.load(in);
		}
		return p.getProperty("android_resource_apk");
	}
}
