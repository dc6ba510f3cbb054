/*
 * Draws the view's bitmap with chosen corners cut off along straight diagonal edges, or cropped to
 * a centred square, then scales it to fit the view and centres it. The attribute constructors read
 * the cut sizes, the fill colour and a mode string, and expand one-word side modes into corner
 * lists. On each draw, onDraw copies the bitmap and getClipBitmap builds a polygon path from the
 * mode and masks the copy with it. The result is then drawn scaled by the smaller of the width and
 * height ratios.
 */
package General.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.DorneLor.eCatalog.Rockwell.R;

public class ClipImageView extends android.widget.ImageView {
	private Context mContext;
	/**
	 * clipWidth and clipHeight are percentages of the bitmap's width and height used as the cut
	 * size at each corner; defaultWidth and defaultHeight stay 0 until the first draw fills them
	 * from the view size.
	 */
	private int defaultColor = 0xffffff,
						defaultWidth = 0,
						defaultHeight = 0,
						clipWidth = 0,
						clipHeight = 0;
	/**
	 * The mode is matched by substring, so any string containing "center", "all", or a side pair
	 * such as "left" and "top" selects the cuts; the one-argument constructor leaves it empty,
	 * which matches nothing and keeps the full rectangle.
	 */
	private String mMode = "";
	
