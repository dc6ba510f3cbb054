/*
 * Fills media rows with a thumbnail, a title and a formatted date from a list of MediaBase
 * entries. Rows are recycled through a ViewHolder kept as the view tag. Each thumbnail view is
 * tagged with its URL so the AsyncImageLoader callback can find it inside mView once loading ends,
 * while a cached drawable or a placeholder is shown right away.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.Inter.AsyncImageLoader;
import General.System.MyTime;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.MediaBase;

import java.util.ArrayList;

/**
 * 视频图片或pdf下载的适配器
 */
public class MediaAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private View mView;
	public ArrayList<MediaBase> markbase = new ArrayList<MediaBase>();
	private AsyncImageLoader asyncImageLoader = null;

	public MediaAdapter(Activity context, View mView, ArrayList<MediaBase> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mView = mView;
		markbase = list;
		asyncImageLoader = AsyncImageLoader.getInstance(context, R.drawable.pdf_default1);
	}

	public void setArrary(ArrayList<MediaBase> list) {
		markbase = list;
	}

	/**
	 * Unlike setArrary, this also calls notifyDataSetChanged so the list redraws with the new
	 * entries.
	 */
	public void updateList(ArrayList<MediaBase> list) {
		markbase = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return markbase.size();
	}

	public Object getItem(int position) {
		return markbase.get(position);
	}

	/**
	 * The position doubles as the id, so an id names a slot rather than a particular MediaBase.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.media_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.media_img);
			holder.title = (TextView) convertView.findViewById(R.id.media_name);
			holder.time = (TextView) convertView.findViewById(R.id.media_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Guards against a null list or a position past its end. In that case the row is returned
		// with whatever it showed before.
		if (markbase != null && position < markbase.size()) {
			MediaBase mMediaBase = markbase.get(position);
			holder.icon.setTag(mMediaBase.thumb);
			Drawable cacheImage = asyncImageLoader.loadDrawable(mMediaBase.thumb, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					// Null means no view inside mView currently carries this URL tag, as when its
					// row was reused for another entry, so the image is dropped.
					ImageView imageViewByTag = (ImageView) mView.findViewWithTag(imageUrl);
					if (imageViewByTag != null) {
						if (imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						} else {
							imageViewByTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_default));
						}
					}
				}
			});
			if (cacheImage != null) {
				holder.icon.setImageDrawable(cacheImage);
			} else {
				holder.icon.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.pdf_default));
			}
			holder.title.setText(mMediaBase.title);
			holder.time.setText(MyTime.formatDate(mMediaBase.date));
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		TextView title;
		TextView time;
	}
}
