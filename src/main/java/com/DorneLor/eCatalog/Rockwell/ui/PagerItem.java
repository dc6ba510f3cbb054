/*
 * Represents one pager page listing the entries of one type from InviteHttp. The constructor
 * stores the owning FragmentBase, the type and the InviteHttp, and takes the page title from
 * InviteHttp.getName(type). getHttp creates an InviteHttp only when none was given; its handler
 * refreshes the title, notifies the parent's content adapter and builds the list. init creates the
 * ItemList once and shows it, and reload and hide show or hide it. A tapped entry opens
 * ProjectList or ProjectInfo depending on its id.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.DorneLor.eCatalog.Rockwell.FragmentBase;
import com.DorneLor.eCatalog.Rockwell.FragmentItemBase;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;
import com.DorneLor.eCatalog.Rockwell.expand.ItemList;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;

public class PagerItem extends FragmentItemBase implements View.OnClickListener, AdapterView.OnItemClickListener {

	public FragmentBase mFragmentBase;
	public String mType = "";
	private InviteHttp mInviteHttp;
	private ItemList mItemList;

	/**
	 * The no-argument constructor leaves the fragment base and InviteHttp null and the type as "".
	 */
	public PagerItem() {
	}

	public PagerItem(FragmentBase fragmentBase, String type, InviteHttp inviteHttp) {
		super(R.string.app_name);
		this.mType = type;
		this.mFragmentBase = fragmentBase;
		this.mInviteHttp = inviteHttp;
		this.mTitle = InviteHttp.getName(this.mType);
	}

	public static PagerItem newInstance(FragmentBase fragmentBase, String type, InviteHttp inviteHttp) {
		return new PagerItem(fragmentBase, type, inviteHttp);
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt("layout_id", R.layout.dinvite_default_new);
		mBundle.putBoolean("ishttp_update", true);
		// The title lookup is wrapped so that a failing getString only logs; in that case the
		// bundle has no "istab_reload" entry.
		try {
			mBundle.putString("istab_reload", getString(titleID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mBundle;
	}

	@Override
	public AppstoreBase getHttp() {
		if (this.mInviteHttp == null)
			this.mInviteHttp = new InviteHttp(mContext, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// The title is re-read and the parent adapter notified so the page's tab label
					// reflects the data that has just arrived.
					mTitle = InviteHttp.getName(mType);
					mFragmentBase.mContentAdapter.notifyDataSetChanged();
					// 连接后 update
					PagerItem.this.init();
				}

			});

		return this.mInviteHttp;
	}

	@Override
	public void apkReload() {
		this.reload();
	}

	@Override
	public void reload() {

		// When no list exists yet and an InviteHttp is present, the list is built now; otherwise
		// the existing list is shown again.
		if (mItemList == null && this.mInviteHttp != null)
			this.init();
		else {
			mItemList.show();
		}

	}

	@Override
	public void hide() {
		if (this.mItemList != null)
			this.mItemList.hide();
	}

	@Override
	public void initView() {
		init();
	}

	private void init() {
		if (this.mItemList == null) {
			// The ItemList is created only once, over this type's list and the page's item view;
			// later calls reuse it and only show it.
			this.mItemList = new ItemList(mContext, InviteHttp.getTypeList(this.mType), this.mItemView);
		}
		this.mItemList.show();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The position indexes the same InviteHttp.getTypeList(mType) list that filled the
		// ItemList, so the position matches the entry tapped.
		String project = InviteHttp.getTypeList(this.mType).get(position).name;
		String product = InviteHttp.getTypeList(this.mType).get(position).id;
		// An id with a sub-list opens the intermediate ProjectList; any other id opens the file
		// list in ProjectInfo.
		if (InviteHttp.isTypeInfoList(product))
			// 转到中间层 (ProjectList)
			ProjectList.startProjectList(mContext, project, InviteHttp.getTypeInfo(product));
		else
			// 转到文件列表 (ProjectInfo)
			ProjectInfo.startProjectInfo(mContext, project, InviteHttp.getTypeItemInfo(product));
	}

}