	public ClipImageView(Context context) {
		super(context);
		this.mContext = context;
	}
	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setCustomAttributes(attrs);
	}
	public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setCustomAttributes(attrs);
	}
	
	private void setCustomAttributes(AttributeSet attrs) {
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.clipimageview);
		this.clipWidth = typedArray.getInt(R.styleable.clipimageview_clip_width,
				mContext.getResources().getInteger(R.integer.clip_width_default));
		this.clipHeight = typedArray.getInt(R.styleable.clipimageview_clip_height,
				mContext.getResources().getInteger(R.integer.clip_height_default));
		this.defaultColor = typedArray.getColor(R.styleable.clipimageview_clip_color,
				mContext.getResources().getColor(R.color.clip_color_default));
		this.mMode = typedArray.getString(R.styleable.clipimageview_clip_mode);
		
		// A null or empty attribute falls back to the default mode string resource.
		if (this.mMode == null || this.mMode.length() <= 0) {
			this.mMode = mContext.getString(R.string.clip_mode_default);
		}
		
		// Each one-word side names the two corners on that side: "left" becomes left|top|bottom,
		// which cuts the top-left and bottom-left corners.
		if (this.mMode.equals("left")) {
			this.mMode = "left|top|bottom";
		}
		else if (this.mMode.equals("right")) {
			this.mMode = "right|top|bottom";
		}
		else if (this.mMode.equals("top")) {
			this.mMode = "left|right|top";
		}
		else if (this.mMode.equals("bottom")) {
			this.mMode = "left|right|bottom";
		}
		try 
        {
            // The view is switched to a software layer only where the API level has setLayerType.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) 
            {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
	}
	
	public void setClipWidth(int i) {
		this.clipWidth = i;
	}
	public void setClipHeight(int i) {
		this.clipHeight = i;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null){
			return;
		}
		// Nothing is drawn before layout has given the view a size.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		
		measure(0, 0);
		
		if (drawable.getClass() == NinePatchDrawable.class) {
			return;
		}
		
		// From here on the drawable must be a BitmapDrawable; the copy is a mutable ARGB_8888
		// bitmap.
		Bitmap mBitmap = ((BitmapDrawable)drawable).getBitmap();
		Bitmap bitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		// The view size is captured on the first draw and reused on later draws.
		if (this.defaultWidth == 0) {
			this.defaultWidth = getWidth();
		}
		if (this.defaultHeight == 0) {
			this.defaultHeight = getHeight();
		}
		
		bitmap = getClipBitmap(bitmap);
		
		float scale = 0,
				scaleW = 0,
				scaleH = 0;
		// The fit scale is the smaller ratio: for a 300x200 view and a 600x300 bitmap, scaleW is
		// 0.5 and scaleH is about 0.667, so the scale is 0.5.
		scaleW = (float)this.defaultWidth / bitmap.getWidth();
		scaleH = (float)this.defaultHeight / bitmap.getHeight();
		scale = scaleW;
		if (scaleH < scaleW) {
			scale = scaleH;
		}
		
		// 画布已按scale缩放, 居中的位移也要换算到缩放后的坐标
		int x = 0,
			y = 0;
		// Continuing that example, x = (300 - 300) / 2 / 0.5 = 0 and y = (200 - 150) / 2 / 0.5 =
		// 50, which is 25 screen pixels after the canvas scale.
		x = (int) ((this.defaultWidth - (bitmap.getWidth() * scale)) / 2 / scale);
		y = (int) ((this.defaultHeight - (bitmap.getHeight() * scale)) / 2 / scale);
		
		canvas.scale(scale, scale);
		
		canvas.drawBitmap(bitmap, x, y, null);
	}
	
	public Bitmap getClipBitmap(Bitmap bmp){
		// The cut size comes from the percentages: a 200x100 bitmap with clipWidth 10 and
		// clipHeight 20 gives mWidth 20 and mHeight 20.
		int width = bmp.getWidth(),
				height = bmp.getHeight();
		
		/*剪切位移*/
		int mWidth = width * this.clipWidth / 100,
			mHeight = height * this.clipHeight / 100;
		
		// Each corner has two points: one on the top or bottom edge (topLeft and so on) and one on
		// the side edge (leftTop and so on); a cut moves them apart to form a diagonal.
		int topLeftX = 0,
			topLeftY = 0,
			topRightX = width,
			topRightY = 0,
			bottomLeftX = 0,
			bottomLeftY = height,		
			bottomRightX = width,
			bottomRightY = height,
			
			leftTopX,
			leftTopY,
			leftBottomX,
			leftBottomY,
			rightTopX,
			rightTopY,
			rightBottomX,
			rightBottomY;
		leftTopX = leftTopY = 0;
		leftBottomX = 0;
		leftBottomY = height;
		rightTopX = width;
		rightTopY = 0;
		rightBottomX = width;
		rightBottomY = height;
		
		// Centre mode trims the longer side equally: a 100x160 bitmap gives mHeight 30, keeping
		// the square from y=30 to y=130, and each corner pair collapses to one point.
		if (this.mMode.indexOf("center") != -1) {
			if (width < height) {
				mWidth = 0;
				mHeight = (height - width) / 2;
			}
			else {
				mWidth = (width - height) / 2;
				mHeight = 0;
			}
			topLeftX = mWidth;
			topLeftY = mHeight;
			topRightX = width - mWidth;
			topRightY = mHeight;
			bottomLeftX = mWidth;
			bottomLeftY = height - mHeight;	
			bottomRightX = width - mWidth;
			bottomRightY = height - mHeight;
			
			leftTopX = topLeftX;
			leftTopY = topLeftY;
			leftBottomX = bottomLeftX;
			leftBottomY = bottomLeftY;
			rightTopX = topRightX;
			rightTopY = topRightY;
			rightBottomX = bottomRightX;
			rightBottomY = bottomRightY;
		}
		else {
			// "all" rewrites the field itself, so later calls see the four-side mode string.
			if (this.mMode.indexOf("all") != -1) {
				this.mMode = "left|right|top|bottom";
			}
			// A corner is cut only when both of its sides appear in the mode.
			if (this.mMode.indexOf("left") != -1 && this.mMode.indexOf("top") != -1) {
				topLeftX = mWidth;				
				leftTopY = mHeight;	
			}
			if (this.mMode.indexOf("left") != -1 && this.mMode.indexOf("bottom") != -1) {
				bottomLeftX = mWidth;
				leftBottomY = height - mHeight;	
			}
			if (this.mMode.indexOf("right") != -1 && this.mMode.indexOf("top") != -1) {
				topRightX = width - mWidth;
				rightTopY = mHeight;
			}
			if (this.mMode.indexOf("right") != -1 && this.mMode.indexOf("bottom") != -1) {
				bottomRightX = width - mWidth;
				rightBottomY = height - mHeight;	
			}
		}
		
        // The path goes clockwise from the top-left. Each optional lineTo is skipped when its
        // point equals the previous one, so uncut corners add no zero-length segments.
        Path mPath = new Path();
     
        mPath.moveTo(topLeftX, topLeftY);
        if (topRightX != topLeftX || topRightY != topLeftY)
        	mPath.lineTo(topRightX, topRightY);			//向右平移
        if (rightTopX != topRightX || rightTopY != topRightY)
        	mPath.lineTo(rightTopX, rightTopY);			//向底部平移
        if (rightBottomX != bottomRightX || rightBottomY != bottomRightY)
        	mPath.lineTo(rightBottomX, rightBottomY);
        mPath.lineTo(bottomRightX, bottomRightY);		//向左平移
        if (bottomLeftX != bottomRightX || bottomLeftY != bottomRightY)
        	mPath.lineTo(bottomLeftX, bottomLeftY);		//向左平移
        if (leftBottomX != bottomLeftX || leftBottomY != bottomLeftY)
        	mPath.lineTo(leftBottomX, leftBottomY);			//向顶部平移
        if (leftTopX != topLeftX || leftTopY != topLeftY)
        	mPath.lineTo(leftTopX, leftTopY);
        mPath.close();
		
		// The output keeps the full bitmap size and is first filled with the clip colour; the path
		// is then painted over it with the default opaque paint.
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawColor(this.defaultColor);
		canvas.drawPath(mPath, paint);				//利用Path来画图
		// SRC_IN draws each bitmap pixel scaled by the alpha already in the output, so the path's
		// opaque area shows the image at full strength.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));	//设置图片的混合模式
		canvas.drawBitmap(bmp, rect, rect, paint);	
		
		paint.setXfermode(null);
		
		return output;
	}
}
