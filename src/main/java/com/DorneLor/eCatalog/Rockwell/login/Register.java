/*
 * Registration screen that checks mobile, username, password and confirmation before passing them
 * to RegHttp. The mobile must have exactly mobile_num_l characters. Username and password lengths
 * must fall inside inclusive resource bounds, and the two password entries must match. RegHttp
 * answers through the Handler from onCreate: a non-null message object is shown as an error, and a
 * null one opens a dialog whose button closes the screen. The back button closes it directly.
 */
package com.DorneLor.eCatalog.Rockwell.login;

import General.System.MyAlertDialog;
import General.System.MyLog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;
import com.DorneLor.eCatalog.Rockwell.http.RegHttp;

public class Register extends Activity implements View.OnClickListener {

  /**
   * Starts this screen. REORDER_TO_FRONT brings an existing Register instance in the task forward
   * instead of stacking a new one.
   */
  public static void startRegister(Context mContext) {
    Intent intent = new Intent();
    intent.setClass(mContext, Register.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    mContext.startActivity(intent);
  }

  private EditText register_username;

  private EditText register_psd;

  private EditText register_mobile;

  private EditText register_psd_again;

  private Button register_btn;

  private Button register_back;

  private RegHttp regHttp;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.general_register);
    new FunctionTitle(this, Gravity.LEFT, R.string.reg, null);

    initView();
    // RegHttp posts its outcome here: msg.obj is error text, and null means registration
    // succeeded.
    regHttp = new RegHttp(Register.this, new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.obj != null) {
          String error = msg.obj.toString();
          MyLog.show(Register.this, error);
        } else {
          String title = getString(R.string.reg_title);
          // The success text is reg_msg formatted with the id that LoginHttp.getUid returns at
          // this moment.
          String message = getString(R.string.reg_msg, LoginHttp.getUid(Register.this));
          MyAlertDialog.showAlertDialog(Register.this, title, message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              // Dismissing the dialog also finishes the activity, so the user returns to whatever
              // launched it.
              Register.this.finish();
            }
          });
        }
      }
    });
  }

  private void initView() {
    register_username = (EditText) findViewById(R.id.register_username);
    register_psd = (EditText) findViewById(R.id.register_psd);
    register_mobile = (EditText) findViewById(R.id.register_mobile);
    register_psd_again = (EditText) findViewById(R.id.register_psd_again);
    register_btn = (Button) findViewById(R.id.register);
    register_btn.setOnClickListener(this);
    register_back = (Button) findViewById(R.id.register_back);
    register_back.setOnClickListener(this);
  }

  @Override
  public void onClick(View mView) {
    switch (mView.getId()) {
      case R.id.register:
        String mobile = register_mobile.getText().toString();
        // Exact-length check only. For instance, if mobile_num_l were 11, a 10-digit entry shows
        // mobile_error. The characters themselves are not checked.
        if (mobile == null || !(mobile.length() == getResources().getInteger(R.integer.mobile_num_l))) {
          MyLog.show(Register.this, R.string.mobile_error);
          return;
        }
        String username = register_username.getText().toString();
        if (username == null || username.length() < getResources().getInteger(R.integer.username_num_l)
            || username.length() > getResources().getInteger(R.integer.username_num_h)) {
          // A bad username length reuses the uid_error message from the login screen.
          MyLog.show(Register.this, R.string.uid_error);
          return;
        }
        String psd = register_psd.getText().toString();
        if (psd == null || psd.length() < getResources().getInteger(R.integer.psd_num_l)
            || psd.length() > getResources().getInteger(R.integer.psd_num_h)) {
          MyLog.show(this, R.string.psd_error);
          return;
        }
        String psd_again = register_psd_again.getText().toString();
        // The confirmation is length-checked first, so a too-short confirmation shows psd_error
        // rather than psd_again_dif.
        if (psd_again == null || psd_again.length() < getResources().getInteger(R.integer.psd_num_l)
            || psd_again.length() > getResources().getInteger(R.integer.psd_num_h)) {
          MyLog.show(this, R.string.psd_error);
          return;
        }
        if (!psd_again.equals(psd)) {
          MyLog.show(this, R.string.psd_again_dif);
          return;
        }
        // initRegister must come before connectionHttp so the request carries these three fields.
        regHttp.initRegister(username, psd, mobile);
        regHttp.connectionHttp(true);
        break;
      case R.id.register_back:
        finish();
        break;

      default:
        break;
    }
  }
}
