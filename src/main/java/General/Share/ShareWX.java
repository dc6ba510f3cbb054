/*
 * Posts text, an optional image and a target URL to WeChat friends or WeChat Moments through the
 * Umeng social SDK, and offers SMS, email and WeChat choices in a bottom popup. The short share
 * overloads fill in an empty URL and a null image or listener, then call the six-argument share;
 * shareCircle is its Moments twin. Each post builds a content object, registers it on the
 * "com.umeng.share" controller, then calls postShare with a wrapper listener. The wrapper passes
 * callbacks on to the caller's listener and, when the static mShareBase is set, logs an analytics
 * event for success or failure.
 */
package General.Share;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Util;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;


import java.io.File;

public class ShareWX {
	/**
	 * Static, so it applies to every post started here until it is reassigned. When it is
	 * non-null, its object value "file" or "app" picks the analytics event sent on completion, and
	 * for "file" its id goes with the event.
	 */
	public static ShareBase mShareBase = null;
	
	/**
	 * Shares text only: the title and URL become empty and no image or listener is used, so the
	 * empty title makes the text serve as the title as well.
	 */
	public static void share(final Activity mContext, final String text) {
		share(mContext, "", text, "",null,null);
	}
	
	public static void share(final Activity mContext, final String text,
			SnsPostListener mListener) {
		share(mContext, "", text, "",null,mListener);
	}
	
	public static void share(final Activity mContext, final String title,
			final String text) {
		share(mContext, title, text, "",null,null);
	}
	
	public static void share(final Activity mContext, final String title,
			final String text,
			SnsPostListener mListener) {
		share(mContext, title, text, "",null,mListener);
	}

	public static void share(final Activity mContext, final String title,
			final String text, final String url) {
		share(mContext, title, text, url,null,null);
	}
	
	public static void share(final Activity mContext, final String title,
			final String text, final String url,
			SnsPostListener mListener) {
		share(mContext, title, text, url,null,mListener);
	}

	public static void share(final Activity mContext, final String title,
			final String text, final String url, final Object mImage) {
		share(mContext, title, text, url, mImage,null);
	}
	
