/*
 * Single callback handing an implementer an integer flag and a Bitmap.
 */
package com.DorneLor.eCatalog.Rockwell;

import android.graphics.Bitmap;

public interface ActRepaint {
    
	void repaint(int flag, Bitmap map);
	
}
