/*
 * Single-method callback: implementers put the action to run in onDo.
 */
package com.DorneLor.eCatalog.Rockwell;

public interface FunctionTitleAction {
	public void onDo();
}
