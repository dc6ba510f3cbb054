/*
 * Holds plain data for one gallery entry: id, title, icon, link.
 */
package General.View.AD;

public class AutoGalleryBase {
	public int mId = 0;
	public String mTitle = "";
	public String mIconUrl = "";
	public String mUrl = "";
	
	/**
	 * Drawable ID
	 */
	public int mIconID = -1;
}
