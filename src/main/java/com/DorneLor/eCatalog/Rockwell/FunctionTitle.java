/*
 * Builds and runs a shared title bar for an activity. It finds the bar's views either inside a
 * given view or in the activity itself, registers itself as their click, editor and text listener,
 * and styles the left and right buttons from a mode value passed as gravity. A search row can
 * replace the title row: mIsSearch and the mode together decide which row shows, and
 * updateSearchView applies that choice. When a banner gallery exists, a BannerHttp request fills
 * it through a Handler callback. Taps, edits and the keyboard's done key go to the optional
 * FunctionTitleAction, to Search, or finish the activity.
 */
package com.DorneLor.eCatalog.Rockwell;

import General.System.MyActivity;
import General.View.AD.AutoGallery;
import General.View.AD.AutoGalleryAdapter;
import General.View.AD.AutoGalleryBase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.base.BannerBase;
import com.DorneLor.eCatalog.Rockwell.http.BannerHttp;
import com.DorneLor.eCatalog.Rockwell.ui.HotActivity;
import com.DorneLor.eCatalog.Rockwell.ui.Invite;
import com.DorneLor.eCatalog.Rockwell.ui.Search;

import java.util.ArrayList;

public class FunctionTitle implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener{
	/**
	 * Mode codes passed in place of a Gravity value. They are negative, so they never equal
	 * Gravity.LEFT, RIGHT or CENTER, which are positive.
	 */
	public static final int HIDE_BACK_MENU = -1;
	public static final int HIDE_ALL_MENU = -2;
	public static final int RIGHT_SHOW_SHARE = -3;
	//新加搜索键布局
	public static final int SHOW_SEARCH_LAYOUT = -4;
	
	private FrameLayout mTop;
	private Button mBack;
	private Button mSearch;
	private TextView mTitle;
	private Activity context;
	private int mTitleID;
	private FunctionTitleAction action;
	private Button mSearchHidenBtn;
	private EditText mSearchTxt;
	private ImageView mSearchBtn;
	private Button mCancel;
	private LinearLayout mSearchll;
	private LinearLayout mTitleLayout;
	/**
	 * Flipped by the right button or the cancel button in the default branch of onClick; true asks
	 * updateSearchView to show the search row instead of the title.
	 */
	private boolean mIsSearch = false;
	/**
	 * Mode chosen at construction; onClick and updateSearchView read it to decide what each button
	 * does and which row is visible.
	 */
	private int mGravity;
	//ad
	private AutoGallery mAutoGallery;
	private AutoGalleryAdapter mAutoGalleryAdapter;
    /**
     * Banner entries handed to the gallery adapter; initAutoGallery appends to this list rather
     * than replacing it.
     */
    public ArrayList<AutoGalleryBase> mAdBase = new ArrayList<AutoGalleryBase>();
    private BannerHttp mBannerHttp;
    private FrameLayout mAdFl;
    private int mWidth;
    private int mHeight;
    
  //侧滑菜单管理
    private SampleActivityBase mSampleActivityBase;
    
    /**
     * Uses Gravity.CENTER mode, looks the views up in the activity's content, and has no action.
     */
    public FunctionTitle(Activity context, int title_resid) {
    	this(context, Gravity.CENTER, title_resid, null);
    }
    
    public FunctionTitle(Activity context, int title_resid, FunctionTitleAction action) {
    	this(context, Gravity.CENTER, title_resid, action);
    }
    
    public FunctionTitle(Activity context, int gravity, int title_resid, FunctionTitleAction action) {
    	this(context, null, gravity, title_resid, action);
    }
    
    public FunctionTitle(SampleActivityBase context, View mView, int title_resid) {
    	this(context, mView, Gravity.CENTER, title_resid, null);
    	// Assigned after the delegated constructor returns, so it is still null during
    	// construction; only onClick reads it later.
    	mSampleActivityBase = context;
    }
    
