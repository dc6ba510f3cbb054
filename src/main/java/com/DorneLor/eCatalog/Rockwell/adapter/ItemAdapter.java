/*
 * Shows a list of ApkBase entries as rows with an icon and a name. Icons come from
 * AsyncImageLoader: a cached drawable is set at once, otherwise a placeholder is shown until the
 * loader's callback finds the row's ImageView inside mView by its URL tag. Calling setWidth before
 * rows are drawn gives each icon a fixed size.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.Inter.AsyncImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.KeyApp;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.ArrayList;

/**
 * 首页图片或pdf下载的适配器
 */
public class ItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Container searched with findViewWithTag when an image arrives late, so it must hold the rows
	 * this adapter creates.
	 */
	private View mView;
	public ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();
	private AsyncImageLoader asyncImageLoader = null;
	private int mWidth = 0;
	private int mHeight = 0;

	public ItemAdapter(Context context, View mView, ArrayList<ApkBase> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mView = mView;
		this.markbase = list;
		asyncImageLoader = AsyncImageLoader.getInstance(context,R.drawable.pdf_default1);
	}

	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
		// Height keeps a 453:614 width-to-height ratio with integer division, e.g. width 300 gives
		// 300*614/453 = 406.
		mHeight = mWidth * 614 / 453;
	}

	public int getCount() {
		return markbase.size();
	}

	public Object getItem(int position) {
		return markbase.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.phot_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.soft_app_image);
			holder.title = (TextView) convertView.findViewById(R.id.soft_app_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (markbase != null && position < markbase.size()) {
			final ApkBase mApkBase = markbase.get(position);
			final String imageUrl = mApkBase.iconurl;
			// Tagging the view with its URL lets the late callback reach only a view still showing
			// this URL, because a recycled row is re-tagged here.
			holder.icon.setTag(imageUrl);
			// Zero means setWidth was never called, so the layout's own icon size is kept.
			if (mWidth != 0 && mHeight != 0) {
				LinearLayout.LayoutParams width_fill = new LinearLayout.LayoutParams(mWidth, mHeight);
				holder.icon.setLayoutParams(width_fill);
			}
			Drawable cacheImage = asyncImageLoader.loadDrawable(imageUrl,mApkBase.id, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,String imageUrl) {
							ImageView imageViewByTag = (ImageView) mView.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								if (imageDrawable != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								} else {
									imageViewByTag.setImageResource(KeyApp.getPdfDefault(position));
								}
							}
						}
					});
			// A null result means the image is not cached yet, so a placeholder chosen by position
			// stays until the callback replaces it.
			if (cacheImage != null) {
				holder.icon.setImageDrawable(cacheImage);
			} else {
				holder.icon.setImageResource(KeyApp.getPdfDefault(position));
			}
			holder.title.setText(mApkBase.name);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
