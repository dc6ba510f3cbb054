/*
 * Drives a two-tab selector for the download and collect lists of a BookStoreActivity. The
 * constructor reads the starting tab from a Bundle, binds both buttons to this listener and styles
 * them. Each click restyles the buttons, records the new index in mIndex and asks the activity to
 * show the matching list. mIndex holds the tab last styled, and backGroundChange reads it before
 * it is overwritten.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.DorneLor.eCatalog.Rockwell.ui.BookStoreActivity;

public class BookStoreFunctionButton implements View.OnClickListener {

    /**
     * 当前显示所处于的索引
     */
    public static final String INDEX_KEY = "index";
    /**
     * Tab indices: 0 is the download tab and 1 the collect tab; backGroundChange highlights
     * neither tab for any other value.
     */
    public static final int INDEX_DOWNLOAD = 0;
    public static final int INDEX_COLLECT = 1;

    public int mIndex = 0;
    private View mView;
    private BookStoreActivity context;

    private Button btn_tab_download;
    private Button btn_tab_collect;

    public BookStoreFunctionButton(Bundle bundle, BookStoreActivity context, View view) {

        this.context = context;
        this.mView = view;

        // getInt yields 0 when the key is absent, so a Bundle without it opens on the download
        // tab; the bundle itself must not be null.
        mIndex = bundle.getInt(INDEX_KEY);

        btn_tab_download = (Button) view.findViewById(R.id.btn_tab_download);
        btn_tab_collect = (Button) view.findViewById(R.id.btn_tab_collect);

        btn_tab_download.setOnClickListener(this);
        btn_tab_collect.setOnClickListener(this);

        // Applies the restored index so the buttons match mIndex before any click.
        onRestart();
    }

    public void onRestart() {
        backGroundChange(mIndex);
    }

    /**
     * Resets the previously selected tab (mIndex) first, then gives the chosen tab the pressed
     * colour and drawable and the other tab the default ones; callers must update mIndex only
     * after this call.
     */
    public void backGroundChange(int index) {
        backGroundNormal(mIndex);
        if (index == INDEX_DOWNLOAD) {
            btn_tab_download.setTextColor(context.getResources().getColor(R.color.tab_txt_color_pressed));
            btn_tab_download.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tap_left_press));

            btn_tab_collect.setTextColor(context.getResources().getColor(R.color.tab_txt_color_default));
            btn_tab_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tap_right_nomarl));
        } else if (index == INDEX_COLLECT) {
            btn_tab_collect.setTextColor(context.getResources().getColor(R.color.tab_txt_color_pressed));
            btn_tab_collect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tap_right_press));

            btn_tab_download.setTextColor(context.getResources().getColor(R.color.tab_txt_color_default));
            btn_tab_download.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tap_left_nomarl));
        }
    }

    /**
     * Gives the given tab a plain white background and the default text colour; unknown indices
     * are ignored.
     */
    public void backGroundNormal(int index) {
        if (index == INDEX_DOWNLOAD) {
            btn_tab_download.setTextColor(context.getResources().getColor(R.color.tab_txt_color_default));
            btn_tab_download.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else if (index == INDEX_COLLECT) {
            btn_tab_collect.setTextColor(context.getResources().getColor(R.color.tab_txt_color_default));
            btn_tab_collect.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    public void onDestroy() {
    }

    @Override
    public void onClick(View v) {
        // Buttons are compared by identity, since both were bound to this listener in the
        // constructor.
        if (v == btn_tab_download) {
            Util.sendDorneLorAnalyticsEvent(context, "user_action", "enter_tab", "已下载", "1");
            backGroundChange(INDEX_DOWNLOAD);
            // Set after backGroundChange so the reset inside it still sees the old tab.
            mIndex = INDEX_DOWNLOAD;
            context.showList(BookStoreActivity.DOWNLOAD_LIST);
        } else if (v == btn_tab_collect) {
            Util.sendDorneLorAnalyticsEvent(context, "user_action", "enter_tab", "已收藏", "1");
            backGroundChange(INDEX_COLLECT);
            mIndex = INDEX_COLLECT;
            context.showList(BookStoreActivity.COLLECT_LIST);
        }
    }

}
