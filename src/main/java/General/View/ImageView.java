/*
 * Image view whose height follows the drawable's aspect ratio at the given width, unless
 * setClipSize has fixed a size. That fixed size is stored and also pushed into the layout params.
 * A stored size then sends measuring back to the stock behaviour.
 */
package General.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ImageView extends android.widget.ImageView  {

	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private int mWidth,
				mHeight;
	/**
	 * The size is kept when either dimension is positive, so a nonzero width with zero height
	 * still counts as fixed.
	 */
	public void setClipSize(int width,int height){
		if (width> 0||height>0) {
			mWidth=width;
			mHeight=height;
			ViewGroup.LayoutParams mLayoutParams=getLayoutParams();
			mLayoutParams.width=width;
			mLayoutParams.height=height;
			this.setLayoutParams(mLayoutParams);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable mDrawable = getDrawable();
		// Example: a spec width of 300 with a 200x100 drawable gives a height of ceil(300*100/200)
		// = 150.
		if (mWidth <= 0&&mHeight<=0&&mDrawable != null) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			int height = (int) Math.ceil((float) width * (float) mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth());
			setMeasuredDimension(width, height);
		} else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
