/*
 * Restyles a TabHost's tab strip: divider drawables, per-tab background, size, margins, icon
 * padding and title text. Each of the four public set methods picks a tab height from resources,
 * either the icon height or the title height. Two of them also pad the whole TabWidget before
 * passing the height to updateTabType, which does all the per-tab work. Call them after the tabs
 * are added, because updateTabType only touches the children present at that moment.
 */
package General.View.Tab;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableRow;
import android.widget.TextView;

import com.DorneLor.eCatalog.Rockwell.R;

import java.lang.reflect.Field;

public class TabType {
	
	public static void setTabNoIconMenuType(TabHost myTabhost, Context mContext) {
		TabWidget mTabWidget = myTabhost.getTabWidget();
		mTabWidget.setPadding(
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_left),
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_top),
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_right),
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_bottom));
		
		updateTabType(myTabhost, mContext, 
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_title_height));
	}
	
	public static void setTabMenuType(TabHost myTabhost, Context mContext) {
		TabWidget mTabWidget = myTabhost.getTabWidget();
		mTabWidget.setPadding(
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_left),
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_top),
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_right),
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_menutype_bottom));
		updateTabType(myTabhost, mContext, 
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_icon_height));
	}
	
	public static void setTabNoIconType(TabHost myTabhost, Context mContext) {
		updateTabType(myTabhost, mContext, 
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_title_height));
	}

	public static void setTabType(TabHost myTabhost, Context mContext) {
		updateTabType(myTabhost, mContext, 
				mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_icon_height));
	}
	
	public static void updateTabType(TabHost myTabhost, Context mContext, int tab_height) {
		TabWidget mTabWidget = myTabhost.getTabWidget();
		mTabWidget.setBackgroundResource(R.drawable.general_tab_line_lr);

		// Build.VERSION.SDK is a string. If it fails to parse, the version stays 0 and the older
		// field names are used.
		int currentapiVersion = 0;
		try {
			// try to get SDK version
			currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		try {
			Field leftStrip;
			Field rightStrip;
			// TabWidget keeps its divider strips in private fields whose names depend on the
			// platform level, so they are replaced by reflection. If a field is missing or cannot
			// be set, the stack trace is printed and styling carries on with the existing strips.
			if (currentapiVersion <= Build.VERSION_CODES.ECLAIR_MR1) { /*android2.1*/
				leftStrip = mTabWidget.getClass().getDeclaredField("mBottomLeftStrip");
				rightStrip = mTabWidget.getClass().getDeclaredField("mBottomRightStrip");
			} else {
				leftStrip = mTabWidget.getClass().getDeclaredField("mLeftStrip");
				rightStrip = mTabWidget.getClass().getDeclaredField("mRightStrip");
			}

			if (!leftStrip.isAccessible()) {
				leftStrip.setAccessible(true);
			}
			if (!rightStrip.isAccessible()) {
				rightStrip.setAccessible(true);
			}
			leftStrip.set(mTabWidget, mContext.getResources().getDrawable(
					R.drawable.general_tab_line));
			rightStrip.set(mTabWidget, mContext.getResources().getDrawable(
					R.drawable.general_tab_line));

		} catch (Exception e) {
			e.printStackTrace();
		}

		// tab height
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View view = mTabWidget.getChildAt(i);
			view.setBackgroundResource(R.xml.general_tab_indicator);
			// Each tab gets fresh parameters holding the requested height, with top and right
			// margins taken from resources.
			TableRow.LayoutParams no_icon_enter = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT,
					tab_height);
			
					no_icon_enter.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_top);
					no_icon_enter.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_right);
					
            // Every tab gets the same weight, so the tabs share the row equally. The last tab
            // drops its right margin, so spacing appears only between tabs.
            no_icon_enter.weight = mTabWidget.getChildCount();
            if (i == mTabWidget.getChildCount() - 1) {
				no_icon_enter.rightMargin = 0;
			}
			view.setLayoutParams(no_icon_enter);
				
            // Icon mode is recognized by comparing the height with the icon height dimension. If
            // the title height has the same value, the no-icon variants pad the icon too. In this
            // mode each tab must contain a view with the platform icon id.
            if(tab_height == mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_icon_height)){
	            ImageView iconImageView = (ImageView) view
				.findViewById(android.R.id.icon);
            iconImageView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_icon_top), 0, 0);
            }
			
			// set text size
            final int mTab_BottomPx=mContext.getResources().getDimensionPixelSize(R.dimen.TabWidget_text_bottom);
            // A zero or negative bottom dimension leaves the title untouched. Otherwise each tab
            // must contain a view with the platform title id. The size of 18, in scaled pixels, is
            // set after the style, so it overrides any size the style carries.
            if(mTab_BottomPx>0){
				final TextView textview = (TextView) view
				.findViewById(android.R.id.title);
				textview.setPadding(0, 0, 0, mTab_BottomPx);
			
				textview.setTextAppearance(mContext, R.style.TextAppearance_Widget_TabWidget);
				textview.setTextSize(18);
            }
		}
	}
}
