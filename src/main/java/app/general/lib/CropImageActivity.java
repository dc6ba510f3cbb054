/*
 * Screen that lets the user crop an image file, rotate it in 90-degree steps, and return the
 * cropped image's saved path to the caller. A static start call passes the source path and a style
 * resource to the activity. onCreate reads the style to pick the layout, then init decodes the
 * file scaled to the screen and hands it to a CropImage. The progress spinner is shown or hidden
 * by messages sent to mHandler, which is shared with that CropImage.
 */
package app.general.lib;

import General.CropPic.CropImage;
import General.CropPic.View.CropImageView;
import General.System.MyLog;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.DorneLor.eCatalog.Rockwell.R;

import java.io.File;

public class CropImageActivity extends Activity implements View.OnClickListener {

	private static final String KEY_STYLEID = "key_style_id";
	/**
	 * Message codes handled by mHandler; the same handler is passed to CropImage, so it can post
	 * them too.
	 */
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;
	private String mPath = "CropImageActivity";

	private CropImageView mImageView;
	private View mSave;
	private View mCancel;
	private View rotateLeft;
	private View rotateRight;
	private CropImage mCrop;
	private Bitmap mBitmap;

	private ProgressBar mProgressBar;
	private static final String KEY_PATH = "key_path";
	public int screenWidth = 0;
	public int screenHeight = 0;

	public int mLayoutId = R.layout.photograph;
	public int mStyleId = R.style.DivPhotoGraph;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				// Pending SHOW_PROGRESS messages are cleared first so a delayed show cannot bring
				// the spinner back after it is hidden.
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			}
		};
	};

	public static void start(Activity mContext, File file, int mResultCode) {
		start(mContext, file.getAbsolutePath(), mResultCode, R.style.DivPhotoGraph);
	}

	public static void start(Activity mContext, String path, int mResultCode) {
		start(mContext, path, mResultCode, R.style.DivPhotoGraph);
	}

	public static void start(Activity mContext, File file, int mResultCode, int mStyleId) {
		start(mContext, file.getAbsolutePath(), mResultCode, mStyleId);
	}

	/**
	 * The result arrives in the caller's onActivityResult under mResultCode, with the saved file
	 * path in the "path" extra.
	 */
	public static void start(Activity mContext, String path, int mResultCode, int mStyleId) {
		Intent intent = new Intent(mContext, CropImageActivity.class);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_STYLEID, mStyleId);
		mContext.startActivityForResult(intent, mResultCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStyleId = getIntent().getIntExtra(KEY_STYLEID, R.style.DivPhotoGraph);
		// The layout comes from the pg_layout attribute of the chosen style and falls back to
		// R.layout.photograph when the style does not set it.
		TypedArray array = obtainStyledAttributes(null, R.styleable.PhotoGraph, R.style.DivPhotoGraph, mStyleId);
		// layout attribute of the PhotoGraph style
		mLayoutId = array.getResourceId(R.styleable.PhotoGraph_pg_layout, R.layout.photograph);
		setContentView(mLayoutId);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	private void init() {
		getWindowWH();
		mPath = getIntent().getStringExtra(KEY_PATH);
		MyLog.d(CropImageActivity.class, "come form path:" + mPath);
		mImageView = (CropImageView) findViewById(R.id.pg_image);
		mSave = findViewById(R.id.pg_save);
		mCancel = findViewById(R.id.pg_cancel);
		rotateLeft = findViewById(R.id.pg_rotate_left);
		rotateRight = findViewById(R.id.pg_rotate_right);
		if (mSave != null)
			mSave.setOnClickListener(this);
		if (mCancel != null)
			mCancel.setOnClickListener(this);
		if (rotateLeft != null)
			rotateLeft.setOnClickListener(this);
		if (rotateRight != null)
			rotateRight.setOnClickListener(this);
		// A null decode or an exception ends the activity with a message, but addProgressbar below
		// still runs before finish takes effect.
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			if (mBitmap == null) {
				MyLog.show(CropImageActivity.this, R.string.photograph_img_null);
				this.finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			MyLog.show(CropImageActivity.this, R.string.photograph_img_null);
			this.finish();
		}
		addProgressbar();
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void resetImageView(Bitmap bitmap) {
		mImageView.clear();
		mImageView.setImageBitmap(bitmap);
		mImageView.setImageBitmapResetBase(bitmap, true);
		mCrop = new CropImage(this, mImageView, mHandler, mStyleId);
		mCrop.crop(bitmap);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pg_cancel) {
			this.finish();
		} else if (v.getId() == R.id.pg_save) {
			// cropAndSave produces the cropped image and saveToLocal writes it; the returned path
			// is what the caller receives.
			String path = mCrop.saveToLocal(mCrop.cropAndSave());
			MyLog.d(CropImageActivity.class, "clip to path:" + path);
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(RESULT_OK, intent);
			this.finish();
		} else if (v.getId() == R.id.pg_rotate_left) {
			// 270 degrees clockwise is a quarter turn left; 90 is a quarter turn right.
			mCrop.startRotate(270);
		} else if (v.getId() == R.id.pg_rotate_right) {
			mCrop.startRotate(90);
		}
	}

	protected void addProgressbar() {
		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// addContentView overlays the spinner on the inflated layout, centered, without changing
		// the layout resource.
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Returns null if the file cannot be read or decoded; the exception is swallowed, so callers
	 * must check for null.
	 */
	public Bitmap createBitmap(String srcPath, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// 只读取图片尺寸，不解码像素
			newOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

			int width = newOpts.outWidth, height = newOpts.outHeight;
			double deSample = 0;
			// Scaling is applied only when the image reaches both limits. For example, a 4000x3000
			// image on a 1080x1920 screen: 4000 >= 1080 and 3000 >= 1920; width is larger, so
			// deSample is 4000/1080 ≈ 3.70, and the target size becomes 1080x810.
			if (width >= maxWidth && height >= maxHeight) {
				if (width > height) {
					deSample = (double) width / maxWidth;
					width = maxWidth;
					height = (int) (height / deSample);
				} else {
					deSample = (double) height / maxHeight;
					height = maxHeight;
					width = (int) (width / deSample);
				}
			}
			BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
			// With deSample 3.70 this gives 4, so each side is decoded at a quarter size. An image
			// below either limit keeps deSample 0 and decodes at full size with inSampleSize 1.
			decodeOpts.inSampleSize = (int) deSample + 1;
			// 解码文件

			decodeOpts.inJustDecodeBounds = false;

			decodeOpts.outHeight = height;
			decodeOpts.outWidth = width;
			bitmap = BitmapFactory.decodeFile(srcPath, decodeOpts);
		} catch (Exception e) {
			// decoding failed, null is returned
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the bitmap's pixel memory; isRecycled prevents a second recycle.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		System.gc();
	}
}
