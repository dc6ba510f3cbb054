/*
 * Plain holder of a Bitmap and two strings, with every field public and mutable.
 */
package General.View.Gallery;

import android.graphics.Bitmap;

public class ImageBase {
	public Bitmap icon;
	public String iconurl;
	public String name;
}
