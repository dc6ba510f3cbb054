/*
 * Binds one group's child ApkBase list to the nested ListView inside a group row, showing each
 * child's name in a pproject_item row. The constructor also makes the adapter that ListView's
 * click listener, so a tap opens ProjectInfo with the child's name and the result of
 * InviteHttp.getTypeItemInfo for the child's id. The list passed in is kept by reference, so it is
 * the same list object the parent adapter holds for that group.
 */
package com.DorneLor.eCatalog.Rockwell.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.base.ApkBase;
import com.DorneLor.eCatalog.Rockwell.http.InviteHttp;
import com.DorneLor.eCatalog.Rockwell.ui.ProjectInfo;

import java.util.ArrayList;

public class ChildAdapter extends BaseAdapter implements AdapterView.OnItemClickListener
{

	private LayoutInflater mInflater;
	private ArrayList<ApkBase> mChild = new ArrayList<ApkBase>();

	private Context context;

	public class ChildViewHolder
	{
		TextView child;
	}

	/**
	 * Only the click listener is attached here. ParentAdapter sets this adapter on the same
	 * ListView right after constructing it.
	 */
	public ChildAdapter(Context mContext,ListView listview, ArrayList<ApkBase> child)
	{
		context = mContext;
		mChild = child;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listview.setOnItemClickListener(this);
	}

	@Override
	public int getCount()
	{
		// A null child list reports zero rows, so the nested ListView draws nothing.
		return mChild == null ? 0 : mChild.size();
	}

	@Override
	public ApkBase getItem(int position)
	{
		return mChild == null ? null : mChild.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int childPosition, View convertView, ViewGroup parent)
	{
		ChildViewHolder childholder;

		// Each new row caches its name TextView in a holder stored as the view's tag. A recycled
		// row reuses the holder instead of looking the view up again.
		if (convertView == null)
		{
			childholder = new ChildViewHolder();
			convertView = mInflater.inflate(R.layout.pproject_item, parent, false);

			childholder.child = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(childholder);
		}
		else
		{
			childholder = (ChildViewHolder) convertView.getTag();
		}

		childholder.child.setText(mChild.get(childPosition).name);

		return convertView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Positions map straight onto mChild indexes, matching getItemId, which returns the
		// position itself.
		ApkBase mApkBase = mChild.get(position);

		ProjectInfo
		.startProjectInfo(context, mApkBase.name,
				InviteHttp.getTypeItemInfo(mApkBase.id));
	}

}
