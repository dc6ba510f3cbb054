/*
 * Opens PhotoGraph's popup on a bare activity, chooses the gallery entry, and hands the request
 * code of the intent started for it back into onActivityResult. Each listener call is recorded as
 * a string in results. Because results is never cleared, the cancelled pick must come first: it
 * sits at index 0 and the unreadable pick's error at index 1.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The photo popup (General.CropPic): a cancelled or unreadable pick ends in its listener. */
public class ShareCropTest extends AppTestBase {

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
		// The request code of this started intent is the one onActivityResult must see, or
		// PhotoGraph would not treat the result as its own pick.
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		return pick;
	}

	@Test
	public void aCancelledOrUnreadablePickEndsInTheListener() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoGraph photo = new PhotoGraph(screen, R.style.MyDivPhotoGraph, listener);
		photo.onActivityResult(pickFromGallery(screen, photo).requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList("cancel"), results);

		// The file URI points at a picture never written to the cache directory, so reading it
		// fails.
		Uri gone = Uri.fromFile(new File(app.getCacheDir(), "no-such-picture.jpg"));
		photo.onActivityResult(pickFromGallery(screen, photo).requestCode, Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("error " + app.getString(R.string.photograph_img_null), results.get(1));
		// After the error, no crop activity may be started for the unreadable picture.
		assertNull("no crop", shadowOf(screen).getNextStartedActivityForResult());
	}
}