    /**
     * The layout must contain the menu and title views, because they are used without null checks.
     * The LEFT, RIGHT, share and HIDE_ALL modes also need the menu_search button. Every other view
     * is optional and is checked before use.
     */
    public FunctionTitle(Activity context, View mView, int gravity, int title_resid, FunctionTitleAction action) {
    	this.context = context;
    	this.action = action;
    	if(mView != null) {
    		mTop = (FrameLayout)mView.findViewById(R.id.top_fl);
        	mBack = (Button)mView.findViewById(R.id.menu);
        	mBack.setOnClickListener(this);
        	mAdFl = (FrameLayout)mView.findViewById(R.id.ad_fl);
            mAutoGallery = (AutoGallery)mView.findViewById(R.id.Gallery);
            if(mAutoGallery != null) {
            	mAutoGallery.setOnItemClickListener(this);
            	mAutoGallery.initPointView(mView);
            }
        	
        	mTitle = (TextView)mView.findViewById(R.id.title);
        	// A resource id of -1 keeps whatever text the layout already gives the title.
        	if(title_resid != -1) {
        		mTitle.setText(title_resid);
        	}
        	mSearch = (Button)mView.findViewById(R.id.menu_search);
        	if(mSearch != null)
        		mSearch.setOnClickListener(this);
        	mSearchHidenBtn = (Button)mView.findViewById(R.id.search_btn);
        	if(mSearchHidenBtn != null)
        		mSearchHidenBtn.setOnClickListener(this);
        	mSearchTxt = (EditText)mView.findViewById(R.id.market_search_txt);
        	if(mSearchTxt != null)
        		mSearchTxt.setOnEditorActionListener(this);
        	mSearchBtn = (ImageView)mView.findViewById(R.id.market_search_btn);
        	if(mSearchBtn != null)
        		mSearchBtn.setOnClickListener(this);
        	mCancel = (Button)mView.findViewById(R.id.cancel_search);
        	if(mCancel != null)
        		mCancel.setOnClickListener(this);
        	mTitleLayout = (LinearLayout)mView.findViewById(R.id.title_layout);
        	mSearchll = (LinearLayout)mView.findViewById(R.id.search_ll);
        	
    	} else {
    		// Without a container view, the same ids are searched in the activity's content view.
    		mTop = (FrameLayout)context.findViewById(R.id.top_fl);
        	mBack = (Button)context.findViewById(R.id.menu);
        	mBack.setOnClickListener(this);
        	mAdFl = (FrameLayout)context.findViewById(R.id.ad_fl);
            mAutoGallery = (AutoGallery)context.findViewById(R.id.Gallery);
            if(mAutoGallery != null) {
            	mAutoGallery.setOnItemClickListener(this);
            	mAutoGallery.initPointView(context);
            }
        	mTitle = (TextView)context.findViewById(R.id.title);
        	if(title_resid != -1) {
        		mTitle.setText(title_resid);
        	}
        	mSearch = (Button)context.findViewById(R.id.menu_search);
        	if(mSearch != null)
        		mSearch.setOnClickListener(this);
        	mSearchHidenBtn = (Button)context.findViewById(R.id.search_btn);
        	if(mSearchHidenBtn != null)
        		mSearchHidenBtn.setOnClickListener(this);
        	mSearchTxt = (EditText)context.findViewById(R.id.market_search_txt);
        	if(mSearchTxt != null)
        		mSearchTxt.setOnEditorActionListener(this);
        	mSearchBtn = (ImageView)context.findViewById(R.id.market_search_btn);
        	if(mSearchBtn != null)
        		mSearchBtn.setOnClickListener(this);
        	mCancel = (Button)context.findViewById(R.id.cancel_search);
        	if(mCancel != null)
        		mCancel.setOnClickListener(this);
        	mTitleLayout = (LinearLayout)context.findViewById(R.id.title_layout);
        	mSearchll = (LinearLayout)context.findViewById(R.id.search_ll);
    	}
    	
    	
    	if(mSearchTxt != null) {
    		// The watcher captures the constructor's action parameter, not the field, so an action
    		// set later through setFunctionTitleAction is not called from here.
    		TextWatcher textWatcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start,
											int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
											int before, int count) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Runs on every edit, including the programmatic setText calls in
					// hideSearchView and setSearchTxt.
					if(null != action) {
						action.onDo();
					}
				}
    		};
          
    		mSearchTxt.addTextChangedListener(textWatcher);
    	}
    	
        if(mAutoGallery != null) {
        	// The banner request reports back through this Handler, so the gallery is filled in
        	// handleMessage once the request posts its message.
        	mBannerHttp = new BannerHttp(context, new Handler() {
        		@Override
        		public void handleMessage(Message msg) {
        			initAutoGallery();
        		}
        	});
        	mBannerHttp.connectionHttp(false);
        }
    	mGravity = gravity;
    	// Example: RIGHT_SHOW_SHARE gives a back-styled left button and a share-styled right
    	// button, and onClick then sends the right button to the action.
    	if(gravity == Gravity.LEFT) {
    		mBack.setBackgroundResource(R.drawable.new_icon_back_selector);
    		mBack.setText(R.string.back);
    		mSearch.setVisibility(View.GONE);
    	} else if(gravity == Gravity.RIGHT) {
    		mBack.setBackgroundResource(R.drawable.new_icon_back);
    		mBack.setText(R.string.back);
			mSearch.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
			mSearch. setText(R.string.save);
    	} else if(gravity == RIGHT_SHOW_SHARE) {
    		mBack.setBackgroundResource(R.drawable.new_icon_back);
    		mBack.setText(R.string.back);
    		mSearch.setBackgroundResource(R.drawable.link_share);
    		mSearch.setText(R.string.share);
    	} else if(gravity == HIDE_BACK_MENU) {
    		mBack.setVisibility(View.GONE);
    	} else if(gravity == HIDE_ALL_MENU) {
    		mBack.setVisibility(View.GONE);
    		mSearch.setVisibility(View.GONE);
    	} else {
    		// Gravity.CENTER, SHOW_SEARCH_LAYOUT and any other value get the menu-styled left
    		// button.
    		mBack.setBackgroundResource(R.drawable.new_icon_menu);
    		mBack.setText(R.string.menu);
    	}
    	
    	// Applies the starting row visibility; with SHOW_SEARCH_LAYOUT the search row is shown at
    	// once.
    	updateSearchView();
    }
    
    /**
     * Copies the id, name and image of each BannerBase from the finished request into a gallery
     * entry, then installs a fresh adapter over the whole list.
     */
    public void initAutoGallery() {
        if(mAutoGallery != null) {
            ArrayList<BannerBase> adbase = mBannerHttp.adbase;
            for(int index = 0; index < adbase.size(); index++) {
                AutoGalleryBase item = new AutoGalleryBase();
                item.mId = adbase.get(index).mId;
                item.mTitle = adbase.get(index).mName;
                item.mUrl = adbase.get(index).mImg;
                mAdBase.add(item);
            }

            mAutoGalleryAdapter = new AutoGalleryAdapter(context, mAutoGallery, mAdBase);
            mAutoGallery.setAdapter(mAutoGalleryAdapter);
        }
    }
    
    /**
     * Showing restores the bar, the ad frame and the row choice from updateSearchView; hiding
     * removes all three.
     */
    public void repaintView(boolean isShow) {
    	if(mTop != null) {
    		if(isShow) {
    			mTop.setVisibility(View.VISIBLE);
    			if(mAdFl != null) {
    				mAdFl.setVisibility(View.VISIBLE);
    			}
    			if(mSearchll != null) {
    				updateSearchView();
    			}
    		} else {
    			mTop.setVisibility(View.GONE);
    			if(mAdFl != null) {
    				mAdFl.setVisibility(View.GONE);
    			}
    			if(mSearchll != null) {
    				mSearchll.setVisibility(View.GONE);
    			}
    		}
    	}
    }
    
    public void updateSearchView() {
    	if(mSearchll != null) {
			// Share mode only makes the right button visible and leaves both rows as they are.
			if(mGravity == RIGHT_SHOW_SHARE) {
				mSearch.setVisibility(View.VISIBLE);
			} else if(mIsSearch || mGravity == SHOW_SEARCH_LAYOUT) {
				mSearchll.setVisibility(View.VISIBLE);
				mTitleLayout.setVisibility(View.GONE);
			} else {
				mSearchll.setVisibility(View.GONE);
				mTitleLayout.setVisibility(View.VISIBLE);
			}
		}
    }
    
    /**
     * Resets the toggle and clears the text; clearing the text also fires the watcher's action.
     */
    public void hideSearchView() {
    	mIsSearch = false;
    	mSearchTxt.setText("");
		mSearchll.setVisibility(View.GONE);
		mTitleLayout.setVisibility(View.VISIBLE);
    }
    
    public void setTitle(String title) {
    	mTitle.setText(title);
    }
    
    public void setRight(String title) {
    	mSearch.setText(title);
    }
    
    public void setFunctionTitleAction(FunctionTitleAction mFunctionTitleAction){
    	action = mFunctionTitleAction;
    }
    
    /**
     * Shows the fixed head_title string whatever id is given, and stores the id in mTitleID.
     */
    public void setTitle(int titleId) {
    	mTitle.setText(R.string.head_title);
    	mTitleID = titleId;
    }
    
    public void setLeftBtn(int resId) {
    	mBack.setText(resId);
    }

	@Override
	public void onClick(View v) {
		
		// In the back-style modes the activity finishes; on the settings title the action runs
		// first so it can act before the activity closes.
		if(v == mBack){
			if(mGravity == Gravity.LEFT || mGravity == Gravity.RIGHT || mGravity == RIGHT_SHOW_SHARE){
				if(mTitle.getText().toString().equals(
						context.getString(R.string.setting_title))
						&& action != null) {
					action.onDo();
				}
				context.finish();
			}else if(mSampleActivityBase != null){
				mSampleActivityBase.toggle();
			}
		} else if(v == mSearch || v == mCancel){
			// In search-only mode, cancel closes this activity and collapses the search rows of
			// any registered Invite and HotActivity instances.
			if(mGravity == SHOW_SEARCH_LAYOUT) {
				context.finish();
				Activity inviteActivity = MyActivity.getInstance().getActivity(Invite.class);
				if(inviteActivity != null) {
					((Invite)inviteActivity).hideSearchView();
				}
				Activity hotActivity = MyActivity.getInstance().getActivity(HotActivity.class);
				if(hotActivity != null) {
					((HotActivity)hotActivity).hideSearchView();
				}
			} else if(mGravity == Gravity.RIGHT && action!=null){
				action.onDo();
			} else if(mGravity == RIGHT_SHOW_SHARE && action != null) {
				action.onDo();
			} else{
				// Example: mIsSearch false, tap gives true, logs enter_search and shows the search
				// row in place of the title; a second tap logs exit_search and restores the title.
				mIsSearch = !mIsSearch;
				if(mIsSearch) {
					Util.sendDorneLorAnalyticsEvent(context, "user_action", "enter_search", "-", "1");
				} else {
					Util.sendDorneLorAnalyticsEvent(context, "user_action", "exit_search", "-", "1");
				}
				updateSearchView();
			}
		} else if(v == mSearchBtn || v == mSearchHidenBtn) {
			// An empty key is passed on when the field has no text.
			String mKey = "";
			if(mSearchTxt.getText() != null) {
				mKey = mSearchTxt.getText().toString();
			}
			Search.startSearch(context, mKey);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	
	public void showBackBtn(boolean isShow) {
		if(isShow)
			mBack.setVisibility(View.VISIBLE);
		else
			mBack.setVisibility(View.GONE);
	}
	
	public String getSearchTxt() {
		return mSearchTxt.getText().toString();
	}
	
	/**
	 * Setting the text fires the watcher's action, then focus and a forced soft keyboard move the
	 * user into the field.
	 */
	public void setSearchTxt(String key) {
		mSearchTxt.setText(key);
		mSearchTxt.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(mSearchTxt.getWindowToken(), InputMethodManager.SHOW_FORCED);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done on the keyboard acts like tapping the search icon. Every action id is reported as
		// handled, so the default editor handling never runs.
		switch (actionId) {
			case EditorInfo.IME_ACTION_DONE:
				onClick(mSearchBtn);
				break;
			default:
				break;
		}
		return true;
	}
	
}
