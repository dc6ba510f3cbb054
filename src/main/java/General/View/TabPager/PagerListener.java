/*
 * Declares one callback that receives the position of a newly selected page.
 */
package General.View.TabPager;

public interface PagerListener {

	void onPageSelected(int position);

}
