/*
 * Opens the Me page from the started app and tests the business card, the avatar, About and
 * feedback. openMe and openCard are static so other test classes can reach these screens, and fill
 * types the five card fields in a fixed order. Saving sends the card to the test server, whose
 * received form fields are compared one by one, and keeps it in UserBase so a newly opened page
 * shows it. The avatar test follows the whole chain: popup, gallery pick, crop activity, upload,
 * and the server's answer saved to the files directory.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.CropPic.View.CropImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.general.lib.CropImageActivity;

import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.ui.MeAbout;
import com.DorneLor.eCatalog.Rockwell.ui.MeActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Setting;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17-19, 22 and 23: the "Me" page, my business card and avatar, About with the update check and feedback. */
public class MeTest extends CatalogTestBase {

	/**
	 * btn_my_ll on the started catalog opens the Me page.
	 */
	static MeActivity openMe() {
		startApp().findViewById(R.id.btn_my_ll).performClick();
		return follow(MeActivity.class);
	}

	static Setting openCard() {
		openMe().findViewById(R.id.my_card).performClick();
		return follow(Setting.class);
	}

	/** Types the business card: name, phone, e-mail, company, job title. */
	static void fill(Setting card, String... fields) {
		// fields must hold at least five values in this order; any extra are ignored, and fewer
		// would throw ArrayIndexOutOfBoundsException.
		int[] ids = { R.id.setting_name, R.id.setting_tel, R.id.setting_email, R.id.setting_company, R.id.setting_work };
		for (int i = 0; i < ids.length; i++)
			((EditText) card.findViewById(ids[i])).setText(fields[i]);
	}

	@Test
	public void mePageLeadsToCardShareAndAbout() {
		MeActivity me = openMe();
		assertEquals(me.getString(R.string.menu_my), text(me.getWindow().getDecorView(), R.id.title));

		me.findViewById(R.id.my_card).performClick();
		follow(Setting.class);
		me.findViewById(R.id.my_share).performClick();
		// ShareJobTest.popup looks a view up in the latest popup; cancel closes the popup before
		// About is tapped.
		assertEquals(View.VISIBLE, ShareJobTest.popup(R.id.share_email).getVisibility());
		ShareJobTest.popup(R.id.share_cancel).performClick();
		me.findViewById(R.id.about).performClick();
		follow(MeAbout.class);
	}

	@Test
	public void savedCardIsKeptAndSentToTheServer() {
		Setting card = openCard();
		fill(card, "张三", "13800000000", "zhang@example.com", "Rockwell", "工程师");
		// menu_search is the card screen's save action.
		card.findViewById(R.id.menu_search).performClick();

		// The upload runs in the background, so the test waits for exactly one vcard request
		// before comparing its fields.
		waitFor("the vCard", () -> server.received("vcard").size() == 1);
		Map<String, String> sent = new HashMap<String, String>();
		sent.put("vcard_name", "张三");
		sent.put("vcard_tel", "13800000000");
		sent.put("vcard_email", "zhang@example.com");
		sent.put("vcard_company", "Rockwell");
		sent.put("vcard_title", "工程师");
		assertEquals(sent, server.received("vcard").get(0));
		waitFor("the notice", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// the card is shown again when the page is opened anew
		Setting again = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals("张三", text(again.getWindow().getDecorView(), R.id.setting_name));
		assertEquals("工程师", text(again.getWindow().getDecorView(), R.id.setting_work));
		assertTrue(again.findViewById(R.id.setting_share).isEnabled());
	}

	@Test
	public void cardWithAnEmptyFieldOrAMalformedEmailIsRefused() {
		Setting card = openCard();
		fill(card, "Li Lei", "13800000000", "li@example.com", "", "Sales");
		card.findViewById(R.id.menu_search).performClick();
		// The empty company is caught before the e-mail check runs.
		assertEquals("公司名称不能为空", ShadowToast.getTextOfLatestToast());

		fill(card, "Li Lei", "13800000000", "li.example.com", "ACME", "Sales");
		card.findViewById(R.id.menu_search).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		// Nothing was kept: the UserBase name stays empty and share stays disabled.
		assertEquals("nothing kept", "", UserBase.getUserBase(app).mName);
		assertFalse(card.findViewById(R.id.setting_share).isEnabled());
	}

	@Test
	public void avatarFromTheGalleryIsCroppedSentSavedAndShown() throws Exception {
		Setting card = openCard();
		ShadowActivity screen = shadowOf(card);
		card.findViewById(R.id.icon).performClick();
		// the popup: take a photo, pick one, cancel
		ViewGroup choices = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		choices.getChildAt(1).performClick();

		// Picking a picture starts a GET_CONTENT request for a result.
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(app.getCacheDir(), "picked.png");
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff336699);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The 120x80 PNG written to the cache is returned as the pick's data Uri.
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

		IntentForResult cropStart = screen.getNextStartedActivityForResult();
		// The crop activity is built by the test with the intent the card started.
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
		CropImageView image = (CropImageView) crop.findViewById(R.id.pg_image);
		// the avatar's box: a centred square, 4/5 of the picture's short side
		assertEquals(new RectF(28, 8, 92, 72), image.getCropRect());
		crop.findViewById(R.id.pg_rotate_right).performClick();
		// Turned right, the picture is 80x120, so the box becomes x 8 to 72 and y 28 to 92; the
		// test polls until the rect matches.
		waitFor("the turned picture", () -> new RectF(8, 28, 72, 92).equals(image.getCropRect()));
		crop.findViewById(R.id.pg_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		// Hands the crop's result back to the card, as the framework would.
		screen.receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		File saved = new File(shadowOf(crop).getResultIntent().getStringExtra("path"));
		assertTrue(saved.getParent().endsWith("/Caches/Photo"));
		byte[] cropped = Files.readAllBytes(saved.toPath());

		waitFor("the notice", () -> card.getString(R.string.sucess).equals(ShadowToast.getTextOfLatestToast()));
		// The upload carries the cropped file's bytes as base64; the MIME decoder accepts line
		// breaks in it.
		assertArrayEquals(cropped, Base64.getMimeDecoder().decode(server.received("avatar").get(0).get("avatar_data")));
		File avatar = new File(app.getFilesDir(), "avatar.png");
		// The server's answer is saved as avatar.png, and its path is kept in UserBase.
		assertArrayEquals("the server's answer", cropped, Files.readAllBytes(avatar.toPath()));
		assertEquals(avatar.getPath(), UserBase.getUserBase(app).mIconPath);
		assertTrue(((ImageView) card.findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aboutShowsTheVersionAndCheckUpdateAnswersNoUpdate() {
		openMe().findViewById(R.id.about).performClick();
		MeAbout about = follow(MeAbout.class);
		assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.version_no));
		about.findViewById(R.id.check_update).performClick();
		waitFor("the answer", () -> "没有更新".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackOpensUmengFeedback() {
		openMe().findViewById(R.id.about).performClick();
		MeAbout about = follow(MeAbout.class);
		// The request counter is static, so the test compares it before and after instead of with
		// a fixed number.
		int before = FeedbackAgent.feedbackScreenRequests;
		about.findViewById(R.id.feedback).performClick();
		assertEquals(before + 1, FeedbackAgent.feedbackScreenRequests);
	}
}
