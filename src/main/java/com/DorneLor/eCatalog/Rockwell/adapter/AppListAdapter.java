/*
 * Backs a ListView of app entries from an AppstoreBase, drawing each row with an icon, name,
 * rating, comment count, type label and an action button chosen by the entry's item_type. The
 * constructor registers the adapter as the list's scroll, touch and item-click listener.
 * setArrayList must then be called to attach data; it adds an optional gallery header, a
 * pull-to-refresh header or a next-page footer, and binds the adapter once. Scroll and touch
 * callbacks drive a four-state refresh machine held in mRefreshState. Reaching the last row
 * requests the next page with connectionHttp(false).
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.DownLoad.ApplicationReceiver;
import General.DownLoad.DownLoad;
import General.DownLoad.FileDownloader;
import General.Inter.AsyncImageLoader;
import General.System.MyLog;
import General.System.SystemIntent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.Resource;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.db.ReadService;
import com.DorneLor.eCatalog.Rockwell.ui.AdGallery;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载列表适配器
 */
public class AppListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {

    /**
     * Refresh-header states kept in mRefreshState: TAP_TO_REFRESH is idle, PULL_TO_REFRESH means
     * the header is partly shown, RELEASE_TO_REFRESH means it is pulled far enough and the arrow
     * is flipped, and REFRESHING means a reload is under way with the list held at row 1.
     */
    private static final int TAP_TO_REFRESH = 1;
    private static final int PULL_TO_REFRESH = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;

    private AppstoreBase mJsonBase;
    private Context context;
    private ListView listview;
    private ReadService mReadService;
    private AdGallery mAdGallery;
    private LayoutInflater mInflater;

    /**
     * Next-page footer; null until setArrayList adds it, and set back to null by removeOtherView
     * so a later setArrayList can add a fresh one.
     */
    private View most_download;
    /**
     * Makes listview.setAdapter(this) run only on the first setArrayList call; later calls only
     * notify the list of changed data.
     */
    private boolean setAdapter = true;
    private AsyncImageLoader asyncImageLoader = null;

    private int mRefreshState = TAP_TO_REFRESH;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    private View mRefreshView;
    private TextView mRefreshViewLastUpdated;
    private ImageView mRefreshViewImage;
    /**
     * Pixel height of the refresh header from R.dimen.refresh, compared with the header's bottom
     * edge to tell a partial pull from a full one.
     */
    private int mRefreshViewHeight;
    public int mWidth = 0;
    /**
     * Set once the no-more-pages message has been shown, so onScroll shows it only one time.
     */
    public boolean mRemove = false;

