/*
 * Declares the two setup hooks: one for building views and one for initial values.
 */
package com.DorneLor.eCatalog.Rockwell;

public interface FragmentFuntion {

	public void initView();

	public void initValue();
}
