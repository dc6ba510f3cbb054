/*
 * Drives an ExpandableListView of ApkBase groups, with each group's children loaded from
 * InviteHttp by group id when the object is built. show binds the list view and adapter on its
 * first call and refreshes them on each call; hide collapses every expanded group. Group and child
 * clicks open ProjectInfo with the item info that InviteHttp returns for the clicked id.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.System.MyLog;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.adapter.ItemListExpandAdapter;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

import java.util.ArrayList;

public class ItemListExpand implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener {
	private Context mContext;
	private ExpandableListView listexpand;
	private ArrayList<ApkBase> mParent = new ArrayList<ApkBase>();
	private ArrayList<ArrayList<ApkBase>> mChild = new ArrayList<ArrayList<ApkBase>>();
	private ItemListExpandAdapter adapter;

	private View mParentView;
	public ItemListExpand(Context context, ArrayList<ApkBase> mParent,
			View mParentView) {
		mContext = context;
		this.mParent = mParent;
		this.mParentView = mParentView;
		// mChild.get(i) holds the children of mParent.get(i); they are loaded only once here, so
		// later changes in InviteHttp are not seen.
		for (int i = 0; i < mParent.size(); i++) {
			mChild.add(InviteHttp.getTypeInfo(mParent.get(i).id));
		}
	}

	public ArrayList<ApkBase> getParent() {
		return mParent;
	}
	public ArrayList<ArrayList<ApkBase>> getChild(){
		return mChild;
	}

	public void show(){
		MyLog.d(ItemListExpand.class,"mParent size:"+mParent.size());
		// The view lookup and listener setup happen on the first show, so show must run before
		// hide, which uses listexpand.
		if(listexpand==null){
			listexpand = (ExpandableListView) mParentView.findViewById(R.id.listexpand);
			listexpand.setOnChildClickListener(this);
			listexpand.setOnGroupClickListener(this);
			listexpand.setOnGroupCollapseListener(this);
			listexpand.setOnGroupExpandListener(this);
			adapter = new ItemListExpandAdapter(mContext, mParent, null);
			listexpand.setAdapter(adapter);
			// A null group indicator removes the default expand arrow from every group row.
			listexpand.setGroupIndicator(null);
		}
		adapter.notifyDataSetChanged();
	}

	public void hide(){
		boolean isCollapsed = false;
		for (int i = 0; i < mParent.size(); i++) {
			if(listexpand.isGroupExpanded(i)){
				listexpand.collapseGroup(i);
				isCollapsed = true;
			}
		}
		
		// The adapter is refreshed only when at least one group was collapsed.
		if(isCollapsed)
			adapter.notifyDataSetChanged();
	}
	@Override
	public void onGroupCollapse(int groupPosition) {
		updateGroupState(groupPosition);
	}
	public void updateGroupState(int groupPosition){
		if (mChild.get(groupPosition).size() > 0) {
		}
	}
	@Override
	public void onGroupExpand(int groupPosition) {
		// keep only one group expanded at a time
		for (int i = 0; i < mParent.size(); i++) {
			if(groupPosition==i)
				continue;
			if(listexpand.isGroupExpanded(groupPosition)){
				listexpand.collapseGroup(i);
			}
			
		}
	}
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		ApkBase base = mParent.get(groupPosition);
		String title = base.name;
		
		// With mIsGetHot set, every group click opens ProjectInfo; otherwise only groups whose id
		// is not a type-info list open it.
		if(InviteHttp.mIsGetHot){
			ProjectInfo.startProjectInfo(mContext, title,InviteHttp.getTypeItemInfo(base.id));
		}else {
			if(!InviteHttp.isTypeInfoList(base.id))
				ProjectInfo.startProjectInfo(mContext, title,InviteHttp.getTypeItemInfo(base.id));
		}
		// Returning false leaves the click unconsumed, so ExpandableListView still toggles the
		// group.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Child lookup uses the per-group lists built in the constructor, indexed the same way as
		// mParent.
		ApkBase mApkBase = mChild.get(groupPosition).get(childPosition);
		ProjectInfo.startProjectInfo(mContext, mApkBase.name,InviteHttp.getTypeItemInfo(mApkBase.id));
		return false;
	}
}
