package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import General.Inter.RerviceHttp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.http.AutoHttp;
import com.DorneLor.eCatalog.Rockwell.http.FilesHttp;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The request layer (RerviceHttp and its helpers) against the stand-in backend. */
public class RequestLayerTest extends AppTestBase {
	/** The handler calls of the requests, as the screens receive them. */
	private final List<Object> answers = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.obj);
		}
	};

	private void awaitAnswers(int n) {
		waitFor(n + " answer(s)", () -> answers.size() >= n);
	}

	@Test
	public void requestsFillTheCatalogFromTheServer() {
		new FilesHttp(app, handler).connectionHttp(false);
		awaitAnswers(1);
		Map<String, ApkBase> files = CachedDataManager.getInstance().getFilesData();
		assertEquals(5, files.size());
		ApkBase f1 = files.get("f-001");
		assertEquals("Drives catalog 2014", f1.name);
		assertEquals("v3", f1.file_key);
		assertEquals(server.baseUrl() + "img/f-001.png", f1.iconurl);
		// the file's address is asked again when it is downloaded
		assertEquals("api/" + ApplicationUtils.appKey() + "/storage/f-001", f1.url);

		new InviteHttp(app, handler).connectionHttp(false);
		awaitAnswers(2);
		assertEquals(Arrays.asList("c1", "c2", "c3"), new ArrayList<String>(InviteHttp.itemname.keySet()));
		assertEquals("Safety", InviteHttp.getName(InviteHttp.getKey(1)));
		ArrayList<ApkBase> drives = InviteHttp.getTypeList("c1");
		assertEquals("AC drives", drives.get(0).name);
		assertEquals("Drives for AC motors", drives.get(0).info);
		assertEquals(Arrays.asList("f-001", "f-002"), drives.get(0).subFiles);
		// a sub-category without a thumbnail shows the image of its first file
		assertEquals(files.get("f-004").iconurl, drives.get(1).image);
		assertEquals(2, InviteHttp.getTypeInfo("c2-2").size());
		assertFalse(InviteHttp.isTypeInfoList("c1-1"));
	}

	@Test
	public void anAnswerIsCachedForTheNextStart() {
		assertNull(RerviceHttp.getCachedData(FilesHttp.cacheFileName, app));
		new FilesHttp(app, handler).connectionHttp(false);
		awaitAnswers(1);

		// the next start reads the cache first, as Logo does
		CachedDataManager.getInstance().setFilesData(new HashMap<String, ApkBase>());
		String cached = RerviceHttp.getCachedData(FilesHttp.cacheFileName, app);
		assertNotNull(cached);
		FilesHttp.parseData(app, cached);
		assertEquals(5, CachedDataManager.getInstance().getFilesData().size());
		assertEquals("Sensors quick guide", CachedDataManager.getInstance().getFilesData().get("f-005").name);
	}

	@Test
	public void failuresAreRetriedThenTheRetryMessageAsksTheUser() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// fewer failures than the tries: the user sees nothing but the answer
		server.setFailNext(500, RerviceHttp.HTTP_OPEN_NUM - 1);
		new FilesHttp(screen, handler).connectionHttp(true);
		awaitAnswers(1);
		assertFalse(retryDialogShowing(screen));

		server.setFailNext(500, RerviceHttp.HTTP_OPEN_NUM);
		new FilesHttp(screen, handler).connectionHttp(true);
		waitFor("the retry message", () -> retryDialogShowing(screen));
		assertEquals(1, answers.size());
		// "again" asks the server once more, which answers now
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		awaitAnswers(2);
	}

	private static boolean retryDialogShowing(Activity screen) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && screen.getString(R.string.network_notice_desc)
				.equals(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aPostReachesTheServerAsMultipartFields() {
		UserBase user = UserBase.getUserBase(app);
		user.mName = "张三";
		user.mWork = "工程师";
		user.mCompany = "Rockwell";
		user.mEmail = "zhang@example.com";
		user.mTel = "13800000000";
		UserBase.saveUserBase(app, user);

		new AutoHttp(app, handler).connectionHttp(false);
		awaitAnswers(1);
		List<Map<String, String>> vcards = server.received("vcard");
		assertEquals(1, vcards.size());
		Map<String, String> fields = vcards.get(0);
		assertEquals("张三", fields.get("vcard_name"));
		assertEquals("工程师", fields.get("vcard_title"));
		assertEquals("Rockwell", fields.get("vcard_company"));
		assertEquals("zhang@example.com", fields.get("vcard_email"));
		assertEquals("13800000000", fields.get("vcard_tel"));
	}
}
