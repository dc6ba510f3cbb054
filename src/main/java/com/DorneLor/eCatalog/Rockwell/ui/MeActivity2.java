/*
 * Provides the "My" page as a fragment inside a SampleActivityBase host instead of a standalone
 * activity. getNewFragmentBase hands the host one cached MeFragment. Its onCreateView wires four
 * entries: sample opens ProjectMark, card opens Setting, client opens ClientActivity, and share
 * opens a share popup. initFuntion passes the layout, title, default pager index 2 and bottom
 * button INDEX_MY to the base class through a Bundle.
 */
package com.DorneLor.eCatalog.Rockwell.ui;

import General.Share.Share;
import General.Share.ShareBase;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.FragmentBase;
import com.DorneLor.eCatalog.Rockwell.FunctionButton;
import com.DorneLor.eCatalog.Rockwell.R;
import com.DorneLor.eCatalog.Rockwell.SampleActivityBase;
import com.DorneLor.eCatalog.Rockwell.base.UserBase;

public class MeActivity2 extends SampleActivityBase {

	private MeFragment meFragment;

	/**
	 * The fragment is created on the first call and reused afterwards; later calls return that
	 * instance even if they pass a different context or LocalActivityManager.
	 */
	@Override
	public FragmentBase getNewFragmentBase(SampleActivityBase context, LocalActivityManager lam) {
		if (meFragment == null) {
			meFragment = new MeFragment(context, lam);
		}
		return meFragment;
	}

	public class MeFragment extends FragmentBase implements View.OnClickListener {

		private TextView cardView, shareView, sampleView, clientView;

		public MeFragment(SampleActivityBase context, LocalActivityManager lam) {
			super(context, lam);
		}

		@Override
		public Bundle initFuntion() {
			Bundle mBundle = new Bundle();
			mBundle.putInt("layout_id", R.layout.activity_my);
			mBundle.putInt("title_id", R.string.title_data);
			// Beyond what MeActivity supplies, this bundle also carries "pager_default" 2 and
			// "btn_id" INDEX_MY for the fragment base.
			mBundle.putInt("pager_default", 2);
			mBundle.putInt("btn_id", FunctionButton.INDEX_MY);
			return mBundle;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The super call must run first: the views are looked up in mView, and this method
			// never assigns mView itself.
			super.onCreateView(inflater, container, savedInstanceState);
			sampleView = (TextView) mView.findViewById(R.id.my_sample);
			sampleView.setOnClickListener(this);

			cardView = (TextView) mView.findViewById(R.id.my_card);
			cardView.setOnClickListener(this);
			clientView = (TextView) mView.findViewById(R.id.my_client);
			clientView.setOnClickListener(this);
			shareView = (TextView) mView.findViewById(R.id.my_share);
			shareView.setOnClickListener(this);

			return mView;
		}

		@Override
		public void initValue() {
		}

		@Override
		public void onClick(View v) {
			// Dispatches by view id; any other id does nothing.
			switch (v.getId()) {

			case R.id.my_card:
				Setting.startSetting(getActivity());
				break;
			case R.id.my_share:
				shareApp();
				break;
			case R.id.my_sample:
				// Unlike the other entries, this one starts the screen from the context passed to
				// the constructor rather than from getActivity().
				ProjectMark.startProjectMark(context);
				break;
			case R.id.my_client:
				ClientActivity.startClientActivity(getActivity());
				break;
			default:
				break;
			}

		}

		/**
		 * Same share payload as MeActivity.shareApp, built from the stored context, except that
		 * the "object" field is not set.
		 */
		private void shareApp() {

			String user = "";
			UserBase mUserBase = UserBase.getUserBase(this.context);
			if (mUserBase != null) {
				user = mUserBase.mName;
			}

			String text = this.context.getString(R.string.share_app_sms);
			String url = this.context.getString(R.string.share_app_weixin_url);
			String div = this.context.getString(R.string.share_app_weixin);

			ShareBase mShareBase = new ShareBase();
			mShareBase.id = this.context.getPackageName();
			mShareBase.text = text;
			mShareBase.url = url;
			mShareBase.image = R.drawable.icon;
			mShareBase.div = div;

			// isEmpty covers a null name, so "" is substituted into the title format.
			mShareBase.title = this.context.getString(R.string.share_app_weixin_title, TextUtils.isEmpty(user) ? "" : user);

			Share.makePopupWindow(this.context, R.id.my_parent_ll, mShareBase, true, true);
		}
	}
}
