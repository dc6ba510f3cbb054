/*
 * Sets a centred default crop frame on a CropImageView, rotates the shown picture, cuts out the
 * framed area and writes a bitmap to a JPEG under PATH. The constructor reads the aspect ratio and
 * frame colours from a PhotoGraph style once. crop(), called directly or after startRotate(),
 * records the picture in mBitmap and places the frame. cropAndSave() and startRotate() then work
 * from that recorded picture, so crop() has to run first.
 */
package General.CropPic;

import General.CropPic.View.CropImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;

import app.general.lib.CropImageActivity;

import com.DorneLor.eCatalog.Rockwell.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在 CropImageView 上放默认的居中裁剪框, 旋转, 裁剪并保存
 */
public class CropImage {
	/** 照片和裁剪结果的目录 */
	static final String PATH = Environment.getExternalStorageDirectory() + "/Caches/Photo/";

	private CropImageView mImageView;
	private Handler mHandler;
	private Bitmap mBitmap;
	/**
	 * Aspect parts from the style; if either is 0 or below, crop() follows the picture's own ratio
	 * instead.
	 */
	private int mAspectX;
	private int mAspectY;
	private int mCropColor;
	private int mOutsideColor;

	public CropImage(Context mContext, CropImageView mImageView, Handler mHandler, int mStyleId) {
		this.mImageView = mImageView;
		this.mHandler = mHandler;
		// R.styleable.PhotoGraph: 0 宽高比X, 1 宽高比Y, 2 裁剪框颜色, 3 框外颜色 (4 布局, 见 CropImageActivity)
		TypedArray array = mContext.obtainStyledAttributes(null, R.styleable.PhotoGraph, 0, mStyleId);
		mAspectX = array.getInt(R.styleable.PhotoGraph_pg_aspect_x, 1);
		mAspectY = array.getInt(R.styleable.PhotoGraph_pg_aspect_y, 1);
		mCropColor = array.getColor(R.styleable.PhotoGraph_pg_crop_color, Color.WHITE);
		mOutsideColor = array.getColor(R.styleable.PhotoGraph_pg_outside_color, 0x88000000);
		array.recycle();
	}

	/**
	 * 居中的裁剪框, 按宽高比 (为0时按图片比例), 占图片的4/5
	 */
	public void crop(Bitmap bm) {
		mBitmap = bm;
		int w = bm.getWidth();
		int h = bm.getHeight();
		float x = mAspectX > 0 && mAspectY > 0 ? mAspectX : w;
		float y = mAspectX > 0 && mAspectY > 0 ? mAspectY : h;
		// Example for a 1000x600 picture at 1:1: unit = min(1000, 600) * 4 / 5 = 480, so the frame
		// is (260, 60, 740, 540). At ratio 0, x = 1000 and y = 600 give unit 0.8 and a frame of
		// (100, 60, 900, 540).
		float unit = Math.min(w / x, h / y) * 4 / 5;
		float left = (w - x * unit) / 2;
		float top = (h - y * unit) / 2;
		mImageView.setCropRect(new RectF(left, top, w - left, h - top), mCropColor, mOutsideColor);
	}

	/**
	 * @return 裁剪框内的图片
	 */
	public Bitmap cropAndSave() {
		Rect r = new Rect();
		// Rounding to whole pixels can move an edge by up to half a pixel. The rect must stay
		// inside mBitmap, or createBitmap throws.
		mImageView.getCropRect().round(r);
		return Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
	}

	/**
	 * 存为 JPEG
	 * @return 文件路径, 失败时 null
	 */
	public String saveToLocal(Bitmap bm) {
		File dir = new File(PATH);
		dir.mkdirs();
		// A millisecond timestamp names the file, so two saves in the same millisecond would use
		// the same name.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}

	/**
	 * 在后台旋转图片, 再重新显示并放裁剪框
	 */
	public void startRotate(final float degrees) {
		mHandler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
		// The rotation works on a snapshot taken on the calling thread. crop(b) later replaces
		// mBitmap with the rotated picture. A 90 degree turn swaps width and height, so the frame
		// is laid out again for the new size.
		final Bitmap src = mBitmap;
		new Thread() {
			public void run() {
				Matrix matrix = new Matrix();
				matrix.postRotate(degrees);
				final Bitmap b = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
				// View updates are posted back to the handler's thread. The progress indicator is
				// removed only after the new frame is set.
				mHandler.post(new Runnable() {
					public void run() {
						mImageView.setImageBitmapResetBase(b, true);
						crop(b);
						mHandler.sendEmptyMessage(CropImageActivity.REMOVE_PROGRESS);
					}
				});
			}
		}.start();
	}
}
