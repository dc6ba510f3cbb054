/*
 * Binds a list of ApkBase entries to rows that show an icon, a name, a formatted date and a file
 * size in megabytes. getView reuses rows through a ViewHolder kept as the row tag and tags each
 * icon with its URL. It then asks the shared AsyncImageLoader for the drawable, showing a cached
 * image at once or a placeholder otherwise. When loading ends, the loader's callback finds the
 * icon inside mView by that URL tag. The list is replaced through setArrary, which does not
 * refresh the view by itself.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.Inter.AsyncImageLoader;
import General.System.MyTime;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 新闻块资讯的适配器
 */
public class InfoNewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Container searched by URL tag when an image arrives, so it must be the view that holds the
	 * rows this adapter fills.
	 */
	private View mView;
	public ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();
	private AsyncImageLoader asyncImageLoader = null;

	public InfoNewAdapter(Activity context, View mView, ArrayList<ApkBase> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mView = mView;
		this.markbase = list;
		asyncImageLoader = AsyncImageLoader.getInstance(context,
				R.drawable.pdf_default1);
	}

	/**
	 * Swaps the backing list only, so the list redraws after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setArrary(ArrayList<ApkBase> list) {
		this.markbase = list;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.pproject_info_new_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (markbase != null && position < markbase.size()) {
			ApkBase mApkBase = markbase.get(position);
			// The URL tag lets the callback find this view later. If the row has since been reused
			// for another entry, the lookup misses and the late image is not applied here.
			holder.icon.setTag(mApkBase.iconurl);
			Drawable cacheImage = asyncImageLoader.loadDrawable(mApkBase.iconurl, new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) mView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								if (imageDrawable != null) {
									imageViewByTag.setImageDrawable(imageDrawable);
								} else {
									// A finished load without a drawable still replaces the
									// placeholder with pdf_default, not the loader's pdf_default1.
									imageViewByTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_default));
								}
							}
						}
			});
			if (cacheImage != null) {
				holder.icon.setImageDrawable(cacheImage);
			} else {
				holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_default));
			}
			holder.title.setText(mApkBase.name);
			holder.time.setText(MyTime.formatDate(mApkBase.date));
			if (!TextUtils.isEmpty(mApkBase.filesize)) {
				DecimalFormat fnum = new DecimalFormat("##0.00");
				// filesize is read as a byte count, so 1572864 bytes divided by 1048576 gives 1.5,
				// shown as 1.50MB by the ##0.00 pattern.
				String sizeMb = fnum.format(Long.valueOf(mApkBase.filesize).longValue() / (1024f * 1024f));
				holder.size.setText(sizeMb + "MB");
			}
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		TextView title;
		TextView time;
		TextView size;
	}
}
