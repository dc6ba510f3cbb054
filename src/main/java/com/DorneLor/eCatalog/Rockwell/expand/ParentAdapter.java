/*
 * Renders each top-level group row: its name, an image, the formatted date of the first child, and
 * a footer holding a nested ListView of children. mParent and mChild are the same index-aligned
 * lists ItemList owns, and each parent's isExpanded flag picks the row's highlight and footer
 * state. Images come from AsyncImageLoader, and the callback finds its target by URL tag inside
 * mListView. The footer is sized to childCount*itemHeight. When collapsed it is hidden with a
 * negative bottom margin equal to that height.
 */
package com.DorneLor.eCatalog.Rockwell.expand;

import General.Inter.AsyncImageLoader;
import General.System.MyTime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;

import java.util.ArrayList;

public class ParentAdapter extends BaseAdapter
{
	public class GroupViewHolder
	{
		TextView parent;
		ImageView imgView;
		ImageView icon;
		TextView timeView;
		LinearLayout ll;
		ImageView line;
		ListView lv;
	}

	private LayoutInflater mInflater;

	private ArrayList<ApkBase> mParent = new ArrayList<ApkBase>();
	private ArrayList<ArrayList<ApkBase>> mChild = new ArrayList<ArrayList<ApkBase>>();

	private Context context;

	private int mLcdWidth = 0;
	private float mDensity = 0;

	private AsyncImageLoader asyncImageLoader = null;
	
	/**
	 * Pixel height of one child row, 51dp scaled by density. For example, density 2.0 gives 102
	 * px.
	 */
	private final int itemHeight;
	
	private ListView mListView;
	
	public ParentAdapter(Context mContext, ArrayList<ApkBase> parent,
			ArrayList<ArrayList<ApkBase>> child,ListView listview)
	{
		context = mContext;
		mParent = parent;
		mChild = child;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mLcdWidth = dm.widthPixels;
		mDensity = dm.density;
		itemHeight = (int)(dm.density*51);
		
		// pdf_default is given to the loader here and is also used below as the placeholder and
		// error image.
		asyncImageLoader = AsyncImageLoader.getInstance(mContext, R.drawable.pdf_default);
		
		mListView = listview;
	}

	@Override
	public int getCount()
	{
		return mParent == null ? 0 : mParent.size();
	}

