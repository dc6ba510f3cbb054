/*
 * Builds an ad banner from one inflated layout that holds a Gallery, three buttons, three
 * clickable layouts and a PointView page indicator. The caller passes in a list with setArrayList
 * and then calls reload so the inner adapter redraws from it. Selecting or clicking a gallery item
 * moves the indicator to that item's position. The adapter sizes each image to the full screen
 * width and half that height. It fetches images through AsyncImageLoader, which either returns a
 * drawable at once or calls back later, and it finds the right view by its URL tag.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Inter.AsyncImageLoader;
import General.View.AlertDialog.ScreenWidth;
import General.View.PointView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.ArrayList;

public class AdGallery implements View.OnClickListener, AdapterView.OnItemClickListener,
    AdapterView.OnItemSelectedListener {

  private Gallery mGallery;

  private ImageApdater mImageApdater;

  private Context mContext;

  private View mView;

  /**
   * Shared with the inner adapter, which reads it on every getCount and getView call, so replacing
   * it affects the gallery only after reload.
   */
  public ArrayList<ApkBase> adbase = new ArrayList<ApkBase>();

  private Button btn_igame, btn_isoft, btn_ixiu;

  private LinearLayout chessLayout, goldLayout, wallLayout;

  private PointView mPageView;

  public AdGallery(Activity context) {
    mContext = context;
    mView = LayoutInflater.from(context).inflate(R.layout.dinvite_ad, null);
    mGallery = (Gallery) mView.findViewById(R.id.Gallery);
    mImageApdater = new ImageApdater(context);
    mGallery.setAdapter(mImageApdater);
    mGallery.setOnItemClickListener(this);
    mGallery.setOnItemSelectedListener(this);
    btn_igame = (Button) mView.findViewById(R.id.btn_igame);
    btn_igame.setOnClickListener(this);
    btn_isoft = (Button) mView.findViewById(R.id.btn_isoft);
    btn_isoft.setOnClickListener(this);
    btn_ixiu = (Button) mView.findViewById(R.id.btn_ixiu);
    btn_ixiu.setOnClickListener(this);
    wallLayout = (LinearLayout) mView.findViewById(R.id.wall);
    wallLayout.setOnClickListener(this);
    goldLayout = (LinearLayout) mView.findViewById(R.id.gold);
    goldLayout.setOnClickListener(this);
    chessLayout = (LinearLayout) mView.findViewById(R.id.chess);
    chessLayout.setOnClickListener(this);
    mPageView = (PointView) mView.findViewById(R.id.pageView);
  }

  /**
   * The list must be non-null because size() is read at once. The indicator gets its page count
   * here, but the gallery shows the new items only after reload.
   */
  public void setArrayList(ArrayList<ApkBase> arrayList) {
    adbase = arrayList;
    mPageView.setTotalPage(adbase.size());
  }

  public View getView() {
    return mView;
  }

  public void reload() {
    mImageApdater.notifyDataSetChanged();
  }

  public class ImageApdater extends BaseAdapter {

    private LayoutInflater mInflater;

    private AsyncImageLoader asyncImageLoader = null;

    private int mWidth;

    private int mHeight;

    class ViewHolder {
      ImageView ad;
    }

    public ImageApdater(Activity context) {
      mInflater = LayoutInflater.from(context);
      asyncImageLoader = new AsyncImageLoader(context, R.drawable.ad_pic_bg);
      mWidth = ScreenWidth.getScreenWidth(context);
      // Half the width gives a 2:1 banner. For example, a 720 px wide screen yields 720 × 360
      // images.
      mHeight = mWidth / 2;
    }

    @Override
    public int getCount() {
      return adbase.size();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself rather than the ApkBase at that index.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      // Inflates a new item view only when none is recycled. Otherwise it reuses the ImageView
      // cached in the tag.
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.dinvite_ad_item, null);
        holder = new ViewHolder();
        holder.ad = (ImageView) convertView.findViewById(R.id.ad);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // An out-of-range position returns the view without changing it, which can happen if the
      // list shrinks before reload.
      if (position >= 0 && position < adbase.size()) {
        String url = adbase.get(position).image;
        LinearLayout.LayoutParams width_fill = new LinearLayout.LayoutParams(mWidth, mHeight);
        holder.ad.setLayoutParams(width_fill);
        // The URL tag ties this ImageView to its image. If the view is recycled and retagged, a
        // late callback for the old URL no longer finds it.
        holder.ad.setTag(url);
        Drawable cachedImage = asyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallback() {
          @Override
          public void imageLoaded(Drawable imageDrawable, String imageUrl) {
            // Searches the whole gallery for the view still tagged with this URL. A null result
            // means no visible item wants this image any more.
            ImageView imageViewByTag = (ImageView) mGallery.findViewWithTag(imageUrl);
            if (imageViewByTag != null) {
              if (imageDrawable != null) {
                imageViewByTag.setImageDrawable(imageDrawable);
              } else {
                imageViewByTag.setImageResource(R.drawable.ad_pic_bg);
              }
              // Rebinds the gallery's views after a late image arrives.
              ImageApdater.this.notifyDataSetChanged();
            }
          }
        });
        // A null result means the image is not ready yet. The placeholder stays until the callback
        // sets the real image.
        if (cachedImage != null) {
          holder.ad.setImageDrawable(cachedImage);
        } else {
          holder.ad.setImageResource(R.drawable.ad_pic_bg);
        }
      }
      return convertView;
    }
  }

  @Override
  public void onClick(View v) {
    new Intent();
    if (v != btn_igame && v != btn_isoft && v != btn_ixiu && v != wallLayout && v != goldLayout) {
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    mPageView.setCurrentPage(position);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Keeps the page indicator in step as the gallery scrolls, not only on taps.
    mPageView.setCurrentPage(position);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

}
