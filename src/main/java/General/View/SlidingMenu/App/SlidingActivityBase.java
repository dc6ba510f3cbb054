/*
 * Declares the operations an activity offers for a sliding menu: giving the view shown behind the
 * content, showing either menu or the content, toggling, and reaching the SlidingMenu itself.
 */
package General.View.SlidingMenu.App;

import General.View.SlidingMenu.SlidingMenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

    public void setBehindContentView(View v, ViewGroup.LayoutParams params);

    public void setBehindContentView(View v);

    public void setBehindContentView(int id);

    public SlidingMenu getSlidingMenu();

    public void showMenu();
    
    public void showSecondaryMenu();

    public void showContent();
    
    public void toggle();

    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