	/**
	 * Moments counterpart of the six-argument share, with the same image and title handling, but
	 * it uses CircleShareContent, SHARE_MEDIA.WEIXIN_CIRCLE and "moments" event names.
	 */
	public static void shareCircle(final Activity mContext, final String title,
			final String text, final String url, final Object mImage,
			final SnsPostListener mListener) {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		CircleShareContent weixinContent = new CircleShareContent();

		// The image may be a File, String, Integer or byte[]; any other type leaves mUMImgBitmap
		// null, and that null is what gets set as the share image.
		if (mImage != null) {
			UMImage mUMImgBitmap = null;
			if (mImage instanceof File) {
				mUMImgBitmap = new UMImage(mContext, (File) mImage);
			} else if (mImage instanceof String) {
				final String mPath = (String) mImage;
				if (mPath.toLowerCase().indexOf("http://") != -1) {
					mUMImgBitmap = new UMImage(mContext, mPath);
				} else {
					mUMImgBitmap = new UMImage(mContext, new File(mPath));
				}
			} else if (mImage instanceof Integer) {
				mUMImgBitmap = new UMImage(mContext, (Integer) mImage);
			} else if (mImage instanceof byte[]) {
				mUMImgBitmap = new UMImage(mContext, (byte[]) mImage);
			}
			weixinContent.setShareImage(mUMImgBitmap);
		}

		// A null or empty title falls back to the text, e.g. title "" with text "Hi" gives the
		// title "Hi".
		String s = ((title == null || title.length() <= 0) ? text : title);
		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(s);
		weixinContent.setShareContent(text);
		
		
		// The content is registered on the controller before postShare, which posts whatever media
		// the controller holds.
		mController.setShareMedia(weixinContent);
		SnsPostListener mSnsPostListener = new SnsPostListener() {
			public void onStart() {
				if(mListener != null){
					mListener.onStart();
				}
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int status,
					SocializeEntity entity) {
				if(mListener != null){
					mListener.onComplete(media, status, entity);
				}
				// Status 200 is reported as "1" and any other status as "0"; an object value other
				// than "file" or "app" sends no event.
				if(mShareBase != null){
					if(mShareBase.object.equals("file")){
						if (status == 200) {
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_file_by_wechat_moments", mShareBase.id, "1");
						}else{
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_file_by_wechat_moments", mShareBase.id, "0");
						}
					}else if(mShareBase.object.equals("app")){
						if (status == 200) {
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_app", "by_wechat_moments", "1");
						}else{
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_app", "by_wechat_moments", "0");
						}
					}
				}
				
			}
		};
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				mSnsPostListener);
	}
	
	/**
	 * Friend-chat share that every shorter overload ends in; it follows the same steps as
	 * shareCircle but with WeiXinShareContent, SHARE_MEDIA.WEIXIN and "friend" event names.
	 */
	public static void share(final Activity mContext, final String title,
			final String text, final String url, final Object mImage,
			final SnsPostListener mListener) {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		WeiXinShareContent weixinContent = new WeiXinShareContent();

		if (mImage != null) {
			UMImage mUMImgBitmap = null;
			if (mImage instanceof File) {
				mUMImgBitmap = new UMImage(mContext, (File) mImage);
			} else if (mImage instanceof String) {
				final String mPath = (String) mImage;
				if (mPath.toLowerCase().indexOf("http://") != -1) {
					mUMImgBitmap = new UMImage(mContext, mPath);
				} else {
					mUMImgBitmap = new UMImage(mContext, new File(mPath));
				}
			} else if (mImage instanceof Integer) {
				mUMImgBitmap = new UMImage(mContext, (Integer) mImage);
			} else if (mImage instanceof byte[]) {
				mUMImgBitmap = new UMImage(mContext, (byte[]) mImage);
			}
			weixinContent.setShareImage(mUMImgBitmap);
		}

		weixinContent.setTargetUrl(url);
		weixinContent
				.setTitle((title == null || title.length() <= 0) ? text : title);
		weixinContent.setShareContent(text);
		
		
		mController.setShareMedia(weixinContent);
		SnsPostListener mSnsPostListener = new SnsPostListener() {
			public void onStart() {
				if(mListener != null){
					mListener.onStart();
				}
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int status,
					SocializeEntity entity) {
				if(mListener != null){
					mListener.onComplete(media, status, entity);
				}
				if(mShareBase != null){
					if(mShareBase.object.equals("file")){
						if (status == 200) {
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_file_by_wechat_friend", mShareBase.id, "1");
						}else{
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_file_by_wechat_friend", mShareBase.id, "0");
						}
					}else if(mShareBase.object.equals("app")){
						if (status == 200) {
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_app", "by_wechat_friend", "1");
						}else{
							Util.sendDorneLorAnalyticsEvent(mContext, "user_action", "share_app", "by_wechat_friend", "0");
						}
					}
				}
				
			}
		};
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN, mSnsPostListener);
	}

	/**
	 * SMS share through a controller requested with RequestType.SOCIAL; only the text is set as
	 * share content, and with a null listener no analytics event is sent.
	 */
	public static void shareSms(final Activity mContext, final String text,
			final String url) {
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		mController.setShareContent(text);
		mController.postShare(mContext, SHARE_MEDIA.SMS, null);
	}

	/**
	 * Builds the share popup; the email button passes on the mShareBase parameter, which hides the
	 * static field of the same name.
	 */
	private static void makePopupWindow(final Activity mContext,
			final int layoutId, final String text, final String url,final ShareBase mShareBase) {
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = mInflater.inflate(R.layout.umeng_div_share, null);
		final PopupWindow window = new PopupWindow(popView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		popView.findViewById(R.id.share_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				shareSms(mContext, text, url);
			}
		});
		popView.findViewById(R.id.share_email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				Share.inputEmail(mContext, mShareBase, false);
			}
		});
		
		popView.findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				// This call resolves to the (title, text) overload, so text becomes the WeChat
				// title, url becomes the message body, and the target URL is empty.
				share(mContext, text, url);
			}
		});

		popView.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(false);
		// Anchored to the view with layoutId in the activity's current layout, the popup is shown
		// full width at the bottom, centred horizontally; it is focusable and ignores outside
		// touches.
		window.showAtLocation((View) mContext.findViewById(layoutId),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
