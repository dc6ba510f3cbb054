/*
 * Drives FilesHttp, a request class on RerviceHttp, against the base class's server and collects
 * each message object delivered to a main-looper handler. server.setFailNext makes the next N API
 * requests fail, which lets the tests compare retry counts with HTTP_OPEN_NUM. ShadowAlertDialog
 * exposes the retry and resume dialogs for inspection and clicks. The image test answers on its
 * own ServerSocket instead, so it controls each HTTP reply by hand.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.Inter.AsyncImageLoader;
import General.Inter.HttpProcess;
import General.Inter.RerviceHttp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.DorneLor.eCatalog.Rockwell.http.FilesHttp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The request layer (RerviceHttp and its helpers) against the stand-in backend. */
public class RequestLayerTest extends AppTestBase {
	/** The handler calls of the requests, as the screens receive them. */
	private final List<Object> answers = new ArrayList<Object>();
	/**
	 * Messages reach handleMessage only when the main looper runs, so answers grows only while the
	 * test lets the looper process messages.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.obj);
		}
	};

	private void awaitAnswers(int n) {
		// Waits for at least n answers, not exactly n, so a later extra answer would not fail this
		// wait.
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

		// Exactly HTTP_OPEN_NUM failures use up every try and leave the server's failure counter
		// at zero. That is why the "again" request succeeds.
		server.setFailNext(500, RerviceHttp.HTTP_OPEN_NUM);
		new FilesHttp(screen, handler).connectionHttp(true);
		waitFor("the retry message", () -> retryDialogShowing(screen));
		// The failed request gave the handler nothing, so only the first test request's answer is
		// present.
		assertEquals(1, answers.size());
		// "again" asks the server once more, which answers now
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		awaitAnswers(2);
	}

	@Test
	public void theResumeDialogBringsItsScreenToTheFront() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FilesHttp http = new FilesHttp(screen, handler);
		http.connectionHttp(true);
		awaitAnswers(1);
		// NETWORK_RESUME shows the resume dialog. runMainLooper lets the posted dialog appear
		// before its button is tapped.
		http.sendMessage("continue?", HttpProcess.NETWORK_RESUME);
		runMainLooper();
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
		Intent resumed = shadowOf(screen).getNextStartedActivity();
		// Tapping must restart the dialog's own screen class, here the plain Activity.
		assertEquals(Activity.class.getName(), resumed.getComponent().getClassName());
	}

	@Test
	public void anImageThatCouldNotBeLoadedIsAskedForAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED); // no card: images come from the network only
		AsyncImageLoader loader = new AsyncImageLoader(app, R.drawable.icon);
		try (ServerSocket images = new ServerSocket(0)) {
			// With a 10 s accept timeout, a load that never reaches the socket fails the test with
			// SocketTimeoutException instead of hanging.
			images.setSoTimeout(10000);
			String url = "http://127.0.0.1:" + images.getLocalPort() + "/img/logo.png";
			// The image is not cached yet, so the call returns null at once while a background
			// load sends the request that answerUnavailable serves.
			assertNull(loader.loadDrawable(url, null));
			answerUnavailable(images);
			// Any live thread whose class is nested in AsyncImageLoader means the failed load is
			// still running. The second request is made only after it ends.
			waitFor("the failed load", () -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getEnclosingClass() == AsyncImageLoader.class));
			assertNull(loader.loadDrawable(url, null));
			// A second accepted connection shows that the failure was not remembered. If no
			// request comes, accept times out.
			answerUnavailable(images); // the image is asked for again
		}
	}

	/** Answers the next request to this server with 503. */
	private static void answerUnavailable(ServerSocket server) throws Exception {
		try (Socket s = server.accept()) {
			BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			// Reads header lines up to the blank line that ends them. If the connection closes
			// first, readLine returns null and the call throws.
			while (!request.readLine().isEmpty()) {
			}
			// Content-Length 0 with Connection: close lets the client end the response without
			// waiting for a body.
			s.getOutputStream().write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
		}
	}

	private static boolean retryDialogShowing(Activity screen) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message text is compared so that any other dialog shown last does not count as the
		// retry dialog.
		return dialog != null && dialog.isShowing() && screen.getString(R.string.network_notice_desc)
				.equals(org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
	}
}
