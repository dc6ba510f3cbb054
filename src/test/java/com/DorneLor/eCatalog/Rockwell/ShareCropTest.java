package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;
import General.CropPic.View.CropImageView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.general.lib.CropImageActivity;
import app.general.lib.video.util.ApplicationUtils;

import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.ui.FileBrowseActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Sharing a file (General.Share, the Umeng social stand-in, e-mail through the server) and the photo popup and crop. */
public class ShareCropTest extends AppTestBase {

	/** The page of a catalog file, with the share popup opened from its share button. */
	private FileBrowseActivity openSharePopup(String uuid) {
		loadCatalog();
		ApkBase file = CachedDataManager.getInstance().getFilesData().get(uuid);
		FileBrowseActivity.startFileBrowse(Robolectric.buildActivity(Activity.class).setup().get(), file);
		FileBrowseActivity page = follow(FileBrowseActivity.class);
		page.findViewById(R.id.share).performClick();
		return page;
	}

	private View popup(int id) {
		PopupWindow window = shadowOf(app).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView().findViewById(id);
	}

	@Test
	public void aWeChatShareHandsTheLinkOnAndIsCounted() {
		FileBrowseActivity page = openSharePopup("f-003");
		popup(R.id.share_wx).performClick();

		Intent handedOn = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, handedOn.getAction());
		assertEquals(page.getString(R.string.share_file_by_wechat_title), handedOn.getStringExtra(Intent.EXTRA_SUBJECT));
		String link = page.getString(R.string.url_host) + "api/" + ApplicationUtils.appKey() + "/storage/f-003/webview";
		assertTrue(handedOn.getStringExtra(Intent.EXTRA_TEXT).contains(link));
		waitFor("the share event", () -> shareCounted("f-003", "1"));

		// with no app to take the share, it is counted as failed
		shadowOf(app).checkActivities(true);
		page.findViewById(R.id.share).performClick();
		popup(R.id.share_wx).performClick();
		waitFor("the failed share event", () -> shareCounted("f-003", "0"));
	}

	private static boolean shareCounted(String uuid, String value) {
		for (Map<String, String> e : server.received("analytics"))
			if ("share_file_by_wechat_friend".equals(e.get("action")) && uuid.equals(e.get("label")) && value.equals(e.get("value")))
				return true;
		return false;
	}

	/** What the crop popup hands back. */
	private final List<String> results = new ArrayList<String>();
	private final CropListener listener = new CropListener() {
		public void onSucess(String path) {
			results.add("path " + path);
		}

		public void onError(String msg) {
			results.add("error " + msg);
		}

		public void onCancel() {
			results.add("cancel");
		}
	};

	/** A screen with the photo popup open, its "pick from the gallery" chosen. */
	private IntentForResult pickFromGallery(Activity screen, PhotoGraph photo) {
		photo.doPopup(android.R.id.content);
		ViewGroup choices = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		choices.getChildAt(1).performClick(); // take a photo, pick one, cancel
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		return pick;
	}

	@Test
	public void aPickedPhotoIsCroppedAndTheSavedCropReachesOnSucess() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoGraph photo = new PhotoGraph(screen, R.style.MyDivPhotoGraph, listener);
		IntentForResult pick = pickFromGallery(screen, photo);
		File picked = new File(app.getCacheDir(), "picked.jpg");
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		photo.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		IntentForResult cropStart = shadowOf(screen).getNextStartedActivityForResult();
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
		CropImageView image = (CropImageView) crop.findViewById(R.id.pg_image);
		// the avatar's box: a centred square, 4/5 of the picture's short side
		assertEquals(new RectF(60, 10, 140, 90), image.getCropRect());
		crop.findViewById(R.id.pg_rotate_right).performClick();
		waitFor("the turned picture", () -> new RectF(10, 60, 90, 140).equals(image.getCropRect()));

		crop.findViewById(R.id.pg_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		photo.onActivityResult(cropStart.requestCode, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals(1, results.size());
		File saved = new File(results.get(0).substring("path ".length()));
		assertTrue(saved.length() > 0);
		assertTrue(saved.getParent().endsWith("/Caches/Photo"));
	}

	@Test
	public void aCancelledOrUnreadablePickEndsInTheListener() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoGraph photo = new PhotoGraph(screen, R.style.MyDivPhotoGraph, listener);
		photo.onActivityResult(pickFromGallery(screen, photo).requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("cancel"), results);

		Uri gone = Uri.fromFile(new File(app.getCacheDir(), "no-such-picture.jpg"));
		photo.onActivityResult(pickFromGallery(screen, photo).requestCode, Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("error " + app.getString(R.string.photograph_img_null), results.get(1));
		assertNull("no crop", shadowOf(screen).getNextStartedActivityForResult());
	}
}
