/*
 * Declares callbacks that tell an implementer of a new Intent, destruction and restart.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.content.Intent;

public interface ActAction {
	
	public void onSampleNewIntent(Intent intent);
	public void onSampleDestroy();
	public void onSampleRestart();
    
}
