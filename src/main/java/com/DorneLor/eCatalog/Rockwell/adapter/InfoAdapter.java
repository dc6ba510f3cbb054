/*
 * Shows ApkBase items as image tiles with a title, sized to fit three across the screen, and lets
 * the user delete items while delete mode is on. The constructor computes the tile size and
 * registers a broadcast receiver for application change messages. The receiver updates each
 * matching item's state and path by packname, then posts to a Handler that redraws the list.
 * Deleting goes through delItem, which calls the static delDownLoadTask to remove the database
 * record, delete the download, broadcast the reset state and delete the file, and only then drops
 * the row. onDestroy must be called to unregister the receiver.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.DownLoad.ApplicationReceiver;
import General.DownLoad.DownLoad;
import General.DownLoad.DownLoadProcess;
import General.DownLoad.DownLoadStateLoader;
import General.DownLoad.FileDownloader;
import General.FileManager.FileHandle;
import General.Inter.AsyncImageLoader;
import General.System.MyLog;
import General.System.MyTime;
import General.View.AlertDialog.ScreenWidth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.KeyApp;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.db.FileService;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectItemInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class InfoAdapter extends BaseAdapter {

	private static final boolean SHOW_DEL_MSG = false;

	public ArrayList<ApkBase> markbase = new ArrayList<ApkBase>();

	private LayoutInflater mInflater;
	private Context mContext;
	private View mView;

	private DownLoadStateLoader mDownLoadStateLoader;
	private AsyncImageLoader asyncImageLoader = null;

	/**
	 * Tile width and height in pixels, set once in the constructor from the screen width; getView
	 * applies them only when both are nonzero.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	private boolean isDel = false;
	/**
	 * isFull draws images as the view background and uses padding in place of grid spacing;
	 * isDownLoad adds a top margin to each tile.
	 */
	private boolean isFull = false;
	private boolean isDownLoad = false;

	public InfoAdapter(Activity mActivity, View mView,
			ArrayList<ApkBase> markbase) {
		// Defaults to full mode without the download margin.
		this(mActivity, mView, markbase, true, false);
	}

	public InfoAdapter(Activity mActivity, View mView,
			ArrayList<ApkBase> markbase, boolean isFull, boolean isDownLoad) {
		this.mInflater = LayoutInflater.from(mActivity);
		this.isFull = isFull;
		this.isDownLoad = isDownLoad;
		this.mContext = mActivity;
		this.mView = mView;
		this.markbase = markbase;
		asyncImageLoader = AsyncImageLoader.getInstance(mActivity,
				R.drawable.pdf_default1);
		mDownLoadStateLoader = new DownLoadStateLoader(mActivity);

		int mWidthInterval = mActivity.getResources().getDimensionPixelSize(
				R.dimen.gridview_spacing);
		int mPaddingSize = mContext.getResources().getDimensionPixelOffset(
				R.dimen.icon_padding);
		// Only one of spacing and padding enters the width formula: full mode drops the spacing,
		// and the other mode drops the padding.
		if (!isFull) {
			mPaddingSize = 0;
		} else {
			mWidthInterval = 0;
		}
		// Three columns: with a 1080-pixel screen, full mode and 10-pixel padding, the width is
		// (1080 - 60) / 3 = 340 and the height is 340 * 614 / 453 = 460 after integer division.
		mWidth = (ScreenWidth.getScreenWidth(mActivity) - 4 * mWidthInterval - 6
				* mPaddingSize)
				/ 3;
		mHeight = mWidth * 614 / 453;
		// The receiver field is initialized to null before this constructor body runs, so each new
		// adapter registers its own receiver here.
		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new MyReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("aproject_com_application_change");
			mActivity.registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	/**
	 * Does not refresh the list; the delete icons change only when the list next calls getView.
	 */
	public void onSetDelState(boolean isDel) {
		this.isDel = isDel;
	}

	/**
	 * Must be paired with the constructor's registration; the field is cleared so that a second
	 * call does nothing.
	 */
	public void onDestroy() {
		if (mBroadcastReceiver != null) {
			mContext.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
	}

	public void setArrary(ArrayList<ApkBase> markbase) {
		this.markbase = markbase;
	}

	@Override
	public int getCount() {
		return markbase.size();
	}

	@Override
	public Object getItem(int position) {
		return markbase.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pproject_info_item, null);
			viewholder.icon = (ImageView) convertView.findViewById(R.id.image);
			viewholder.state = (ImageView) convertView
					.findViewById(R.id.state);
			viewholder.title = (TextView) convertView.findViewById(R.id.title);
			viewholder.time = (TextView) convertView.findViewById(R.id.time);
			viewholder.del = (ImageView) convertView.findViewById(R.id.del);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		ArrayList<ApkBase> base = markbase;
		if (base != null && position < base.size()) {
			final ApkBase mApkBase = base.get(position);
			String imageUrl = mApkBase.image;
			viewholder.icon.setTag(imageUrl);
			// The layout params are rebuilt on every bind, so recycled tiles always take the
			// current size and margin.
			if (mWidth != 0 && mHeight != 0) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
				int mPaddingSize = mContext.getResources()
						.getDimensionPixelOffset(R.dimen.icon_padding);
				if (isDownLoad) {
					params.setMargins(0, mPaddingSize, 0, 0);
				}
				params.gravity = Gravity.CENTER;
				viewholder.icon.setLayoutParams(params);
			}
			// The delete listener is set only in delete mode. It captures this row's position, so
			// it deletes whatever item sits at that index when tapped.
			if (!isDel) {
				viewholder.del.setVisibility(View.INVISIBLE);
			} else {
				viewholder.del.setVisibility(View.VISIBLE);
				viewholder.del.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delDialog(position);
					}
				});
			}
			Drawable cachedImage = asyncImageLoader.loadDrawable(imageUrl,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) mView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null) {
								if (imageDrawable != null) {
									// In full mode the image becomes the background, which
									// stretches to the view's bounds; the other mode sets it as
									// the image content. The fallback image is chosen per position
									// from KeyApp.
									if (isFull) {
										imageViewByTag
												.setBackground(imageDrawable);
									} else {
										imageViewByTag
												.setImageDrawable(imageDrawable);
									}
								} else {
									if (isFull) {
										imageViewByTag
												.setBackgroundResource(KeyApp
														.getPdfDefault(position));
									} else {
										imageViewByTag
												.setImageResource(KeyApp
														.getPdfDefault(position));
									}
								}
							}
						}
					});
			if (cachedImage != null) {
				if (isFull) {
					viewholder.icon.setBackground(cachedImage);
				} else {
					viewholder.icon.setImageDrawable(cachedImage);
				}
			} else {
				if (isFull) {
					viewholder.icon.setBackgroundResource(KeyApp
							.getPdfDefault(position));
				} else {
					viewholder.icon.setImageResource(KeyApp
							.getPdfDefault(position));
				}
			}

			viewholder.title.setText(mApkBase.name);
			viewholder.time.setText(MyTime.formatNeedMonthTime(mApkBase.date));

			// Time and state are set or laid out above, but this bind leaves both views hidden.
			viewholder.time.setVisibility(View.GONE);
			viewholder.state.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView icon;
		ImageView state;
		TextView title;
		TextView time;
		ImageView del;
	}

	/**
	 * Chooses the start image for installable or installed items and the pause image for a running
	 * download.
	 */
	public void updateState(ImageView stateView, int item_type) {
		if (stateView != null) {
			if (item_type == ApkBase.item_type_install || item_type == ApkBase.item_type_ok) {
				stateView.setImageResource(R.drawable.mg_start);
			} else if (item_type == ApkBase.item_type_downrun) {
				stateView.setImageResource(R.drawable.mg_pause);
			} else {
				stateView.setVisibility(View.INVISIBLE);
			}
			stateView.setVisibility(View.INVISIBLE);
		}
	}

	private MyReceiver mBroadcastReceiver = null;

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips work when the list is empty. Every item needs a non-null packname, because
			// equals is called on it below.
			if (markbase == null || markbase.size() <= 0) {
				return;
			}
			MyLog.d(ProjectItemInfo.class, intent.getAction());
			if (intent != null
					&& intent.getAction().equals(
							"aproject_com_application_change")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String packname = intent.getExtras().getString(
							"aproject_com_application_packname");
					int item_type = intent.getExtras().getInt(
							"aproject_com_application_state");
					String sdcardpath = intent.getExtras().getString(
							"aproject_com_application_sdcardpath");
					// Every item with a matching packname is updated, so duplicates all take the
					// new state and path.
					for (int j = 0; j < markbase.size(); j++) {
						if (markbase.get(j).packname.equals(packname)) {
							markbase.get(j).item_type = item_type;
							markbase.get(j).sdcardpath = sdcardpath;
						}
					}
					// The redraw goes through downloadHandler, so notifyDataSetChanged runs on the
					// thread whose Looper the handler uses.
					downloadHandler.obtainMessage().sendToTarget();
				}
			}
		}
	}

	/**
	 * Created with no Looper argument, so it uses the Looper of the thread that builds the
	 * adapter.
	 */
	private Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			notifyDataSetChanged();
		}
	};

	public void delDialog(int position) {
		delItem(position);
	}

	/**
	 * The row is removed only if delDownLoadTask completes; any exception leaves the item in place
	 * and shows an error toast.
	 */
	public void delItem(int position) {
		try {
			ApkBase downloadbase = markbase.get(position);
			delDownLoadTask(mContext, downloadbase);
			markbase.remove(position);
			notifyDataSetChanged();
		} catch (Exception e) {
			Toast.makeText(mContext, R.string.download_manage_del_error,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Static, so any screen can remove a download; title rows are ignored. The steps run in order:
	 * delete the database record, delete an active download if there is one, remove its progress
	 * entry, fill an empty path from the URL, reset the item to the downloadable state and
	 * broadcast it, then force-delete the file. This adapter's own receiver also gets that
	 * broadcast.
	 */
	public static void delDownLoadTask(Context context, ApkBase downloadbase)
			throws IOException {
		if (downloadbase.type == ApkBase.title_type) {
			return;
		}
		FileService fileservice = new FileService(context);
		fileservice.delDownLoad(downloadbase.id);
		DownLoad download = DownLoad.getDownLoad(context, downloadbase);
		if (download != null) {
			download.delDownLoad();
		}
		DownLoadProcess.removeDownLoad(downloadbase.id);
		if (downloadbase.sdcardpath == null
				|| downloadbase.sdcardpath.length() <= 0) {
			downloadbase.sdcardpath = FileDownloader
					.getFilePath(downloadbase.url);
		}
		downloadbase.item_type = ApkBase.item_type_down;
		ApplicationReceiver.sendApplicationChange(context, downloadbase);
		FileHandle.forceDelete(new File(downloadbase.sdcardpath));
	}
}
