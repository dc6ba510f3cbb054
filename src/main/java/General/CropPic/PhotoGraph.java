/*
 * Lets the user take a photo or pick a gallery image from a bottom popup, sends it to
 * CropImageActivity for cropping, and reports the outcome through CropListener. Both sources end
 * up in mPhotoFile: the camera writes it directly and a gallery image is copied into it. The host
 * Activity must forward its onActivityResult here, because every step's result arrives there by
 * request code and the crop step is launched from it.
 */
package General.CropPic;

import General.CropPic.Listener.CropListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.general.lib.CropImageActivity;

import com.DorneLor.eCatalog.Rockwell.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选图, 裁剪后交给 CropListener
 */
public class PhotoGraph {
	/**
	 * 拍照
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	/**
	 * 选择图片
	 */
	private static final int REQUEST_GALLERY_IMAGE = 3;
	/**
	 * 裁剪完毕
	 */
	private static final int REQUEST_MODIFY_FINISH = 4;

	private Activity mContext;
	private int mStyleId;
	private CropListener mListener;
	/** 拍的照片, 或复制过来的相册图片 */
	private File mPhotoFile = new File(CropImage.PATH, "photo.jpg");

	public PhotoGraph(Activity mContext, int mStyleId, CropListener mListener) {
		this.mContext = mContext;
		this.mStyleId = mStyleId;
		this.mListener = mListener;
	}

	/**
	 * 在布局底部弹出: 拍照, 从相册选择, 取消
	 */
	public void doPopup(int layoutId) {
		LinearLayout popView = new LinearLayout(mContext);
		popView.setOrientation(LinearLayout.VERTICAL);
		popView.setBackgroundColor(Color.WHITE);
		final PopupWindow window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The button index picks the action: 0 takes a photo, 1 opens the gallery, anything else
		// cancels, so this order must match the branch in onClick.
		int[] texts = { R.string.photograph_take, R.string.photograph_gallery, R.string.photograph_cancel };
		for (int i = 0; i < texts.length; i++) {
			final int item = i;
			Button button = new Button(mContext);
			button.setText(texts[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					window.dismiss();
					if (item == 0) {
						takePhoto();
					} else if (item == 1) {
						pickImage();
					} else {
						mListener.onCancel();
					}
				}
			});
			popView.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The view found by layoutId only supplies the window token; the popup always appears at
		// the bottom centre.
		window.showAtLocation((View) mContext.findViewById(layoutId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void takePhoto() {
		// The camera app writes to EXTRA_OUTPUT, so the folder must exist before the intent is
		// sent.
		mPhotoFile.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoFile));
		mContext.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		mContext.startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result at any step, including the crop step, is reported as a cancel.
		if (resultCode != Activity.RESULT_OK) {
			mListener.onCancel();
			return;
		}
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			CropImageActivity.start(mContext, mPhotoFile, REQUEST_MODIFY_FINISH, mStyleId);
			break;
		case REQUEST_GALLERY_IMAGE:
			try {
				// Null data, a null stream or a copy failure land in the catch and are reported as
				// an error instead of starting the crop.
				copy(data.getData());
				CropImageActivity.start(mContext, mPhotoFile, REQUEST_MODIFY_FINISH, mStyleId);
			} catch (Exception e) {
				mListener.onError(mContext.getString(R.string.photograph_img_null));
			}
			break;
		case REQUEST_MODIFY_FINISH:
			// The crop activity returns the saved path in the "path" extra.
			mListener.onSucess(data.getStringExtra("path"));
			break;
		}
	}

	/**
	 * 把相册图片复制成本地文件, CropImageActivity 按路径读图
	 */
	private void copy(Uri uri) throws IOException {
		mPhotoFile.getParentFile().mkdirs();
		InputStream in = mContext.getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(mPhotoFile);
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		out.close();
	}
}