	@Override
	public ApkBase getItem(int position)
	{
		return mParent == null ? null : mParent.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent)
	{
		GroupViewHolder groupholder;

		if (convertView == null)
		{
			groupholder = new GroupViewHolder();

			convertView = mInflater.inflate(R.layout.dinvite_default_new_item,
					parent, false);

			groupholder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			groupholder.line = (ImageView) convertView.findViewById(R.id.line);
			groupholder.icon = (ImageView) convertView.findViewById(R.id.icon);
			groupholder.parent = (TextView) convertView.findViewById(R.id.name);
			groupholder.imgView = (ImageView) convertView.findViewById(R.id.img);
			groupholder.timeView = (TextView) convertView
					.findViewById(R.id.time);
			groupholder.lv = (ListView) convertView
					.findViewById(R.id.listview_item_lv);
			convertView.setTag(groupholder);
		}
		else
		{
			groupholder = (GroupViewHolder) convertView.getTag();
		}

		// Default colours and background are reapplied on every bind, because a recycled view may
		// still carry the selected style of another group.
		groupholder.line.setBackgroundColor(context.getResources().getColor(
				R.color.list_line_color));
		groupholder.ll.setBackgroundResource(R.xml.pproject_item_bg);
		if (mParent.get(groupPosition).isExpanded)
		{
			groupholder.line.setBackgroundColor(context.getResources().getColor(
					R.color.line_select));
			groupholder.ll.setBackgroundResource(R.xml.pproject_item_select_bg);
		}

		groupholder.parent.setText(mParent.get(groupPosition).name);

		String mUrl = mParent.get(groupPosition).image;
		
		//List no image: fall back to the first child's icon
		if(mUrl == null || mUrl.length() <= 0)
		{
			ArrayList<ApkBase> mSubData = mChild.get(groupPosition);
            if(mSubData != null && mSubData.size() > 0 && mSubData.get(0) != null)
            {
            	mUrl = mSubData.get(0).iconurl;
            }
		}

		// Tagging the ImageView with its URL lets the async callback find the view that currently
		// shows that URL.
		groupholder.imgView.setTag(mUrl);
		
		Drawable cachedImage = asyncImageLoader.loadDrawable(
				mUrl,new AsyncImageLoader.ImageCallback() {

					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// The view is looked up by tag rather than through the captured holder. If
						// the row was rebound to a different URL, no view matches unless another
						// row shows the same URL.
						ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);

						if (imageViewByTag != null) {
							// A null drawable from the loader falls back to the default image.
							if(imageDrawable != null)
							{
								imageViewByTag.setImageDrawable(imageDrawable);
							}
							else
							{
								imageViewByTag.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.pdf_default));
							}
						}
					}
				});
		
		// A cached image is applied at once. Otherwise the placeholder shows until the callback
		// replaces it.
		if (cachedImage != null)
		{
			groupholder.imgView.setImageDrawable(cachedImage);
		}
		else
		{
			groupholder.imgView.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_default));
		}

		// The date is set only when this group's child list exists, is non-empty, and has a
		// non-null first entry. Every other case hides timeView.
		if (mChild == null || mChild.size() <= 0
				|| mChild.get(groupPosition) == null)
		{
			groupholder.timeView.setVisibility(View.GONE);
		}
		else 
		{
			if (mChild.get(groupPosition).size() > 0)
			{
				if (mChild.get(groupPosition).get(0) != null)
				{
					groupholder.timeView.setText(MyTime.formatDate(mChild.get(
							groupPosition).get(0).date));
				}
				else 
				{
					groupholder.timeView.setVisibility(View.GONE);
				}
			}
			else 
			{
				groupholder.timeView.setVisibility(View.GONE);
			}
		}

		ApkBase mSelfData = mParent.get(groupPosition);
		if (mSelfData != null)
		{
			// A new ChildAdapter is created on every bind. Its constructor also makes it the
			// nested ListView's click listener, replacing whatever that recycled view had before.
			ChildAdapter mChildAdapter = new ChildAdapter(context,
					groupholder.lv, mChild.get(groupPosition));
			groupholder.lv.setAdapter(mChildAdapter);
		}

		
		RelativeLayout parentSub = (RelativeLayout) convertView
		.findViewById(R.id.listview_item_footer);
		
		//1-measure in advance
		float height_w = 10 * mDensity;
		// Footer width is the screen width minus 10dp. For example, 1080 px at density 3.0 gives
		// 1050 px, measured EXACTLY. The height spec 0 equals MeasureSpec.UNSPECIFIED.
		int child_w = (int)(mLcdWidth - height_w);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(child_w,View.MeasureSpec.EXACTLY);
		parentSub.measure(widthSpec,0);

		//2-size the footer
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) parentSub
				.getLayoutParams();

			//2-1 set the height
		    int childCount = mChild.get(groupPosition).size();
			// The height is always sized for every child row. For example, 4 children at 102 px
			// give 408 px.
			lps.height = childCount*itemHeight;

			// 2-2 set the bottom margin
		    if(!mParent.get(groupPosition).isExpanded)
			{
				// When collapsed, a margin of -408 in that example cancels the footer's space in
				// the row, and GONE hides it.
				lps.bottomMargin = -(lps.height);
				parentSub.setVisibility(View.GONE);
			}
			else
			{
				// When expanded, the margin is cleared and the footer shows at full height.
				lps.bottomMargin = 0;
				parentSub.setVisibility(View.VISIBLE);
			}

		return convertView;
	}
}
