package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;

import General.Inter.RerviceHttp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.DorneLor.eCatalog.Rockwell.http.FilesHttp;

import java.util.ArrayList;
import java.util.List;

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
}
