/*
 * Drives a download-manager list that mixes section title rows with download rows, and also acts
 * as the list's item click listener, which its constructor installs. getView picks the title or
 * download layout for each item by swapping show and hide layout params. It then fills in the
 * name, a shortened date, state text and color, size, a percent and one of two progress bars, and
 * loads the icon asynchronously. onItemClick acts on the same item state: it stops a running
 * download, installs a finished file, or hands other items to DownLoad. The item list is held by
 * reference, so the caller's changes appear on the next notifyDataSetChanged.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.DownLoad.ApplicationReceiver;
import General.DownLoad.DownLoad;
import General.DownLoad.FileDownloader;
import General.Inter.AsyncImageLoader;
import General.System.ByteInfo;
import General.System.MyColor;
import General.System.MyLayout;
import General.System.SystemIntent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private Context context;
	private ListView listview;
	private ArrayList<ApkBase> download_markbase = new ArrayList<ApkBase>();
	private AsyncImageLoader asyncImageLoader = null;

	public DownloadAdapter(Context mC, ListView mlv,
			ArrayList<ApkBase> data_download_markbase) {
		this.mInflater = LayoutInflater.from(mC);
		// Its own loader instance, with market_appdefalut as the placeholder image.
		asyncImageLoader = new AsyncImageLoader(mC,
				R.drawable.market_appdefalut);
		this.listview = mlv;
		this.download_markbase = data_download_markbase;
		this.context = mC;
		// Registering here sends every tap on the list to onItemClick below; building a second
		// adapter for the same ListView replaces this listener.
		this.listview.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return download_markbase.size();
	}

	@Override
	public Object getItem(int position) {
		return download_markbase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.market_download_manage_item, null);
			viewholder.market_title_ll = (LinearLayout) convertView
					.findViewById(R.id.market_title_ll);
			viewholder.market_down_ll = (LinearLayout) convertView
					.findViewById(R.id.market_down_ll);
			viewholder.title = (TextView) convertView
					.findViewById(android.R.id.title);
			viewholder.title_page = (TextView) convertView
					.findViewById(R.id.title_page);

			viewholder.market_icon = (ImageView) convertView
					.findViewById(R.id.market_icon);
			viewholder.market_name = (TextView) convertView
					.findViewById(R.id.market_name);
			viewholder.market_date = (TextView) convertView
					.findViewById(R.id.market_date);
			viewholder.market_size = (TextView) convertView
					.findViewById(R.id.market_size);
			viewholder.market_state = (TextView) convertView
					.findViewById(R.id.market_state);
			viewholder.market_process_num = (TextView) convertView
					.findViewById(R.id.market_process_num);
			viewholder.progress_bar = (ProgressBar) convertView
					.findViewById(R.id.progress_bar);
			viewholder.progress_bar_2 = (ProgressBar) convertView
					.findViewById(R.id.progress_bar_2);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ApkBase marketbase = download_markbase.get(position);
		// Both row layouts exist in every inflated view. A row shows one of them by giving it the
		// width params and collapsing the other with the hide params, which also resets recycled
		// views.
		LinearLayout.LayoutParams linear_show = MyLayout.getWidthLinearLayout();
		LinearLayout.LayoutParams linear_hide = MyLayout
				.getHideLinearLayout();
		if (marketbase.type == ApkBase.title_type) {
			viewholder.market_title_ll.setLayoutParams(linear_show);
			viewholder.market_down_ll.setLayoutParams(linear_hide);
			viewholder.title.setText(marketbase.name);
			viewholder.title_page.setVisibility(View.INVISIBLE);
		} else {
			if (marketbase.name != null && marketbase.name.length() > 0) {
				viewholder.market_title_ll.setLayoutParams(linear_hide);
				viewholder.market_down_ll.setLayoutParams(linear_show);

				viewholder.market_name.setText(marketbase.name);
				SimpleDateFormat simpleFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				SimpleDateFormat replace_simpleFormat = new SimpleDateFormat(
						"MM-dd ");
				SimpleDateFormat year_simpleFormat = new SimpleDateFormat(
						"yyyy-");
				// The full timestamp is shortened by deleting today's "MM-dd " and the current
				// year's "yyyy-" from it. An item from today shows only "HH:mm", one from earlier
				// this year shows "MM-dd HH:mm", and older ones keep the full form. replaceAll
				// reads these strings as patterns, in which digits, '-' and the space match
				// literally.
				String newtime = replace_simpleFormat.format(System
						.currentTimeMillis());
				String newyear = year_simpleFormat.format(System
						.currentTimeMillis());
				String date = simpleFormat.format(marketbase.date).replaceAll(
						newtime, "").replaceAll(newyear, "");
				viewholder.market_date.setText(date);
				// Each download state gets its own text and color; any type other than downrun, ok
				// or install is shown as stopped.
				if (marketbase.item_type == ApkBase.item_type_downrun) {
					viewholder.market_state.setTextColor(MyColor
							.getInstallColor(context));
					viewholder.market_state.setText(context.getResources()
							.getString(R.string.market_progress_down_type));
				} else if (marketbase.item_type == ApkBase.item_type_ok) {
					viewholder.market_state.setTextColor(MyColor
							.getOtherColor(context));
					viewholder.market_state
							.setText(context.getResources().getString(
									R.string.market_app_installed));
				} else if (marketbase.item_type == ApkBase.item_type_install) {
					viewholder.market_state.setTextColor(MyColor
							.getRunColor(context));
					viewholder.market_state.setText(context.getResources()
							.getString(R.string.market_app_install));
				} else {
					viewholder.market_state.setTextColor(MyColor
							.getDownLoadStopColor(context));
					viewholder.market_state
							.setText(context
									.getResources()
									.getString(
											R.string.market_progress_down_stop_type));
				}

				// A download at or past its total size shows only the total and puts packname in
				// the percent field, with both progress bars hidden.
				if (marketbase.cursize >= marketbase.size) {
					viewholder.market_size.setText(ByteInfo.formatFileSize(marketbase.size));
					viewholder.market_process_num.setText(marketbase.packname);
					viewholder.progress_bar.setVisibility(View.INVISIBLE);
					viewholder.progress_bar_2.setVisibility(View.INVISIBLE);
				} else {
					viewholder.market_size.setText(ByteInfo.formatFileSize(marketbase.cursize)
							+ " / "
							+ ByteInfo.formatFileSize(marketbase.size));
					// Integer percent, truncated: 1500 of 4000 bytes gives 37. This branch runs
					// only when cursize is below size.
					int process_num = (int) (marketbase.cursize * 100 / marketbase.size);
					viewholder.market_process_num.setText(process_num + "%");
					// progress_bar serves a running download and progress_bar_2 serves any other
					// state, so only one of them shows per row here.
					if (marketbase.item_type == ApkBase.item_type_downrun) {
						viewholder.progress_bar.setVisibility(View.VISIBLE);
						viewholder.progress_bar_2.setVisibility(View.INVISIBLE);
						viewholder.progress_bar.setProgress(process_num);
					} else {
						viewholder.progress_bar.setVisibility(View.INVISIBLE);
						viewholder.progress_bar_2.setVisibility(View.VISIBLE);
						viewholder.progress_bar_2.setProgress(process_num);
					}
				}

				String imageUrl = marketbase.iconurl;
				// The URL tag lets the callback find this icon through listview.findViewWithTag; a
				// recycled row tagged with another URL is not updated.
				viewholder.market_icon.setTag(imageUrl);
				Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable,
									String imageUrl) {
								ImageView imageViewByTag = (ImageView) listview
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									if (imageDrawable != null) {
										imageViewByTag
												.setImageDrawable(imageDrawable);
									} else {
										imageViewByTag
												.setImageResource(R.drawable.market_appdefalut);
									}
								}
							}
						});
				if (cachedImage != null) {
					viewholder.market_icon.setImageDrawable(cachedImage);
				} else {
					viewholder.market_icon
							.setImageResource(R.drawable.market_appdefalut);
				}
			}
		}
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores clicks with no view or past the end of the list, so a stale position after the
		// data shrinks cannot index out of range.
		if (view == null || position >= download_markbase.size()) {
			return;
		}
		final ApkBase markbase = download_markbase.get(position);
		if (markbase.type == ApkBase.title_type) {
			return;
		} else {
			// Tapping a running download stops it; installed items and title rows do nothing.
			if (markbase.item_type == ApkBase.item_type_downrun) {
				DownLoad download = DownLoad.getInstance(context, markbase);
				download.stopDownLoad();
			} else if (markbase.item_type == ApkBase.item_type_ok) {
				return;
			} else if (markbase.item_type == ApkBase.item_type_install) {
				// 直接安装
				if (markbase.sdcardpath == null
						|| markbase.sdcardpath.length() <= 0) {
					markbase.sdcardpath = FileDownloader
							.getFilePath(markbase.url);
				}
				File file = new File(markbase.sdcardpath);
				if (file.exists() && file.length() == markbase.size) {
					SystemIntent.installApk(context, markbase.sdcardpath);
				} else {
					// If the file is gone or its size differs, the user is told, the item drops
					// back to the downloadable state, and a change broadcast lets listeners
					// refresh.
					Toast.makeText(context,
							markbase.sdcardpath + "文件已不存在", Toast.LENGTH_LONG)
							.show();
					markbase.item_type = ApkBase.item_type_down;
					ApplicationReceiver.sendApplicationChange(context, markbase);
					return;
				}
				return;
			} else {
				// Any other state is handed to DownLoad.getInstance together with this item.
				DownLoad.getInstance(context, markbase);
			}
		}
	}

	/**
	 * Holds one row's views so recycled rows skip the findViewById lookups; both the title and
	 * download parts are kept because either may be shown.
	 */
	class ViewHolder {
		LinearLayout market_title_ll;// title_ll
		LinearLayout market_down_ll;// 展示项

		TextView title;// title
		TextView title_page;// title-page

		ImageView market_icon;
		TextView market_name;
		TextView market_date;
		TextView market_size;
		TextView market_state;
		TextView market_process_num;
		ProgressBar progress_bar;
		ProgressBar progress_bar_2;
	}
}
