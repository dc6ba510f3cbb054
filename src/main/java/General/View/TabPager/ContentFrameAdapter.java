/*
 * Supplies a view pager with fragment pages, tab titles and tab icons drawn from one list of
 * FragmentItemBase items, which is set after construction through setContentList. Each page's
 * fragment, title and icon come from the list entry at the same position. While no list is set,
 * the count is zero and the other lookups return null or -1.
 */
package General.View.TabPager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.DorneLor.eCatalog.Rockwell.FragmentItemBase;

import java.util.List;

public class ContentFrameAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	private List<FragmentItemBase> mContentList;
	private Context mContext;

	public ContentFrameAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
	}

	public void setContentList(List<FragmentItemBase> list) {
		mContentList = list;
	}

	public String getTabName(int pos) {
		return mContentList == null ? null : mContentList.get(pos).getTabName();
	}

	@Override
	public Fragment getItem(int pos) {
		return mContentList == null ? null : mContentList.get(pos);
	}

	@Override
	public int getCount() {
		return mContentList != null ? mContentList.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence sequence;
		if (mContentList != null) {
			String mTitle = mContentList.get(position).mTitle;
			sequence = mTitle;
			// A null or empty title falls back to the string resource in titleID; -1 there means
			// no resource, so the null or empty title is returned unchanged.
			if (sequence == null || mTitle.length() <= 0) {
				int titleId = mContentList.get(position).titleID;
				if (titleId != -1) {
					sequence = mContext.getString(titleId);
				}
			}
		} else {
			sequence = super.getPageTitle(position);
		}
		return sequence;
	}

	@Override
	public int getIconResId(int index) {
		return mContentList != null ? mContentList.get(index).resID : -1;
	}
}
