package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import General.System.DateSelect;
import General.View.Gallery.ImageAdapter;
import General.View.Gallery.ImageBase;
import General.View.SeekBarView;
import General.Zip.AssetsCopy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Gallery;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The library's views (date picker, gallery, seek bar) and helpers, which no screen of the app uses yet. */
public class GeneralViewsTest extends AppTestBase {

	@Test
	public void aPastDateReopensThePickerThatThenTakesAValidDate() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<DatePicker> picked = new ArrayList<DatePicker>();
		new DateSelect(screen, picked::add).showDateDialog();
		DatePickerDialog first = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar past = Calendar.getInstance();
		past.add(Calendar.DAY_OF_MONTH, -5);
		first.updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
		tap(first.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(screen.getString(R.string.time_error), ShadowToast.getTextOfLatestToast());
		assertTrue(picked.isEmpty());

		DatePickerDialog again = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertNotSame(first, again);
		tap(again.getButton(DialogInterface.BUTTON_POSITIVE)); // today
		assertEquals(1, picked.size());
	}

	@Test
	public void anEmptyGalleryAndASeekBarFromALayoutDraw() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		Gallery gallery = new Gallery(screen);
		gallery.setAdapter(new ImageAdapter(screen, new ArrayList<ImageBase>(), true, gallery));
		gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		gallery.layout(0, 0, 480, 200);
		assertEquals(0, gallery.getChildCount());

		// as a layout inflates it: the seek bar's default style gives it its bar and thumb
		SeekBarView bar = new SeekBarView(screen, null);
		assertNotNull(bar.getProgressDrawable());
		assertNotNull(bar.getThumb());
	}

	@Test
	public void aFailedCopyOfTheAssetsLeavesNoZipBehind() {
		// the app ships no Data.zip: opening the asset fails
		try {
			AssetsCopy.copyToSD(app);
			fail("copied an asset that is not there");
		} catch (IOException expected) {
		}
		assertFalse(new File(AssetsCopy.OUTNAME_DATA).exists());
	}
}
