/*
 * Shows a bottom popup of share targets (SMS, email, WeChat friend, WeChat moments) for one
 * ShareBase and passes the chosen target on. Both share overloads end in makePopupWindow, which
 * first stores the ShareBase in ShareWX's static field and then wires one click listener to every
 * button. SMS and the two WeChat targets go straight to ShareWX. Email goes through inputEmail,
 * which asks for an address in a dialog and hands it to EmailHttp.
 */
package General.Share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.http.EmailHttp;
import com.DorneLor.eCatalog.Rockwell.list.DialogInput;
import com.DorneLor.eCatalog.Rockwell.list.Input;

import General.System.MyLog;

/**
 * 分享入口: 短信, 邮件, 微信好友, 微信朋友圈 (后端见 ShareWX)
 */
public class Share {

	public static void share(Activity mContext, ShareBase mShareBase, int layoutId) {
		// Email sharing is offered by default. Both share overloads pass isMyApp as false.
		share(mContext, mShareBase, layoutId, true);
	}

	/**
	 * @param isEmail 是否提供邮件分享
	 */
	public static void share(Activity mContext, ShareBase mShareBase, int layoutId, boolean isEmail) {
		makePopupWindow(mContext, layoutId, mShareBase, isEmail, false);
	}

	/**
	 * @param isEmail 是否提供邮件分享
	 * @param isMyApp 是否是分享我们的应用 (邮件用 EmailHttp.openShareMyApp)
	 */
	public static void makePopupWindow(final Activity mContext, int layoutId, final ShareBase mShareBase,
			boolean isEmail, final boolean isMyApp) {
		// This is static state, set before the popup shows. Each call overwrites the value left by
		// the previous one.
		ShareWX.mShareBase = mShareBase;
		View popView = View.inflate(mContext, R.layout.umeng_div_share, null);
		// The last argument makes the popup focusable.
		final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The WeChat-specific title and text win when they are non-empty. Otherwise title and div
		// are used, so a weixin_title of "" falls back to title.
		final String title = TextUtils.isEmpty(mShareBase.weixin_title) ? mShareBase.title : mShareBase.weixin_title;
		final String text = TextUtils.isEmpty(mShareBase.weixin_text) ? mShareBase.div : mShareBase.weixin_text;
		View.OnClickListener mListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Every click dismisses the popup first. share_cancel has no branch below, so
				// dismissing is all a cancel click does.
				window.dismiss();
				int id = v.getId();
				if (id == R.id.share_sms) {
					// Sends sms_text when it is set, otherwise text, together with the url.
					ShareWX.shareSms(mContext, TextUtils.isEmpty(mShareBase.sms_text) ? mShareBase.text
							: mShareBase.sms_text, mShareBase.url);
				} else if (id == R.id.share_email) {
					inputEmail(mContext, mShareBase, isMyApp);
				} else if (id == R.id.share_wx) {
					ShareWX.share(mContext, title, text, mShareBase.url, mShareBase.image, null);
				} else if (id == R.id.share_wx_circle) {
					ShareWX.shareCircle(mContext, title, text, mShareBase.url, mShareBase.image, null);
				}
			}
		};
		// share_cancel is wired to the same listener only so that it dismisses the popup.
		int[] ids = { R.id.share_sms, R.id.share_email, R.id.share_wx, R.id.share_wx_circle, R.id.share_cancel };
		for (int i = 0; i < ids.length; i++) {
			popView.findViewById(ids[i]).setOnClickListener(mListener);
		}
		// The email button keeps its listener but is taken out of the layout, so it cannot be
		// clicked.
		if (!isEmail) {
			popView.findViewById(R.id.share_email).setVisibility(View.GONE);
		}
		// layoutId must name a view in the activity's current layout. That view is only the anchor
		// for showAtLocation; the popup itself sits at the bottom centre.
		View parent = mContext.findViewById(layoutId);
		window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 输入邮箱后由服务器发送邮件
	 */
	static void inputEmail(final Activity mContext, final ShareBase mShareBase, final boolean isMyApp) {
		Input mInput = new Input() {
			public void goInputBack(String mEmail) {
				// This check only looks for an '@'. A null address or one without '@' shows
				// email_error, and nothing is sent.
				if (mEmail == null || mEmail.indexOf("@") == -1) {
					MyLog.show(mContext, R.string.email_error);
					return;
				}
				// The handler shows share_sucess for any message it receives, without looking at
				// what the message holds.
				EmailHttp mEmailHttp = new EmailHttp(mContext, new Handler() {
					public void handleMessage(Message msg) {
						MyLog.show(mContext, R.string.share_sucess);
					}
				}, mEmail, mShareBase);
				// For sharing the app itself, openShareMyApp is called before connectionHttp.
				if (isMyApp) {
					mEmailHttp.openShareMyApp();
				}
				mEmailHttp.connectionHttp(true);
			}
		};
		// The dialog opens with empty text. Its maximum input length comes from the integer
		// resource email_length, and goInputBack above receives what the user enters.
		new DialogInput(mContext, R.string.email_title_hit, R.string.email_title, "", 0, mInput,
				mContext.getResources().getInteger(R.integer.email_length));
	}
}
