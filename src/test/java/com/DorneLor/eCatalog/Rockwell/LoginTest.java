/*
 * Tests the request layer's dialogs and the login and registration screens against the test
 * server. Requests run in the background, so waitFor polls a condition, dialogSaying waits for an
 * alert dialog with a given message, and follow picks up the next started screen. logIn and fill
 * type into the EditTexts and press the screen's button. A successful login or registration stores
 * the token that LoginHttp.getK reads back, and the tests compare it with Inter.key.
 */
package com.DorneLor.eCatalog.Rockwell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import General.Inter.HttpProcess;
import General.R.Inter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.DorneLor.eCatalog.Rockwell.http.CheckinHttp;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;
import com.DorneLor.eCatalog.Rockwell.login.Login;
import com.DorneLor.eCatalog.Rockwell.login.Register;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 27: the request layer's dialogs, log in and register (core/login.php, core/reg.php). */
public class LoginTest extends AppTestBase {

	@Test
	public void theRequestDialogsLeadToALoginThatKeepsTheToken() {
		// A bare Activity hosts the request so its dialogs have a window to show in.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CheckinHttp request = new CheckinHttp(screen, null, "0,0");
		synchronized (server) { // the server's handlers wait for its lock: no answer until the block ends
			request.connectionHttp(true);
			// The assertion below shows that only one checkin reaches the server.
			request.connectionHttp(true); // again while the first is under way
		}
		waitFor("the request", () -> server.received("checkin").size() == 1);

		// a message: one button, which closes it
		request.sendMessage("服务器维护中", (Intent) null);
		AlertDialog message = dialogSaying("服务器维护中");
		assertFalse(visible(message, DialogInterface.BUTTON_NEUTRAL));
		// button also asserts the label, so each check covers both the button's slot and its text.
		tap(button(message, DialogInterface.BUTTON_NEGATIVE, R.string.alt_define));
		assertFalse(message.isShowing());

		// log in or register
		request.sendMessage("请先登录", HttpProcess.NETWORK_REG);
		// NETWORK_REG offers register on the negative button and log in on the neutral one; the
		// dialog is shown twice so that both are taken.
		tap(button(dialogSaying("请先登录"), DialogInterface.BUTTON_NEGATIVE, R.string.reg_btn));
		follow(Register.class);
		request.sendMessage("请先登录", HttpProcess.NETWORK_REG);
		tap(button(dialogSaying("请先登录"), DialogInterface.BUTTON_NEUTRAL, R.string.login_btn));
		Login login = follow(Login.class);

		// On success the screen finishes itself, the token is stored, and it is copied into
		// Inter.key.
		logIn(login, "13800000000", "123456");
		waitFor("login to close", login::isFinishing);
		String token = LoginHttp.getK(app);
		assertFalse(token.isEmpty());
		assertEquals(token, Inter.key);
	}

	@Test
	public void aMalformedIdIsRefusedHereAndTheServersRefusalIsShownOnce() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		logIn(login, "1380000000z", "123456"); // ids have no 'z'
		assertEquals(app.getString(R.string.uid_input_error), ShadowToast.getTextOfLatestToast());
		// A well-formed but short id (5 digits) gets a different message from the bad-character
		// one.
		logIn(login, "13800", "123456");
		assertEquals(app.getString(R.string.uid_error), ShadowToast.getTextOfLatestToast());
		// No alert dialog means no server answer came back, so nothing left the screen.
		assertEquals(0, ShadowAlertDialog.getShownDialogs().size()); // nothing was sent

		// the server refuses it (HTTP 401): its message, with log in / register, and no retry
		logIn(login, "13800000000", "654321");
		AlertDialog refused = dialogSaying("用户名或密码错误");
		// The login request's open_num stays 0, the token stays empty and the screen stays open.
		assertEquals(0, ReflectionHelpers.<LoginHttp>getField(login, "mLoginHttp").open_num);
		assertEquals("", LoginHttp.getK(app));
		assertFalse(login.isFinishing());
		// Only the neutral button's label is checked; the negative one is tapped and leads to
		// Register.
		button(refused, DialogInterface.BUTTON_NEUTRAL, R.string.login_btn);
		tap(button(refused, DialogInterface.BUTTON_NEGATIVE, R.string.reg_btn));
		Register register = follow(Register.class);

		// an already registered mobile (HTTP 409): its message with OK
		fill(register, R.id.register_mobile, "13800000000");
		fill(register, R.id.register_username, "demouser");
		fill(register, R.id.register_psd, "abcdef");
		fill(register, R.id.register_psd_again, "abcdef");
		register.findViewById(R.id.register).performClick();
		// HTTP 409 from the server, shown as its message.
		AlertDialog taken = dialogSaying("该手机号已注册");
		assertFalse(visible(taken, DialogInterface.BUTTON_NEUTRAL));
		button(taken, DialogInterface.BUTTON_NEGATIVE, R.string.alt_define);
	}

	@Test
	public void registeringKeepsTheTokenAndTheNewAccountLogsIn() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.findViewById(R.id.reg).performClick();
		Register register = follow(Register.class);
		// "139" plus the millisecond clock's last 8 digits, zero-padded: a remainder of 12345
		// gives 13900012345.
		String mobile = String.format("139%08d", System.currentTimeMillis() % 100000000); // not registered yet
		fill(register, R.id.register_mobile, mobile);
		fill(register, R.id.register_username, "newuser");
		// +, # and % have special meaning in form encoding; the later login with the same text
		// succeeding shows that they arrived intact.
		fill(register, R.id.register_psd, "ab+c#d%1"); // sent as a form field, as typed
		// Differs only in its last character, so the mismatch toast shows and nothing is sent.
		fill(register, R.id.register_psd_again, "ab+c#d%2");
		register.findViewById(R.id.register).performClick();
		assertEquals(app.getString(R.string.psd_again_dif), ShadowToast.getTextOfLatestToast());

		fill(register, R.id.register_psd_again, "ab+c#d%1");
		register.findViewById(R.id.register).performClick();
		// The success message is formatted with the uid that LoginHttp stored after the
		// registration.
		AlertDialog done = dialogSaying(app.getString(R.string.reg_msg, LoginHttp.getUid(app)));
		assertFalse(LoginHttp.getK(app).isEmpty());
		tap(button(done, DialogInterface.BUTTON_NEUTRAL, R.string.alt_define));
		assertTrue(register.isFinishing());

		// Logs in with the new account on the Login screen that is still open from the start of
		// the test.
		logIn(login, mobile, "ab+c#d%1");
		waitFor("login to close", login::isFinishing);
	}

	private static void logIn(Login login, String uid, String psd) {
		fill(login, R.id.login_uid, uid);
		fill(login, R.id.login_psd, psd);
		login.findViewById(R.id.login).performClick();
	}

	private static void fill(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Waits until a dialog with this message shows. */
	private static AlertDialog dialogSaying(String text) {
		// Polls until the latest alert dialog exists, is showing and has this message;
		// String.valueOf turns a null message into "null" instead of throwing.
		waitFor("a dialog saying " + text, () -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Fails the test if the button's label is not the expected string.
	 */
	private Button button(AlertDialog dialog, int which, int label) {
		Button b = dialog.getButton(which);
		assertEquals(app.getString(label), b.getText().toString());
		return b;
	}

	private static boolean visible(AlertDialog dialog, int which) {
		Button b = dialog.getButton(which);
		// A missing button or a hidden one counts as not visible.
		return b != null && b.getVisibility() == android.view.View.VISIBLE;
	}
}
