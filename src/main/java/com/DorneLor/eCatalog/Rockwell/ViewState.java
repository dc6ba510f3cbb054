package com.DorneLor.eCatalog.Rockwell;

/**
 * 类名称：ViewState
 * 描 述：视图显示状态回调
 */
public interface ViewState {
	
	public void repaintView(boolean isShow);
}
