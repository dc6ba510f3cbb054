package com.DorneLor.eCatalog.Rockwell.base;

/**
 * <h1>框体基类</h1>
 * <p>
 * 包，框体基本属性
 * </p>
 */
public class BannerBase {

	public int mId = -1;
	/**
	 * 框体名称
	 */
	public String mName = "";
	/**
	 * 框体图片url地址
	 */
	public String mImg = "";
	/**
	 * 框体图片点击跳转Url地址
	 */
	public String mUrl = "";
}
