/*
 * Each test walks the app's screens to a share entry, then checks one of three things: the intent
 * handed to the system, the POST the test server recorded under "email", or the analytics events
 * that eventSent looks for. popup() reads the latest PopupWindow from the application shadow.
 * shareByEmail and emailSent work as a pair: the first types the address into the asking dialog,
 * and the second waits for exactly one recorded e-mail and the success toast. The order of clicks
 * within a test matters, because each helper reads the latest popup, dialog, toast or started
 * intent.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.ui.About;
import com.DorneLor.eCatalog.Rockwell.ui.Company;
import com.DorneLor.eCatalog.Rockwell.ui.FileBrowseActivity;
import com.DorneLor.eCatalog.Rockwell.ui.HotActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.MeActivity;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;
import com.DorneLor.eCatalog.Rockwell.ui.Setting;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 16, 20 and 21: sharing a file, a company page, my business card and the app, from the screens that offer it. */
public class ShareJobTest extends CatalogTestBase {

	/** The share popup's button with this id (the popup must be showing). */
	static View popup(int id) {
		// This is the latest popup ever shown. Asserting that it is showing keeps an earlier,
		// closed popup from being used by mistake.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue("share popup showing", window.isShowing());
		return window.getContentView().findViewById(id);
	}

	/** Picks e-mail in the share popup and types the address into the dialog that asks for it. */
	private static void shareByEmail(String address) {
		popup(R.id.share_email).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) find(ask.getWindow().getDecorView(), EditText.class)).setText(address);
		tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static Map<String, String> emailSent() {
		// The condition is size 1, so a second recorded e-mail would make the wait fail rather
		// than pass.
		waitFor("the e-mail share", () -> server.received("email").size() == 1);
		waitFor("the notice", () -> RuntimeEnvironment.getApplication().getString(R.string.share_sucess)
				.equals(ShadowToast.getTextOfLatestToast()));
		return server.received("email").get(0);
	}

	private static String fileLink(String uuid) {
		// Example: url_host + "api/" + appKey + "/storage/f-002/webview" is the link for the file
		// f-002.
		return RuntimeEnvironment.getApplication().getString(R.string.url_host) + "api/" + ApplicationUtils.appKey()
				+ "/storage/" + uuid + "/webview";
	}

	@Test
	public void fileBySmsFromACategorysSwipeMenuAndToWeChatMomentsFromItsPage() {
		ProjectInfo info = openCategory(startApp(), "AC drives");
		ListView list = (ListView) info.findViewById(R.id.pro_info_list);
		// swipeLeft opens the row's swipe menu, and its first child is the share button.
		swipeLeft(list, "AC drives selection guide").getChildView(0).performClick();
		popup(R.id.share_sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// "smsto:" carries no number. The text goes in the sms_body extra, formatted from the file
		// name and its link.
		assertEquals("smsto:", sms.getDataString());
		assertEquals(app.getString(R.string.share_file_by_sms, "AC drives selection guide", fileLink("f-002")),
				sms.getStringExtra("sms_body"));

		FileBrowseActivity page = openFile(list, "Drives catalog 2014");
		page.findViewById(R.id.share).performClick();
		popup(R.id.share_wx_circle).performClick();
		Intent moments = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, moments.getAction());
		assertEquals(app.getString(R.string.share_file_by_wechat_title), moments.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(moments.getStringExtra(Intent.EXTRA_TEXT).contains(fileLink("f-001")));
		// The event carries the file uuid and "1" for a share that reached another app.
		waitFor("the share event", () -> eventSent("share_file_by_wechat_moments", "f-001", "1"));

		// with no app to take the share, it is counted as failed
		shadowOf(app).checkActivities(true);
		page.findViewById(R.id.share).performClick();
		popup(R.id.share_wx_circle).performClick();
		waitFor("the failed share event", () -> eventSent("share_file_by_wechat_moments", "f-001", "0"));
	}

	@Test
	public void fileByEmailFromHotsSwipeMenuOnlyToAnAddressWithAt() throws Exception {
		startApp().findViewById(R.id.btn_tab_hot).performClick();
		ListView list = (ListView) follow(HotActivity.class).findViewById(R.id.data_list);
		View share = swipeLeft(list, "Safety relays brochure").getChildView(0);
		share.performClick();
		// An address without '@' is refused with a toast and never posted. The final count of one
		// e-mail proves that.
		shareByEmail("buyer.example.com");
		assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());

		share.performClick();
		shareByEmail("buyer@example.com");
		Map<String, String> mail = emailSent();
		assertEquals("file", mail.get("type"));
		assertEquals("buyer@example.com", mail.get("rcpt"));
		assertEquals("f-003", new JSONObject(mail.get("data")).getString("uuid"));
		assertEquals("the refused address was not sent", 1, server.received("email").size());
	}

	@Test
	public void companyPageByEmailFromAboutsTitle() throws Exception {
		startApp().findViewById(R.id.btn_firm_ll).performClick();
		About about = CompanyTest.tap(follow(Company.class), "About us");
		// On the About screen, the menu_search button in the title bar is the share entry.
		about.findViewById(R.id.menu_search).performClick();
		shareByEmail("buyer@example.com");
		Map<String, String> mail = emailSent();
		assertEquals("link", mail.get("type"));
		JSONObject data = new JSONObject(mail.get("data"));
		assertEquals("About us", data.getString("title"));
		// The shared URL is share_about_us_host + appKey + "/cms/content/p1/webview", where p1 is
		// the About page's content id.
		assertEquals(app.getString(R.string.share_about_us_host) + ApplicationUtils.appKey() + "/cms/content/p1/webview",
				data.getString("url"));
	}

	@Test
	public void businessCardIsSharedOnlyWithAllFieldsFilled() {
		startApp().findViewById(R.id.btn_my_ll).performClick();
		follow(MeActivity.class).findViewById(R.id.my_card).performClick();
		Setting card = follow(Setting.class);
		View share = card.findViewById(R.id.setting_share);
		// Sharing stays disabled until a full card has been saved.
		assertFalse(share.isEnabled());
		MeTest.fill(card, "Li Lei", "13800000000", "li@example.com", "ACME", "Sales");
		card.findViewById(R.id.menu_search).performClick(); // save
		assertTrue(share.isEnabled());

		((EditText) card.findViewById(R.id.setting_work)).setText("");
		share.performClick();
		assertEquals(app.getString(R.string.userinfo_full), text(ShadowAlertDialog.getLatestAlertDialog().getWindow()
				.getDecorView(), android.R.id.message));
		assertNull("no share popup", shadowOf(app).getLatestPopupWindow());

		((EditText) card.findViewById(R.id.setting_work)).setText("Sales");
		share.performClick();
		// The card's popup hides the e-mail choice.
		assertEquals(View.GONE, popup(R.id.share_email).getVisibility());
		popup(R.id.share_sms).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		// The format arguments go in the order name, company, job, phone, mail, not in the order
		// the fields were filled.
		assertEquals(app.getString(R.string.share_user_sms, "Li Lei", "ACME", "Sales", "13800000000", "li@example.com"),
				sms.getStringExtra("sms_body"));
	}

	@Test
	public void appSharedByEmailFromTheSlidingMenuAndToWeChatMomentsFromMe() {
		Invite invite = startApp();
		// The home item opens the sliding menu. Its fifth row, at index 4, shares the app by
		// e-mail.
		invite.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		ListView items = (ListView) invite.findViewById(R.id.pmenu_layout).findViewById(android.R.id.list);
		items.performItemClick(items.getChildAt(4), 4, 4);
		shareByEmail("friend@example.com");
		Map<String, String> mail = emailSent();
		assertEquals("app", mail.get("type"));
		assertEquals("friend@example.com", mail.get("rcpt"));
		assertEquals(app.getString(R.string.app_name), mail.get("app_name"));
		// Closing the menu first lets the bottom-bar click reach the "me" button.
		invite.getSlidingMenu().showContent();

		invite.findViewById(R.id.btn_my_ll).performClick();
		follow(MeActivity.class).findViewById(R.id.my_share).performClick();
		popup(R.id.share_wx_circle).performClick();
		Intent moments = shadowOf(app).getNextStartedActivity();
		// The title string is formatted with an empty argument.
		assertEquals(app.getString(R.string.share_app_weixin_title, ""), moments.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(moments.getStringExtra(Intent.EXTRA_TEXT).contains(app.getString(R.string.share_app_weixin_url)));
		waitFor("the share event", () -> eventSent("share_app", "by_wechat_moments", "1"));
	}

	/**
	 * Depth-first search that checks v itself before its children. It returns the first match, or
	 * null when none is found.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
