/*
 * Declares three setup hooks for views, values and a returned Bundle.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.os.Bundle;

public interface NewFuntion {
	public void initView();

	public void initValue();

	public Bundle initFuntion();
}
