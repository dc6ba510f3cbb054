/*
 * Drives the expandable category list. The constructor fetches each parent's children through
 * InviteHttp.getTypeInfo into mChild, index-aligned with mParent. show() finds listexpand once,
 * attaches a ParentAdapter sharing both lists, then refreshes it. Tapping a row either opens
 * ProjectInfo with that item's catalog files, or animates the row's footer and toggles isExpanded,
 * which the adapter reads when redrawing. hide() uses adapter whenever any group is expanded, so
 * show() must have run first.
 */
package com.DorneLor.eCatalog.Rockwell.expand;

import General.System.MyLog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.CachedDataManager;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;

import java.util.ArrayList;
import java.util.Map;

public class ItemList implements AdapterView.OnItemClickListener
{
	private ListView listexpand;
	private ParentAdapter adapter;

	private Context mContext;
	private View mParentView;

	private static final int DURATION_BASE = 100;

	private ArrayList<ApkBase> mParent = new ArrayList<ApkBase>();
	private ArrayList<ArrayList<ApkBase>> mChild = new ArrayList<ArrayList<ApkBase>>();

	public ItemList(Context context, ArrayList<ApkBase> mParent, View parent)
	{
		mContext = context;
		this.mParent = mParent;
		mParentView = parent;
		// One InviteHttp.getTypeInfo call is made per parent, in order, so mChild.get(i) always
		// holds the children of mParent.get(i).
		for (int i = 0; i < mParent.size(); i++)
		{
			mChild.add(InviteHttp.getTypeInfo(mParent.get(i).id));
		}
	}

	public ArrayList<ApkBase> getParent()
	{
		return mParent;
	}

	public ArrayList<ArrayList<ApkBase>> getChild()
	{
		return mChild;
	}

	public void show()
	{
		MyLog.d(ItemList.class, "mParent size:"+mParent.size());
		// Only the first call builds the ListView wiring and the adapter. Later calls just ask the
		// existing adapter to redraw.
		if (listexpand == null)
		{
			listexpand = (ListView) mParentView.findViewById(R.id.listexpand);
			listexpand.setOnItemClickListener(this);

			adapter = new ParentAdapter(mContext, mParent, mChild, listexpand);
			listexpand.setAdapter(adapter);
		}

		adapter.notifyDataSetChanged();
	}

	public void hide()
	{
		// The adapter is refreshed only if at least one group actually changed from expanded to
		// collapsed.
		boolean isRefresh = false;
		for (int i = 0; i < mParent.size(); i++)
		{
			if (mParent.get(i).isExpanded)
			{
				mParent.get(i).isExpanded = false;
				isRefresh = true;
			}
		}

		if (isRefresh)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Every group except the tapped one is collapsed first, so at most the tapped group can
		// remain expanded.
		for (int i = 0; i < mParent.size(); i++)
		{
			if (i != position)
			{
				mParent.get(i).isExpanded = false;
			}
		}

		ApkBase mApkBase = mParent.get(position);

		// While InviteHttp.mIsGetHot is set, every tap opens the detail screen, whether or not the
		// type has a sub-list.
		if (InviteHttp.mIsGetHot)
		{
			ProjectInfo.startProjectInfo(mContext, mApkBase.name,
					mApkBase.image, mApkBase.info, getCatelogFiles(mApkBase.subFiles));
		}
		else 
		{
            if (!InviteHttp.isTypeInfoList(mApkBase.id))
            {
            	ProjectInfo.startProjectInfo(mContext, mApkBase.name,
    					mApkBase.image, mApkBase.info, getCatelogFiles(mApkBase.subFiles));
            }
            else
            {
            	// The animation runs on the tapped row's footer. Its duration comes from that
            	// group's child count, for example 3 children giving 300 ms.
            	View parentSub = view.findViewById(R.id.listview_item_footer);
    			parentSub.startAnimation(new ViewExpandAnimation(parentSub,
    					getDuration(mChild.get(position).size())));
    			// The flag flips after the animation starts. notifyDataSetChanged then lets
    			// ParentAdapter lay out the footer to match the new state.
    			mParent.get(position).isExpanded = !mParent.get(position).isExpanded;
            }
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Duration in milliseconds. Below 5 items it is size*100 (3 gives 300), from 5 to 9 it is
	 * size*66 (7 gives 462), and from 10 upward it is fixed at 800.
	 */
	public int getDuration(int size)
	{
		if (size < 5)
		{
			return size * DURATION_BASE;
		}
		else if (size < 10)
		{
			return size * 66;
		}
		else
		{
			return 800;
		}
	}
	
	/**
	 * Resolves each file key through CachedDataManager's files map, keeping input order and
	 * skipping keys that are not in the map. An empty key list yields an empty list.
	 */
	public ArrayList<ApkBase> getCatelogFiles(ArrayList<String> files)
	{
		ArrayList<ApkBase> apkList = new ArrayList<ApkBase>();
		
		if(files.size() != 0)
		{
			Map<String,ApkBase> all_files = CachedDataManager.getInstance().getFilesData();
			
			for(int i = 0;i <files.size();i++)
			{
				ApkBase apk = all_files.get(files.get(i));
				if(apk != null)
				{
					apkList.add(apk);
				}
			}
		}
		
		return apkList;
	}
}
