/*
 * Backs an expandable list. Each group row shows a category's name, image and the date of its
 * first child, and each child row shows a name. Child lists line up with the parents by index;
 * when none are passed, the constructor fetches one per parent through InviteHttp.getTypeInfo.
 * Group images come from a shared AsyncImageLoader and are matched back to their row through the
 * ImageView tag.
 */
package com.DorneLor.eCatalog.Rockwell.adapter;

import General.Inter.AsyncImageLoader;
import General.System.MyTime;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

import java.util.ArrayList;

/**
 * 可展开的分类列表: 分组为分类(缩略图, 名称, 第一个子项的日期), 子项为子分类名称.
 * 子项列表为 null 时按分组 id 从 InviteHttp 取.
 */
public class ItemListExpandAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	/**
	 * Replaced in the constructor. mChild.get(i) must belong to mParent.get(i).
	 */
	private ArrayList<ApkBase> mParent = new ArrayList<ApkBase>();
	private ArrayList<ArrayList<ApkBase>> mChild = new ArrayList<ArrayList<ApkBase>>();
	private AsyncImageLoader asyncImageLoader = null;

	public ItemListExpandAdapter(Context context, ArrayList<ApkBase> parent,
			ArrayList<ArrayList<ApkBase>> child) {
		mInflater = LayoutInflater.from(context);
		mParent = parent;
		if (child == null) {
			child = new ArrayList<ArrayList<ApkBase>>();
			for (int i = 0; i < parent.size(); i++) {
				// A null list here is tolerated, because getChildrenCount and getGroupView treat
				// null as empty.
				child.add(InviteHttp.getTypeInfo(parent.get(i).id));
			}
		}
		mChild = child;
		// The loader is a shared instance, with pdf_default as its default drawable.
		asyncImageLoader = AsyncImageLoader.getInstance(context, R.drawable.pdf_default);
	}

	@Override
	public int getGroupCount() {
		return mParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<ApkBase> child = mChild.get(groupPosition);
		// A null list counts as having no children.
		return child == null ? 0 : child.size();
	}

	@Override
	public ApkBase getGroup(int groupPosition) {
		return mParent.get(groupPosition);
	}

	@Override
	public ApkBase getChild(int groupPosition, int childPosition) {
		// There is no null check here. It is only called for positions below getChildrenCount.
		return mChild.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expand_group_item, parent, false);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView time = (TextView) convertView.findViewById(R.id.time);

		ApkBase group = mParent.get(groupPosition);
		ArrayList<ApkBase> child = mChild.get(groupPosition);
		name.setText(group.name);

		// 分类没有图片时用第一个子项的图标
		String url = group.image;
		// A null or empty image falls back to the first child's iconurl. With no children, the url
		// stays null or empty.
		if ((url == null || url.length() <= 0) && child != null
				&& child.size() > 0) {
			url = child.get(0).iconurl;
		}
		// The tag lets the callback find this row by url later. A recycled row gets the new url,
		// so an older load no longer finds it.
		img.setTag(url);
		Drawable cachedImage = asyncImageLoader.loadDrawable(url,
				new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						// The row is looked up from the list view passed in, because by the time
						// the image loads the row may show another group.
						ImageView imageViewByTag = (ImageView) parent.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
		// A cached image is shown at once. Otherwise the placeholder shows until the callback
		// replaces it.
		if (cachedImage != null) {
			img.setImageDrawable(cachedImage);
		} else {
			img.setImageResource(R.drawable.pdf_default);
		}

		if (child != null && child.size() > 0) {
			time.setVisibility(View.VISIBLE);
			// Only child 0's date is shown, formatted by MyTime.
			time.setText(MyTime.formatDate(child.get(0).date));
		} else {
			// The date view is set to GONE so a recycled row does not show an old date.
			time.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pproject_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getChild(groupPosition, childPosition).name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row can be clicked.
		return true;
	}
}
