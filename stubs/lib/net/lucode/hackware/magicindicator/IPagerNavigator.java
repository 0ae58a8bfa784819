/*
 * Stand-in for MagicIndicator's navigator contract (net.lucode.hackware.magicindicator), written
 * from the app's calls only: what a MagicIndicator forwards the pager's page events to. The app
 * itself only hands a CircleNavigator to MagicIndicator.setNavigator.
 */
package net.lucode.hackware.magicindicator;

import android.view.View;

public interface IPagerNavigator {

    /** The view the MagicIndicator shows. */
    View getNavigatorView();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
