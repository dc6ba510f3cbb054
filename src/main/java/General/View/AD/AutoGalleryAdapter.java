/*
 * Supplies image cells for an AutoGallery from a list of AutoGalleryBase entries, showing either a
 * bundled resource or an image loaded asynchronously by URL. When looping is on, the count is
 * reported as Integer.MAX_VALUE and each position is folded back onto an entry by modulo, so
 * scrolling appears endless. Cell width and height are computed once in the constructor and
 * applied to every inflated cell.
 */
package General.View.AD;

import General.Inter.AsyncImageLoader;
import General.View.ImageView;
import General.View.AlertDialog.ScreenWidth;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.DorneLor.eCatalog.Rockwell.R;

import java.util.ArrayList;

public class AutoGalleryAdapter extends BaseAdapter {

	class ViewHolder {
		ImageView icon;
	}

	/**
	 * 顯示寬度
	 */
	private int mWidth;
	/**
	 * 顯示高度
	 */
	private int mHeight;
	/**
	 * 廣告資料
	 */
	public ArrayList<AutoGalleryBase> mAdBase = new ArrayList<AutoGalleryBase>();
	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater;
	/**
	 * AsyncImageLoader
	 */
	private AsyncImageLoader asyncImageLoader = null;// 建立實體

	private AutoGallery mAutoGallery;// AutoGallery

	private Activity mContext;

	/**
	 * 是否可滾動
	 */
	protected boolean mIsLoop = true;

	/**
	 * 取得LayoutInflater
	 * 
	 * @return
	 */
	public LayoutInflater getLayoutInflater() {
		return mInflater;
	}

	public AsyncImageLoader getAsyncImageLoader() {
		return asyncImageLoader;
	}

	/**
	 * 非同步 open url content
	 * 
	 * @param iv
	 * @param url
	 */
	public void loadIcon(ImageView iv, String url) {
		// 以 url 標記,供回呼時找回對應的 ImageView
		iv.setTag(url);

		// The callback may run after this view has been recycled for another entry, so the target
		// is found again by its URL tag; if no view in the gallery still carries that tag, the
		// result is dropped.
		Drawable cachedImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable, String url) {
						ImageView imageViewByTag = (ImageView) mAutoGallery
								.findViewWithTag(url);
						if (imageViewByTag != null) {
							if (imageDrawable != null)
								imageViewByTag.setImageDrawable(imageDrawable);
							else
								imageViewByTag
										.setImageResource(mAutoGallery.getItemLoadingResID());
							notifyDataSetChanged();
						}
					}
				});
		// A cached drawable is shown at once; otherwise the loading resource stays visible until
		// the callback replaces it.
		if (cachedImage != null) {
			iv.setImageDrawable(cachedImage);
		} else
			iv.setImageResource(mAutoGallery.getItemLoadingResID());

	}

	/**
	 * 設定無限滾動值
	 * 
	 * @param mIsLoop
	 */
	public void setLoop(boolean mIsLoop) {
		this.mIsLoop = mIsLoop;
		// With zero or one entry, looping is forced off whatever was requested, so getCount
		// reports the real size.
		if (mAdBase != null && mAdBase.size() <= 1)
			this.mIsLoop = false;
	}

	/**
	 * 取得無限滾動值
	 * 
	 * @return
	 */
	public boolean isLoop() {
		return mIsLoop;
	}

	@Override
	public int getCount() {
		return isLoop() ? Integer.MAX_VALUE : mAdBase.size();
	}

	public int getListCount() {
		return mAdBase.size();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned, not the AutoGalleryBase entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_autogallery_item,
					null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.icon.setClipSize(mWidth, mHeight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Maps the virtual position onto an entry: with 3 entries, position 7 gives index 1.
		int index = (position % mAdBase.size());
		if (index >= 0 && index < mAdBase.size()) {
			// A positive resource ID takes precedence over the URL.
			if (mAdBase.get(index).mIconID > 0)
				holder.icon.setImageResource(mAdBase.get(index).mIconID);
			else {
				String url = mAdBase.get(index).mUrl;
				loadIcon(holder.icon, url);
			}
		}
		return convertView;
	}

	/**
	 * 取得ICON寬度
	 * 
	 * @return
	 */
	public int getIconWidth() {
		return mWidth;
	}

	/**
	 * 取得ICON高度
	 * 
	 * @return
	 */
	public int getIconHeight() {
		return mHeight;
	}

	// -----------------------------------------------------------------------------------------

	public AutoGalleryAdapter(Activity mContext, AutoGallery mAutoGallery,
			ArrayList<AutoGalleryBase> mAdBase) {
		this.mAutoGallery = mAutoGallery;
		this.mContext = mContext;
		this.mAdBase = mAdBase;
		mInflater = LayoutInflater.from(mContext);
		asyncImageLoader = new AsyncImageLoader(mContext,
				mAutoGallery.getItemLoadingResID());
		// Width is a share of the screen and height keeps the item's aspect ratio: screen 1080,
		// itemWidth 2, itemRes 3 gives width 720, and itemHeight 1 gives height 360, with integer
		// division truncating. If itemWidth is not positive, both stay 0.
		if(mAutoGallery.getItemWidth()>0){
		mWidth = ScreenWidth.getScreenWidth(mContext) * mAutoGallery.getItemWidth()
				/ mAutoGallery.getItemRes();
		mHeight = mWidth * mAutoGallery.getItemHeight()
				/ mAutoGallery.getItemWidth();
		}
	}
}
