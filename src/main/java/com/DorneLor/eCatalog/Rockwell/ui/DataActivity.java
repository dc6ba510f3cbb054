/*
 * Supplies the data screen to SampleActivityBase as a fragment: getNewFragmentBase creates one
 * DataFragment and returns that same instance on later calls. The fragment's bundle gives its
 * layout, title, a pager default and the bottom-button index, and initValue binds an adapter with
 * an empty list to its list view.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.widget.ListView;

import com.DorneLor.eCatalog.Rockwell.FragmentBase;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.SampleActivityBase;
import com.DorneLor.eCatalog.Rockwell.adapter.DataAdapter;
import com.DorneLor.eCatalog.Rockwell.base.DataBase;

import java.util.ArrayList;

public class DataActivity extends SampleActivityBase {
	private DataFragment mDataFragment;
	@Override
	public FragmentBase getNewFragmentBase(SampleActivityBase context, LocalActivityManager lam)
	{
		// Lazy creation keeps one fragment per activity; the context and lam passed on later calls
		// are ignored.
		if (mDataFragment == null)
		{
			mDataFragment = new DataFragment(context, lam);
		}
		return mDataFragment;
	}
	public class DataFragment extends FragmentBase{
		private ListView listView;
		private DataAdapter adapter;
		
		public DataFragment(SampleActivityBase context, LocalActivityManager lam)
		{
			super(context, lam);
		}
		/**
		 * Layout, title and bottom-button index are passed as resource ids and a FunctionButton
		 * constant under fixed keys.
		 */
		public Bundle initFuntion()
		{
			Bundle mBundle = new Bundle();
			mBundle.putInt("layout_id", R.layout.activity_data);
			mBundle.putInt("title_id", R.string.title_data);
			mBundle.putInt("pager_default", 1);
			mBundle.putInt("btn_id", FunctionButton.INDEX_BOOKSTORE);	
			return mBundle;
		}
		public void initValue() 
		{
			super.initValue();
			// Both null checks let initValue run more than once without repeating the view lookup
			// or replacing the adapter.
			if (listView == null)
			{
				listView = (ListView)mView.findViewById(R.id.data_list);
			}
			if (adapter == null)
			{
				// The adapter starts with an empty list.
				adapter = new DataAdapter(context, listView, new ArrayList<DataBase>());
				listView.setAdapter(adapter);
			}
		}
	}
}
