/*
 * Hooks ActivityBase calls on its subclasses: the setup Bundle read in onCreate, the AppstoreBase
 * for the application receiver, refresh callbacks, and the tab name.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.os.Bundle;

import com.DorneLor.eCatalog.Rockwell.base.AppstoreBase;

public interface Action {
	
	/*
	 * 初始化参数
	 */
	public Bundle initFuntion();

	/*
	 * 刷新
	 */
	public void apkReload();
       
	/*
	 * 返回接口
	 */
	public AppstoreBase getHttp();
		
	/*
	 * 更新头像
	 */
	public void headReload(String url);
	/*
	 * 取得栏目名
	 */
	public String getTabName();
	
}
