/*
 * Factory producing a FragmentBase from a SampleActivityBase and a LocalActivityManager.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.app.LocalActivityManager;

public interface ActSample {
	
    public FragmentBase getNewFragmentBase(SampleActivityBase sampleActivityBase, LocalActivityManager mLam);
    
}