    /**
     * Listeners are registered before any data exists; getCount returns 0 until setArrayList
     * assigns mJsonBase.
     */
    public AppListAdapter(Context context, ListView listview) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        mReadService = new ReadService(context);
        this.listview = listview;
        this.listview.setOnScrollListener(this);
        this.listview.setOnItemClickListener(this);
        this.listview.setOnTouchListener(this);
        asyncImageLoader = AsyncImageLoader.getInstance(context, R.drawable.market_appdefalut);
    }

    public void setArrayList(AppstoreBase mWorkHttp) {
        setArrayList(mWorkHttp, null);
    }

    public void setArrayList(AppstoreBase mWorkHttp, AdGallery adg) {

        mJsonBase = mWorkHttp;

        // The gallery header is added at most once; a different adg passed on a later call is
        // ignored because mAdGallery stays set.
        if (mAdGallery == null) {
            if (adg != null) {
                mAdGallery = adg;
                listview.addHeaderView(mAdGallery.getView());
            }
        }

        // Both arrow animations are built once and reused: each rotates the arrow 180 degrees
        // about its centre over 250 ms, and fillAfter keeps the final angle.
        if (mFlipAnimation == null) {

            mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mFlipAnimation.setInterpolator(new LinearInterpolator());
            mFlipAnimation.setDuration(250);
            mFlipAnimation.setFillAfter(true);

            mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
            mReverseFlipAnimation.setDuration(250);
            mReverseFlipAnimation.setFillAfter(true);

        }

        int pagecount = context.getResources().getInteger(R.integer.page_size);
        mRefreshState = TAP_TO_REFRESH;

        // The pull-to-refresh header is used only without a gallery and when more than half a page
        // is loaded; with a page_size of 20, at least 11 entries are needed. An existing header is
        // shown again because removeOtherView only hides it.
        if (mAdGallery == null && mJsonBase.getAllApkBase().size() > pagecount / 2) {
            if (mRefreshView == null) {

                mRefreshView = LayoutInflater.from(context).inflate(R.layout.refresh_header, null);
                mRefreshViewImage = (ImageView) mRefreshView.findViewById(R.id.refresh_image);
                mRefreshViewLastUpdated = (TextView) mRefreshView.findViewById(R.id.refresh_updated_at);
                listview.addHeaderView(mRefreshView);
                mRefreshViewHeight = context.getResources().getDimensionPixelSize(R.dimen.refresh);

            } else {
                mRefreshView.setVisibility(View.VISIBLE);

            }
        }

        // The footer is added only when none is present and the data reports another page.
        if (most_download == null && mWorkHttp.isHaveNextPage()) {
            most_download = LayoutInflater.from(context).inflate(R.layout.nextpage_item, null);
            listview.addFooterView(most_download);
        }

        if (setAdapter) {
            setAdapter = false;
            listview.setAdapter(this);
        }

        notifyDataSetChanged();

        // On the first page, selecting position 1 scrolls past the refresh header at position 0,
        // so the list opens with the header out of view.
        if (mAdGallery == null) {
            if (mJsonBase.getCp() <= 1 && mRefreshView != null) {
                listview.setSelection(1);
            }
        }
    }

    @Override
    public int getCount() {

        // Header and footer rows are not counted; ListView adds them around these positions.
        return mJsonBase == null ? 0 : mJsonBase.getAllApkBase().size();
    }

    @Override
    public Object getItem(int position) {
        return mJsonBase == null ? null : mJsonBase.getAllApkBase().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise its ViewHolder is
        // read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dapp_list_item, null);

            holder.soft_app_image = (ImageView) convertView.findViewById(R.id.soft_app_image);
            holder.soft_app_name = (TextView) convertView.findViewById(R.id.soft_app_name);
            holder.soft_app_info = (TextView) convertView.findViewById(R.id.soft_app_info);
            holder.soft_app_comment = (TextView) convertView.findViewById(R.id.comment);
            holder.soft_app_btn = (Button) convertView.findViewById(R.id.soft_app_btn);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArrayList<ApkBase> baseList = mJsonBase.getAllApkBase();
        // If the data shrank between the count and this call, the row is returned unfilled instead
        // of indexing past the end.
        if (baseList == null || position >= baseList.size()) {
            return convertView;
        }

        final ApkBase mApkBase = baseList.get(position);

        String iconUrl = mApkBase.iconurl;
        // Tagging the image with its URL lets the async callback find the view still showing that
        // URL; a row recycled for another entry no longer matches, so a late image is not drawn
        // into it.
        holder.soft_app_image.setTag(iconUrl);
        Drawable cacheImage = asyncImageLoader.loadDrawable(iconUrl, new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                ImageView imageViewByTag = (ImageView) listview.findViewWithTag(imageUrl);
                if (imageViewByTag != null) {
                    if (imageDrawable != null) {
                        imageViewByTag.setImageDrawable(AsyncImageLoader.createFramedPhoto(70, 70, imageDrawable));
                    } else {
                        imageViewByTag.setImageDrawable(context.getResources().getDrawable(R.drawable.market_appdefalut));
                    }
                }
            }
        });

        // A cached icon is shown at once. Otherwise the placeholder stays until imageLoaded
        // replaces it.
        if (cacheImage != null) {
            holder.soft_app_image.setImageDrawable(AsyncImageLoader.createFramedPhoto(70, 70, cacheImage));
        } else {
            holder.soft_app_image.setImageDrawable(context.getResources().getDrawable(R.drawable.market_appdefalut));
        }
        holder.soft_app_name.setText(mApkBase.name);
        holder.ratingBar.setRating(mApkBase.star);
        // The comment count is shown in parentheses; for example, 12 becomes "(12)".
        holder.soft_app_comment.setText("(" + mApkBase.mCommend + ")");
        // The type label is looked up in Resource.GAME_TYPE by the entry's tid.
        holder.soft_app_info.setText(Resource.GAME_TYPE.get(mApkBase.tid));

        updateButton(holder, mApkBase, position);

        return convertView;
    }

    public class ViewHolder {

        ImageView soft_app_image;
        TextView soft_app_name;
        TextView soft_app_info;
        TextView soft_app_comment;
        Button soft_app_btn;
        RatingBar ratingBar;
    }

    /**
     * Re-enables and shows the button each time, since recycled rows carry state from earlier
     * entries, then picks the label, background and click action from item_type.
     */
    public void updateButton(ViewHolder holder, final ApkBase markbase, int pos) {

        holder.soft_app_btn.setEnabled(true);
        holder.soft_app_btn.setVisibility(View.VISIBLE);

        // A downloadable entry with no id opens its url through SystemIntent.openUrl instead of
        // starting a download.
        if (markbase.item_type == ApkBase.item_type_down && (markbase.id == null || markbase.id.length() <= 0)) {
            holder.soft_app_btn.setBackgroundResource(R.xml.market_download_btn);
            holder.soft_app_btn.setText("　访问　");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemIntent.openUrl(context, markbase.url);
                }
            });

        } else if (markbase.item_type == ApkBase.item_type_down) {

            holder.soft_app_btn.setBackgroundResource(R.xml.market_download_btn);
            holder.soft_app_btn.setText("　下载　");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download, resume and update buttons all do the same thing here: they
                    // only call DownLoad.getInstance with the entry.
                    DownLoad.getInstance(context, markbase);
                }
            });

        } else if (markbase.item_type == ApkBase.item_type_downrun) {
            holder.soft_app_btn.setBackgroundResource(R.xml.market_stop_btn);
            holder.soft_app_btn.setText("暂停下载");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pause fetches the DownLoad for this entry and calls stopDownLoad on it.
                    DownLoad mDownLoad = DownLoad.getInstance(context, markbase);
                    mDownLoad.stopDownLoad();
                }
            });

        } else if (markbase.item_type == ApkBase.item_type_resume) {
            holder.soft_app_btn.setBackgroundResource(R.xml.market_update_btn);
            holder.soft_app_btn.setText("恢复下载");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownLoad.getInstance(context, markbase);
                }
            });

        } else if (markbase.item_type == ApkBase.item_type_update) {
            holder.soft_app_btn.setBackgroundResource(R.xml.market_update_btn);
            holder.soft_app_btn.setText("　更新　");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownLoad.getInstance(context, markbase);
                }
            });

        } else if (markbase.item_type == ApkBase.item_type_ok) {
            holder.soft_app_btn.setBackgroundResource(R.xml.market_install_btn);
            holder.soft_app_btn.setText("　卸载　");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemIntent.unInstallPackname(context, markbase.packname);
                }
            });

        } else if (markbase.item_type == ApkBase.item_type_install) {
            holder.soft_app_btn.setBackgroundResource(R.xml.market_install_btn);
            holder.soft_app_btn.setText("　安装　");
            holder.soft_app_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When no local path is stored, it is derived from the download url and saved
                    // back on the entry.
                    if (markbase.sdcardpath == null || markbase.sdcardpath.length() <= 0) {

                        markbase.sdcardpath = FileDownloader.getFilePath(markbase.url);
                    }

                    File file = new File(markbase.sdcardpath);
                    // Installs only when the file exists and its byte length equals markbase.size.
                    // Otherwise it shows a toast, sets the entry back to the download state and
                    // broadcasts the change through ApplicationReceiver.
                    if (file.exists() && file.length() == markbase.size) {
                        SystemIntent.installApk(context, markbase.sdcardpath);

                    } else {
                        Toast.makeText(context, markbase.sdcardpath + "文件已不存在", Toast.LENGTH_LONG).show();
                        markbase.item_type = ApkBase.item_type_down;
                        ApplicationReceiver.sendApplicationChange(context, markbase);
                    }
                }
            });
        }

        // Padding is set after setBackgroundResource, because Android may replace a view's padding
        // with the padding of its new background drawable.
        int paddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.market_list_btn_padding_left);
        int paddingRight = context.getResources().getDimensionPixelOffset(R.dimen.market_list_btn_padding_right);
        int paddingTop = context.getResources().getDimensionPixelOffset(R.dimen.market_list_btn_padding_top);
        int paddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.market_list_btn_padding_bottom);

        holder.soft_app_btn.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The header logic runs only while the top row is visible; other positions fall through to
        // paging.
        if (firstVisibleItem == 0 && mRefreshView != null) {
            if (mRefreshState != REFRESHING) {

                // Flips to release when the header's bottom passes its full height or its top
                // reaches 0. The state check stops the animation from restarting on every scroll
                // event.
                if ((mRefreshView.getBottom() > mRefreshViewHeight || mRefreshView.getTop() >= 0)
                        && mRefreshState != RELEASE_TO_REFRESH) {

                    // 滚动到箭头翻过来
                    mRefreshViewLastUpdated.setText(R.string.refresh_release_label);
                    mRefreshViewImage.clearAnimation();
                    mRefreshViewImage.startAnimation(mFlipAnimation);

                    mRefreshState = RELEASE_TO_REFRESH;

                } else if (mRefreshView.getBottom() < mRefreshViewHeight && mRefreshState != PULL_TO_REFRESH) {
                    // 滚动到刷新
                    mRefreshViewLastUpdated.setText(R.string.refresh_pull_label);
                    // The arrow is flipped back only when it was flipped before; a pull that
                    // starts from idle shows no animation.
                    if (mRefreshState != TAP_TO_REFRESH) {
                        mRefreshViewImage.clearAnimation();
                        mRefreshViewImage.startAnimation(mReverseFlipAnimation);
                    }
                    mRefreshState = PULL_TO_REFRESH;
                }

            } else {
                // While refreshing, the list is pinned at row 1 so the header cannot be scrolled
                // into view.
                listview.setSelection(1);
            }

        } else if (mJsonBase != null && mJsonBase.isHaveNextPage()) {

            // Index just past the last visible data row. For example, first 15 plus 8 visible,
            // minus 1 footer and 1 header, gives 21; with 21 entries loaded, the next page is
            // requested once moveNextPage returns true.
            int mlastItem = firstVisibleItem + visibleItemCount - listview.getFooterViewsCount()
                    - listview.getHeaderViewsCount();
            if (mlastItem == mJsonBase.getAllApkBase().size() && mJsonBase.moveNextPage()) {
                mJsonBase.connectionHttp(false);
            }
        } else if (most_download != null) {
            // With no further pages, the footer is removed and the message is shown at most once
            // because of mRemove.
            listview.removeFooterView(most_download);
            if (!mRemove) {
                mRemove = true;
                MyLog.show(context, R.string.refresh_next_null);
            }
        }
    }

    /**
     * Always returns false, so the ListView still handles the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == listview && mRefreshView != null) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    // A touch released while idle moves the state to REFRESHING, which skips the
                    // header check below.
                    if (mRefreshState == TAP_TO_REFRESH) {
                        mRefreshState = REFRESHING;
                    }

                    if (!listview.isVerticalScrollBarEnabled()) {
                        listview.setVerticalScrollBarEnabled(true);
                    }

                    if (listview.getFirstVisiblePosition() == 0 && mRefreshState != REFRESHING) {

                        if ((mRefreshView.getBottom() > mRefreshViewHeight || mRefreshView.getTop() >= 0)
                                && mRefreshState == RELEASE_TO_REFRESH) {
                            // Released with the header fully pulled, so a reload runs.
                            onRefresh();
                        } else if (mRefreshView.getBottom() < mRefreshViewHeight || mRefreshView.getTop() < 0) {
                            // Released before a full pull, so the state resets to idle and the
                            // header scrolls back out of view.
                            mRefreshState = TAP_TO_REFRESH;
                            listview.setSelection(1);
                        }
                    }
                    break;

                case MotionEvent.ACTION_DOWN:

                    // A press resets the state to idle only when mJsonBase reports no connection,
                    // so a refresh in progress keeps REFRESHING.
                    if (!mJsonBase.isConnection()) {
                        mRefreshState = TAP_TO_REFRESH;
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When the finger lifts during a release-ready pull (idle or fling state), the refresh
        // begins: the list is pinned past the header and connectionHttp(true) is called.
        if (mRefreshState == RELEASE_TO_REFRESH && scrollState != SCROLL_STATE_TOUCH_SCROLL) {

            mRefreshState = REFRESHING;
            listview.setSelection(1);
            mJsonBase.connectionHttp(true);
        }
    }

    /**
     * Hides the header and drops the footer before initPage, so a fresh first page rebuilds them
     * through setArrayList.
     */
    public void onRefresh() {
        removeOtherView();
        notifyDataSetChanged();
        mJsonBase.initPage();

    }

    /**
     * The header is only hidden, so setArrayList can show it again. The footer is removed and set
     * to null, so a new one can be added.
     */
    public void removeOtherView() {
        if (mRefreshView != null) {
            mRefreshView.setVisibility(View.GONE);
        }

        if (most_download != null) {
            listview.removeFooterView(most_download);
            most_download = null;
        }
    }

    /** 列表点击效果 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position counts header rows, so subtracting them gives the index into the entry list.
        int hasHeadersCount = position - listview.getHeaderViewsCount();
        ArrayList<ApkBase> baselist = mJsonBase.getAllApkBase();

        if (view != null && baselist != null && hasHeadersCount < baselist.size()) {

        }
    }
}
