/*
 * Binds a list of CompanyBase entries to list rows that each show a title and a thumbnail icon.
 * The constructor stores the backing list and a container view, and gets the shared
 * AsyncImageLoader. getView inflates or reuses a row, sets its text, and then asks the loader for
 * the icon. A drawable the loader returns at once is shown immediately; otherwise a default
 * drawable is shown until the callback finds the row's ImageView by its URL tag inside the
 * container and sets the loaded image or the default.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.Inter.AsyncImageLoader;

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
import com.DorneLor.eCatalog.Rockwell.base.CompanyBase;

import java.util.ArrayList;

public class CompanyAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference: the constructor, setArrary and updateList assign the
     * caller's list, so later changes the caller makes to it show through.
     */
    public ArrayList<CompanyBase> mDataBase = new ArrayList<CompanyBase>();
    private Context mContext;
    /**
     * Container searched by tag when an image arrives; only ImageViews reachable from it get
     * updated.
     */
    private View mView;
    private LayoutInflater mInflater;
    private AsyncImageLoader asyncImageLoader = null;

    public CompanyAdapter(Activity context, View view, ArrayList<CompanyBase> array) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mView = view;
        mDataBase = array;
        asyncImageLoader = AsyncImageLoader.getInstance(context, R.drawable.pdf_default1);
    }

    /**
     * Swaps the list without notifying observers, so the widget keeps its old rows until
     * notifyDataSetChanged runs.
     */
    public void setArrary(ArrayList<CompanyBase> mArrayList) {
        mDataBase = mArrayList;
    }

    /** 更新列表数据 */
    public void updateList(ArrayList<CompanyBase> mArrayList) {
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
        // The position is used as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.company_data, null);

            holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.item_desc = (TextView) convertView.findViewById(R.id.item_desc);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ArrayList<CompanyBase> baseList = mDataBase;

        // A null list or an out-of-range position returns the row unfilled rather than throwing.
        if (baseList == null || position >= baseList.size()) {
            return convertView;
        }

        CompanyBase dataBase = baseList.get(position);

        holder.item_desc.setText(dataBase.mTitle);

        // Tagging the icon with its URL before loading lets the callback find it. A recycled row
        // is retagged, so a late image for its old URL no longer matches it.
        holder.item_icon.setTag(dataBase.mIconThumbnail);
        Drawable cacheImage = asyncImageLoader.loadDrawable(dataBase.mIconThumbnail, new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                ImageView imageViewByTag = (ImageView) mView.findViewWithTag(imageUrl);
                if (imageViewByTag != null) {
                    if (imageDrawable != null) {
                        imageViewByTag.setImageDrawable(imageDrawable);
                    } else {
                        imageViewByTag.setImageDrawable(mContext.getResources().getDrawable(R.drawable.footer_sample_default));
                    }
                }
            }
        });

        // A null result means the image is not ready yet, so the placeholder stands in until the
        // callback fires.
        if (cacheImage != null) {
            holder.item_icon.setImageDrawable(cacheImage);
        } else {
            holder.item_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.footer_sample_default));
        }

        return convertView;
    }

    public class ViewHolder {

        ImageView item_icon;
        TextView item_desc;

    }
}
