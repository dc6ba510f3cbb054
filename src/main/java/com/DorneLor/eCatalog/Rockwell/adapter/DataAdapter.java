/*
 * Adapts a list of DataBase documents to rows showing a thumbnail, title, formatted date and
 * formatted size. The constructor keeps the backing list and a container view and obtains the
 * shared AsyncImageLoader. getView reuses rows through a ViewHolder, requests the thumbnail, and
 * falls back to a default drawable. The loader's callback later locates the row's ImageView by its
 * URL tag within the container view. Date and size go through MyTime and ByteInfo formatters
 * before display.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.Inter.AsyncImageLoader;
import General.System.ByteInfo;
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
import com.DorneLor.eCatalog.Rockwell.base.DataBase;

import java.util.ArrayList;

public class DataAdapter extends BaseAdapter {

    /**
     * Assigned by reference in the constructor, setArrary and updateList, so this list is the
     * caller's own list, not a copy.
     */
    public ArrayList<DataBase> mDataBase = new ArrayList<DataBase>();
    private Context mContext;
    /**
     * Only ImageViews found under this view by their URL tag receive loaded thumbnails.
     */
    private View mView;
    private LayoutInflater mInflater;
    private AsyncImageLoader asyncImageLoader = null;

    public DataAdapter(Activity context, View view, ArrayList<DataBase> array) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mView = view;
        mDataBase = array;
        asyncImageLoader = AsyncImageLoader.getInstance(context, R.drawable.pdf_default1);
    }

    /**
     * Does not notify observers; call notifyDataSetChanged afterwards or use updateList to refresh
     * the rows.
     */
    public void setArrary(ArrayList<DataBase> mArrayList) {
        mDataBase = mArrayList;
    }

    /** 更新列表数据 */
    public void updateList(ArrayList<DataBase> mArrayList) {
        mDataBase = mArrayList;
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
        // Position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered; its child views are looked
        // up once and kept in the holder via setTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_data, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.item_data_img);
            holder.title = (TextView) convertView.findViewById(R.id.item_data_name);
            holder.time = (TextView) convertView.findViewById(R.id.item_data_time);
            holder.size = (TextView) convertView.findViewById(R.id.item_data_size);
            holder.inner = (TextView) convertView.findViewById(R.id.item_data_inner);
            holder.cached = (TextView) convertView.findViewById(R.id.item_data_cached);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArrayList<DataBase> baseList = mDataBase;

        // Guards against a null list or a position past its end by returning the row unfilled.
        if (baseList == null || position >= baseList.size()) {
            return convertView;
        }

        DataBase dataBase = baseList.get(position);

        // The tag must be set before loadDrawable so the callback can match this view by URL; a
        // recycled row takes the new URL, so a stale image is dropped.
        holder.icon.setTag(dataBase.thumb);
        Drawable cacheImage = asyncImageLoader.loadDrawable(dataBase.thumb, new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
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

        // A null return means the thumbnail is not loaded yet, so pdf_default is shown until the
        // callback replaces it.
        if (cacheImage != null) {
            holder.icon.setImageDrawable(cacheImage);
        } else {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pdf_default));
        }

        holder.title.setText(dataBase.title);
        holder.time.setText(MyTime.formatDate(dataBase.date));
        holder.size.setText(ByteInfo.formatBitesSize(dataBase.size));

        return convertView;
    }

    public class ViewHolder {

        ImageView icon;
        TextView title;
        TextView time;
        TextView size;
        TextView inner;
        TextView cached;
    }
}
