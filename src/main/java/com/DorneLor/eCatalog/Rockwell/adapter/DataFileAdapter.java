/*
 * Binds a list of ApkBase records to rows of the item_data layout, showing each record's icon,
 * name, formatted date, size in megabytes and a cached or update badge. getView recycles row views
 * through a ViewHolder kept in each row's tag. Icons come from a shared AsyncImageLoader: a cached
 * drawable is shown at once, otherwise a default is shown until the loader's callback finds the
 * row's ImageView by its URL tag inside mView. Callers swap the data with setArrary or updateList,
 * and only updateList redraws the list.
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

public class DataFileAdapter extends BaseAdapter {

	/**
	 * Public, and replaced wholesale by the constructor and both setters; getCount and getItem
	 * read it directly, so it must not be null when the list asks for rows.
	 */
	public ArrayList<ApkBase> mDataBase = new ArrayList<ApkBase>();

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The list or grid that holds the rows; the image callback searches it by tag, so a row
	 * recycled to another URL no longer matches and does not get a stale icon.
	 */
	private View mView;
	private AsyncImageLoader asyncImageLoader = null;

	public DataFileAdapter(Activity mActivity, View mView,
			ArrayList<ApkBase> mDataBase) {
		this.mInflater = LayoutInflater.from(mActivity);
		this.mContext = mActivity;
		this.mView = mView;
		this.mDataBase = mDataBase;
		asyncImageLoader = AsyncImageLoader.getInstance(mActivity,
				R.drawable.pdf_default1);
	}

	/**
	 * Replaces the data without notifying observers; call notifyDataSetChanged afterwards, or use
	 * updateList instead.
	 */
	public void setArrary(ArrayList<ApkBase> mDataBase) {
		this.mDataBase = mDataBase;
	}

	public void updateList(ArrayList<ApkBase> mDataBase) {
		this.mDataBase = mDataBase;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataBase.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataBase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_data, null);
			viewholder.icon = (ImageView) convertView
					.findViewById(R.id.item_data_img);
			viewholder.title = (TextView) convertView
					.findViewById(R.id.item_data_name);
			viewholder.time = (TextView) convertView
					.findViewById(R.id.item_data_time);
			viewholder.size = (TextView) convertView
					.findViewById(R.id.item_data_size);
			viewholder.inner = (TextView) convertView
					.findViewById(R.id.item_data_inner);
			viewholder.cached = (TextView) convertView
					.findViewById(R.id.item_data_cached);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ArrayList<ApkBase> base = mDataBase;
		if (base != null && position < base.size()) {
			final ApkBase dataBase = base.get(position);
			// Tagging the icon with its URL is what lets the asynchronous callback find this exact
			// view later.
			viewholder.icon.setTag(dataBase.iconurl);
			Drawable cachedImage = asyncImageLoader.loadDrawable(
					dataBase.iconurl, new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) mView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								if (imageDrawable != null) {
									imageViewByTag
											.setImageDrawable(imageDrawable);
								} else {
									imageViewByTag
											.setImageDrawable(mContext
													.getResources()
													.getDrawable(
															R.drawable.pdf_default));
								}
							}
						}
					});
			if (cachedImage != null) {
				viewholder.icon.setImageDrawable(cachedImage);
			} else {
				viewholder.icon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.pdf_default));
			}

			viewholder.title.setText(dataBase.name);
			viewholder.time.setText(MyTime.formatDate(dataBase.date));
			String size = dataBase.filesize;
			// filesize is used when present; otherwise the numeric size field is used. Either way
			// the text must parse as a whole number of bytes for Long.valueOf.
			if (TextUtils.isEmpty(size)) {
				size = dataBase.size + "";
			}
			if (!TextUtils.isEmpty(size)) {
				DecimalFormat fnum = new DecimalFormat("##0.00");
				// Bytes divided by 1048576, printed with two decimals: 1572864 gives "1.50" and
				// 524288 gives "0.50".
				String sizeMb = fnum.format(Long.valueOf(size) / (1024.0f * 1024));
				viewholder.size.setText(sizeMb + " MB");
			} else {
				viewholder.size.setText("0 MB");
			}
			// The updated flag only matters for cached items; uncached rows keep the badge's space
			// but hide it.
			if (dataBase.cached) {
				if (dataBase.updated) {
					viewholder.cached.setText(R.string.update);
				} else {
					viewholder.cached.setText(R.string.cached);
				}
				viewholder.cached.setVisibility(View.VISIBLE);
			} else {
				viewholder.cached.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;// 图标
		TextView title;// 标题

		TextView time;// 时间
		TextView size;// 文件大小
		TextView inner;// 文件类型
		TextView cached;// 是否缓存
	}
}
