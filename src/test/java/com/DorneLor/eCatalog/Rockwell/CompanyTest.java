/*
 * Tests the company content list opened from the main screen's footer button, and the About page
 * each entry leads to. openCompany and tap do the navigation, and titles reads the rendered rows
 * so that tap can find the row to click by its text. An HTML entry makes About load a bundled
 * asset page and hand over the content through a JavaScript bridge object. A link entry is loaded
 * directly. When offline, About shows a warning but still loads the link. The last test clears the
 * start-up result so that Company fetches its list itself.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ui.About;
import com.DorneLor.eCatalog.Rockwell.ui.Company;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: the company content list (footer "firm") and its pages in ui.About. */
public class CompanyTest extends CatalogTestBase {

	static Company openCompany(Invite invite) {
		invite.findViewById(R.id.btn_firm_ll).performClick();
		return follow(Company.class);
	}

	static About tap(Company company, String title) {
		ListView list = (ListView) company.findViewById(R.id.data_list);
		// titles() has laid out every row, so the position it finds is also the child index passed
		// to performItemClick.
		int i = titles(list).indexOf(title);
		list.performItemClick(list.getChildAt(i), i, i);
		return follow(About.class);
	}

	static List<String> titles(ListView list) {
		// populateItems makes the shadow list create a child view for each adapter item, which
		// getChildCount then counts.
		shadowOf(list).populateItems();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			titles.add(text(list.getChildAt(i), R.id.item_desc));
		return titles;
	}

	@Test
	public void messageItemShowsItsHtmlThroughTheAssetPage() throws Exception {
		Company company = openCompany(startApp());
		assertEquals(Arrays.asList("About us", "Website", "Contact"), titles((ListView) company.findViewById(R.id.data_list)));

		About about = tap(company, "About us");
		assertEquals("About us", text(about.getWindow().getDecorView(), R.id.title));
		WebView web = (WebView) about.findViewById(R.id.WebView);
		// The HTML content is not loaded as a URL. About loads a fixed asset page, and that page
		// gets its content from the bridge.
		assertEquals("file:///android_asset/web/webview.html", shadowOf(web).getLastLoadedUrl());
		Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge");
		// The test holds the bridge only as an Object, so getContent is found and invoked by
		// reflection. setAccessible lets the call succeed even when the bridge's class is not
		// public.
		Method getContent = bridge.getClass().getMethod("getContent");
		getContent.setAccessible(true);
		assertEquals("<h2>Our company</h2><p>We make industrial automation products.</p>", getContent.invoke(bridge));
	}

	@Test
	public void linkItemOpensItsLinkAndOfflineTheWarningComesFirst() {
		Company company = openCompany(startApp());
		About about = tap(company, "Website");
		// While online, opening a link entry shows no warning dialog.
		assertNull(ShadowDialog.getLatestDialog());
		WebView web = (WebView) about.findViewById(R.id.WebView);
		assertEquals(server.baseUrl() + "page/website", shadowOf(web).getLastLoadedUrl());
		// A link page registers no bridge.
		assertNull(shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"));

		// A null active network is what the app treats as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		about = tap(company, "Website");
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		// The warning must use the screen's own application window type.
		assertEquals("a window of the screen, not a system alert", WindowManager.LayoutParams.TYPE_APPLICATION,
				warning.getWindow().getAttributes().type);
		assertEquals(app.getString(R.string.warning_no_internet), text(warning.getWindow().getDecorView(), android.R.id.message));
		// After the warning, the link is still loaded.
		assertEquals(server.baseUrl() + "page/website", shadowOf((WebView) about.findViewById(R.id.WebView)).getLastLoadedUrl());
	}

	@Test
	public void listIsFetchedWhenStartUpDidNotLoadIt() {
		Invite invite = startApp();
		ApplicationUtils.app().mCompanyHttp = null;
		ListView list = (ListView) openCompany(invite).findViewById(R.id.data_list);
		// The adapter may be set only once the fetch returns, so the null check must come before
		// the count.
		waitFor("company content", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("About us", "Website", "Contact"), titles(list));
	}
}
