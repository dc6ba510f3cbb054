/*
 * Provides a fragment item whose content is its own ViewPager of nested FragmentItemBase pages,
 * taken from a list given at construction. initView binds the pager found in the item view to a
 * ContentFrameAdapter on the child fragment manager, then moves to the index recorded by
 * setCurrentItem. Each page selection reloads the page at the pager's current position and then
 * passes the position to the optional PagerListener. reload replays that path for the current
 * page, so it and onPageSelected need initView to have run first.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.View.TabPager.ContentFrameAdapter;
import General.View.TabPager.PagerListener;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChildFragmentItemBase extends FragmentItemBase implements ViewPager.OnPageChangeListener {

	public ViewPager mPager;
	public PagerListener mPagerListener;
	public int mLayoutId = 0;
	public ContentFrameAdapter mContentAdapter;
	public int mIndex = 0;
	public List<FragmentItemBase> mFragmentItemList = new ArrayList<FragmentItemBase>();

	/**
	 * Each shorter constructor delegates to the five-argument one, defaulting to no list, no
	 * listener and a shown navigation bar.
	 */
	public ChildFragmentItemBase(int layoutId, int titleID, boolean showNav) {
		this(layoutId, titleID, null, null, showNav);
	}

	public ChildFragmentItemBase(int layoutId, int titleID) {
		this(layoutId, titleID, null, null, true);
	}

	public ChildFragmentItemBase(int layoutId, int titleID, PagerListener listen) {
		this(layoutId, titleID, null, listen, true);
	}

	public ChildFragmentItemBase(int layoutId, int titleID,
			List<FragmentItemBase> itemlist) {
		this(layoutId, titleID, itemlist, null, true);
	}

	public ChildFragmentItemBase(int layoutId, int titleID,
			List<FragmentItemBase> itemlist, PagerListener mPagerListener) {
		this(layoutId, titleID, itemlist, mPagerListener, true);
	}

	public ChildFragmentItemBase(int layoutId, int titleID,
			List<FragmentItemBase> itemlist, PagerListener listen, boolean showNav) {
		super(titleID, showNav);
		this.mLayoutId = layoutId;
		// A null list keeps the empty default, so the adapter gets zero pages rather than null.
		if (itemlist != null) {
			this.mFragmentItemList = itemlist;
		}
		if (listen != null) {
			this.mPagerListener = listen;
		}
	}
	
	public void setListen(PagerListener listen) {
		this.mPagerListener = listen;
	}

	/**
	 * Only records the index; the pager reads it once in initView, so after that use
	 * setPagerCurrentItem instead.
	 */
	public void setCurrentItem(int index) {
		this.mIndex = index;
	}

	@Override
	public Bundle initFuntion() {
		Bundle mBundle = new Bundle();
		mBundle.putInt(LAYOUT_ID, mLayoutId);
		// The resolved title text, not its resource id, is stored as the reload key.
		String key = this.getString(titleID);
		mBundle.putString(KEY_ISTAB_RALOAD, key);
		return mBundle;
	}

	@Override
	public void reload() {
		onPageSelected(mPager.getCurrentItem());
	}

	@Override
	public void initView() {
		mPager = (ViewPager) mItemView.findViewById(R.id.pager);
		mPager.setOnPageChangeListener(this);
		mContentAdapter = new ContentFrameAdapter(this.getChildFragmentManager(), getActivity());
		mContentAdapter.setContentList(mFragmentItemList);
		mPager.setAdapter(mContentAdapter);
		mPager.setCurrentItem(mIndex);
	}
	
	/**
	 * Ignored until initView has created the pager.
	 */
	public void setPagerCurrentItem(int index) {
		if (mPager != null) {
			mPager.setCurrentItem(index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Reloads the page at the pager's current item rather than at the position argument; the
		// listener still receives the argument.
		mFragmentItemList.get(mPager.getCurrentItem()).reload();
		if (mPagerListener != null) {
			mPagerListener.onPageSelected(position);
		}
	}
}
