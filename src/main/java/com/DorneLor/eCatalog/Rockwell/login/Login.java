/*
 * Login screen that pre-fills the user id through LoginHttp.getUid and checks the typed id and
 * password before handing them to LoginHttp. The id length and password length must fall inside
 * inclusive bounds read from integer resources, and every id character must occur in UID once
 * upper-cased. LoginHttp reports back through the Handler built in onCreate: a non-null message
 * object is shown as an error, and a null one closes the screen. The forgot-password link repeats
 * only the id checks. The register link opens Register, while child_btn and a result code of 100
 * close this screen.
 */
package com.DorneLor.eCatalog.Rockwell.login;

import General.NetWork.MyNetworkInfo;
import General.System.MyLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;

public class Login extends Activity implements View.OnClickListener {

  private EditText login_uid;

  private EditText login_psd;

  private Button login;

  private Button child_btn;

  private TextView forgot_psd;

  private TextView register;

  private Context context;

  private LoginHttp mLoginHttp;

  /**
   * Allowed id characters. Each typed character is upper-cased before lookup, so "ab3" passes as
   * "A", "B", "3", while "-" is not found and is rejected.
   */
  public static final String UID = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYabcdefghijklmnopqrstuvwxyzz";

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    context = this;
    this.setContentView(R.layout.general_login);
    new FunctionTitle(this, Gravity.LEFT, R.string.login_title, null);

    login = (Button) findViewById(R.id.login);
    login.setOnClickListener(this);

    child_btn = (Button) findViewById(R.id.child_btn);
    child_btn.setOnClickListener(this);

    login_uid = (EditText) findViewById(R.id.login_uid);
    // The id field starts with whatever LoginHttp returns for this context.
    String uid = LoginHttp.getUid(context);
    login_uid.setText(uid);

    // Puts the cursor after the last character, and only when there is text to place it after.
    if (uid != null && uid.length() > 0)
      login_uid.setSelection(uid.length());

    login_psd = (EditText) findViewById(R.id.login_psd);
    // The password field always starts empty; only the id is remembered.
    login_psd.setText("");

    forgot_psd = (TextView) findViewById(R.id.forgot_psd);
    forgot_psd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    forgot_psd.setOnClickListener(this);

    register = (TextView) findViewById(R.id.reg);
    register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    register.setOnClickListener(this);

    // LoginHttp posts its outcome here: msg.obj carries error text to show, and a null obj is
    // taken as success and finishes the activity.
    mLoginHttp = new LoginHttp(Login.this, new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.obj != null) {
          String error = msg.obj.toString();
          MyLog.show(Login.this, error);
        } else {
          Login.this.finish();
        }
      }
    });
  }

  @Override
  public void onClick(View v) {
    if (v == login) {
      // With no network the click silently does nothing; no message is shown.
      if (MyNetworkInfo.getNetworkInfo(context) == MyNetworkInfo.NETWORK_NONE)
        return;

      Resources resources = context.getResources();
      int uid_num_l = resources.getInteger(R.integer.uid_num_l);
      int uid_num_h = resources.getInteger(R.integer.uid_num_h);
      String uid = login_uid.getText().toString();
      // Both bounds are inclusive. For instance, with bounds of 6 and 20, a 5-character id shows
      // uid_error and a 20-character id goes on.
      if (uid == null || uid.length() < uid_num_l || uid.length() > uid_num_h) {
        MyLog.show(Login.this, R.string.uid_error);
        return;
      }
      // every character, upper-cased, must appear in UID
      for (int number = 0; number < uid.length(); number++) {
        // Each char becomes a one-character String so that toUpperCase and String.indexOf can be
        // used.
        String temp = uid.charAt(number) + "";
        temp = temp.toUpperCase();
        int index = UID.indexOf(temp);
        if (index == -1) {
          MyLog.show(Login.this, R.string.uid_input_error);
          return;
        }
      }
      int psd_num_l = resources.getInteger(R.integer.psd_num_l);
      int psd_num_h = resources.getInteger(R.integer.psd_num_h);
      String psd = login_psd.getText().toString();
      if (psd == null || psd.length() < psd_num_l || psd.length() > psd_num_h) {
        MyLog.show(Login.this, R.string.psd_error);
        return;
      }

      // Hides the soft keyboard before the request, using the id field's window token and falling
      // back to the password field's.
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm.isActive() && login_uid.isFocusable())
        imm.hideSoftInputFromWindow(login_uid.getWindowToken(), 0);
      else if (imm.isActive() && login_psd.isFocusable())
        imm.hideSoftInputFromWindow(login_psd.getWindowToken(), 0);

      // initLogin must come before connectionHttp so the request carries these values.
      mLoginHttp.initLogin(uid, psd);
      mLoginHttp.connectionHttp(true);
    } else if (v == forgot_psd) {

      // Repeats the login id checks; when they pass, this branch does nothing more.
      Resources resources = context.getResources();
      int uid_num_l = resources.getInteger(R.integer.uid_num_l);
      int uid_num_h = resources.getInteger(R.integer.uid_num_h);
      String uid = login_uid.getText().toString();
      if (uid == null || uid.length() < uid_num_l || uid.length() > uid_num_h) {
        MyLog.show(Login.this, R.string.uid_error);
        return;
      }
      for (int number = 0; number < uid.length(); number++) {
        String temp = uid.charAt(number) + "";
        temp = temp.toUpperCase();
        int index = UID.indexOf(temp);
        if (index == -1) {
          MyLog.show(Login.this, R.string.uid_input_error);
          return;
        }
      }

    } else if (v == register) {
      Register.startRegister(Login.this);
    } else if (v == child_btn) {
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only resultCode 100 closes the screen. requestCode is ignored, and any other result leaves
    // the screen open.
    switch (resultCode) {
      case 100:
        finish();
        break;
      default:
        break;
    }
  }

}
