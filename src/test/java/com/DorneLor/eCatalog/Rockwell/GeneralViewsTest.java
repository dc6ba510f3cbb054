/*
 * Drives the shared library's views and system helpers directly under Robolectric, outside the
 * app's own screens. Each view test builds a bare Activity as its host. layOut measures and places
 * views at exact sizes before they draw. A Canvas subclass records the last scale, translate and
 * drawBitmap arguments, so drawing geometry is checked without reading pixels. The system tests
 * compare each helper's result with the source it reads: the memory file, a shadowed
 * TelephonyManager, the clock, or the app's assets.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import General.System.DateSelect;
import General.System.HardwareInfo;
import General.System.Memory;
import General.System.MyTimeDiv;
import General.View.ClipImageView;
import General.View.Gallery.ImageAdapter;
import General.View.Gallery.ImageBase;
import General.View.ImageViewLayout;
import General.View.SeekBarView;
import General.Zip.AssetsCopy;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Gallery;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The library's views (date picker, gallery, seek bar, image views) and helpers, which no screen of the app uses yet. */
public class GeneralViewsTest extends AppTestBase {

	@Test
	public void aPastDateReopensThePickerThatThenTakesAValidDate() {
		// A plain Activity is enough for DateSelect to show its dialog; picked collects every
		// DatePicker that reaches the callback.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<DatePicker> picked = new ArrayList<DatePicker>();
		new DateSelect(screen, picked::add).showDateDialog();
		// DateSelect does not return its dialog, so it is taken from Robolectric's record of the
		// latest shown dialog.
		DatePickerDialog first = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Five days before today: if today is the 10th, the picker is set to the 5th, and Calendar
		// rolls the month and year back when needed.
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -5);
		first.updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
		tap(first.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(screen.getString(R.string.time_error), ShadowToast.getTextOfLatestToast());
		// A rejected date must never reach the callback.
		assertTrue(picked.isEmpty());

		// assertNotSame shows the rejection opened a new dialog rather than leaving the first one
		// up.
		DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertNotSame(first, again);
		// The new dialog starts on the current date, which passes the check, so the callback fires
		// exactly once.
		tap(again.getButton(DialogInterface.BUTTON_POSITIVE)); // today
		assertEquals(1, picked.size());
	}

	@Test
	public void anEmptyGalleryAndASeekBarFromALayoutDraw() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Gallery gallery = new Gallery(screen);
		// An empty ImageBase list, so the adapter is used with zero items.
		gallery.setAdapter(new ImageAdapter(screen, new ArrayList<ImageBase>(), true, gallery));
		// Laying out forces the gallery to fill itself, and with no items it adds no child views.
		layOut(gallery, 480, 200);
		assertEquals(0, gallery.getChildCount());

		// as a layout inflates it: the seek bar's default style gives it its bar and thumb
		SeekBarView bar = new SeekBarView(screen, null);
		assertNotNull(bar.getProgressDrawable());
		assertNotNull(bar.getThumb());
	}

	@Test
	public void clippedAndCroppedImagesAreDrawnOnceCentredInsideThePadding() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		float[] seen = new float[5]; // the last scale, translation (x, y) and bitmap position (left, top)
		// scale and translate are forwarded to super so the canvas state stays consistent;
		// drawBitmap only records its position and draws nothing.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) {
			@Override
			public void scale(float sx, float sy) {
				seen[0] = sx;
				super.scale(sx, sy);
			}

			@Override
			public void translate(float dx, float dy) {
				seen[1] = dx;
				seen[2] = dy;
				super.translate(dx, dy);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				seen[3] = left;
				seen[4] = top;
			}
		};
		// a 50x50 image in a 200x100 view: scaled by 2 to 100x100, 50 px from the left edge
		ClipImageView clip = new ClipImageView(screen);
		clip.setImageDrawable(new BitmapDrawable(screen.getResources(), Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
		layOut(clip, 200, 100);
		clip.draw(canvas);
		assertEquals(2f, seen[0], 0f);
		// The recorded left is in pre-scale coordinates, so times the scale it gives screen
		// pixels: 25 * 2 = 50, with half a pixel of tolerance.
		assertEquals(50f, seen[3] * seen[0], 0.5f);
		// The scaled height (50 * 2 = 100) fills the view exactly, so the top stays at 0.
		assertEquals(0f, seen[4] * seen[0], 0.5f);

		// the cropped image view draws its picture once, moved by its padding
		int[] draws = { 0 };
		ImageViewLayout crop = new ImageViewLayout(screen);
		// A 100x100 ColorDrawable whose draw only counts calls, so the test sees how many times
		// the view paints it.
		crop.setImageDrawable(new ColorDrawable() {
			@Override
			public int getIntrinsicWidth() {
				return 100;
			}

			@Override
			public int getIntrinsicHeight() {
				return 100;
			}

			@Override
			public void draw(Canvas c) {
				draws[0]++;
			}
		});
		// The translate recorded while drawing must equal the left (10) and top (20) padding.
		crop.setPadding(10, 20, 10, 20);
		layOut(crop, 100, 100);
		crop.draw(canvas);
		assertEquals(1, draws[0]);
		assertEquals(10f, seen[1], 0f);
		assertEquals(20f, seen[2], 0f);
	}

	/**
	 * EXACTLY specs give the view precisely width x height whatever it asks for; it is then placed
	 * at the origin so draw has a real size.
	 */
	private static void layOut(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	@Test
	public void systemInfoReportsMemoryOverTwoGigabytesAndNewerNetworks() throws Exception {
		// Stripping every non-digit leaves the kB count, and times 1024 gives bytes: 24564812 kB
		// is 25154367488 bytes, beyond the int range, so the helper must return a long.
		String total = Files.readAllLines(Paths.get(Memory.DEV_FILE)).get(0); // "MemTotal:  24564812 kB"
		assertEquals(Long.parseLong(total.replaceAll("\\D", "")) * 1024, Memory.getAllMemory());

		// The permission is granted and the subscriber id and network type are set on the shadow,
		// so the helper reads these values; LTE must come back as its name.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("LTE", HardwareInfo.getNetworkType(app));
	}

	@Test
	public void aJobClosingWithinTheDayIsStillOpen() {
		long hour = 60 * 60 * 1000;
		// Five hours ahead is less than a day, yet it is shown with the one-day label; an hour in
		// the past gets the other label.
		assertEquals("1天后", MyTimeDiv.getJobCloseTime(System.currentTimeMillis() + 5 * hour));
		assertEquals("已失效", MyTimeDiv.getJobCloseTime(System.currentTimeMillis() - hour));
	}

	@Test
	public void aFailedCopyOfTheAssetsLeavesNoZipBehind() {
		// the app ships no Data.zip: opening the asset fails
		try {
			// With no Data.zip among the assets, copyToSD must throw IOException.
			AssetsCopy.copyToSD(app);
			fail("copied an asset that is not there");
		} catch (IOException expected) {
		}
		// After the failure, nothing may remain at the output path.
		assertFalse(new File(AssetsCopy.OUTNAME_DATA).exists());
	}
}
