/*
 * Shows and edits the user's business-card profile (name, phone, email, company, job title),
 * filling the fields from UserBase on creation and writing them back on save. Saving checks the
 * fields in order, stores the profile locally, then starts an AutoHttp request. The share control
 * saves first and then builds a ShareBase from the field texts. Tapping the avatar opens a
 * PhotoGraph popup; activity results are passed on to it, and its onSucess callback uploads the
 * chosen file through AvatarHttp and shows the image once the handler fires.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.CropPic.Listener.CropListener;
import General.CropPic.PhotoGraph;
import General.Inter.AsyncImageLoader;
import General.Share.Share;
import General.Share.ShareBase;
import General.System.KeyBoard;
import General.System.MyAlertDialog;
import General.System.MyLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.ActivityBase;
import com.DorneLor.eCatalog.Rockwell.FunctionTitle;
import com.DorneLor.eCatalog.Rockwell.FunctionTitleAction;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;
import com.DorneLor.eCatalog.Rockwell.http.AutoHttp;
import com.DorneLor.eCatalog.Rockwell.http.AvatarHttp;
import com.DorneLor.eCatalog.Rockwell.http.LoginHttp;

import java.io.File;

public class Setting extends ActivityBase implements View.OnClickListener, CropListener {
	/**
	 * 拍照
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	/**
	 * 选择图片
	 */
	private static final int REQUEST_GALLERY_IMAGE = 3;
	/**
	 * 设置步骤完毕
	 */
	private static final int REQUEST_MODIFY_FINISH = 4;
	private UserBase mUserBase;
	private EditText mSettingName; // 姓名
	private EditText mSettingTel; // 电话
	private EditText mSettingEmail; // 邮箱
	private EditText mSettingCompany; // 公司
	private EditText mSettingWork; // 职务
	private ImageView mIcon;
	private TextView mShare;
	private String resultFilepath; // 结果文件路径
	private PhotoGraph mPhotoGraph; // 拍摄
	/**
	 * The title-bar action hides the keyboard before saving, and it saves with the success notice
	 * shown.
	 */
	private FunctionTitleAction mFunctionTitleAction = new FunctionTitleAction() {
		public void onDo() {
			hideKeyboard();
			onSave(true);
		}
	};

	/**
	 * Supplies a Bundle that holds only the layout resource, under the key layout_id.
	 */
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.setting);
		return mBundle;
	}

	private AsyncImageLoader asyncImageLoader = null;

	public static void startSetting(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, Setting.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, an existing Setting instance in the task is brought
		// forward and the activities above it are cleared, so a second copy is not stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mUserBase = UserBase.getUserBase(mContext);
		new FunctionTitle(this, Gravity.RIGHT, R.string.my_card,
				mFunctionTitleAction);
		mSettingName = (EditText) findViewById(R.id.setting_name);
		mSettingTel = (EditText) findViewById(R.id.setting_tel);
		mSettingEmail = (EditText) findViewById(R.id.setting_email);
		mSettingCompany = (EditText) findViewById(R.id.setting_company);
		mSettingWork = (EditText) findViewById(R.id.setting_work);
		mIcon = (ImageView) findViewById(R.id.icon);
		mIcon.setOnClickListener(this);
		mShare = (TextView) findViewById(R.id.setting_share);
		mShare.setOnClickListener(this);
		// 设置
		mSettingName.setText(mUserBase.mName);
		mSettingTel.setText(mUserBase.mTel);
		mSettingEmail.setText(mUserBase.mEmail);
		mSettingCompany.setText(mUserBase.mCompany);
		mSettingWork.setText(mUserBase.mWork);
		String iconPath = mUserBase.mIconPath;
		// Share is enabled here only when all five stored fields are non-empty; otherwise it keeps
		// the state set in the layout.
		if (!TextUtils.isEmpty(mUserBase.mName)
				&& !TextUtils.isEmpty(mUserBase.mTel)
				&& !TextUtils.isEmpty(mUserBase.mEmail)
				&& !TextUtils.isEmpty(mUserBase.mCompany)
				&& !TextUtils.isEmpty(mUserBase.mWork)) {
			// 启用分享
			mShare.setEnabled(true);
		}
		if (!TextUtils.isEmpty(iconPath)) {
			mIcon.setImageBitmap(BitmapFactory.decodeFile(iconPath));
		}
	}

	private boolean mSave = false;

	private boolean mIsShare = false;

	/**
	 * 分享
	 */

	public void onShare() {
		// Cleared here and set in onClick, so it is true only between the share tap and this call.
		mIsShare = false;
		String shareUrl = mContext.getString(R.string.share_user_url,
				LoginHttp.getUid(mContext));
		String name = mSettingName.getText().toString();
		String subject = mContext.getString(R.string.share_user_title, name);
		StringBuffer mBuffer = new StringBuffer();
		String tel = mSettingTel.getText().toString();
		String email = mSettingEmail.getText().toString();
		String company = mSettingCompany.getText().toString();
		String work = mSettingWork.getText().toString();
		// If any field is empty, an alert is shown and nothing is shared.
		if (null == name || name.length() <= 0 || null == tel
				|| tel.length() <= 0 || null == email || email.length() <= 0
				|| null == company || company.length() <= 0 || null == work
				|| work.length() <= 0) {
			MyAlertDialog.showAlertDialog(mContext, R.string.alt_tiltle,
					R.string.userinfo_full);
			return;
		}
		// Builds one labelled line each for name, tel, company and work; the last line has no
		// trailing newline, so "Li" and "123" become "<name label>Li\n<tel label>123\n…". Email
		// goes only into the SMS text.
		if (null != name && name.length() > 0) {
			mBuffer.append(mContext.getString(R.string.setting_name) + name)
					.append("\n");
		}
		if (null != tel && tel.length() > 0) {
			mBuffer.append(mContext.getString(R.string.setting_tel) + tel)
					.append("\n");
		}
		if (null != company && company.length() > 0) {
			mBuffer.append(mContext.getString(R.string.setting_company) + company)
					.append("\n");
		}
		if (null != work && work.length() > 0) {
			mBuffer.append(mContext.getString(R.string.setting_work)
					+ work);
		}
		String content = mBuffer.toString();
		if (null == content || content.length() <= 0) {
			content = mContext.getString(R.string.app_name);
		}
		// The arguments go in the order name, company, work, tel, email and must match the
		// placeholders in share_user_sms.
		String smstxt = mContext.getString(R.string.share_user_sms, name,
				company, work, tel, email);
		ShareBase mShareBase = new ShareBase();
		mShareBase.object = "link";
		mShareBase.text = smstxt;
		mShareBase.url = shareUrl;
		// The image field takes either a drawable resource id or a file path, and falls back to
		// the app icon when no avatar has been stored.
		if (TextUtils.isEmpty(mUserBase.mIconPath)) {
			mShareBase.image = R.drawable.icon;
		} else {
			mShareBase.image = mUserBase.mIconPath;
		}
		mShareBase.div = content;
		mShareBase.title = subject;
		Share.share(this, mShareBase, R.id.userinfo_layout, false);
	}

	public void hideKeyboard() {
		KeyBoard.HideKeyBoard(mContext, mSettingName);
		KeyBoard.HideKeyBoard(mContext, mSettingTel);
		KeyBoard.HideKeyBoard(mContext, mSettingEmail);
		KeyBoard.HideKeyBoard(mContext, mSettingCompany);
		KeyBoard.HideKeyBoard(mContext, mSettingWork);

	}

	/**
	 * Checks the fields in the order name, tel, email, company, work; the first failure shows a
	 * Toast and returns before anything is stored. Email must pass Util.isEmail, while the other
	 * fields need only be non-empty.
	 */
	public void onSave(final boolean showSuccessNotice) {
		String name = mSettingName.getText().toString();
		// 姓名 电话 公司名称邮箱 职务
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String tel = mSettingTel.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(mContext, "电话不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String email = mSettingEmail.getText().toString();
		if (!Util.isEmail(email)) {
			Toast.makeText(mContext, "邮箱格式不正确", Toast.LENGTH_LONG).show();
			return;
		}
		String company = mSettingCompany.getText().toString();
		if (TextUtils.isEmpty(company)) {
			Toast.makeText(mContext, "公司名称不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		String work = mSettingWork.getText().toString();
		if (TextUtils.isEmpty(work)) {
			Toast.makeText(mContext, "职务不能为空", Toast.LENGTH_LONG).show();
			return;
		}
		// Fetches the UserBase again and overwrites only the five card fields before saving it
		// back.
		mUserBase = UserBase.getUserBase(mContext);
		mUserBase.mName = name;
		mUserBase.mTel = tel;
		mUserBase.mEmail = email;
		mUserBase.mCompany = company;
		mUserBase.mWork = work;
		UserBase.saveUserBase(mContext, mUserBase);
		// The handler does not inspect the message, so any reply shows the notice, but only when
		// showSuccessNotice is true; the share path passes false.
		mAutoHttp = new AutoHttp(this, new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (showSuccessNotice) {
					MyLog.show(Setting.this, "保存成功");
				}
			};
		});
		mAutoHttp.connectionHttp(true);
		// Enabled as soon as the request starts, without waiting for the reply.
		mShare.setEnabled(true);
	}

	public void onClick(View v) {
		if (v == mShare) {
			mIsShare = true;
			hideKeyboard();
			// onShare runs whatever the outcome of onSave's checks, and it repeats its own
			// emptiness check.
			onSave(false);
			onShare();
		} else if (v == mIcon) {
			mPhotoGraph = new PhotoGraph(this, R.style.MyDivPhotoGraph, this);
			mPhotoGraph.doPopup(R.id.userinfo_layout);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK shows a cancelled message and is not passed to
		// PhotoGraph; the request code is read only by PhotoGraph.
		if (resultCode != Activity.RESULT_OK) {
			MyLog.show(this, "已取消");
		} else if (mPhotoGraph != null) {
			mPhotoGraph.onActivityResult(requestCode, resultCode, data);
		}
	}

	private AvatarHttp mAvatarHttp;

	/**
	 * 更新图片
	 */
	private void updateImg() {
		// Nothing is uploaded while no cropped path has been received.
		if (null != resultFilepath && resultFilepath.length() > 0) {
			mAvatarHttp = new AvatarHttp(mContext, new Handler() {
				public void handleMessage(android.os.Message msg) {
					// After the upload replies, the avatar is shown from the local file; share is
					// enabled only if a name is stored.
					MyLog.show(mContext, R.string.sucess);
					Drawable mDrawable = filePathToDrawable(resultFilepath);
					mIcon.setImageDrawable(mDrawable);
					if (!TextUtils.isEmpty(mUserBase.mName)) {
						mShare.setEnabled(true);
					}
				};
			}, resultFilepath);
			mAvatarHttp.connectionHttp(true);
		}
	}

	/**
	 * Returns null when the file is missing or any exception is thrown, which leaves the ImageView
	 * with no image.
	 */
	public static Drawable filePathToDrawable(String filePath) {
		Drawable mDrawable = null;
		try {
			File fileboot = new File(filePath);
			if (fileboot.exists()) {
				mDrawable = new BitmapDrawable(fileboot.getPath());
			}
		} catch (Exception e) {
		}
		return mDrawable;
	}

	private AutoHttp mAutoHttp;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The crop callback stores the resulting path and starts the upload at once.
	 */
	public void onSucess(String mPath) {
		resultFilepath = mPath;
		updateImg();
	}

	/**
	 * The crop error text is shown as it is.
	 */
	public void onError(String mError) {
		MyLog.show(mContext, mError);

	}

	public void onCancel() {
	}

	@Override
	public String getPageName() {
		// Uses the same my_card string as the title bar.
		return this.getResources().getString(R.string.my_card);
	}

}
