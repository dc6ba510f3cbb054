/*
 * Feeds a Gallery with items, each shown as an icon and a name, and can draw each icon with a
 * faded mirror image below it. getView maps any position onto the list, builds or reuses a row,
 * and asks createReflectedImages for the icon. That method uses a bitmap already stored on the
 * item, or starts an asynchronous load through AsyncImageLoader. The load's callback finds the row
 * by its URL tag, stores the bitmap on the item and redraws the row. updateImages does the
 * drawing, and getCount reports a very large count so the gallery can be scrolled as if it had no
 * end.
 */
package General.View.Gallery;

import General.Inter.AsyncImageLoader;
import General.System.ImageFormat;
import General.System.Pixels;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;

import java.util.ArrayList;

/**
 * reflection
 * */
public class ImageAdapter extends BaseAdapter {
	/*** Max An Impossible number... */
	public static final int MAX_VALUE = 88888;

	int mGalleryItemBackground;

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The caller's list is kept by reference, and loaded bitmaps are written back into its items'
	 * icon fields.
	 */
	private ArrayList<ImageBase> adImages = new ArrayList<ImageBase>();
	private AsyncImageLoader asyncImageLoader = null;
	/**
	 * When false, updateImages wraps the bitmap without adding a reflection.
	 */
	private boolean reflection = true;
	private Gallery gallery;
	/*** Distance between picture and mirroring area */
	private static final int REFLECTIONGAP = 4;
	public ImageAdapter(Context c, ArrayList<ImageBase> adImages,
			boolean reflection, Gallery gallery) {
		mContext = c;
		this.adImages = adImages;
		this.reflection = reflection;
		this.gallery = gallery;
		asyncImageLoader = AsyncImageLoader.getInstance(mContext,
				R.drawable.icon);
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * imageId must be a valid list index. A bitmap already stored on the item is used first.
	 * Otherwise the view is tagged with the item's URL. The callback may run after the view has
	 * been recycled for another item, so it looks up whichever view currently carries that URL.
	 */
	public Drawable createReflectedImages(ImageView imageview, final int imageId) {
		Bitmap originalImage = null;
		if (adImages.get(imageId).icon != null) {
			originalImage = adImages.get(imageId).icon;
		} else {
			final String imageUrl = adImages.get(imageId).iconurl;
			imageview.setTag(imageUrl);
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {

							ImageView imageViewByTag = (ImageView) gallery
									.findViewWithTag(imageUrl);
							// Null means no view in the gallery carries this URL any more, so the
							// loaded image is dropped and nothing is stored.
							if (imageViewByTag != null) {
								Bitmap originalImage_temp = null;
								Bitmap originalImage;
								if (imageDrawable != null) {
									// A copy on the SD card is preferred to converting the loaded
									// drawable. With no drawable, the placeholder icon bitmap is
									// used.
									originalImage_temp = AsyncImageLoader.loadBitmapImageFromSdcard(mContext, imageUrl); 
									if(originalImage_temp!=null){
										originalImage=originalImage_temp;
									}else{
										originalImage = ImageFormat
										.drawableToBitmap(mContext, imageDrawable);
									}
								} else {
									originalImage_temp = ImageFormat
									.resourceToBitmap(mContext,
											R.drawable.icon);
									originalImage = originalImage_temp;
								}

								// Only the first item whose URL matches is updated.
								for (int imageId = 0; imageId < adImages.size(); imageId++) {
									if (adImages.get(imageId).iconurl
											.equals(imageUrl)) {
										adImages.get(imageId).icon = originalImage_temp;
										break;
									}
								}

								imageViewByTag.setImageDrawable(updateImages(originalImage));
							}
						}
					});

			// A non-null return means the loader already had the image, so it is used at once and
			// stored on the item. Otherwise the placeholder is shown until the callback replaces
			// it, and nothing is stored, so a later getView asks the loader again.
			if (cachedImage != null) {
				Bitmap originalImage_temp = AsyncImageLoader.loadBitmapImageFromSdcard(mContext, imageUrl); 
				if(originalImage_temp!=null){
					originalImage=originalImage_temp;
				}else{
					originalImage = ImageFormat
					.drawableToBitmap(mContext, cachedImage);
				}
				adImages.get(imageId).icon = originalImage;

			} else {
				originalImage = ImageFormat.resourceToBitmap(mContext,
						R.drawable.icon);
			}
		}
		return updateImages(originalImage);
	}

	/**
	 * With reflection on, builds a bitmap one and a half times as tall: the original on top and,
	 * REFLECTIONGAP pixels below, its lower half flipped and faded. A 100x80 image gives a 100x120
	 * result, the flipped 40-row half starts at y 84, and the fade rectangle spans y 80 to 124.
	 */
	public Drawable updateImages(Bitmap originalImage) {
		BitmapDrawable bd = null;
		if (reflection) {
			int width = originalImage.getWidth();
			int height = originalImage.getHeight();

			Matrix matrix = new Matrix();
			// A y scale of -1 turns the extracted lower half upside down.
			matrix.preScale(1, -1);
			Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
					height / 2, width, height / 2, matrix, false);

			Bitmap bitmapWithReflection = Bitmap.createBitmap(width, (height
					+ height / 2), Bitmap.Config.ARGB_8888);

			// Create a canvas to draw it
			Canvas canvas = new Canvas(bitmapWithReflection);
			canvas.drawBitmap(originalImage, 0, 0, null);

			// Create paint to draw between two pictures and set the color'
			Paint defaultPaint = new Paint();
			defaultPaint.setAntiAlias(false);
			canvas.drawBitmap(reflectionImage, 0, height + REFLECTIONGAP, null);

			Paint paint = new Paint();
			paint.setAntiAlias(false);
			// gradient
			LinearGradient shader = new LinearGradient(0,
					originalImage.getHeight(), 0,
					bitmapWithReflection.getHeight() + REFLECTIONGAP,
					0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
			// DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient's
			// alpha, which falls from partial to zero. The rectangle therefore fades the gap and
			// the reflection without changing their colours.
			paint.setShader(shader);
			// pattern rendering effect
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvas.drawRect(0, height, width, bitmapWithReflection.getHeight()
					+ REFLECTIONGAP, paint);
			bd = new BitmapDrawable(bitmapWithReflection);
		} else {
			bd = new BitmapDrawable(originalImage);
		}
		bd.setAntiAlias(true);
		return bd;
	}

	/**
	 * Holds the row's two child views on the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder {
		TextView market_name;
		ImageView market_icon;
	}

	private Resources getResources() {
		return null;
	}

	@Override
	public int getCount() {
		// An empty list reports zero, which also keeps getView's modulo from ever running with a
		// zero divisor.
		return adImages.isEmpty() ? 0 : MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not a list entry. Callers must apply the same modulo as
		// getView to reach an item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/***
	 * Build the layout...
	 * */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.general_ad_item, null);
			holder.market_name = (TextView) convertView.findViewById(R.id.market_name);
			holder.market_icon = (ImageView) convertView.findViewById(R.id.market_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Wraps the very large position onto the list: with three items, position 7 shows item 1.
        final int i = position % adImages.size();
        holder.market_icon.setImageDrawable(createReflectedImages(holder.market_icon,i));
        holder.market_name.setText(adImages.get(i).name);
        
		/** Set the layout for horizontal gallery ...*/
		int lp_width=mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_width);
		// Row height adds the image height, the font size passed through Pixels.dip2px, and the
		// top and bottom spacing. The padding set below then reserves that spacing around the
		// content.
		int lp_height=mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_height)
				+ Pixels.dip2px(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_fontsize))
				+ mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_bottom)
				+ mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_top);
        
		convertView.setLayoutParams(new Gallery.LayoutParams(
				lp_width, 
				lp_height
				));
		convertView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_top), 0, 
				mContext.getResources().getDimensionPixelSize(R.dimen.market_item_ad_bottom));
        
		return convertView;
	}

	/**
	 * Halves the scale for each step away from the centre: offset 0 gives 1, offset 1 or -1 gives
	 * 0.5, and offset 2 or -2 gives 0.25.
	 */
	public float getScale(boolean focused, int offset) {
		/* Formula: 1 / (2 ^ offset) */
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
